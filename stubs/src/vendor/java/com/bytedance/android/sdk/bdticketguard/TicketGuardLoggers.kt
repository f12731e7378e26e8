// Stand-in for the ticket-guard SDK's logger types (ILogger, ITicketGuardLogger) and its default logger, which
// writes to logcat.
package com.bytedance.android.sdk.bdticketguard

import android.util.Log

interface ILogger {
    fun log(tag: String, msg: String)
}

interface ITicketGuardLogger : ILogger {
    fun log(level: Int, tag: String, msg: String, tr: Throwable?)
}

internal val DEFAULT_LOGGER: ILogger = object : ITicketGuardLogger {
    override fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun log(level: Int, tag: String, msg: String, tr: Throwable?) {
        Log.println(level, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))
    }
}
