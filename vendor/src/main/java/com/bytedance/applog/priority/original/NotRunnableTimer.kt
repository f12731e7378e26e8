/*
 * A Timer whose interval changes and run calls are ignored.
 */
package com.bytedance.applog.priority.original

internal class NotRunnableTimer : Timer(null, null, 0) {
    override fun setInterval(interval: Long) {
    }

    override fun run() {
    }

}
