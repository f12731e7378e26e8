/*
 * A process-wide logging facade that forwards every call to the IAccountLog held in a volatile
 * field. At start that field is a LogWrapper around DefaultLogger marked as before-init, so
 * messages logged before any updateUserLogger call carry a "(LogCalledBeforeInit)" prefix.
 * updateUserLogger swaps the field for a new wrapper around the given logger, or back to
 * DefaultLogger on null, and isUsingCustomLogger records which one is in use. A swap affects only
 * calls made after it.
 */
package com.bytedance.sdk.account.log

import com.bytedance.sdk.account.log.api.IUserLogger
import com.bytedance.sdk.account.log.internal.DefaultLogger
import com.bytedance.sdk.account.log.internal.LogWrapper

object AccountLog {

    // 当调用 updateUserLogger 后, 会修改为 true, 指示当前使用的是自定义 Logger
    // 当调用 updateUserLogger(null) 或从未调用 updateUserLogger, 则为 false, 使用默认 Logger
    @JvmStatic
    var isUsingCustomLogger: Boolean = false
        private set

    @Volatile
    private var log: IAccountLog = LogWrapper(DefaultLogger(), isBeforeInit = true)

    @JvmStatic
    fun updateUserLogger(logger: IUserLogger?) {
        // Any call ends the before-init state, including a call with null, because both branches
        // build the wrapper with isBeforeInit false.
        log = if (logger != null) {
            isUsingCustomLogger = true
            LogWrapper(logger, false)
        } else {
            isUsingCustomLogger = false
            LogWrapper(DefaultLogger(), false)
        }
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        log.v(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        log.w(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String, throwable: Throwable?) {
        log.w(tag, msg, throwable)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        log.e(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        log.e(tag, msg, throwable)
    }

    @JvmStatic
    fun stacktraceHere(tag: String, msg: String) {
        log.stacktraceHere(tag, msg)
    }

    /**
     * These overloads accept nullable tag, message and entries; LogWrapper drops null entries and
     * appends the formatted pairs under the message.
     */
    @JvmStatic
    fun v(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log.v(tag, msg, *params)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log.d(tag, msg, *params)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log.i(tag, msg, *params)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log.w(tag, msg, *params)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, vararg params: Pair<String, *>?) {
        log.e(tag, msg, *params)
    }
}
