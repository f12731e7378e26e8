/*
 * Declares conversion to a JSONObject or a Map, given maxSize and lightRefer.
 */
package com.bytedance.applog.map.api

import org.json.JSONObject

interface ToJsonMap {
    fun toJson(maxSize: Int, lightRefer: Boolean): JSONObject
    fun toMap(maxSize: Int, lightRefer: Boolean): Map<String, Any?>
}
