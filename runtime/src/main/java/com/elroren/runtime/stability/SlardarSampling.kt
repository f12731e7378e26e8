/*
 * Evaluates a JSON filter tree against a JSON event and maps strings to stable sampling fractions.
 * A filter is either a "rule" leaf that compares one dotted event field with listed values, or an
 * "and"/"or" node that recurses into its child filters. A missing type, field or op key, an
 * unknown type or an unknown operator makes matchesFilter return false.
 */
package com.elroren.runtime.stability

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

internal fun matchesFilter(filter: JsonObject, event: JsonObject): Boolean {
    val type = filter["type"]?.jsonPrimitive?.content ?: return false
    if (type == "rule") {
        val field = filter["field"]?.jsonPrimitive?.content ?: return false
        // A missing segment anywhere in the dotted path makes the rule fail.
        val fieldValue = event.path(field)?.jsonPrimitive?.content ?: return false
        // Non-primitive entries are dropped; with no values, eq never matches while neq and
        // not_contains always do.
        val values = filter["values"].asArray().mapNotNull { (it as? JsonPrimitive)?.content }
        return when (filter["op"]?.jsonPrimitive?.content ?: return false) {
            "eq", "in" -> fieldValue in values
            "neq", "not_in" -> fieldValue !in values
            "contains" -> values.any { fieldValue.contains(it) }
            "not_contains" -> values.all { fieldValue.contains(it).not() }
            else -> false
        }
    }

    val children = filter["children"].asArray().mapNotNull { it as? JsonObject }
    // An empty child list fails both and and or.
    return when (type) {
        "and" -> children.isNotEmpty() && children.all { matchesFilter(it, event) }
        "or" -> children.isNotEmpty() && children.any { matchesFilter(it, event) }
        else -> false
    }
}

// Resolves a dot-separated path; yields null once a segment is missing or not an object.
private fun JsonObject.path(field: String): JsonElement? {
    var current: JsonElement? = this
    field.split('.').forEach { segment ->
        current = (current as? JsonObject)?.get(segment)
    }
    return current
}

internal fun JsonElement?.asArray(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())

// 32-bit FNV-1a hash of the UTF-8 bytes, scaled to [0, 1].
public fun stableFraction(value: String): Double {
    var hash = 0x811c9dc5u
    value.encodeToByteArray().forEach { byte ->
        hash = hash xor (byte.toInt() and 0xff).toUInt()
        // UInt arithmetic wraps modulo 2^32, so the hash stays 32 bits.
        hash *= 16777619u
    }
    return hash.toDouble() / UInt.MAX_VALUE.toDouble()
}
