/*
 * Converts chat message content, which may carry HTML markup, into plain text for copying and text
 * selection. Content without both '<' and '>' passes through as one text segment. Other content
 * goes through a tag-by-tag scanner that builds text, mention and rich-label segments: mentions
 * are resolved against the message's at-members, and labels come from spans, image alt text or
 * stripped inner markup. The segments are then joined, with spaces added only where needed, and
 * trimmed.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember

internal fun chatMessageClipboardText(message: ChatMessage): String {
    return chatMessageContentClipboardText(
        content = chatMessageDisplayContent(message),
        atMembers = message.atMembers,
    )
}

internal fun chatMessageContentClipboardText(
    content: String,
    atMembers: List<ChatMessageMember>,
): String {
    return chatClipboardSegmentsToText(createChatMessageClipboardSegments(content, atMembers))
}

internal fun chatMessageSelectableText(
    content: String,
    atMembers: List<ChatMessageMember>,
): String {
    // The parser receives the flattened clipboard text rather than the raw content, so mentions
    // and labels are already plain text before markdown is read.
    return parseChatMarkdownDocument(chatMessageContentClipboardText(content, atMembers)).semanticText
}

internal fun createChatMessageClipboardSegments(
    content: String,
    atMembers: List<ChatMessageMember>,
): List<ChatClipboardSegment> {
    // This test only needs both characters to appear somewhere in the content, in any order. Empty
    // content that has no markup gives an empty list.
    if (!content.chatClipboardMaybeContainsHtml()) {
        return listOfNotNull(content.takeIf(String::isNotEmpty)?.let(::ChatClipboardTextSegment))
    }
    return parseRichContentClipboardSegments(content, atMembers)
}

// Walks the content tag by tag, keeping text, line breaks, mentions and rich labels; other tags are dropped.
internal fun parseRichContentClipboardSegments(
    content: String,
    atMembers: List<ChatMessageMember>,
): List<ChatClipboardSegment> {
    val segments = mutableListOf<ChatClipboardSegment>()
    var cursor = 0

    while (cursor < content.length) {
        // Each branch either breaks or moves the cursor past the text it consumed, so the loop
        // always makes progress.
        val tagStart = content.indexOf('<', startIndex = cursor)
        if (tagStart < 0) {
            segments.appendText(content.substring(cursor))
            break
        }

        if (tagStart > cursor) {
            segments.appendText(content.substring(cursor, tagStart))
        }

        val tagEnd = content.indexOf('>', startIndex = tagStart + 1)
        // A '<' with no later '>' is kept as literal text, and the scan ends there.
        if (tagEnd < 0) {
            segments.appendText(content.substring(tagStart))
            break
        }

        val tag = content.substring(tagStart + 1, tagEnd)
        val closing = tag.chatClipboardIsClosingTag()
        val tagName = tag.chatClipboardTagName()
        when {
            // Closing tags add nothing. In "<b>hi</b>" only "hi" survives.
            closing -> {
                cursor = tagEnd + 1
            }

            tagName == "br" -> {
                // A br tag is the only source of kept line breaks, because raw newlines in text
                // are collapsed.
                segments.appendText("\n", collapseSourceLineBreaks = false)
                cursor = tagEnd + 1
            }

            tag.chatClipboardIsMentionTag() -> {
                // The search finds the first case-insensitive "</name" after the opening tag. If
                // none is found, the inner markup is empty and only a matching at-member can name
                // the mention.
                val closeTagStart = content.chatClipboardFindClosingTagStart(tagName, tagEnd + 1)
                val closeTagEnd = if (closeTagStart >= 0) {
                    content.indexOf('>', startIndex = closeTagStart + 1).takeIf { it >= 0 }?.plus(1)
                        ?: closeTagStart
                } else {
                    tagEnd + 1
                }
                val inner = if (closeTagStart >= 0) {
                    content.substring(tagEnd + 1, closeTagStart)
                } else {
                    ""
                }
                // A null result, meaning no member name and blank inner text, drops the mention
                // entirely.
                tag.chatClipboardMentionText(
                    innerHtml = inner,
                    atMembers = atMembers,
                )?.let { mentionText ->
                    segments += ChatClipboardMentionSegment(mentionText)
                }
                cursor = closeTagEnd
            }

            tag.chatClipboardIsRichLabelTag() -> {
                val closeTagStart = content.chatClipboardFindClosingTagStart(tagName, tagEnd + 1)
                val closeTagEnd = if (closeTagStart >= 0) {
                    content.indexOf('>', startIndex = closeTagStart + 1).takeIf { it >= 0 }?.plus(1)
                        ?: closeTagStart
                } else {
                    tagEnd + 1
                }
                val inner = if (closeTagStart >= 0) {
                    content.substring(tagEnd + 1, closeTagStart)
                } else {
                    ""
                }
                tag.chatClipboardRichLabelText(
                    innerHtml = inner,
                )?.let { labelText ->
                    segments += ChatClipboardRichLabelSegment(labelText)
                }
                cursor = closeTagEnd
            }

            else -> {
                // Other opening tags are skipped, but the text inside them is still scanned and
                // kept.
                cursor = tagEnd + 1
            }
        }
    }

    return segments
}

// Appends text to the last text segment when possible; source line breaks are dropped unless disabled.
internal fun MutableList<ChatClipboardSegment>.appendText(
    text: String,
    collapseSourceLineBreaks: Boolean = true,
) {
    val normalized = (if (collapseSourceLineBreaks) {
        // Each CR/LF run and the spaces or tabs after it are removed without any replacement, so
        // "a\n  b" becomes "ab".
        text.replace(Regex("[\\r\\n]+[ \\t]*"), "")
    } else {
        text
    })
        .chatClipboardDecodeHtmlEntities()
        .replace('\u00A0', ' ')
    if (normalized.isEmpty()) return

    val last = lastOrNull()
    // Merging keeps adjacent text in one segment, so the joiner never inserts spaces inside it.
    // Text "a", a br and text "b" become the single segment "a\nb".
    if (last is ChatClipboardTextSegment) {
        this[lastIndex] = last.copy(text = last.text + normalized)
    } else {
        add(ChatClipboardTextSegment(normalized))
    }
}

// Joins segments, inserting a space where neither side already has whitespace.
private fun chatClipboardSegmentsToText(segments: List<ChatClipboardSegment>): String {
    var plainText = ""
    segments
        .map { segment -> segment.text }
        .filter(String::isNotEmpty)
        .forEach { segmentText ->
            plainText = when {
                plainText.isEmpty() -> segmentText
                // For example, mention "@Ann" followed by text "hi" gives "@Ann hi", while "hi "
                // followed by "@Ann" gives "hi @Ann".
                plainText.last().isWhitespace() || segmentText.first().isWhitespace() -> plainText + segmentText
                else -> "$plainText $segmentText"
            }
        }
    // Trimming also drops leading and trailing newlines produced by br tags.
    return plainText.trim()
}

internal fun String.chatClipboardMaybeContainsHtml(): Boolean = contains('<') && contains('>')

internal fun String.chatClipboardIsClosingTag(): Boolean = trimStart().startsWith("/")

/**
 * For example, "/Span class=x" yields "span" and "br/" yields "br".
 */
internal fun String.chatClipboardTagName(): String {
    return trim()
        .trimStart('/')
        .takeWhile { character -> !character.isWhitespace() && character != '/' }
        .lowercase()
}

internal fun String.chatClipboardIsMentionTag(): Boolean {
    val type = chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    return type == "agent" || type == "member"
}

internal fun String.chatClipboardIsRichLabelTag(): Boolean {
    val type = chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    return type in setOf("collects", "favorite-file", "files", "skills", "slot-reference")
}

internal fun String.chatClipboardMentionText(
    innerHtml: String,
    atMembers: List<ChatMessageMember>,
): String? {
    val type = chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    val id = chatClipboardAttributeValue("data-id")?.trim().orEmpty()
    // Any data-type other than "agent" is treated as a user mention. A user matches on either its
    // id or its accountId.
    val mentionType = if (type == "agent") ChatMentionType.Agent else ChatMentionType.User
    val matchedName = atMembers.firstOrNull { member ->
        member.type == mentionType && when (mentionType) {
            ChatMentionType.Agent -> member.id == id
            ChatMentionType.User -> member.id == id || member.accountId == id
        }
    }?.name
    // With no usable member name, the inner text is stripped and a leading "@" is removed, so
    // inner "@Ann" gives "@Ann" rather than "@@Ann".
    val fallbackName = innerHtml.chatClipboardStripHtmlToText().removePrefix("@").trim()
    val name = matchedName?.takeIf { it.isNotBlank() } ?: fallbackName
    // Inside ifBlank, the return exits the whole function with null when no name is found.
    return "@${name.ifBlank { return null }.trim()}"
}

internal fun String.chatClipboardRichLabelText(innerHtml: String): String? {
    val label = innerHtml.chatClipboardRichTagLabel() ?: return null
    val type = chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    // Only slot references are wrapped in corner brackets.
    return if (type == "slot-reference") "「$label」" else label
}

internal fun String.chatClipboardFindClosingTagStart(tagName: String, startIndex: Int): Int {
    return indexOf("</$tagName", startIndex = startIndex, ignoreCase = true)
}

internal fun String.chatClipboardAttributeValue(name: String): String? {
    // Only quoted values match, and the closing quote must match the opening one. Unquoted
    // attributes give null, and when a name appears more than once the first match wins.
    val pattern = Regex("""\b${Regex.escape(name)}\s*=\s*(["'])(.*?)\1""", RegexOption.IGNORE_CASE)
    return pattern.find(this)?.groupValues?.getOrNull(2)?.chatClipboardDecodeHtmlEntities()
}

internal fun String.chatClipboardStripHtmlToText(): String {
    // br tags become newlines before the remaining tags are removed, and entities are decoded only
    // after the tags are gone.
    return replace(Regex("""<br\s*/?>""", RegexOption.IGNORE_CASE), "\n")
        .replace(Regex("<[^>]*>"), "")
        .chatClipboardDecodeHtmlEntities()
        .replace('\u00A0', ' ')
        .trim()
}

/**
 * The label sources are tried in order: a slot-reference-title span, then the first span of any
 * kind, then image alt text, then the whole stripped markup. A blank result at any step falls
 * through to the next. If every source is blank, the result is null.
 */
internal fun String.chatClipboardRichTagLabel(): String? {
    val titleSpanPattern = Regex(
        pattern = """<span\b[^>]*data-type\s*=\s*(["'])slot-reference-title\1[^>]*>(.*?)</span>""",
        options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )
    titleSpanPattern.find(this)
        ?.groupValues
        ?.getOrNull(2)
        ?.chatClipboardStripHtmlToText()
        ?.takeIf(String::isNotBlank)
        ?.let { return it }

    val aliasSpanPattern = Regex(
        pattern = "<span\\b[^>]*>(.*?)</span>",
        options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )
    aliasSpanPattern.find(this)
        ?.groupValues
        ?.getOrNull(1)
        ?.chatClipboardStripHtmlToText()
        ?.takeIf(String::isNotBlank)
        ?.let { return it }

    val imagePattern = Regex(
        pattern = """<img\b[^>]*\balt\s*=\s*(["'])(.*?)\1[^>]*>""",
        options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )
    imagePattern.find(this)
        ?.groupValues
        ?.getOrNull(2)
        ?.chatClipboardDecodeHtmlEntities()
        ?.trim()
        ?.takeIf(String::isNotBlank)
        ?.let { return it }

    return chatClipboardStripHtmlToText().takeIf(String::isNotBlank)
}

internal fun String.chatClipboardDecodeHtmlEntities(): String = decodeRawHtmlEntities()
