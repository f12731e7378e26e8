/*
 * Converts the sealed TeeStaticSignResult to and from Gson JSON by tagging each object with a
 * "type" field that names its subtype. serialize lets a plain Gson write the fields and then adds
 * "success" or "fail". deserialize reads and removes that tag, then has the plain Gson build the
 * matching subtype. The companion's gson getter exposes a lazily built Gson with this adapter
 * registered for the whole TeeStaticSignResult hierarchy.
 */
package com.bytedance.android.sdk.bdticketguard.key.tee

import com.bytedance.android.sdk.bdticketguard.data.TeeStaticSignResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TeeStaticSignResultAdapter : JsonSerializer<TeeStaticSignResult>,
    JsonDeserializer<TeeStaticSignResult> {

    companion object {

        /**
         * This Gson has no adapter registered, so it writes the subtype's own fields. Delegating
         * to teeGson here would route Success and Fail back into this adapter and recurse.
         */
        private val delegateGson: Gson = Gson()

        private val teeGson: Gson by lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(
                    TeeStaticSignResult::class.java,
                    TeeStaticSignResultAdapter()
                )
                .create()
        }

        val gson: Gson
            get() = teeGson
    }

    override fun serialize(
        src: TeeStaticSignResult?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        if (src == null || context == null) return null
        val jsonObject = delegateGson.toJsonTree(src).asJsonObject
        val type = when (src) {
            is TeeStaticSignResult.Success -> "success"
            is TeeStaticSignResult.Fail -> "fail"
        }
        jsonObject.addProperty("type", type)
        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): TeeStaticSignResult? {
        if (json == null || context == null) return null
        val jsonObject = json.asJsonObject
        // A missing "type" field throws JsonParseException. For example, {"type":"fail", ...} is
        // decoded as Fail.
        val type = jsonObject.get("type")?.asString ?: throw JsonParseException("Missing type field")
        // This mutates the passed JsonObject, so the plain Gson sees only the subtype's own
        // fields.
        jsonObject.remove("type")
        return when(type){
            "success" -> delegateGson.fromJson(jsonObject, TeeStaticSignResult.Success::class.java)
            "fail" -> delegateGson.fromJson(jsonObject, TeeStaticSignResult.Fail::class.java)
            else -> throw JsonParseException("Unknown TeeStaticSignResult type: $type")
        }
    }
}
