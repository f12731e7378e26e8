/*
 * Defines a tag-based logging contract at five levels, where the error and warning levels may also
 * carry a throwable.
 */
package com.bytedance.ai.applet.base.log

interface AppletLogger {
    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable? = null)

    fun v(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String, tr: Throwable? = null)
}
