package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

/**
 * Tag tables and tag readers for the raw-HTML to markdown conversion in toRichDisplayText. A tag
 * here is the text between '<' and '>', e.g. `span data-type="files"`; names are lowercase.
 */

/** Elements dropped together with their content. */
internal val discardedHtmlTags = setOf(
    "script", "style", "head", "title", "template", "noscript", "iframe", "object", "embed",
    "svg", "canvas", "video", "audio", "form", "button", "input", "select", "textarea",
)

internal val htmlListTags = setOf("ul", "ol")

internal val htmlHeadingTags = setOf("h1", "h2", "h3", "h4", "h5", "h6")

/** Inline formatting elements converted by appendFormattedHtmlText. */
internal val htmlTextFormatTags = setOf(
    "b", "strong", "i", "em", "s", "strike", "del", "u", "ins", "mark", "small", "big", "sub", "sup", "code",
)

/** Elements whose opening or closing tag ends a markdown block. */
internal val htmlBlockTags = setOf(
    "p", "div", "section", "article", "header", "footer", "main", "aside", "nav", "center",
    "address", "dl", "dt", "dd", "tr", "caption",
)

/** Inline elements between which a source line break reads as one space. */
internal val rawHtmlInlineTextGapTags = setOf(
    "span", "a", "b", "strong", "i", "em", "u", "ins", "s", "del", "strike", "mark", "small", "big",
    "sub", "sup", "code", "img",
)

private val HtmlTagLikePattern = Regex("""^\s*/?\s*[A-Za-z][A-Za-z0-9:-]*(?:\s[^<>]*)?/?\s*$""", RegexOption.DOT_MATCHES_ALL)

/** "span class=x", "/b" and "br/" are tag-like; " b " or "3" (from "a < 3 >") is not. */
internal fun isHtmlTagLike(tag: String): Boolean = HtmlTagLikePattern.matches(tag)

/** Start of the matching closing tag and the index just past its '>'. */
internal data class RawHtmlClosingTagRange(
    val start: Int,
    val end: Int,
)

/**
 * Finds the closing tag that matches an element opened just before [startIndex], counting nested
 * elements of the same name; null when the element is never closed.
 */
internal fun findMatchingClosingTag(
    markdownText: String,
    tagName: String,
    startIndex: Int,
): RawHtmlClosingTagRange? {
    val name = tagName.lowercase()
    var depth = 1
    var cursor = startIndex
    while (cursor < markdownText.length) {
        val tagStart = markdownText.indexOf('<', startIndex = cursor)
        if (tagStart < 0) return null
        val tagEnd = markdownText.indexOf('>', startIndex = tagStart + 1)
        if (tagEnd < 0) return null
        val tag = markdownText.substring(tagStart + 1, tagEnd)
        if (isHtmlTagLike(tag) && tag.chatClipboardTagName() == name) {
            if (tag.chatClipboardIsClosingTag()) {
                depth -= 1
                if (depth == 0) return RawHtmlClosingTagRange(start = tagStart, end = tagEnd + 1)
            } else if (!tag.trimEnd().endsWith("/")) {
                depth += 1
            }
        }
        cursor = tagEnd + 1
    }
    return null
}

/** Decodes the entities of a text node; line breaks stay, so markdown in the text keeps working. */
internal fun decodeRichHtmlTextNode(text: String): String = text.decodeRawHtmlEntitiesForMarkdownText()

/** Ends the current markdown block: the output then ends with one blank line, unless it is empty. */
internal fun StringBuilder.appendHtmlBlockBreak() {
    while (isNotEmpty() && (last() == ' ' || last() == '\t')) setLength(length - 1)
    if (isEmpty()) return
    when {
        endsWith("\n\n") -> Unit
        endsWith("\n") -> append('\n')
        else -> append("\n\n")
    }
}

internal fun StringBuilder.appendHtmlHeading(level: Int, text: String) {
    val heading = text.trim().replace(Regex("""\s*\n\s*"""), " ")
    if (heading.isEmpty()) return
    appendHtmlBlockBreak()
    append("#".repeat(level.coerceIn(1, 6))).append(' ').append(heading)
    appendHtmlBlockBreak()
}

internal fun StringBuilder.appendHtmlBlockquote(text: String) {
    val quote = text.trim()
    if (quote.isEmpty()) return
    appendHtmlBlockBreak()
    append(quote.lines().joinToString("\n") { line -> if (line.isBlank()) ">" else "> $line" })
    appendHtmlBlockBreak()
}

internal fun StringBuilder.appendHtmlHorizontalRule() {
    appendHtmlBlockBreak()
    append("---")
    appendHtmlBlockBreak()
}

internal fun StringBuilder.appendHtmlCodeBlock(codeBlock: String) {
    appendHtmlBlockBreak()
    append(codeBlock)
    appendHtmlBlockBreak()
}

private val HtmlCodeLanguagePattern = Regex("""(?:language|lang)-([A-Za-z0-9_+#.-]+)""")

/**
 * A `<pre>` element as a fenced code block. The language comes from a `language-x` class on the
 * pre tag or on an inner code tag; inner tags are removed and entities decoded. The fence is one
 * backtick longer than the longest backtick run in the code, and at least three.
 */
internal fun toHtmlPreCodeBlock(codeText: String, preTag: String): String {
    val language = (preTag.chatClipboardAttributeValue("class") ?: "")
        .let { HtmlCodeLanguagePattern.find(it)?.groupValues?.get(1) }
        ?: Regex("""<code\b([^>]*)>""", RegexOption.IGNORE_CASE).find(codeText)
            ?.groupValues?.get(1)
            ?.chatClipboardAttributeValue("class")
            ?.let { HtmlCodeLanguagePattern.find(it)?.groupValues?.get(1) }
    val code = codeText
        .replace(Regex("""<br\s*/?>""", RegexOption.IGNORE_CASE), "\n")
        .replace(Regex("<[^>]*>"), "")
        .decodeRawHtmlEntities()
        .trim('\n')
    val longestRun = Regex("`+").findAll(code).maxOfOrNull { it.value.length } ?: 0
    val fence = "`".repeat(maxOf(3, longestRun + 1))
    return "$fence${language.orEmpty()}\n$code\n$fence"
}

/** Backslash-escapes markdown punctuation so the text reads literally. */
internal fun escapeMarkdownText(text: String): String = buildString(text.length) {
    text.forEach { character ->
        if (character in MarkdownTextSpecialCharacters) append('\\')
        append(character)
    }
}

private const val MarkdownTextSpecialCharacters = "\\`*_[]()#+-!|<>~"

/** Percent-encodes what would end or split a markdown link destination. */
internal fun escapeMarkdownDestination(url: String): String = buildString(url.length) {
    url.forEach { character ->
        when (character) {
            ' ' -> append("%20")
            '(' -> append("%28")
            ')' -> append("%29")
            '<' -> append("%3C")
            '>' -> append("%3E")
            '\n', '\r' -> Unit
            else -> append(character)
        }
    }
}

/** Tags dropped, entities decoded and line breaks joined: a label for a markdown link. */
internal fun String.stripHtmlToMarkdownText(): String =
    chatClipboardStripHtmlToText().replace(Regex("""\s*\n\s*"""), " ")

/** `<a href="at://id">`: the id, or null for any other anchor. */
internal fun atReferenceId(tag: String): String? =
    tag.chatClipboardAttributeValue("href")
        ?.trim()
        ?.takeIf { it.startsWith(AtUriPrefix) }
        ?.removePrefix(AtUriPrefix)
        ?.takeIf { it.isNotBlank() }

private fun String.richTagType(): String? = chatClipboardAttributeValue("data-type")?.trim()?.lowercase()

internal fun isMentionTag(tag: String): Boolean = tag.chatClipboardIsMentionTag()

internal fun isSlotReferenceTag(tag: String): Boolean =
    tag.richTagType() in setOf("slot-reference", "video-asset-reference")

internal fun isVideoAssetReferenceTag(tag: String): Boolean = tag.richTagType() == "video-asset-reference"

internal fun isFileReferenceTag(tag: String): Boolean =
    tag.richTagType() in setOf("collect", "collects", "favorite-file", "files")

internal fun isSkillTag(tag: String): Boolean = tag.richTagType() == "skills"

internal fun isPluginTag(tag: String): Boolean = tag.richTagType() == "plugin"

/** The URL a rich tag opens: data-url, then data-uri, then href. */
internal fun richTagLinkUrl(tag: String): String? =
    listOf("data-url", "data-uri", "href")
        .firstNotNullOfOrNull { name -> tag.chatClipboardAttributeValue(name)?.trim()?.takeIf(String::isNotBlank) }

/** The src of the first image inside a rich tag, e.g. a plug-in's icon. */
internal fun richTagIconUrl(content: String): String? =
    Regex("""<img\b[^>]*\bsrc\s*=\s*(["'])(.*?)\1""", RegexOption.IGNORE_CASE)
        .find(content)
        ?.groupValues
        ?.getOrNull(2)
        ?.decodeRawHtmlEntities()
        ?.trim()
        ?.takeIf(String::isNotBlank)

/** A slot reference's label: its title span, else its text. */
internal fun slotReferenceLabel(content: String): String? = content.chatClipboardRichTagLabel()

/** A mention tag as an `[@name](at://id)` link, which the inline parser reads back as a mention. */
internal fun toMentionReference(
    tag: String,
    content: String,
    atMembers: List<ChatMessageMember>,
): String? {
    val text = tag.chatClipboardMentionText(content, atMembers) ?: return null
    val id = tag.chatClipboardAttributeValue("data-id")?.trim().orEmpty()
    if (id.isEmpty()) return escapeMarkdownText(text)
    return "[${escapeMarkdownText(text)}](${escapeMarkdownDestination(AtUriPrefix + id)})"
}

/** Open and close text for a span whose style maps to markdown; underline travels as a marker. */
internal data class HtmlSpanMarkdownMarker(
    val open: String,
    val close: String,
    val underline: Boolean = false,
)

internal fun htmlSpanMarkdownMarker(tag: String): HtmlSpanMarkdownMarker? {
    val style = tag.chatClipboardAttributeValue("style")?.lowercase()?.replace(" ", "") ?: return null
    val bold = Regex("""font-weight:(bold|bolder|[6-9]00)""").containsMatchIn(style)
    val italic = style.contains("font-style:italic")
    val strike = style.contains("line-through")
    val underline = style.contains("underline")
    if (!bold && !italic && !strike && !underline) return null
    val open = buildString {
        if (strike) append("~~")
        if (bold) append("**")
        if (italic) append('*')
    }
    return HtmlSpanMarkdownMarker(open = open, close = open.reversed(), underline = underline)
}

/** A formatting element's content, converted recursively, wrapped in its markdown or marker form. */
internal fun appendFormattedHtmlText(
    builder: StringBuilder,
    tagName: String,
    content: String,
    atMembers: List<ChatMessageMember>,
) {
    if (tagName == "code") {
        val code = content.replace(Regex("<[^>]*>"), "").decodeRawHtmlEntities()
        val longestRun = Regex("`+").findAll(code).maxOfOrNull { it.value.length } ?: 0
        val fence = "`".repeat(longestRun + 1)
        val padding = if (code.startsWith('`') || code.endsWith('`')) " " else ""
        builder.append(fence).append(padding).append(code).append(padding).append(fence)
        return
    }
    val text = content.toRichDisplayText(atMembers)
    if (text.isBlank()) {
        builder.append(text)
        return
    }
    val markerStart = when (tagName) {
        "u", "ins" -> UnderlineMarkerStart
        "mark" -> MarkMarkerStart
        "small" -> SmallMarkerStart
        "big" -> BigMarkerStart
        "sub" -> SubscriptMarkerStart
        "sup" -> SuperscriptMarkerStart
        else -> null
    }
    if (markerStart != null) {
        builder.append(markerStart).append(text.toHexMarkerPayload()).append(RichTagMarkerEnd)
        return
    }
    val delimiter = when (tagName) {
        "b", "strong" -> "**"
        "i", "em" -> "*"
        else -> "~~"
    }
    builder.append(delimiter).append(text.trim()).append(delimiter)
}

/** UTF-8 bytes as lowercase hex, so a payload can sit inside a marker without clashing with it. */
internal fun String.toHexMarkerPayload(): String =
    encodeToByteArray().joinToString("") { byte -> (byte.toInt() and 0xff).toString(16).padStart(2, '0') }

/** The reverse of toHexMarkerPayload; null for an odd length or a non-hex digit. */
internal fun String.fromHexMarkerPayload(): String? {
    if (length % 2 != 0) return null
    val bytes = ByteArray(length / 2)
    for (index in bytes.indices) {
        val high = Character.digit(this[index * 2], 16)
        val low = Character.digit(this[index * 2 + 1], 16)
        if (high < 0 || low < 0) return null
        bytes[index] = ((high shl 4) or low).toByte()
    }
    return bytes.decodeToString()
}

/** computer:// links point at files on the user's computer, e.g. computer://host/dir/report.pdf. */
internal fun String.isComputerChatMarkdownLink(): Boolean = trim().startsWith("computer://", ignoreCase = true)

private val ChatMarkdownHtmlTagPattern = Regex("""<(/?[A-Za-z][A-Za-z0-9:-]*)(?:\s[^<>]*)?/?>|<!--""")

/** True when the text holds a tag or comment outside code spans and fences. */
internal fun String.containsChatMarkdownHtml(): Boolean {
    if (indexOf('<') < 0) return false
    val codeRanges = chatMarkdownCodeRanges()
    return ChatMarkdownHtmlTagPattern.findAll(this).any { match ->
        codeRanges.none { range -> match.range.first in range }
    }
}
