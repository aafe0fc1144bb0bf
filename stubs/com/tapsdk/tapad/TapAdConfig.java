// Stand-in for the TapTap ad SDK config com.tapsdk.tapad.TapAdConfig (outside code; called members only).
package com.tapsdk.tapad;

public class TapAdConfig {
    long mediaId;
    String mediaName, mediaKey, mediaVersion, tapClientId, gameChannel;
    boolean debug, shakeEnabled;
    TapAdCustomController customController;

    public static class Builder {
        private final TapAdConfig c = new TapAdConfig();

        public Builder withMediaId(long id) { c.mediaId = id; return this; }

        public Builder withMediaName(String name) { c.mediaName = name; return this; }

        public Builder withMediaKey(String key) { c.mediaKey = key; return this; }

        public Builder withMediaVersion(String version) { c.mediaVersion = version; return this; }

        public Builder withTapClientId(String id) { c.tapClientId = id; return this; }

        public Builder enableDebug(boolean debug) { c.debug = debug; return this; }

        public Builder withGameChannel(String channel) { c.gameChannel = channel; return this; }

        public Builder shakeEnabled(boolean enabled) { c.shakeEnabled = enabled; return this; }

        public Builder withCustomController(TapAdCustomController controller) { c.customController = controller; return this; }

        public TapAdConfig build() { return c; }
    }
}
