// Stand-in for the channel SDK's ad entry com.elvovia.rh.sdk.p.ElvoViaVAD (outside code; only its listener type is used).
package com.elvovia.rh.sdk.p;

public class ElvoViaVAD {

    public interface OnAdListener {
        void regSucc(String orderId);

        void regfail(String orderId, String msg);

        void regClose();
    }
}
