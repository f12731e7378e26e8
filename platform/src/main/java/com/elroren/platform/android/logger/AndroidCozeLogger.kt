/*
 * Passes runtime log entries to Android's Log at Info, Warn and Error levels, keeping the tag,
 * message and optional throwable.
 */
package com.elroren.platform.android.logger

import android.util.Log
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger

class AndroidCozeLogger : CozeLogger {
    override fun log(level: CozeLogLevel, tag: String, message: String, throwable: Throwable?) {
        when (level) {
            // Debug entries are dropped here, so nothing at that level ever reaches logcat.
            CozeLogLevel.Debug -> Unit
            CozeLogLevel.Info -> Log.i(tag, message, throwable)
            CozeLogLevel.Warn -> Log.w(tag, message, throwable)
            CozeLogLevel.Error -> Log.e(tag, message, throwable)
        }
    }
}
