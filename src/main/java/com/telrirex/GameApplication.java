/*
 * Sets up the SDK at process start: NofSDK state first, then the lifecycle listener and the app
 * hand-off, then the ad API.
 */
package com.telrirex;

import android.app.Application;

import com.teldetro.adv.NofAdvApi;
import com.teldetro.gamesdk.eventlistener.NofLifecycleListener;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.teldetro.sdk.NofSDK;

/**
 * The app's start: the SDK's state, its lifecycle plug-in and the ads are set up before
 * MainActivity runs.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // First in onCreate, so NofSDK's context, meta-data and NofBaseInfo are set before the
        // lifecycle and ad setup run.
        NofSDK.getInstance().init(this);
        FrameworkLifecycleProxy.of().register(new NofLifecycleListener());
        FrameworkLifecycleProxy.of().onApp(this);
        NofAdvApi.getInstance().init(this);
    }
}
