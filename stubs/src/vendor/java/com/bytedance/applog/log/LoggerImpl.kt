// Stand-in for the AppLog SDK's global logger (com.bytedance.applog.log.LoggerImpl): debug, info, warn and error lines,
// with optional tags and "{}" placeholders filled in order, go to the platform log under tag "AppLog".
package com.bytedance.applog.log

import android.util.Log

class LoggerImpl private constructor() {
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun debug(tags: List<String>, message: String) {
        Log.d(TAG, "$tags $message")
    }

    fun debug(tags: List<String>, format: String, vararg args: Any?) {
        Log.d(TAG, "$tags ${fill(format, args)}")
    }

    fun info(tags: List<String>, format: String, vararg args: Any?) {
        Log.i(TAG, "$tags ${fill(format, args)}")
    }

    fun debug(category: Int, tags: List<String>, format: String, vararg args: Any?) {
        Log.d(TAG, "$tags ${fill(format, args)}")
    }

    @JvmOverloads
    fun warn(tags: List<String>, message: String, throwable: Throwable? = null) {
        Log.w(TAG, "$tags $message", throwable)
    }

    fun error(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }

    fun error(category: Int, tags: List<String>, message: String, throwable: Throwable?) {
        Log.e(TAG, "$tags $message", throwable)
    }

    private fun fill(format: String, args: Array<out Any?>): String {
        val out = StringBuilder()
        var from = 0
        for (arg in args) {
            val at = format.indexOf("{}", from)
            if (at < 0) break
            out.append(format, from, at).append(arg)
            from = at + 2
        }
        return out.append(format, from, format.length).toString()
    }

    companion object {
        private const val TAG = "AppLog"
        private val GLOBAL = LoggerImpl()

        @JvmStatic
        fun global(): LoggerImpl = GLOBAL
    }
}
