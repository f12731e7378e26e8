/*
 * Converts an HTML fragment whose first tag is a list tag into Markdown list text.
 * toRawHtmlListNode builds a tree: each li becomes an item whose nested list tags become child
 * nodes, while its other markup stays in textHtml. appendRawHtmlList then walks the tree, writing
 * "- " or numbered markers and indenting children by two spaces. Each item's text is flattened
 * onto one line through toRichDisplayText with atMembers. The result is null when there is no
 * list, no item, or only blank output.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

/**
 * Source line breaks and the indentation after them become one space, so HTML formatting does not
 * split an item's text.
 */
private val RawHtmlListSourceLineBreakPattern = Regex("[\\r\\n]+[ \\t]*")

internal fun String.toRawHtmlMarkdownList(atMembers: List<ChatMessageMember>): String? {
    val list = toRawHtmlListNode() ?: return null
    if (list.items.isEmpty()) {
        return null
    }

    // Trailing newlines are removed, and output that is only whitespace is treated as no list.
    return buildString {
        appendRawHtmlList(list, atMembers, indent = 0)
    }.trimEnd().takeIf { it.isNotBlank() }
}

/**
 * Only the first tag is examined; text before it and after its matching close is not part of the
 * node.
 */
private fun String.toRawHtmlListNode(): RawHtmlListNode? {
    val tagStart = indexOf('<')
    if (tagStart < 0) {
        return null
    }

    val contentStart = tagStart + 1
    val tagEnd = indexOf('>', contentStart)
    if (tagEnd < 0) {
        return null
    }

    val rawTag = substring(contentStart, tagEnd)
    val name = rawTag.chatClipboardTagName()
    if (name !in htmlListTags) {
        return null
    }

    val closingRange = findMatchingClosingTag(markdownText = this, tagName = name, startIndex = tagEnd + 1)
        ?: return null
    val content = substring(tagEnd + 1, closingRange.start)
    return RawHtmlListNode(
        ordered = name == "ol",
        startNumber = rawTag.chatClipboardAttributeValue("start")
            ?.trim()
            ?.toIntOrNull()
            ?.takeIf { it > 0 }
            ?: 1,
        items = content.rawHtmlListItems()
    )
}

private fun String.rawHtmlListItems(): List<RawHtmlListItem> {
    val items = mutableListOf<RawHtmlListItem>()
    var index = 0
    while (index < length) {
        // The search ignores case and also finds longer names beginning with "li"; the tag-name
        // check below skips those.
        val tagStart = indexOf("<li", startIndex = index, ignoreCase = true)
        if (tagStart < 0) {
            break
        }

        val contentStart = tagStart + 1
        val tagEnd = indexOf('>', contentStart)
        if (tagEnd < 0) {
            break
        }

        val rawTag = substring(contentStart, tagEnd)
        if (rawTag.chatClipboardTagName() != "li") {
            index = tagEnd + 1
            continue
        }

        // An li with no matching close stops collection, and items found before it are kept.
        val closingRange = findMatchingClosingTag(markdownText = this, tagName = "li", startIndex = tagEnd + 1)
            ?: break
        items += substring(tagEnd + 1, closingRange.start).toRawHtmlListItem()
        index = closingRange.end
    }
    return items
}

private fun String.toRawHtmlListItem(): RawHtmlListItem {
    val children = mutableListOf<RawHtmlListNode>()
    val text = StringBuilder()
    var index = 0

    while (index < length) {
        val tagStart = indexOf('<', startIndex = index)
        if (tagStart < 0) {
            text.append(substring(index))
            break
        }

        text.append(substring(index, tagStart))
        val contentStart = tagStart + 1
        val tagEnd = indexOf('>', contentStart)
        if (tagEnd < 0) {
            text.append(substring(tagStart))
            break
        }

        val rawTag = substring(contentStart, tagEnd)
        val name = rawTag.chatClipboardTagName()
        // Only opening list tags start a child; closing list tags fall through and are copied as
        // text.
        if (name in htmlListTags && !rawTag.trimStart().startsWith("/")) {
            val listClosingRange = findMatchingClosingTag(markdownText = this, tagName = name, startIndex = tagEnd + 1)
            if (listClosingRange != null) {
                // The child is parsed from its opening tag through its close; if parsing fails,
                // the span is still skipped and nothing is added.
                val node = substring(tagStart, listClosingRange.end).toRawHtmlListNode()
                if (node != null) {
                    children += node
                }
                index = listClosingRange.end
                continue
            }
        }

        // Other tags are kept verbatim in textHtml for toRichDisplayText to render.
        text.append(substring(tagStart, tagEnd + 1))
        index = tagEnd + 1
    }

    return RawHtmlListItem(
        textHtml = text.toString(),
        children = children
    )
}

private fun StringBuilder.appendRawHtmlList(
    list: RawHtmlListNode,
    atMembers: List<ChatMessageMember>,
    indent: Int
) {
    list.items.forEachIndexed { index, item ->
        if (isNotEmpty() && last() != '\n') {
            append('\n')
        }
        append(" ".repeat(n = indent))
        append(
            if (list.ordered) {
                "${list.startNumber + index}. "
            } else {
                "- "
            }
        )
        appendRawHtmlListItemContent(item, atMembers, indent)
    }
}

private fun StringBuilder.appendRawHtmlListItemContent(
    item: RawHtmlListItem,
    atMembers: List<ChatMessageMember>,
    indent: Int
) {
    append(item.textHtml.toRawHtmlListText(atMembers))
    item.children.forEach { child ->
        append('\n')
        appendRawHtmlList(child, atMembers, indent + 2)
    }
}

private fun String.toRawHtmlListText(atMembers: List<ChatMessageMember>): String {
    // Rendered lines are trimmed, empty ones dropped and the rest joined with spaces, so "a\n\n b"
    // becomes "a b".
    return replace(RawHtmlListSourceLineBreakPattern, " ").toRichDisplayText(atMembers)
        .lines()
        .map(String::trim)
        .filter(String::isNotEmpty)
        .joinToString(" ")
}
