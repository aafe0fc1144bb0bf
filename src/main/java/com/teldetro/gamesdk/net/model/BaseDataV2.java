/*
 * Carries a reply's errorCode and errorMessage; with no setters, these fields can only be filled
 * reflectively.
 */
package com.teldetro.gamesdk.net.model;

public class BaseDataV2 {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
