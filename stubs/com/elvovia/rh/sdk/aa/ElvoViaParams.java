// Stand-in for the channel SDK's settings object, read from assets/elvovia.properties.
package com.elvovia.rh.sdk.aa;

import java.util.Properties;

public class ElvoViaParams extends Properties {
    public String getString(String key) {
        return getProperty(key);
    }

    public long getLong(String key) {
        return Long.parseLong(getProperty(key, "0").trim());
    }
}
