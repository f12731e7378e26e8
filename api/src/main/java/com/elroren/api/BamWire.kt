package com.elroren.api

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

// Wire helpers of the contracts: toJson writes each field through the bam* writers into
// bamObject, and fromJson reads each field back with the matching read* reader. Every reader
// takes the looked-up field (null when the key is absent) and gives null for an absent field, a
// JSON null or a value of another type. Each one is callable both as read(value) and as
// value.read().

/**
 * Builds an object from its key/value pairs. A null value is kept under its key as
 * [BamValue.NullValue], so every key passed in is present in the built object.
 */
fun bamObject(vararg fields: Pair<String, BamValue?>): BamValue.ObjectValue =
    BamValue.ObjectValue(fields.associateTo(LinkedHashMap()) { (key, value) -> key to (value ?: BamValue.NullValue) })

/**
 * The wire value of a field: strings, booleans, numbers, wire enums, contracts, byte arrays,
 * lists, maps and BamValues each become their BamValue; null stays null.
 */
@JvmName("bamValueOrNullOf")
fun <T> bamValueOrNull(value: T?): BamValue? = when (value) {
    null -> null
    is BamValue -> value
    is String -> BamValue.StringValue(value)
    is Boolean -> BamValue.BooleanValue(value)
    is Number -> BamValue.NumberValue(value.toDouble())
    is BamWireEnum -> value.wireValue
    is BamJsonSerializable -> value.toJson()
    is ByteArray -> BamValue.ArrayValue(BamBinaryValues(value))
    is Iterable<*> -> BamValue.ArrayValue(value.map { bamValueOrNull(it) ?: BamValue.NullValue })
    is Array<*> -> BamValue.ArrayValue(value.map { bamValueOrNull(it) ?: BamValue.NullValue })
    is Map<*, *> -> BamValue.ObjectValue(
        value.entries.associateTo(LinkedHashMap()) { (key, item) ->
            val name = if (key is BamWireEnum) key.wireValue.wireText else key.toString()
            name to (bamValueOrNull(item) ?: BamValue.NullValue)
        },
    )
    else -> throw IllegalArgumentException("No wire form for ${value::class.simpleName}")
}

fun Any?.bamValueOrNull(): BamValue? = bamValueOrNull<Any>(this)

val Any?.bamValueOrNull: BamValue?
    get() = bamValueOrNull<Any>(this)

/** A 64-bit integer held as text, written as a JSON number (unquoted) so no digit is lost. */
@JvmName("bamInt64NumberOrNullOf")
fun bamInt64NumberOrNull(value: String?): BamValue? = value?.let { BamValue.Int64NumberValue(it) }

fun String?.bamInt64NumberOrNull(): BamValue? = bamInt64NumberOrNull(this)

val String?.bamInt64NumberOrNull: BamValue?
    get() = bamInt64NumberOrNull(this)

@JvmName("bamInt64ListOrNullOf")
fun bamInt64ListOrNull(value: List<String?>?): BamValue? =
    value?.let { list -> BamValue.ArrayValue(list.map { bamInt64NumberOrNull(it) ?: BamValue.NullValue }) }

fun List<String?>?.bamInt64ListOrNull(): BamValue? = bamInt64ListOrNull(this)

@JvmName("readStringOf")
fun readString(value: BamValue?): String? = (value as? BamValue.StringValue)?.value

fun BamValue?.readString(): String? = readString(this)

@JvmName("readBooleanOf")
fun readBoolean(value: BamValue?): Boolean? = (value as? BamValue.BooleanValue)?.value

fun BamValue?.readBoolean(): Boolean? = readBoolean(this)

/** Reads a number, whether it came as a double or as a 64-bit integer. */
@JvmName("readDoubleOf")
fun readDouble(value: BamValue?): Double? = when (value) {
    is BamValue.NumberValue -> value.value
    is BamValue.Int64NumberValue -> value.value.toDoubleOrNull()
    else -> null
}

fun BamValue?.readDouble(): Double? = readDouble(this)

/**
 * Reads a 64-bit integer into its text: an int64 number as it came, a whole double without its
 * fraction, and a string that holds an integer (int64 values may be sent quoted).
 */
@JvmName("readInt64Of")
fun readInt64(value: BamValue?): String? = when (value) {
    is BamValue.Int64NumberValue -> value.value
    is BamValue.NumberValue -> value.value.takeIf { it % 1.0 == 0.0 }?.toLong()?.toString()
    is BamValue.StringValue -> value.value.takeIf { it.toLongOrNull() != null }
    else -> null
}

fun BamValue?.readInt64(): String? = readInt64(this)

@JvmName("readJsonObjectOf")
fun readJsonObject(value: BamValue?): Map<String, BamValue>? = (value as? BamValue.ObjectValue)?.fields

fun BamValue?.readJsonObject(): Map<String, BamValue>? = readJsonObject(this)

/** Reads bytes written by [bamValueOrNull] (a list of byte values) or sent as a base64 string. */
@OptIn(ExperimentalEncodingApi::class)
@JvmName("readBinaryOf")
fun readBinary(value: BamValue?): ByteArray? = when (value) {
    is BamValue.ArrayValue -> value.binaryBytesOrNull()
        ?: value.values.map { (it as? BamValue.NumberValue)?.value?.toInt()?.toByte() ?: return null }.toByteArray()
    is BamValue.StringValue -> runCatching { Base64.Default.decode(value.value) }.getOrNull()
    else -> null
}

fun BamValue?.readBinary(): ByteArray? = readBinary(this)

/** The bytes behind a list written from a ByteArray, or null for any other list. */
fun BamValue.ArrayValue.binaryBytesOrNull(): ByteArray? = (values as? BamBinaryValues)?.bytes

/** Hands an object field to [decode]; anything else gives null. */
@JvmName("readObjectOf")
fun <T> readObject(value: BamValue?, decode: (BamValue.ObjectValue) -> T?): T? =
    (value as? BamValue.ObjectValue)?.let(decode)

fun <T> BamValue?.readObject(decode: (BamValue.ObjectValue) -> T?): T? = readObject(this, decode)

/** Reads each element of a list field with [read]; elements that read as null are left out. */
@JvmName("readListOf")
fun <T> readList(value: BamValue?, read: (BamValue) -> T?): List<T>? =
    (value as? BamValue.ArrayValue)?.values?.mapNotNull(read)

fun <T> BamValue?.readList(read: (BamValue) -> T?): List<T>? = readList(this, read)

/** The text an enum's wire value is matched by: a whole number gives its digits without ".0". */
@JvmName("wireTextOf")
fun getWireText(value: BamValue): String = when (value) {
    BamValue.NullValue -> "null"
    is BamValue.BooleanValue -> value.value.toString()
    is BamValue.NumberValue -> value.value.numberText()
    is BamValue.Int64NumberValue -> value.value
    is BamValue.StringValue -> value.value
    is BamValue.ArrayValue, is BamValue.ObjectValue -> value.toJsonText()
}

@JvmName("wireTextOfReceiver")
fun BamValue.getWireText(): String = getWireText(this)

val BamValue.wireText: String
    get() = getWireText(this)

/** A map of fields as one JSON object, UTF-8 encoded. */
fun Map<String, BamValue>.toJsonByteArray(): ByteArray = BamValue.ObjectValue(this).toJsonText().encodeToByteArray()

/** A string field as it is, or any other value as its JSON text (an object sent in place of a string). */
fun readStringOrJsonLiteral(value: BamValue?): String? = when (value) {
    null, BamValue.NullValue -> null
    is BamValue.StringValue -> value.value
    else -> value.toJsonText()
}

/** An int64 written from text that must be an integer literal; other text gives null. */
fun bamInt64NumberLiteralOrNull(value: String?): BamValue? =
    value?.takeIf { it.toBigIntegerOrNull() != null }?.let { BamValue.Int64NumberValue(it) }

/** A map field whose keys [key] turns into wire text; each value goes through [bamValueOrNull]. */
@JvmName("bamMapOf")
fun <K, V> bamMap(value: Map<K, V>?, key: (K) -> String): BamValue? = value?.let { map ->
    BamValue.ObjectValue(
        map.entries.associateTo(LinkedHashMap()) { (k, v) -> key(k) to (bamValueOrNull(v) ?: BamValue.NullValue) },
    )
}

fun <K, V> Map<K, V>?.bamMap(key: (K) -> String): BamValue? = bamMap(this, key)

/** Reads an object field as a map: [key] reads each key, [read] each value; an entry whose key or value reads as null is left out. */
@JvmName("readMapOf")
fun <K, V> readMap(value: BamValue?, key: (String) -> K?, read: (BamValue) -> V?): Map<K, V>? =
    (value as? BamValue.ObjectValue)?.fields?.entries?.mapNotNull { (name, item) ->
        val k = key(name) ?: return@mapNotNull null
        val v = read(item) ?: return@mapNotNull null
        k to v
    }?.toMap(LinkedHashMap())

fun <K, V> BamValue?.readMap(key: (String) -> K?, read: (BamValue) -> V?): Map<K, V>? = readMap(this, key, read)

private fun Double.numberText(): String =
    if (this % 1.0 == 0.0 && this >= Long.MIN_VALUE.toDouble() && this <= Long.MAX_VALUE.toDouble()) {
        toLong().toString()
    } else {
        toString()
    }

/**
 * The JSON text of a value. Whole doubles are written without a fraction; int64 numbers are
 * written unquoted, or quoted when [int64AsString] asks for 64-bit numbers as strings.
 */
internal fun BamValue.toJsonText(int64AsString: Boolean = false): String =
    StringBuilder().also { appendJson(it, int64AsString) }.toString()

private fun BamValue.appendJson(out: StringBuilder, int64AsString: Boolean) {
    when (this) {
        BamValue.NullValue -> out.append("null")
        is BamValue.BooleanValue -> out.append(value)
        is BamValue.NumberValue -> out.append(if (value.isNaN() || value.isInfinite()) "null" else value.numberText())
        is BamValue.Int64NumberValue -> if (int64AsString) out.appendJsonString(value) else out.append(value)
        is BamValue.StringValue -> out.appendJsonString(value)
        is BamValue.ArrayValue -> {
            out.append('[')
            values.forEachIndexed { index, item ->
                if (index > 0) out.append(',')
                item.appendJson(out, int64AsString)
            }
            out.append(']')
        }
        is BamValue.ObjectValue -> {
            out.append('{')
            fields.entries.forEachIndexed { index, (key, item) ->
                if (index > 0) out.append(',')
                out.appendJsonString(key)
                out.append(':')
                item.appendJson(out, int64AsString)
            }
            out.append('}')
        }
    }
}

private fun StringBuilder.appendJsonString(text: String) {
    append('"')
    for (ch in text) {
        when (ch) {
            '"' -> append("\\\"")
            '\\' -> append("\\\\")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            else -> if (ch < ' ') append("\\u").append(ch.code.toString(16).padStart(4, '0')) else append(ch)
        }
    }
    append('"')
}
