/*
 * Declares only empty nested types; no fields or data are held.
 */
package com.teldetro.gamesdk.net.model;

public class InitBeforeBean {
    public static class DataDTO {
        public static class Permissions {
        }
    }
}
