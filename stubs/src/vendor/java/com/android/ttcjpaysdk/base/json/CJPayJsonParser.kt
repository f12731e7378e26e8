// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.json.CJPayJsonParser: beans to and from JSON by their
// fields, through Gson.
package com.android.ttcjpaysdk.base.json

import com.google.gson.Gson
import org.json.JSONObject

object CJPayJsonParser {
    private val gson = Gson()

    /** The bean read from [json], or null when there is no JSON or it does not fit [clazz]. */
    @JvmStatic
    fun <T> fromJson(json: JSONObject?, clazz: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json.toString(), clazz)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun toJsonObject(bean: Any?): JSONObject? {
        if (bean == null) return null
        return try {
            JSONObject(gson.toJson(bean))
        } catch (e: Exception) {
            null
        }
    }
}
