// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.json.CJPayJsonParser: beans to and from JSON by their
// fields, through Gson (a JSONObject field as the JSON object it holds).
package com.android.ttcjpaysdk.base.json

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.json.JSONObject

object CJPayJsonParser {
    // A bean's JSONObject field holds the JSON object found under its name, and is written back as that object.
    private val jsonObjectAdapter = object : JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
        override fun serialize(src: JSONObject, type: Type, context: JsonSerializationContext): JsonElement =
            JsonParser.parseString(src.toString())

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): JSONObject? =
            if (json.isJsonObject) JSONObject(json.toString()) else null
    }
    private val gson = GsonBuilder().registerTypeAdapter(JSONObject::class.java, jsonObjectAdapter).create()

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

    /** The bean read from the JSON text [json], or null when there is none or it does not fit [clazz]. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, clazz)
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
