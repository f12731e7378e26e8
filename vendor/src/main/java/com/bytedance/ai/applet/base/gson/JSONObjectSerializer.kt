/*
 * Gson serializer that converts an org.json JSONObject into a Gson JsonObject through toGson,
 * producing an empty object when the source is null.
 */
package com.bytedance.ai.applet.base.gson

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONObject
import java.lang.reflect.Type

class JSONObjectSerializer : JsonSerializer<JSONObject> {
    override fun serialize(
        src: JSONObject?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return src?.toGson() ?: JsonObject()
    }
}
