/*
 * Wraps AppletLog with a fixed tag and prefixes each message with a per-instance number, so log
 * lines from different objects sharing one tag can be told apart.
 */
package com.bytedance.ai.applet.base.log

import java.util.concurrent.atomic.AtomicInteger

class InstanceLogger(private val tag: String) {

    /**
     * Drawn from a process-wide atomic counter, so the first instance gets 1 and the next gets 2,
     * even when instances are created on different threads.
     */
    private val instanceId = idCounter.incrementAndGet()

    fun d(msg: String) {
        AppletLog.d(tag, "[$instanceId] $msg")
    }

    fun e(msg: String, tr: Throwable? = null) {
        AppletLog.e(tag, "[$instanceId] $msg", tr)
    }

    fun v(msg: String) {
        AppletLog.v(tag, "[$instanceId] $msg")
    }

    fun i(msg: String) {
        AppletLog.i(tag, "[$instanceId] $msg")
    }

    fun w(msg: String, tr: Throwable? = null) {
        AppletLog.w(tag, "[$instanceId] $msg", tr)
    }

    companion object {
        private val idCounter = AtomicInteger(0)
    }
}
