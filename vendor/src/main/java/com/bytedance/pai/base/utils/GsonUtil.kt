/*
 * Wraps one lazily created, default-configured Gson shared by every method, for parsing JSON into
 * classes or Types and writing objects out; malformed JSON throws JsonSyntaxException to the
 * caller.
 */
package com.bytedance.pai.base.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

/**GsonUtil
 *
 *
 * GSON解析json字符串的封装类,此处的GSON实例使用
 * 延迟加载的方式实例化。
 */
object GsonUtil {
    private val GsonDefault: Gson by lazy { GsonBuilder().create() }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonString: String?, objectClass: Class<T>?): T? {
        // Gson returns null for null or empty input, hence the nullable result.
        return GsonDefault.fromJson(jsonString, objectClass)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonElement: JsonElement?, objectClass: Class<T>?): T {
        return GsonDefault.fromJson(jsonElement, objectClass)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJsonFromType(jsonString: String?, typeOfT: Type): T {
        return GsonDefault.fromJson(jsonString, typeOfT)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJsonType(string: String?, type: Type): T {
        return GsonDefault.fromJson(string, type)
    }

    fun toJson(value: Any): String {
        return GsonDefault.toJson(value)
    }

    fun toJsonObject(value: Any): JsonObject {
        // asJsonObject throws IllegalStateException when the value serializes to a non-object,
        // such as a list or string.
        return GsonDefault.toJsonTree(value).asJsonObject
    }

    fun toJson(value: Any, typeOfT: Type): String {
        return GsonDefault.toJson(value, typeOfT)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> toList(jsonString: String?,
                   arrayClass: Class<Array<T>>?): List<T> {
        // Null or empty input makes Gson return null, which becomes an empty ArrayList; otherwise
        // the array is copied into a new ArrayList.
        val arr = GsonDefault.fromJson(
            jsonString,
            arrayClass
        ) ?: return java.util.ArrayList()
        return arrayListOf(*arr)
    }

}
