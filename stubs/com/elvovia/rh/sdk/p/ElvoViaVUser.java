// Stand-in for the channel SDK's account part: sign-in and role data go to the channel's server
// (the local server stand-in); logout only ends the local session and never calls onLogout.
package com.elvovia.rh.sdk.p;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.u.LogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ElvoViaVUser {
    private static final ElvoViaVUser instance = new ElvoViaVUser();
    private static final String SERVER = "https://channel.elvovia.example";
    private String suid;

    public static ElvoViaVUser getInstance() {
        return instance;
    }

    public void login() {
        final Map<String, String> params = new HashMap<>();
        params.put("appID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_APPID"));
        params.put("device", ElvoViaVSDK.getInstance().sccJHOaid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both callbacks below run on this background thread, not on the main thread.
                // After a failed post, the error body has no suc field, so Gson leaves suc false
                // and code 5 is reported.
                String reply = SCTrustHttp.post(params, SERVER + "/user/login");
                ElvoViaLoginBean bean = new Gson().fromJson(reply, ElvoViaLoginBean.class);
                suid = bean.isSuc() ? bean.getSuid() : null;
                ElvoViaVSDK.getInstance().getOverallCall().onTruthResult(bean);
                ElvoViaVSDK.getInstance().getOverallCall().onCallResult(bean.isSuc() ? 4 : 5, reply);
            }
        }).start();
    }

    public void logout() {
        LogUtils.getInstance().d("logout " + suid);
        suid = null;
    }

    public void exit() {
        LogUtils.getInstance().d("exit");
    }

    public void submitExtraData(ElvoViaUserExtraBean bean) {
        final Map<String, String> params = new HashMap<>();
        // suid is null before a successful login and after logout. SCTrustHttp.post then sends it
        // as an empty value.
        params.put("suid", suid);
        params.put("data", new Gson().toJson(bean));
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().d("role data: " + SCTrustHttp.post(params, SERVER + "/user/role"));
            }
        }).start();
    }
}
