/*
 * Getter-only bean filled by mapping the login reply; a fresh instance, like the one NofBaseInfo
 * starts with, returns null from every getter.
 */
package com.teldetro.gamesdk.status;

/**
 * The logged-in session, as the SDK server's login reply gives it.
 */
public class SessionObj {
    private String uid;
    private String uname;
    private String sessionid;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }
}
