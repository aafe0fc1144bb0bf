// Stand-in for the channel SDK's ad plug-in interface com.elvovia.rh.sdk.i.IElvoViaElvoViaCHAD (outside code; called members only).
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.p.ElvoViaVAD;

public interface IElvoViaElvoViaCHAD {
    boolean isSupportMethod(String methodName);

    void ShowAD(String cpOrderID, String uid, String type, ElvoViaVAD.OnAdListener listener);
}
