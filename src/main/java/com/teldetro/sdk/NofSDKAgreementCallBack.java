/*
 * Agreement acceptance hook, with one callback for the accepted case.
 */
package com.teldetro.sdk;

public interface NofSDKAgreementCallBack {
    /** Called once, when the user accepts the agreement. */
    void onAccept();
}
