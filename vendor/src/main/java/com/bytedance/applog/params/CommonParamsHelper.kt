/*
 * Handles an event using a ValueLoader of its params JSON string and returns a string; it also
 * toggles logging and can be destroyed.
 */
package com.bytedance.applog.params

import com.bytedance.applog.priority.original.ValueLoader

interface CommonParamsHelper {
    fun handleEvent(event: String, paramsJsonString: ValueLoader<String>): String
    fun setLogEnable(enabled: Boolean)
    fun destroy()
}
