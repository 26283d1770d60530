/*
 * The app's log: each message of the widget and its alarm goes to the Android log under one tag.
 */
package com.RalneVel.soniccleaner.Ram;

import android.util.Log;

public class LogFile
{
    private static final String TAG = "RamCleaner";

    public static void log(String message)
    {
        Log.d(TAG, message);
    }
}
