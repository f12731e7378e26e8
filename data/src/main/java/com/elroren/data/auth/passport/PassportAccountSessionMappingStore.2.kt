package com.elroren.data.auth.passport

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue

private const val PASSPORT_ACCOUNT_SESSION_MAPPING_KEY = "auth.passport.account_session_mapping.v1"

private const val PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION = "1"

private fun String.toMappings(): Map<String, String> {
    val root = parseDataJsonObjectOrNull() ?: return emptyMap()
    // A version other than the current schema drops every stored mapping rather than reading it in
    // an older format.
    if (root.stringValue("version") != PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION) return emptyMap()
    val mappings = root.objectValue("mappings")?.fields ?: return emptyMap()
    return mappings.mapNotNull { (key, value) ->
        val normalizedKey = key.normalizedId()
        val normalizedValue = value.asPersistedString().normalizedId()
        // Keys and values are trimmed, and pairs where either ends up blank are dropped, including
        // non-string values. If two keys trim to the same id, toMap keeps the later one.
        if (normalizedKey.isBlank() || normalizedValue.isBlank()) null else normalizedKey to normalizedValue
    }.toMap()
}

private fun String?.normalizedId(): String = this?.trim().orEmpty()

private fun DataJsonValue.asPersistedString(): String? = (this as? DataJsonValue.StringValue)?.value

private fun Map<String, String>.toPersistenceJson(): String = buildString {
    append('{')
    append("\"version\":\"")
    append(PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION)
    append("\",\"mappings\":{")
    // Sorting by key makes the same map always serialize to the same string.
    entries.sortedBy { it.key }.forEachIndexed { index, (key, value) ->
        if (index > 0) append(',')
        append(key.jsonQuoted())
        append(':')
        append(value.jsonQuoted())
    }
    append("}}")
}

private fun String.jsonQuoted(): String = buildString {
    append('"')
    this@jsonQuoted.forEach { char ->
        when (char) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (char.code < 0x20) {
                append("\\u")
                append(char.code.toString(16).padStart(4, '0'))
            } else {
                append(char)
            }
        }
    }
    append('"')
}
