/*
 * Gson deserializer that rebuilds an org.json JSONObject by printing the Gson tree to text and
 * parsing it again. A null element gives null, and a non-object element or parse error is logged
 * and also gives null.
 */
package com.bytedance.ai.applet.base.gson

import com.bytedance.ai.applet.base.log.AppletLog
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.json.JSONObject
import java.lang.reflect.Type

class JSONObjectDeserializer : JsonDeserializer<JSONObject> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): JSONObject? {
        return try {
            json?.let { JSONObject(it.asJsonObject.toString()) }
        } catch (e: Exception) {
            AppletLog.e("JSONObjectDeserializer", "JSONObject deserialize fail", e)
            null
        }
    }
}
