/*
 * Forwards debug and error messages to Android's Log only while PickerManager.debugglable is true;
 * otherwise each call does nothing.
 */
package com.galtavel.multipicker.utils;

import android.util.Log;

import com.galtavel.multipicker.core.PickerManager;

public class LogUtils {

    public static void d(String tag,String msg)
    {
        if(PickerManager.debugglable)
        Log.d(tag,msg);
    }

    public static void e(String tag,String msg)
    {
        if(PickerManager.debugglable)
        Log.e(tag,msg);
    }

}
