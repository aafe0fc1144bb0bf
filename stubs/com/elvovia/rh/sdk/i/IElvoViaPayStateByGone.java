// Stand-in for the channel SDK's pay outcome listener.
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;

public interface IElvoViaPayStateByGone {
    void getPayResultBySuc(ElvoViaPayParamsBean bean);

    void getPayResultByFailed(Object o);

    void getPayResultByErrCatch(Exception e);
}
