// Stand-in for the payment SDK's receiver forms of safeCreate in com.android.ttcjpaysdk.base.ktextension (the
// tree's KtSafeMethodExtension.kt holds the plain forms and safePut): parses that log a bad value instead of
// throwing, and the receiver-less form of safePut.
package com.android.ttcjpaysdk.base.ktextension

import com.android.ttcjpaysdk.base.log.CJLogger
import org.json.JSONException
import org.json.JSONObject

/** The JSON object this text holds; an empty object when it is blank or not JSON. */
fun String?.safeCreate(): JSONObject {
    if (this.isNullOrEmpty()) return JSONObject()
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        CJLogger.e("safeCreate", e.message)
        JSONObject()
    }
}

/** This map as a JSON object; entries with a null key are left out. */
fun Map<out String?, Any?>?.safeCreate(): JSONObject {
    val json = JSONObject()
    this?.forEach { (key, value) -> json.safePut(key, value) }
    return json
}

/** The receiver-less form of [JSONObject.safePut]: puts [value] under [key] in [json]. */
fun safePut(json: JSONObject?, key: String?, value: Any?) {
    json?.safePut(key, value)
}
