/*
 * Adapts AbsLogger to PriorityCallback.printLog, adding the prefix "Priority-" to the tag; errors
 * are sent at level 4 and info at level 2.
 */
package com.bytedance.applog.priority

import com.bytedance.applog.log.AbsLogger

class PriorityCallbackLogger(val priorityCallback: PriorityCallback) : AbsLogger {

    /**
     * The message lambda runs on every call, and a missing throwable prints as "null".
     */
    override fun err(tag: String, throwable: Throwable?, message: () -> String) {
        priorityCallback.printLog(
            4,
            "Priority-$tag: ${message.invoke()}, throwable: $throwable"
        )
    }

    override fun info(tag: String, message: () -> String) {
        priorityCallback.printLog(
            2,
            "Priority-$tag: ${message.invoke()}"
        )
    }
}
