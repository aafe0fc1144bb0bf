/*
 * Loads assets/nof_sdk.properties into a Properties object once per instance, so each new
 * NofSDKParams reads the file again.
 */
package com.teldetro.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's params, read from assets/nof_sdk.properties.
 */
public class NofSDKParams {
    private final Properties properties = new Properties();

    public NofSDKParams(Context context) {
        try (InputStream in = context.getAssets().open("nof_sdk.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // Any load failure, including a missing asset, becomes an unchecked exception.
            throw new IllegalStateException("assets/nof_sdk.properties missing", e);
        }
    }

    public String getString(String key) {
        // Returns null for a key the file does not have.
        return properties.getProperty(key);
    }
}
