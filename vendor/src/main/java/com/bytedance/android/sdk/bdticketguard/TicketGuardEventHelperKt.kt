/*
 * JSON helpers that build an event payload from key/value pairs and copy an object's top-level
 * entries.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONException
import org.json.JSONObject

/**
 * Builds a [JSONObject] from the given key/value pairs.
 */
internal fun jsonObjectOf(vararg pairs: Pair<String, Any>): JSONObject {
    return JSONObject().apply {
        // If a key appears more than once, the later pair overwrites the earlier one.
        pairs.forEach { (key, value) -> put(key, value) }
    }
}

@Throws(JSONException::class)
internal fun JSONObject.shallowCopy(): JSONObject {
    return JSONObject().apply {
        // Nested JSONObject or JSONArray values keep the same reference, so changing them changes
        // the source too.
        for (key in keys()) {
            put(key, get(key))
        }
    }
}
