/*
 * Turns the editor's serialized string into chat content items. parseEditorWireNodes scans the
 * string for tags whose names start with "coze_code-" and appear in elements, and emits Element
 * nodes for those tags with Text nodes for the text between them, each carrying its offsets. Each
 * tag's attributes are percent-decoded and parsed as JSON, and values that fail either step are
 * dropped. editorWireNodesToChatContent then maps the nodes to chat items, and any exception along
 * the way makes editorValueToChatContent return an empty list.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Converts editor content to chat content.
 */
public fun editorValueToChatContent(editorValue: String): List<ChatContentTypes> =
    runCatching {
        editorWireNodesToChatContent(parseEditorWireNodes(editorValue))
    }.getOrDefault(emptyList())

/**
 * Text nodes become "text" items, element nodes are mapped from their type and attributes, and
 * null results are dropped.
 */
internal fun editorWireNodesToChatContent(nodes: List<EditorWireNode>): List<ChatContentTypes> =
    nodes.mapNotNull {
        when (it) {
            is EditorWireNode.Text -> ChatContentTypes(
                type = "text",
                content = ChatContentValue(
                    text = it.value
                )
            )

            is EditorWireNode.Element -> editorAttributesToChatContent(
                type = it.type,
                attributes = it.attributes
            )
        }
    }

internal fun parseEditorWireNodes(value: String): List<EditorWireNode> {
    if (value.isEmpty()) return emptyList()

    val nodes = mutableListOf<EditorWireNode>()
    var currentIndex = 0
    var pendingTextStart = 0

    while (currentIndex < value.length) {
        // Only the prefix is matched here, and the full name is checked against elements below.
        val tagStart = value.indexOf("<coze_code-", currentIndex)
        if (tagStart < 0) break

        val tagNameStart = tagStart + 1
        val tagEnd = value.indexOf('>', startIndex = tagNameStart)
        if (tagEnd < 0) break

        val nameEnd = value.indexOfAny(
            charArrayOf(' ', '\t', '\r', '\n', '/', '>'),
            startIndex = tagNameStart
        )
        if (nameEnd < 0 || nameEnd > tagEnd) break

        // The type keeps the prefix, for example "coze_code-file".
        val type = value.substring(tagNameStart, nameEnd)
        // An unknown tag does not move pendingTextStart, so it stays inside the next Text node.
        if (type !in elements) {
            currentIndex = tagEnd + 1
            continue
        }

        val closingTag = "</$type>"
        val attrsSource = value.substring(nameEnd, tagEnd)
        // For example, "<coze_code-node a=1 />" gives the attribute source " a=1 /", which ends
        // with '/' after trimming.
        val selfClosing = attrsSource.trimEnd().endsWith('/')
        // The first matching closing tag ends the element, and nested tags of the same type are
        // not counted.
        val elementEnd = if (selfClosing) tagEnd else value.indexOf(closingTag, tagEnd + 1)
        // An unclosed tag is treated like an unknown one and stays part of the text.
        if (elementEnd < 0 && !selfClosing) {
            currentIndex = tagEnd + 1
            continue
        }

        if (tagStart > pendingTextStart) {
            nodes += EditorWireNode.Text(
                value = value.substring(pendingTextStart, tagStart),
                from = pendingTextStart,
                to = tagStart
            )
        }

        // The content between the opening and closing tags appears only in raw, and tagName drops
        // the prefix, so "coze_code-file" gives "file".
        nodes += EditorWireNode.Element(
            type = type,
            tagName = type.removePrefix("coze_code-"),
            attributes = parseEditorAttributes(
                source = if (selfClosing) attrsSource.trimEnd().removeSuffix("/") else attrsSource
            ),
            raw = value.substring(
                tagStart,
                if (selfClosing) tagEnd + 1 else elementEnd + closingTag.length
            ),
            from = tagStart,
            to = if (selfClosing) tagEnd + 1 else elementEnd + closingTag.length
        )
        // For "a<coze_code-file x=1></coze_code-file>b", the closing tag starts at 21 and has
        // length 17, so scanning resumes at 38. This yields Text(0,1), Element(1,38) and
        // Text(38,39).
        currentIndex = if (selfClosing) tagEnd + 1 else elementEnd + closingTag.length
        pendingTextStart = currentIndex
    }

    // Any text after the last element becomes a trailing Text node.
    if (pendingTextStart < value.length) {
        nodes += EditorWireNode.Text(
            value = value.substring(pendingTextStart),
            from = pendingTextStart,
            to = value.length
        )
    }

    return nodes
}

private fun parseEditorAttributes(source: String): JsonObject {
    val attrs = linkedMapOf<String, JsonElement>()
    var index = 0

    while (index < source.length) {
        while (index < source.length && source[index].isWhitespace()) index += 1
        if (index >= source.length) break

        val keyStart = index
        while (index < source.length && !source[index].isWhitespace() && source[index] != '=') {
            index += 1
        }
        val key = source.substring(keyStart, index)
        while (index < source.length && source[index].isWhitespace()) index += 1

        // An empty key means the scan stopped on '=', so one character is skipped to keep the loop
        // moving.
        if (key.isEmpty()) {
            index += 1
            continue
        }
        if (index >= source.length || source[index] != '=') {
            // A key with no '=' becomes true, and "cmid" is never stored.
            if (key != "cmid") attrs[key] = JsonPrimitive(true)
            continue
        }
        index += 1
        while (index < source.length && source[index].isWhitespace()) index += 1

        // A quoted value runs to the matching quote or the end of the source, while an unquoted
        // value runs to the next whitespace.
        val rawValue = if (index < source.length && (source[index] == '"' || source[index] == '\'')) {
            val quote = source[index]
            index += 1
            val start = index
            while (index < source.length && source[index] != quote) index += 1
            source.substring(start, index).also {
                if (index < source.length) index += 1
            }
        } else {
            val start = index
            while (index < source.length && !source[index].isWhitespace()) index += 1
            source.substring(start, index)
        }

        if (key != "cmid") {
            val parsed = runCatching {
                // For example, a=1 gives the number 1 and a=%22hi%22 gives the string "hi".
                // Malformed escapes or invalid JSON throw, and the attribute is then omitted.
                Json.parseToJsonElement(decodeUriComponent(rawValue))
            }.getOrNull()
            if (parsed != null) attrs[key] = parsed
        }
    }

    return JsonObject(attrs)
}

private fun decodeUriComponent(component: String): String {
    val out = StringBuilder(component.length)
    var index = 0
    while (index < component.length) {
        // A '%' with fewer than two characters after it falls to the error branch below.
        if (component[index] == '%' && index + 2 < component.length) {
            val bytes = mutableListOf<Byte>()
            // Consecutive escapes are collected together so that multi-byte UTF-8 decodes as one
            // sequence, for example "%C3%A9" gives "é".
            while (index + 2 < component.length && component[index] == '%') {
                val high = component[index + 1].digitToIntOrNull(16)
                    ?: error("Malformed URI component")
                val low = component[index + 2].digitToIntOrNull(16)
                    ?: error("Malformed URI component")
                bytes += ((high shl 4) or low).toByte()
                index += 3
            }
            if (bytes.isNotEmpty()) {
                // Invalid UTF-8 throws instead of inserting replacement characters.
                out.append(bytes.toByteArray().decodeToString(throwOnInvalidSequence = true))
                continue
            }
        } else if (component[index] == '%') {
            error("Malformed URI component")
        }

        out.append(component[index])
        index += 1
    }
    return out.toString()
}
