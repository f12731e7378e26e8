/*
 * Wraps DataJsonParser in entry points that return null, and adds typed field lookups on parsed
 * objects. Any parse exception becomes null through runCatching. Each lookup yields null when the
 * field is absent or holds another kind of value. Scalar reads go through asText, so strings,
 * numbers and booleans are all read as text before conversion.
 */
package com.elroren.data.common.json

fun parseDataJsonObjectOrNull(text: String): DataJsonValue.ObjectValue? =
    runCatching {
        // Text whose first non-space character isn't '{' returns null without being parsed.
        if (text.trimStart().startsWith("{")) {
            DataJsonParser(text).parseObject()
        } else {
            null
        }
    }.getOrNull()

@JvmName("parseDataJsonObjectOrNullOf")
internal fun String.parseDataJsonObjectOrNull(): DataJsonValue.ObjectValue? = parseDataJsonObjectOrNull(this)

internal fun parseDataJsonValueOrNull(text: String): DataJsonValue? =
    runCatching { DataJsonParser(text).parse() }.getOrNull()

internal fun DataJsonValue.ObjectValue.objectValue(name: String): DataJsonValue.ObjectValue? =
    fields[name] as? DataJsonValue.ObjectValue

internal fun DataJsonValue.ObjectValue.arrayValue(name: String): DataJsonValue.ArrayValue? =
    fields[name] as? DataJsonValue.ArrayValue

internal val DataJsonValue.ObjectValue.keys: Set<String>
    get() = fields.keys

/**
 * Blank text counts as absent, and longValue gives null for both "" and "1.5", since toLongOrNull
 * takes no fraction.
 */
internal fun DataJsonValue.ObjectValue.stringValue(name: String): String? =
    fields[name]?.asText()?.takeIf { it.isNotBlank() }

internal fun DataJsonValue.ObjectValue.longValue(name: String): Long? =
    stringValue(name)?.toLongOrNull()

internal fun DataJsonValue.ObjectValue.doubleValue(name: String): Double? =
    stringValue(name)?.toDoubleOrNull()

internal val DataJsonValue.ArrayValue.size: Int
    get() = values.size

internal fun DataJsonValue.ArrayValue.objectValues(): List<DataJsonValue.ObjectValue> =
    values.filterIsInstance<DataJsonValue.ObjectValue>()

/**
 * JSON null, arrays and objects have no text form here.
 */
private fun DataJsonValue.asText(): String? =
    when (this) {
        is DataJsonValue.StringValue -> value
        is DataJsonValue.NumberValue -> value
        is DataJsonValue.BooleanValue -> value.toString()
        DataJsonValue.NullValue,
        is DataJsonValue.ArrayValue,
        is DataJsonValue.ObjectValue -> null
    }

@JvmName("sizeOf")
internal fun DataJsonValue.ArrayValue.getSize(): Int = values.size
