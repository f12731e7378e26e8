/*
 * Adapts an IUserLogger to IAccountLog by rewriting each tag and message before delegating. Every
 * public method funnels into the private log(), which prefixes the tag with "BDAccountSDK/" and a
 * level letter, marks the message if the wrapper was built before init, and dispatches to the
 * matching logger method. Only the warn and error paths pass a throwable through. The params
 * overloads append a formatted key/value block, and stacktraceHere appends the current call stack.
 * The wrapper holds no mutable state.
 */
package com.bytedance.sdk.account.log.internal

import android.util.Log
import androidx.annotation.Keep
import com.bytedance.sdk.account.log.IAccountLog
import com.bytedance.sdk.account.log.api.IUserLogger
import com.bytedance.sdk.account.log.util.LogFormatter

/**
 * 业务层 Log
 */
class LogWrapper(private val logger: IUserLogger, private val isBeforeInit: Boolean = false): IAccountLog {
    companion object {
        private const val ACCOUNT_SDK_GLOBAL_TAG_PREFIX = "BDAccountSDK/"
    }

    /**
     * Example: Log.WARN with tag "Login" gives "BDAccountSDK/W/Login". A null tag becomes the text
     * "null", and unknown levels get "X".
     */
    private fun transformTag(level: Int, tag: String?) = "$ACCOUNT_SDK_GLOBAL_TAG_PREFIX${when (level) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        else -> "X"
    }}/$tag"

    /**
     * The level is not used here, and a null msg becomes "null" through the template. Example:
     * before init, "hello" becomes "(LogCalledBeforeInit) hello".
     */
    private fun transformMsg(level: Int, msg: String?) = if (isBeforeInit) "(LogCalledBeforeInit) $msg" else "$msg"

    private fun log(level: Int, tag: String?, msg: String?, throwable: Throwable?) {
        val _tag = transformTag(level, tag)
        val _msg = transformMsg(level, msg)
        // Levels outside VERBOSE..ERROR, such as ASSERT, are dropped silently after the tag and
        // message have been built.
        when (level) {
            Log.VERBOSE ->
                logger.v(_tag, _msg)
            Log.DEBUG ->
                logger.d(_tag, _msg)
            Log.INFO ->
                logger.i(_tag, _msg)
            Log.WARN ->
                logger.w(_tag, _msg, throwable)
            Log.ERROR ->
                logger.e(_tag, _msg, throwable)
            else -> {
                // ASSERT is NOT SUPPORTED
            }
        }
    }

    override fun v(tag: String?, msg: String?) {
        log(Log.VERBOSE, tag, msg, null)
    }

    override fun d(tag: String?, msg: String?) {
        log(Log.DEBUG, tag, msg, null)
    }

    override fun i(tag: String?, msg: String?) {
        log(Log.INFO, tag, msg, null)
    }

    override fun w(tag: String?, msg: String?) {
        log(Log.WARN, tag, msg, null)
    }

    override fun w(tag: String?, msg: String?, throwable: Throwable?) {
        log(Log.WARN, tag, msg, throwable)
    }

    override fun e(tag: String?, msg: String?) {
        log(Log.ERROR, tag, msg, null)
    }

    override fun e(tag: String?, msg: String?, throwable: Throwable?) {
        log(Log.ERROR, tag, msg, throwable)
    }

    override fun stacktraceHere(tag: String?, msg: String?) {
        // The StacktraceThrowable is created only to capture the current call stack and is never
        // thrown. The result is logged at INFO.
        val content = msg + "\n" + Log.getStackTraceString(StacktraceThrowable())
        log(Log.INFO, tag, content, null)
    }

    override fun v(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log(Log.VERBOSE, tag, formatWithParams(msg, params), null)
    }

    override fun d(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log(Log.DEBUG, tag, formatWithParams(msg, params), null)
    }

    override fun i(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log(Log.INFO, tag, formatWithParams(msg, params), null)
    }

    override fun w(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log(Log.WARN, tag, formatWithParams(msg, params), null)
    }

    override fun e(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log(Log.ERROR, tag, formatWithParams(msg, params), null)
    }

    /**
     * A null msg becomes empty, null entries are removed, and a newline always separates the
     * message from the parameter block, even when no entries remain.
     */
    private fun formatWithParams(msg: String?, params: Array<out Pair<String, *>?>): String {
        val m = msg ?: ""
        return "$m\n" + LogFormatter.formatLogParams(params.filterNotNull().toTypedArray())
    }

    override fun toString(): String {
        return "LogWrapper(isBeforeInit=$isBeforeInit)"
    }

    @Keep
    class StacktraceThrowable: Throwable()
}
