// Stand-in for the channel SDK's sign-in result.
package com.elvovia.rh.sdk.b;

public class ElvoViaLoginBean {
    private boolean suc;
    private String token;
    private String suid;
    private String username;

    public boolean isSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }

    public String getSuid() {
        return suid;
    }

    public String getUsername() {
        return username;
    }
}
