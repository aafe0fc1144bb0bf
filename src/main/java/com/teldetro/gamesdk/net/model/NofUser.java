/*
 * Immutable holder of id, token and name: all fields are final and set once in the constructor, so
 * a user never changes after creation.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The logged-in platform user.
 */
public class NofUser {
    private final int userID;
    private final String token;
    private final String username;

    public NofUser(int userID, String token, String username) {
        this.userID = userID;
        this.token = token;
        this.username = username;
    }

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
