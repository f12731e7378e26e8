// Stand-in for the common utility logger (com.bytedance.common.utility.Logger): writes to android.util.Log; debug()
// tells whether debug lines are wanted (Log.isLoggable for tag "Logger" at DEBUG).
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    public static boolean debug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** A message without a tag goes under tag "Logger". */
    public static void d(String msg) {
        Log.d("Logger", msg);
    }

    public static void i(String msg) {
        Log.i("Logger", msg);
    }

    public static void e(String msg) {
        Log.e("Logger", msg);
    }
}
