/*
 * Turns templates containing ${...} expressions into display text, and rewrites templates so
 * relative data paths become absolute under a base path. Both entry points hand the template to
 * ChatA2uiExpressionParser, which splits it into literal parts and object parts that describe
 * expressions. formatA2uiString resolves each part against the data model and joins the resulting
 * strings. rebaseA2uiFormatStringTemplate rewrites the paths inside object parts and turns them
 * back into template syntax.
 */
package com.elroren.feature.chat.a2ui.format

import com.elroren.feature.chat.SimpleJsonValue
import com.elroren.feature.chat.chatA2uiResolveDynamicValue
import com.elroren.feature.chat.objectValue
import com.elroren.feature.chat.stringValue

private const val MaxA2uiExpressionDepth = 10

internal fun formatA2uiString(
    template: String,
    dataModel: SimpleJsonValue?,
): String? {
    // Any exception while parsing or resolving makes the whole result null, so callers never get
    // partially formatted text.
    return runCatching {
        ChatA2uiExpressionParser()
            .parse(template)
            .joinToString(separator = "") { part ->
                a2uiFormatStringValue(
                    chatA2uiResolveDynamicValue(
                        value = part,
                        dataModel = dataModel,
                    ),
                )
            }
    }.getOrNull()
}

internal fun rebaseA2uiFormatStringTemplate(
    template: String,
    basePath: String,
): String {
    // If anything fails, the original template is returned unchanged.
    return runCatching {
        ChatA2uiExpressionParser()
            .parse(template)
            .joinToString(separator = "") { part ->
                if (part is SimpleJsonValue.ObjectValue) {
                    val rebased = rebaseA2uiExpression(part, basePath)
                    val rebasedPath = rebased.stringValue("path")
                    // A plain path reference is written back as ${path}, and a call is serialized
                    // in full.
                    if (rebasedPath != null) {
                        "\${$rebasedPath}"
                    } else {
                        "\${${rebased.toA2uiExpressionSyntax()}}"
                    }
                } else {
                    // Literal text is escaped so it is not parsed as an expression again.
                    a2uiFormatStringValue(part).replace("\${", "\\\${")
                }
            }
    }.getOrDefault(template)
}

/**
 * Null becomes empty text, and arrays are flattened recursively with commas, so [1, null, "a"]
 * gives "1,,a".
 */
private fun a2uiFormatStringValue(value: SimpleJsonValue): String {
    return when (value) {
        is SimpleJsonValue.StringValue -> value.value
        is SimpleJsonValue.NumberValue -> value.value
        is SimpleJsonValue.BooleanValue -> value.value.toString()
        SimpleJsonValue.NullValue -> ""
        is SimpleJsonValue.ArrayValue -> value.values.joinToString(",") { a2uiFormatStringValue(it) }
        is SimpleJsonValue.ObjectValue -> "[object Object]"
    }
}

private fun rebaseA2uiExpression(
    value: SimpleJsonValue.ObjectValue,
    basePath: String,
): SimpleJsonValue.ObjectValue {
    // Only an object whose single key is "path" counts as a path reference; any other object is
    // handled as a call, and its args are rebased recursively.
    if (value.values.keys == setOf("path")) {
        val path = value.stringValue("path") ?: return value
        return SimpleJsonValue.ObjectValue(
            mapOf(
                "path" to SimpleJsonValue.StringValue(
                    absoluteA2uiExpressionPath(basePath = basePath, path = path),
                ),
            ),
        )
    }

    // The map addition replaces only "args", so "call" and any other keys are kept as they are.
    val args = value.objectValue("args") ?: return value
    return SimpleJsonValue.ObjectValue(
        value.values + (
            "args" to SimpleJsonValue.ObjectValue(
                args.values.mapValues { (_, arg) ->
                    (arg as? SimpleJsonValue.ObjectValue)?.let { rebaseA2uiExpression(it, basePath) } ?: arg
                },
            )
        ),
    )
}

private fun absoluteA2uiExpressionPath(
    basePath: String,
    path: String,
): String {
    // Paths that are already absolute are left unchanged.
    if (path.startsWith('/')) return path
    // For example, base "/items/0/" and path "name" give "/items/0/name", while a blank base or
    // "/" gives "/name".
    val normalizedBasePath = basePath.trimEnd('/').ifBlank { "/" }
    return if (normalizedBasePath == "/") "/$path" else "$normalizedBasePath/$path"
}

private fun SimpleJsonValue.ObjectValue.toA2uiExpressionSyntax(): String {
    stringValue("path")?.let { return "\${$it}" }
    // An object with neither a path nor a call is written as null.
    val call = stringValue("call") ?: return "null"
    val args = objectValue("args")
    return buildString {
        append(call)
        append("(")
        append(
            (args?.values ?: emptyMap())
                .entries
                .joinToString(separator = ", ") { (name, value) -> "$name:${value.toA2uiExpressionSyntax()}" },
        )
        append(")")
    }
}

private fun SimpleJsonValue.toA2uiExpressionSyntax(): String {
    // Strings are single-quoted with backslashes and quotes escaped, so it's becomes 'it\'s';
    // arrays have no syntax here and become null.
    return when (this) {
        is SimpleJsonValue.StringValue -> "'${value.replace("\\", "\\\\").replace("'", "\\'")}'"
        is SimpleJsonValue.NumberValue -> value
        is SimpleJsonValue.BooleanValue -> value.toString()
        SimpleJsonValue.NullValue -> "null"
        is SimpleJsonValue.ObjectValue -> toA2uiExpressionSyntax()
        is SimpleJsonValue.ArrayValue -> "null"
    }
}
