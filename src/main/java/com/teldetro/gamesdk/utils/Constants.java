/*
 * Two pay flags kept as plain mutable statics, shared by all SDK code that reads or writes them.
 */
package com.teldetro.gamesdk.utils;

public class Constants {
    /** Cleared each time the pay dialog opens. */
    public static boolean ISPAYCALLBACK = false;
    /** True while a pay attempt from the SDK's own pay dialog is in progress. */
    public static boolean SHPAYDIALOGSHOWING = false;
}
