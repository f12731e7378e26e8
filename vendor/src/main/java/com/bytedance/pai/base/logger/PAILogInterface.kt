/*
 * Logging contract with levels v, d, i, w and e, each taking a tag and message with an optional
 * Throwable, plus a per-tag, per-level loggable check.
 */
package com.bytedance.pai.base.logger

interface PAILogInterface {
    fun v(tag: String, msg: String)
    fun v(tag: String, msg: String, tr: Throwable?)

    fun d(tag: String, msg: String)
    fun d(tag: String, msg: String, tr: Throwable?)

    fun i(tag: String, msg: String)
    fun i(tag: String, msg: String, tr: Throwable?)

    fun w(tag: String, msg: String)
    fun w(tag: String, msg: String, tr: Throwable?)

    fun e(tag: String, msg: String)
    fun e(tag: String, msg: String, tr: Throwable?)

    fun isLoggable(tag: String, level: Int): Boolean
}
