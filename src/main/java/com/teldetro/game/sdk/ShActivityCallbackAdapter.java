/*
 * Every method is an empty hook, so a channel overrides only the events it needs and the rest are
 * ignored. NofAPI also relays to a bare instance when no channel callback is set, which turns each
 * relay into a no-op.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * The host activity's lifecycle as the SDK relays it to a channel. Override what the channel needs.
 */
public class ShActivityCallbackAdapter {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
