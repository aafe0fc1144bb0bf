/*
 * Callback contract for plug-ins that follow the SDK and host activity lifecycle. Implementations
 * are added through FrameworkLifecycleProxy.register, which keeps one instance per class and calls
 * them in registration order. Events with a payload pass it as an Intention, whose obj and ext
 * fields carry the event's data. Every method must be implemented, since the interface has no
 * default bodies.
 */
package com.teldetro.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.teldetro.gamesdk.model.bo.Intention;

/**
 * Observer of SDK and activity events, for plug-in integrations.
 */
public interface FrameworkLifecycleObserver {
    void onCreate();

    void onApp(Application application);

    void onInit(Activity activity);

    void onRequestLogin(Activity activity);

    void onLogin(Intention intention);

    void onRequestPurchase(Activity activity, Intention intention);

    void onPurchase(Intention intention);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onLogout(Activity activity);

    void onExit(Activity activity);

    void onConfigurationChanged(Activity activity);

    void onDestroy(Activity activity);

    void onStop(Activity activity);

    void onRegister(Intention intention);

    void attachBaseContext(Context base);

    void onIntent(Intention intention);

    void onStart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean onSelf();

    void onGameAction(Intention intention);

    void onCheckout(Intention intention);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onInterceptInit(Activity activity, Runnable initRunnable);
}
