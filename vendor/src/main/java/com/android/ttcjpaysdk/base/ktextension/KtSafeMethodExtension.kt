/*
 * Wrappers around org.json conversions that tolerate nulls and exceptions, along with small
 * conditional helpers and an event reporter. Most failures produce an empty JSONObject or
 * JSONArray instead of throwing. Among the JSON builders, only safeCreate(Map) returns null.
 * onEvent merges the caller's fields into the common log parameters before handing them to
 * CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.base.ktextension

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.safePut(key: String?, value: Any?) {
    // A null key skips the put, and any exception from put is printed and then swallowed.
    key?.let {
        try {
            this.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun safeCreate(jsonStr: String): JSONObject = try {
    JSONObject(jsonStr)
} catch (e: Exception) {
    JSONObject()
}

fun JSONObject.findJsonObjectList(): List<JSONObject> {
    val list = mutableListOf<JSONObject>()
    try {
        // Only values that are JSONObjects are collected; all other values are skipped.
        this.keys().forEach { key: String ->
            this.optJSONObject(key)?.apply { list.add(this) }
        }
    } catch (e: Exception) {
    }
    return list
}


fun JSONObject.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    try {
        // Every value is read with optString, so numbers, booleans and nested objects are stored
        // as their text form.
        this.keys().forEach { key: String ->
            map[key] = this.optString(key)
        }
    } catch (e: Exception) {
    }
    return map
}

fun safeCreate(map: Map<String, Any?>): JSONObject? = try {
    JSONObject(map)
} catch (e: Exception) {
    // Unlike the other builders, this one returns null on failure, so callers have to check the
    // result.
    null
}

fun Map<*, *>.safeToJson(): JSONObject = try {
    JSONObject(this)
} catch (e: Exception) {
    JSONObject()
}

/**
 * If [string] is a JSON array, the returned object is empty.
 */
fun safeInstance(string: String?): JSONObject = try {
    // A null string, or text holding an array, lands in the catch and yields an empty object.
    JSONObject(string)
} catch (e: Exception) {
    JSONObject()
}

fun <T> List<T>?.toJsonArray(): JSONArray {
    this?.apply {
        val jsonArray = JSONArray()
        // Any failure throws away the partly built array and returns an empty one.
        return try {
            (0 until size).forEach { jsonArray.put(this[it]) }
            jsonArray
        } catch (e: Exception) {
            JSONArray()
        }
    }
    return JSONArray()
}

/**
 * Blank counts as missing, so "  ".or("x") returns "x".
 */
fun String?.or(defaultStr: String = ""): String = if (this.isNullOrBlank()) defaultStr else this

/**
 * Only the chosen block runs.
 */
fun <R> Boolean.tf(tureBlock: () -> R, falseBlock: () -> R): R = if (this) {
    tureBlock()
} else {
    falseBlock()
}

/**
 * The predicate runs once, on the receiver itself.
 */
infix fun <R> R.tf(predicate: (R) -> Boolean) = CJBoolResult(this, predicate(this))

fun Map<String, Any>?.onEvent(event: String, merchantId: String = "", appId: String = "") {
    // Nothing is reported when the common parameters are null.
    CJPayParamsUtils.getCommonLogParams(merchantId, appId)?.let { temJson ->
        this?.onEach {
            temJson.safePut(it.key, it.value)
        }
        CJPayCallBackCenter.getInstance().onEvent(event, temJson)
    }
}

/**
 * Both values are evaluated by the caller before the choice is made; the block form evaluates only
 * the chosen branch.
 */
fun <R> Boolean.tf(tureValue: R, falseValue: R): R = if (this) tureValue else falseValue
