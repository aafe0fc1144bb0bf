/*
 * Reads the saved init reply from local storage on every call and extracts its control value.
 */
package com.teldetro.gamesdk.manager;

import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * The channel's control mode, from the SDK's init reply: 1 = the SDK's own pay applies,
 * 2 = plain branding. 0 when no init reply has been kept.
 */
public class ChannelControlManager {
    public static int getChannleConfigured() {
        InitBean initBean = JsonUtils.fromJson((String) NofUtils.get(NofBaseInfo.gContext, "INITLOGINDATA", ""), InitBean.class);
        // A null parse result or a reply without data yields 0, so isTanwan is then false.
        return initBean == null || initBean.getData() == null ? 0 : initBean.getData().getControl();
    }

    public static boolean isTanwan() {
        return getChannleConfigured() == 1;
    }
}
