// Stand-in for the TapTap ad SDK type com.tapsdk.tapad.CustomUser (outside code; used as a type only).
package com.tapsdk.tapad;

public class CustomUser {
}
