// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayConvertUtils: JSON object to string map.
package com.android.ttcjpaysdk.base.utils

import org.json.JSONObject

object CJPayConvertUtils {
    @JvmStatic
    fun jsonToMap(json: JSONObject): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        json.keys().forEach { key -> map[key] = json.optString(key) }
        return map
    }
}
