/*
 * Routes all parsing and serialization through GsonDefault, so the org.json adapters and number
 * strategy registered there apply to every call here.
 */
package com.bytedance.ai.applet.base.gson

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

object GsonUtil {
    fun <T> fromJson(jsonString: String?, objectClass: Class<T>?): T {
        return GsonDefault.fromJson(jsonString, objectClass)
    }

    inline fun <T> fromJson(jsonElement: JsonElement?, objectClass: Class<T>?): T {
        return GsonDefault.fromJson(jsonElement, objectClass)
    }

    inline fun <T> fromJsonFromType(jsonString: String?, typeOfT: Type): T {
        return GsonDefault.fromJson(jsonString, typeOfT)
    }

    inline fun toJson(value: Any): String {
        return GsonDefault.toJson(value)
    }

    fun toJsonElement(value: Any?): JsonElement {
        return GsonDefault.toJsonTree(value)
    }

    fun toJsonObject(value: Any): JsonObject? {
        // asJsonObject throws instead of returning null when the value serializes to something
        // other than a JSON object.
        return GsonDefault.toJsonTree(value).asJsonObject
    }

    inline fun <reified T> toList(jsonString: String?, arrayClass: Class<Array<T>>?): List<T> {
        return GsonDefault.fromJson(jsonString, arrayClass).let {
            // A null parse result, as from null input, becomes an empty list; otherwise the array
            // elements are copied into an ArrayList.
            if (it == null) ArrayList() else arrayListOf(*it)
        }
    }
}
