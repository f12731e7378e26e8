/*
 * Declares the same conversions, but they draw on a caller-supplied SizeHolder, and lightRefer
 * defaults to false.
 */
package com.bytedance.applog.map.api

import org.json.JSONObject

interface ToJsonMapHolder {
    fun toJson(holder: SizeHolder, lightRefer: Boolean = false): JSONObject
    fun toMap(holder: SizeHolder, lightRefer: Boolean = false): MutableMap<String, Any?>
}
