/*
 * Turns log parameters into readable, multi-line text. formatLogParams writes one "name = value"
 * line per pair and renders each value with toLoggableString. toLoggableString branches on the
 * runtime type and recurses into the values of bundles, maps and collections. withIndent shifts
 * the continuation lines of nested output so they line up under their parent. A container that
 * directly holds itself is shown as a marker instead of being rendered.
 */
package com.bytedance.sdk.account.log.util

import android.os.Bundle
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

object LogFormatter {
    private const val NOTE_SELF_REFERENCE = "<Self Reference!>"

    fun formatLogParams(params: Array<out Pair<String, Any?>>) = buildString {
        params.forEach { (name, value) ->
            append(name).append(" = ").append(value.toLoggableString().withIndent(name.length + 3)).append("\n")
        }
    }

    /** Indents every line after the first by [indentSpaces] spaces. */
    fun String.withIndent(indentSpaces: Int): String {
        // Single-line strings are returned unchanged, with no copy or rebuild.
        if ("\n" !in this) return this
        val items = split("\n")
        return buildString {
            items.forEachIndexed { index, item ->
                if (index != 0) append(" ".repeat(indentSpaces))
                append(item)
                // The newline goes only between lines, so no trailing newline is added.
                if (index < items.size - 1) append("\n")
            }
        }
    }

    fun Any?.toLoggableString(): String = when (this) {
        is Throwable -> Log.getStackTraceString(this)
        is Bundle -> {
            val bundle = this
            buildString {
                append("Bundle {\n")
                val keys = bundle.keySet()
                keys.forEachIndexed { index, key ->
                    val value = bundle.get(key)
                    // No separator follows the last key, so the "\n}" appended next closes the
                    // block; an empty bundle yields "Bundle {\n\n}".
                    append("  ").append(key).append(" = ").append(if (value === bundle) NOTE_SELF_REFERENCE else value.toLoggableString().withIndent(2)).append(if (index == bundle.size() - 1) "" else ",\n")
                }
                append("\n}")
            }
        }
        is Array<*> -> contentToString()
        is IntArray -> contentToString()
        is BooleanArray -> contentToString()
        is CharArray -> contentToString()
        is ByteArray -> contentToString()
        is ShortArray -> contentToString()
        is LongArray -> contentToString()
        is FloatArray -> contentToString()
        is DoubleArray -> contentToString()
        is JSONObject -> toString(2)
        is JSONArray -> toString(2)
        is Map<*, *> -> {
            val map = this
            buildString {
                append("{\n")
                // Each nested value is indented by 2 to match the two spaces before its key.
                map.entries.forEachIndexed { index, (key, value) ->
                    append("  ").append(key).append(" = ").append(if (value === map) NOTE_SELF_REFERENCE else value.toLoggableString().withIndent(2)).append(if (index == map.size - 1) "" else ",\n")
                }
                append("\n}")
            }
        }
        is Collection<*> -> {
            // More than five elements are written one per line with a two-space indent; five or
            // fewer stay inline, e.g. [1, 2, 3].
            if (size > 5) {
                // this@toLoggableString refers to the collection itself, so an element that is the
                // same collection prints the self-reference note.
                joinToString(prefix = "[\n", postfix = "\n]", separator = ", \n") { "  " + if (it === this@toLoggableString) NOTE_SELF_REFERENCE else it.toLoggableString().withIndent(2) }
            } else {
                joinToString(prefix = "[", postfix = "]", separator = ", ") { if (it === this@toLoggableString) NOTE_SELF_REFERENCE else it.toLoggableString().withIndent(2) }
            }
        }
        else -> toString()
    }
}
