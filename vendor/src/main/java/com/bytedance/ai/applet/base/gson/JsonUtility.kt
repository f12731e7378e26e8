/*
 * Converts between org.json trees and Gson trees through recursive walks that map each value by
 * its runtime type, and builds new org.json containers by copying or concatenation. The Gson
 * adapters in this package call toGson, while toJSONObject and toJSONArray call each other for
 * nested values.
 */
package com.bytedance.ai.applet.base.gson

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toGson(): JsonObject {
    val gsonObject = JsonObject()
    // Only numbers, strings, chars, booleans and nested containers are carried over; a key holding
    // JSONObject.NULL or any other type is absent from the result.
    keys().forEach { key ->
        when (val value = get(key)) {
            is Number -> gsonObject.addProperty(key, value)
            is String -> gsonObject.addProperty(key, value)
            is Char -> gsonObject.addProperty(key, value)
            is Boolean -> gsonObject.addProperty(key, value)
            is JSONObject -> gsonObject.add(key, value.toGson())
            is JSONArray -> gsonObject.add(key, value.toGson())
        }
    }
    return gsonObject
}

fun JSONArray.toGson(): JsonArray {
    val gsonArray = JsonArray()
    val count = length()
    for (i in 0 until count) {
        // Same type mapping as for objects, so null or unlisted elements are dropped and later
        // ones shift down: [a, null, b] becomes [a, b].
        when (val value = get(i)) {
            is Number -> gsonArray.add(value)
            is String -> gsonArray.add(value)
            is Char -> gsonArray.add(value)
            is Boolean -> gsonArray.add(value)
            is JSONObject -> gsonArray.add(value.toGson())
            is JSONArray -> gsonArray.add(value.toGson())
        }
    }
    return gsonArray
}

/**
 * Builds a new array holding this array's elements and then otherArray's, leaving both inputs
 * unchanged; [1,2] combined with [3] gives [1,2,3].
 */
fun JSONArray.combine(otherArray: JSONArray): JSONArray {
    val newArray = JSONArray()
    for (i in 0 until this.length()) {
        newArray.put(this.get(i))
    }
    for (i in 0 until otherArray.length()) {
        newArray.put(otherArray.get(i))
    }
    return newArray
}

/**
 * Copies only the top-level keys into a new object, then hands the copy to func so a caller can
 * add or override keys without changing the source.
 */
fun JSONObject.copy(func: ((JSONObject) -> Unit)? = null): JSONObject {
    val newObject = JSONObject()
    val keys = keys()
    keys.forEach { key ->
        newObject.put(key, this.get(key))
    }
    func?.invoke(newObject)
    return newObject
}

fun JsonArray.toJSONArray(): JSONArray {
    val jsonArray = JSONArray()
    for (element in this) {
        when (element) {
            is JsonObject -> {
                jsonArray.put(element.toJSONObject())
            }

            is JsonArray -> {
                jsonArray.put(element.toJSONArray())
            }

            is JsonNull -> {
                // JsonNull is kept as JSONObject.NULL, so element positions stay the same.
                jsonArray.put(JSONObject.NULL)
            }

            is JsonPrimitive -> {
                when {
                    element.isBoolean -> jsonArray.put(element.asBoolean)
                    element.isString -> jsonArray.put(element.asString)
                    element.isNumber -> {
                        // Numbers whose text contains a dot become Double and all others Long: 2.5
                        // gives 2.5, 7 gives 7L, and 3.0 stays a Double instead of becoming 3.
                        if (element.asNumber.toString().contains('.')) {
                            jsonArray.put(element.asNumber.toDouble())
                        } else {
                            jsonArray.put(element.asNumber.toLong())
                        }
                    }
                }
            }
        }
    }
    return jsonArray
}

fun JsonObject.toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    entrySet().forEach {
        val key = it.key
        val value = it.value
        when (value) {
            is JsonObject -> {
                jsonObject.put(key, value.toJSONObject())
            }

            is JsonArray -> {
                jsonObject.put(key, value.toJSONArray())
            }

            is JsonNull -> {
                jsonObject.put(key, JSONObject.NULL)
            }

            is JsonPrimitive -> {
                when {
                    value.isBoolean -> jsonObject.put(key, value.asBoolean)
                    value.isString -> jsonObject.put(key, value.asString)
                    value.isNumber -> {
                        // The same dot rule as in toJSONArray picks Double or Long.
                        if (value.asNumber.toString().contains('.')) {
                            jsonObject.put(key, value.asNumber.toDouble())
                        } else {
                            jsonObject.put(key, value.asNumber.toLong())
                        }
                    }
                }
            }
        }
    }
    return jsonObject
}
