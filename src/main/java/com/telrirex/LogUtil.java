/*
 * Wraps android.util.Log at debug, error and info levels, prefixing each tag with "myTag_" and
 * logging only while is_test_mode is true.
 */
package com.telrirex;

import android.util.Log;

public class LogUtil {
    private static boolean is_test_mode = true;
    private static String Tag = "myTag_";

    public static  void  d(String tag,String msg){
        if(is_test_mode)
            Log.d(Tag+tag, msg);
    }
    public static  void  e(String tag,String msg){
        if(is_test_mode)
            Log.e(Tag+tag, msg);
    }

    public static  void  i(String tag,String msg){
        if(is_test_mode)
            Log.i(Tag+tag, msg);
    }

}
