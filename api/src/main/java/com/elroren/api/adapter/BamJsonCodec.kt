package com.elroren.api.adapter

import com.elroren.api.BamValue
import com.elroren.api.toJsonText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * JSON text to and from BamValue. Integers beyond 2^53, which a Double cannot hold exactly, are
 * read as Int64NumberValue with their digits kept; every other number is read as a NumberValue.
 */
internal class BamJsonCodec {
    fun encode(value: BamValue, int64AsString: Boolean = false): String = value.toJsonText(int64AsString)

    fun decode(text: String): BamValue = Json.parseToJsonElement(text).toBamValue()

    /** Fails unless the text is a JSON object. */
    fun decodeObject(text: String): BamValue.ObjectValue =
        decode(text) as? BamValue.ObjectValue ?: throw IllegalArgumentException("JSON body is not an object")

    private fun JsonElement.toBamValue(): BamValue = when (this) {
        JsonNull -> BamValue.NullValue
        is JsonObject -> BamValue.ObjectValue(mapValues { (_, value) -> value.toBamValue() })
        is JsonArray -> BamValue.ArrayValue(map { it.toBamValue() })
        is JsonPrimitive -> when {
            isString -> BamValue.StringValue(content)
            content == "true" || content == "false" -> BamValue.BooleanValue(content == "true")
            INTEGER.matches(content) && content.toLongOrNull()?.let { it in -MAX_EXACT..MAX_EXACT } != true ->
                BamValue.Int64NumberValue(content)
            else -> BamValue.NumberValue(content.toDouble())
        }
    }

    private companion object {
        val INTEGER = Regex("-?[0-9]+")
        const val MAX_EXACT = 1L shl 53
    }
}
