/*
 * Callback contract that receives an AppLog plus either a LogEvent or a typed JSON misc log.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

public interface LaunchEventHandler {
    boolean handlerEvent(AppLog appLog, boolean flag, LogEvent logEvent);

    boolean handlerMiscLog(AppLog appLog, String type, JSONObject json);
}
