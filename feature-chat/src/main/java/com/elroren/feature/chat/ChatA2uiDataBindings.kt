/*
 * Reads typed properties from A2UI component JSON objects and rewrites relative data-binding paths
 * against a base path. The dynamic getters look up a key, resolve it against the data model
 * through chatA2uiResolveDynamicValue, then coerce or filter the result by JSON type. The strict
 * getters accept only the exact JSON type. Rebasing walks a component tree recursively, turning
 * relative "path" bindings into absolute pointer paths and rewriting formatString templates.
 * a2uiValueAtPath reads values back out of a tree using such paths.
 */
package com.elroren.feature.chat

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicStringValue(
    name: String,
    dataModel: SimpleJsonValue?,
    allowBlank: Boolean = false,
): String? {
    val value = values[name] ?: return null
    // The resolved value goes through a2uiPrimitiveString, so numbers and booleans become text
    // (true gives "true") while objects, arrays and other types give null; blank text is dropped
    // unless allowBlank is set.
    return chatA2uiResolveDynamicValue(value, dataModel)
        .a2uiPrimitiveString()
        ?.takeIf { allowBlank || it.isNotBlank() }
}

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicStrictStringValue(
    name: String,
    dataModel: SimpleJsonValue?,
    allowBlank: Boolean = false,
): String? {
    val value = values[name] ?: return null
    // Only a resolved StringValue is accepted here, so a binding that resolves to a number yields
    // null instead of its text.
    val resolved = chatA2uiResolveDynamicValue(value, dataModel)
        as? SimpleJsonValue.StringValue
        ?: return null
    return resolved.value.takeIf { allowBlank || it.isNotBlank() }
}

/**
 * No resolution is done: for key "text" on {"text":{"path":"/name"}} this returns "/name".
 */
internal fun SimpleJsonValue.ObjectValue.a2uiDataBindingPath(name: String): String? =
    objectValue(name)?.stringValue("path")

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicStringListValue(
    name: String,
    dataModel: SimpleJsonValue?,
): List<String>? {
    val value = values[name] ?: return null
    val resolved = chatA2uiResolveDynamicValue(value, dataModel)
        as? SimpleJsonValue.ArrayValue
        ?: return null
    // Non-string items and blank strings are dropped, so ["a", 1, ""] yields ["a"]; a value that
    // does not resolve to an array yields null, not an empty list.
    return resolved.values.mapNotNull { item -> (item as? SimpleJsonValue.StringValue)?.value }
        .filter { it.isNotBlank() }
}

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicBooleanValue(
    name: String,
    dataModel: SimpleJsonValue?,
): Boolean? {
    val value = values[name] ?: return null
    // Strings convert only when exactly "true" or "false", because toBooleanStrictOrNull is
    // case-sensitive; "True" yields null.
    return when (val resolved = chatA2uiResolveDynamicValue(value, dataModel)) {
        is SimpleJsonValue.BooleanValue -> resolved.value
        is SimpleJsonValue.StringValue -> resolved.value.toBooleanStrictOrNull()
        else -> null
    }
}

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicStrictBooleanValue(
    name: String,
    dataModel: SimpleJsonValue?,
): Boolean? =
    (values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel) } as? SimpleJsonValue.BooleanValue)
        ?.value

internal fun SimpleJsonValue.ObjectValue.a2uiStrictBooleanValue(name: String): Boolean? =
    (values[name] as? SimpleJsonValue.BooleanValue)?.value

internal fun SimpleJsonValue.ObjectValue.a2uiStrictStringValue(
    name: String,
    allowBlank: Boolean = false,
): String? {
    return (values[name] as? SimpleJsonValue.StringValue)
        ?.value
        ?.takeIf { allowBlank || it.isNotBlank() }
}

/**
 * Only the empty string is rejected: allowBlank skips the blank check, so a whitespace-only
 * reference such as " " is returned.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiComponentReferenceValue(name: String): String? =
    a2uiStrictStringValue(name, allowBlank = true)
        ?.takeIf { it.isNotEmpty() }

internal fun SimpleJsonValue.ObjectValue.a2uiDynamicNumberValue(
    name: String,
    dataModel: SimpleJsonValue?,
): Float? {
    val value = values[name] ?: return null
    val resolved = chatA2uiResolveDynamicValue(value, dataModel)
        as? SimpleJsonValue.NumberValue
        ?: return null
    // The number is held as text and parsed with toFloatOrNull, so unparsable text yields null.
    return resolved.value.toFloatOrNull()
}

internal fun chatA2uiRebaseComponentDataBindings(
    component: SimpleJsonValue.ObjectValue,
    basePath: String,
): SimpleJsonValue.ObjectValue =
    rebaseA2uiDataBindings(component, basePath) as SimpleJsonValue.ObjectValue

private fun rebaseA2uiDataBindings(value: SimpleJsonValue, basePath: String): SimpleJsonValue =
    when (value) {
        is SimpleJsonValue.ObjectValue -> {
            val path = (value.values["path"] as? SimpleJsonValue.StringValue)
            // A matching binding object gets only its "path" replaced with the absolute form; its
            // other keys are copied without recursing into them.
            if (path != null && isA2uiRebaseablePathBinding(value)) {
                SimpleJsonValue.ObjectValue(
                    value.values + (
                        "path" to SimpleJsonValue.StringValue(
                            a2uiAbsoluteDataPath(basePath, path.value),
                        )
                        ),
                )
            } else {
                // LinkedHashMap keeps the original key order, and children are rebased before the
                // formatString check, so "args" is already rebased when its template is rewritten.
                val result = LinkedHashMap<String, SimpleJsonValue>()
                value.values.forEach { (key, childValue) ->
                    result[key] = rebaseA2uiDataBindings(childValue, basePath)
                }
                val call = value.stringValue("call")
                val formatArgs = result["args"] as? SimpleJsonValue.ObjectValue
                val formatString =
                    (formatArgs?.values?.get("value") as? SimpleJsonValue.StringValue)
                // The template text of a formatString call is rewritten as well, and the other
                // keys in "args" keep their rebased values.
                if (call == "formatString" && formatArgs != null && formatString != null) {
                    result["args"] = SimpleJsonValue.ObjectValue(
                        formatArgs.values + mapOf(
                            "value" to SimpleJsonValue.StringValue(
                                chatA2uiRebaseFormatStringTemplate(
                                    formatString.value,
                                    basePath,
                                ),
                            ),
                        ),
                    )
                }
                SimpleJsonValue.ObjectValue(result)
            }
        }

        is SimpleJsonValue.ArrayValue -> SimpleJsonValue.ArrayValue(
            value.values.map { item -> rebaseA2uiDataBindings(item, basePath) },
        )

        else -> value
    }

/**
 * Objects with a "call" key, or with a string "component", keep their own "path" unchanged, though
 * their children are still rebased.
 */
private fun isA2uiRebaseablePathBinding(value: SimpleJsonValue.ObjectValue): Boolean =
    !value.values.containsKey("call") &&
        value.values["component"] !is SimpleJsonValue.StringValue

internal fun a2uiAbsoluteDataPath(basePath: String, path: String): String {
    // Paths starting with '/' are returned unchanged. With base "items/0", the path "name" gives
    // "/items/0/name", "." gives "/items/0" and "./title" gives "/items/0/title".
    if (path.startsWith('/')) {
        return path.ifBlank { "/" }
    }

    val base = basePath
        .ifBlank { "" }
        .let { if (it.startsWith('/')) it else "/$it" }
        .trimEnd(*charArrayOf())
        .ifBlank { "/" }
    if (path == ".") return base

    val relative = path.removePrefix("./").trimStart(*charArrayOf())
    if (relative.isBlank()) return base
    return a2uiAppendJsonPointer(base, relative)
}

internal fun a2uiAppendJsonPointer(basePath: String, segment: String): String =
    if (basePath == "/") "/$segment" else "${basePath.trimEnd(*charArrayOf())}/$segment"

// Walks a JSON-pointer style path, unescaping "~1" and "~0" in each segment.
internal fun SimpleJsonValue.a2uiValueAtPath(path: String): SimpleJsonValue? {
    var current = this
    // A blank path or "/" selects the whole tree.
    if (path.isBlank() || path == "/") return current

    path.removePrefix("/")
        .split("/")
        .filter { it.isNotEmpty() }
        .forEach { raw ->
            val segment = raw.replace("~1", "/").replace("~0", "~")
            current = when (val value = current) {
                is SimpleJsonValue.ObjectValue -> value.values[segment] ?: return null
                is SimpleJsonValue.ArrayValue -> {
                    // A non-numeric, negative or out-of-range index yields null.
                    val index = segment.toIntOrNull() ?: return null
                    value.values.getOrNull(index) ?: return null
                }

                else -> return null
            }
        }
    return current
}

/**
 * A NumberValue's stored text is returned as is, without reformatting.
 */
internal fun SimpleJsonValue.a2uiPrimitiveString(): String? =
    when (this) {
        is SimpleJsonValue.StringValue -> value
        is SimpleJsonValue.NumberValue -> value
        is SimpleJsonValue.BooleanValue -> value.toString()
        else -> null
    }
