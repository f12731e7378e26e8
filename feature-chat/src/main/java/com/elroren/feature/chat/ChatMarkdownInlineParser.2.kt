package com.elroren.feature.chat

/**
 * Rich tag markers are expanded after parsing, so markers inside code or math spans stay literal.
 */
internal fun parseChatMarkdownInlines(text: String): List<ChatMarkdownInline> =
    ChatMarkdownInlineParser(text)
        .parse()
        .flatMap(::expandRichTagMarkers)
        .mergeAdjacent()

/**
 * Markdown syntax is not parsed here. Only rich tag markers are expanded.
 */
internal fun parseChatRichTextInlines(text: String): List<ChatMarkdownInline> =
    listOf(ChatMarkdownInline(text = text))
        .flatMap(::expandRichTagMarkers)
        .mergeAdjacent()

private fun indexOfUnescaped(text: String, marker: String, startIndex: Int): Int {
    var index = text.indexOf(marker, startIndex)
    while (index >= 0) {
        var slashStart = index - 1
        var slashCount = 0
        while (slashStart >= 0 && text[slashStart] == '\\') {
            slashCount++
            slashStart--
        }
        // An odd run of backslashes escapes the marker and an even run escapes only itself. For
        // example, "\\*" has two backslashes, so the '*' still counts.
        if (slashCount % 2 == 0) return index
        index = text.indexOf(marker, index + marker.length)
    }
    return -1
}

private fun String.findClosingDelimiter(delimiter: String, startIndex: Int): Int {
    var index = indexOfUnescaped(this, delimiter, startIndex)
    while (index >= 0) {
        val delimiterChar = delimiter.first()
        val runStart = delimiterRunStart(this, index, delimiterChar)
        val runEnd = delimiterRunEnd(this, index, delimiterChar)
        val before = getOrNull(runStart - 1)
        val after = getOrNull(runEnd)
        // The run must start at or after startIndex so it cannot reuse characters of the opener,
        // and it must follow non-whitespace.
        val hasContentBefore = runStart >= startIndex && before?.isWhitespace() == false
        // An '_' run counts as closing only when no letter or digit follows it, so
        // "snake_case_name" does not close.
        val leavesWordBoundary = delimiterChar != '_' || after?.isLetterOrDigit() != true
        // Returns where the run starts, not where the match was found, so "**" found inside "***"
        // is reported at the first '*'.
        if (hasContentBefore && leavesWordBoundary) return runStart
        index = indexOfUnescaped(this, delimiter, runEnd)
    }
    return -1
}

private fun delimiterRunStart(text: String, index: Int, marker: Char): Int {
    var start = index
    while (start > 0 && text[start - 1] == marker) start--
    return start
}

private fun delimiterRunEnd(text: String, index: Int, marker: Char): Int {
    var end = index
    while (end < text.length && text[end] == marker) end++
    return end
}

private fun backtickRunAt(text: String, startIndex: Int): String {
    var end = startIndex
    while (end < text.length && text[end] == '`') end++
    return text.substring(startIndex, end)
}

private fun String.findClosingBacktickRun(marker: String, startIndex: Int): Int {
    var index = indexOf('`', startIndex)
    while (index >= 0) {
        val run = backtickRunAt(this, index)
        // A code span closes only on a run of exactly the opener's length. A run of any other
        // length is skipped as a whole, so "``" never closes "`".
        if (run.length == marker.length) return index
        index = indexOf('`', index + run.length)
    }
    return -1
}

private fun String.findMalformedImageDestinationEnd(startIndex: Int): Int? {
    var index = startIndex
    while (index < length) {
        when (this[index]) {
            ')' -> return index + 1
            '\n', '\r' -> return index
            '\\' -> index += 2
            else -> index++
        }
    }
    return length
}

private fun String.normalizeInlineCode(): String {
    // Only one space is stripped from each side, and only when something non-blank remains. " a "
    // becomes "a", while "   " stays as it is.
    return if (length >= 2 && first() == ' ' && last() == ' ' && any { !it.isWhitespace() }) {
        substring(1, lastIndex)
    } else {
        this
    }
}

private fun List<ChatMarkdownInline>.mergeAdjacent(): List<ChatMarkdownInline> {
    if (isEmpty()) return emptyList()
    val merged = mutableListOf<ChatMarkdownInline>()
    for (inline in this) {
        // Empty text is dropped unless it carries an image. Image inlines are never joined to a
        // neighbour.
        if (inline.text.isEmpty() && inline.style.imageUrl == null) continue
        val previous = merged.lastOrNull()
        if (
            previous != null &&
            previous.style == inline.style &&
            inline.style.imageUrl == null
        ) {
            merged[merged.lastIndex] = previous.copy(text = previous.text + inline.text)
        } else {
            merged += inline
        }
    }
    return merged
}

// A rich tag marker is a kind prefix, its payload and an end marker; payload fields are separated by '\ue002'.
private fun expandRichTagMarkers(inline: ChatMarkdownInline): List<ChatMarkdownInline> {
    val text = inline.text
    val hasRichTagMarker =
        !inline.style.isCode && !inline.style.isMath && (
            text.contains("\ue000slot-reference:") ||
                text.contains("\ue000video-asset-reference:") ||
                text.contains("\ue000file-reference:") ||
                text.contains("\ue000skill:") ||
                text.contains("\ue000plugin:") ||
                text.contains("\ue000at-reference:") ||
                text.contains("\ue000underline:") ||
                text.contains("\ue000mark:") ||
                text.contains("\ue000small:") ||
                text.contains("\ue000big:") ||
                text.contains("\ue000subscript:") ||
                text.contains("\ue000superscript:") ||
                text.contains("\ue000escaped-html-entity:")
            )
    if (!hasRichTagMarker) {
        // This branch is reached only for code or math text. Escaped entity markers are restored
        // there without being expanded.
        if (text.contains("\ue000escaped-html-entity:")) {
            return listOf(inline.copy(text = restoreEscapedHtmlEntityMarkers(text)))
        }
        return listOf(inline)
    }

    // The lazy group stops at the first end marker. With DOT_MATCHES_ALL, a payload may span line
    // breaks.
    val markerRegex = Regex(
        "(${listOf(
            "\ue000slot-reference:",
            "\ue000video-asset-reference:",
            "\ue000file-reference:",
            "\ue000skill:",
            "\ue000plugin:",
            "\ue000at-reference:",
            "\ue000underline:",
            "\ue000mark:",
            "\ue000small:",
            "\ue000big:",
            "\ue000subscript:",
            "\ue000superscript:",
            "\ue000escaped-html-entity:",
        ).joinToString("|") { Regex.escape(it) }})(.*?)${Regex.escape("\ue001")}",
        RegexOption.DOT_MATCHES_ALL,
    )
    val result = mutableListOf<ChatMarkdownInline>()
    var cursor = 0
    for (match in markerRegex.findAll(text)) {
        val start = match.range.first
        if (start > cursor) {
            result += inline.copy(text = text.substring(cursor, start))
        }
        val markerStart = match.groupValues[1]
        // A blank payload produces no inline, but the cursor still advances past it, so the whole
        // marker disappears from the output.
        val body = match.groupValues[2].takeIf { it.isNotBlank() }
        val atReferenceId = body
            ?.substringBefore("\ue002")
            ?.takeIf { markerStart == "\ue000at-reference:" && it.isNotBlank() }
        val pluginName = body
            ?.substringBefore("\ue002")
            ?.takeIf { markerStart == "\ue000plugin:" && it.isNotBlank() }
        val skillValue = body?.let { rawBody ->
            when {
                // The shown text is the field after the separator, falling back to the id when
                // there is no separator.
                atReferenceId != null -> rawBody.substringAfter("\ue002", atReferenceId)
                markerStart == "\ue000plugin:" -> rawBody.substringAfter("\ue002", rawBody)
                markerStart == "\ue000slot-reference:" ||
                    markerStart == "\ue000video-asset-reference:" ||
                    markerStart == "\ue000file-reference:" ||
                    markerStart == "\ue000skill:" -> rawBody.substringBefore("\ue002")
                markerStart == "\ue000escaped-html-entity:" ||
                    markerStart == "\ue000underline:" ||
                    markerStart == "\ue000mark:" ||
                    markerStart == "\ue000small:" ||
                    markerStart == "\ue000big:" ||
                    markerStart == "\ue000subscript:" ||
                    markerStart == "\ue000superscript:" -> fromHexMarkerPayload(rawBody).orEmpty()
                else -> rawBody
            }
        }.orEmpty()
        if (skillValue.isNotEmpty()) {
            val fileOpenDestination = when (markerStart) {
                "\ue000slot-reference:",
                "\ue000video-asset-reference:",
                "\ue000file-reference:",
                "\ue000skill:",
                -> {
                    // The second field is a hex payload. It becomes a link only when
                    // chatMarkdownLinkRoute returns non-null for it.
                    body?.substringAfter("\ue002", "")
                        ?.let(::fromHexMarkerPayload)
                        ?.takeIf { chatMarkdownLinkRoute(it) != null }
                }
                else -> null
            }
            val isLink = fileOpenDestination != null || inline.style.isLink
            result += ChatMarkdownInline(
                text = skillValue,
                style = inline.style.copy(
                    underline = markerStart == "\ue000underline:",
                    mark = markerStart == "\ue000mark:",
                    small = markerStart == "\ue000small:",
                    big = markerStart == "\ue000big:",
                    subscript = markerStart == "\ue000subscript:",
                    superscript = markerStart == "\ue000superscript:",
                    isLink = isLink,
                    linkUrl = fileOpenDestination ?: inline.style.linkUrl,
                    atReferenceId = atReferenceId,
                    slotReference = skillValue.takeIf {
                        markerStart == "\ue000slot-reference:" ||
                            markerStart == "\ue000video-asset-reference:"
                    },
                    videoAssetReference = markerStart == "\ue000video-asset-reference:",
                    fileReference = skillValue.takeIf { markerStart == "\ue000file-reference:" },
                    skillId = skillValue.takeIf { markerStart == "\ue000skill:" },
                    pluginId = skillValue.takeIf { markerStart == "\ue000plugin:" },
                    pluginName = pluginName,
                ),
            )
        }
        cursor = match.range.last + 1
    }
    if (cursor < text.length) {
        result += inline.copy(text = text.substring(cursor))
    }
    return result
}
