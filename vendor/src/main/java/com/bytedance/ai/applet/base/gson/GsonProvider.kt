/*
 * Holds two shared Gson instances that convert org.json JSONObject and JSONArray values through
 * this package's adapters; each is built on first access.
 */
package com.bytedance.ai.applet.base.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Default instance and the only one that also reads JSONObject back; numbers parsed into untyped
 * values follow the TRY_LONG strategy.
 */
val GsonDefault: Gson by lazy {
    GsonBuilder()
        .setObjectToNumberStrategy(TRY_LONG)
        .registerTypeAdapter(JSONObject::class.java, JSONObjectSerializer())
        .registerTypeAdapter(JSONObject::class.java, JSONObjectDeserializer())
        .registerTypeAdapter(JSONArray::class.java, JSONArraySerializer())
        .create()
}

/**
 * Serializes only fields marked with Expose and has no JSONObject deserializer.
 */
@Suppress("unused")
val GsonDefaultExpose: Gson by lazy {
    GsonBuilder()
        .registerTypeAdapter(JSONObject::class.java, JSONObjectSerializer())
        .registerTypeAdapter(JSONArray::class.java, JSONArraySerializer())
        .excludeFieldsWithoutExposeAnnotation()
        .create()
}
