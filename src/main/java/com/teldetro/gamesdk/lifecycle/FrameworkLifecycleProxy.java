/*
 * Process-wide registry of lifecycle observers, reached through of(). register appends observers
 * once per concrete class, and each forwarding method calls the same method on every registered
 * observer in registration order, synchronously on the caller's thread.
 */
package com.teldetro.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.teldetro.gamesdk.model.bo.Intention;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered observers and fans each event out to them.
 */
public class FrameworkLifecycleProxy {
    private static final FrameworkLifecycleProxy instance = new FrameworkLifecycleProxy();
    private final List<FrameworkLifecycleObserver> observers = new ArrayList<>();

    public static FrameworkLifecycleProxy of() {
        return instance;
    }

    /** One observer per plug-in class: registering the same plug-in again keeps the first. */
    public void register(FrameworkLifecycleObserver observer) {
        for (FrameworkLifecycleObserver o : observers) {
            // Compares exact runtime classes: two instances of one class count as duplicates,
            // while a subclass counts as different.
            if (o.getClass() == observer.getClass()) {
                return;
            }
        }
        observers.add(observer);
    }

    public void onApp(Application application) {
        // An exception thrown by one observer stops the loop, so later observers miss that event.
        for (FrameworkLifecycleObserver o : observers) {
            o.onApp(application);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (FrameworkLifecycleObserver o : observers) {
            o.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onCheckout(Intention intention) {
        for (FrameworkLifecycleObserver o : observers) {
            o.onCheckout(intention);
        }
    }

    public void onPurchase(Intention intention) {
        for (FrameworkLifecycleObserver o : observers) {
            o.onPurchase(intention);
        }
    }
}
