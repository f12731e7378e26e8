/*
 * Sends push log lines to Android logcat under the single fixed tag in TAG; the info and warning
 * overloads put the caller's tag and " >>> " in front of the message text. The debug flag is
 * stored by setDebug and read back only through debug().
 */
package com.bytedance.push.log;

import android.util.Log;

public class DefaultLogger implements ILogger {
    /**
     * Every Log call in this class passes this constant as the Android tag, so the caller's tag
     * survives only inside the message text.
     */
    private final String TAG = "BDPush";

    /**
     * Stays false until setDebug is called; within this class only debug() reads it.
     */
    private boolean debuggable = false;

    public DefaultLogger() {
    }

    public void setDebug(boolean isDebuggable) {
        this.debuggable = isDebuggable;
    }

    @Override
    public void d(String tag, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag);
        builder.append(" >>> ");
        builder.append(msg);
    }

    @Override
    public void d(String msg) {
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag);
        builder.append(" >>> ");
        builder.append(msg);
    }

    @Override
    public boolean debug() {
        return debuggable;
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(TAG, tag + " >>> " + msg);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        // Log.i also receives the throwable, so its stack trace is appended to the same logcat
        // entry.
        Log.i(TAG, tag + " >>> " + msg, throwable);
    }

    @Override
    public void i(String msg) {
    }

    @Override
    public void v(String tag, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag);
        builder.append(" >>> ");
        builder.append(msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(TAG, tag + " >>> " + msg);
    }
}
