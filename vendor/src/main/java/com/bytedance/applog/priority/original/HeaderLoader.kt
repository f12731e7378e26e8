/*
 * Parses the group callback's header string into a JSONObject for a run. It returns null when the
 * header is missing, empty or unparseable, and reports parse failures to the monitor when
 * monitoring is enabled.
 */
package com.bytedance.applog.priority.original

import org.json.JSONObject

class HeaderLoader(private val group: RunnableGroup) : ValueLoader<JSONObject> {
    override fun load(): JSONObject? {
        val headerString = group.callback.getHeaderJson()
        if (headerString.isNullOrEmpty()) {
            group.logger.info("RunnableGroup:run") { "$this run blocked by header is not ready!" }
            return null
        }
        try {
            return JSONObject(headerString)
        } catch (e: Exception) {
            if (group.callback.isMonitorEnabled()) {
                group.callback.monitorError("priority parse header error", e.toString())
            }
            group.logger.err("RunnableGroup:run", null) { "$this header parse error!" }
        }
        // Reached only after a parse failure.
        return null
    }
}
