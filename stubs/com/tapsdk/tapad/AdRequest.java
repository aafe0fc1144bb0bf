// Stand-in for the TapTap ad SDK request com.tapsdk.tapad.AdRequest (outside code; called members only).
package com.tapsdk.tapad;

public class AdRequest {
    long spaceId;
    String rewardName, extra1, userId;
    int rewardAmount;

    public static class Builder {
        private final AdRequest r = new AdRequest();

        public Builder withSpaceId(long spaceId) { r.spaceId = spaceId; return this; }

        public Builder withRewardName(String name) { r.rewardName = name; return this; }

        public Builder withRewardAmount(int amount) { r.rewardAmount = amount; return this; }

        public Builder withExtra1(String extra1) { r.extra1 = extra1; return this; }

        public Builder withUserId(String userId) { r.userId = userId; return this; }

        public AdRequest build() { return r; }
    }
}
