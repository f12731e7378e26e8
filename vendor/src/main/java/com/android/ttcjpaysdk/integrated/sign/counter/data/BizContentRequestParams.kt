/*
 * Puts a string map under a "params" key and serializes the result as JSON text.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.data

import org.json.JSONObject

class BizContentRequestParams {
    var params: Map<String, String>? = null

    fun toJsonString(): String {
        return JSONObject().apply {
            try {
                put("params", JSONObject(params))
            } catch (e: Exception) {
                // If building the nested object throws, params is written as an empty string.
                put("params", "")
            }
        }.toString()
    }
}
