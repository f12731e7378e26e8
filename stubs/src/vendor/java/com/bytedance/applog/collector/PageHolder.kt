// Stand-in for the AppLog SDK's page tracker (com.bytedance.applog.collector.PageHolder): the page an event was
// recorded on, read back from an event's page_info JSON and written into its packed form.
package com.bytedance.applog.collector

import org.json.JSONObject

class PageHolder {
    class PageInfo(val pageKey: String, val pageTitle: String?) {
        fun appendToJson(json: JSONObject) {
            json.put("page_key", pageKey)
            pageTitle?.let { json.put("page_title", it) }
        }

        companion object {
            /** Null when the JSON names no page. */
            fun parse(json: JSONObject): PageInfo? {
                val key = json.optString("page_key")
                if (key.isEmpty()) return null
                return PageInfo(key, json.optString("page_title").ifEmpty { null })
            }
        }
    }
}
