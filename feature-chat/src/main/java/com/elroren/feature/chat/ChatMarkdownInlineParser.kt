/*
 * Turns the text of one chat message into a flat list of styled inline runs. A private parser
 * walks the string with a single cursor. It buffers plain characters and flushes them as one
 * entity-decoded run before each code span, math span, emphasis, link, image or autolink it
 * accepts. Emphasis contents and link labels are parsed by fresh parser instances over the inner
 * substring, and each inherits and extends the enclosing style. The two internal entry points then
 * split private-use rich tag markers into their own styled runs and merge neighbouring runs that
 * end up with identical styles.
 */
package com.elroren.feature.chat

/**
 * Holds one mutable cursor over text, so an instance is single-use: parse advances index and
 * leaves it where it stopped. Nested spans get a new parser rather than re-entering this one.
 */
private class ChatMarkdownInlineParser(
    private val text: String,
) {
    /**
     * Shared position for parse and every helper. A helper that accepts a construct moves it past
     * that construct, while parseLink, parseImage, parseAutolink and the malformed fallbacks
     * return null without moving it.
     */
    private var index = 0

    /**
     * Returns runs for the text from the current index to the end, or up to but not including the
     * first occurrence of stopToken, which is left unconsumed. The checks run in a fixed order, so
     * a character that starts an earlier construct is never also tried as a later one.
     */
    fun parse(
        style: ChatMarkdownInlineStyle = ChatMarkdownInlineStyle(),
        stopToken: String? = null,
    ): List<ChatMarkdownInline> {
        val inlines = mutableListOf<ChatMarkdownInline>()
        val plain = StringBuilder()

        while (index < text.length) {
            if (stopToken != null && text.startsWith(stopToken, index)) {
                break
            }

            // A backslash before escapable punctuation emits only that punctuation and skips both
            // characters, so a backslash-star stays a literal star. A backslash before anything
            // else falls through and is kept as ordinary text.
            if (text[index] == '\\') {
                val escaped = text.getOrNull(index + 1)
                if (escaped != null && escaped.isMarkdownEscapablePunctuation()) {
                    plain.append(text[index + 1])
                    index += 2
                    continue
                }
            }

            // Every backtick starts a code attempt, and parseCode always consumes input, so the
            // loop advances even when no closing run exists.
            if (text[index] == '`') {
                flushPlain(plain, style, inlines)
                inlines += parseCode(style)
                continue
            }

            // A '$' that does not begin a math span is kept literally and skips the remaining
            // checks, including literal autolink detection at this position.
            if (text[index] == '$') {
                val mathSpan = chatMarkdownInlineMathAt(text, index)
                if (mathSpan != null) {
                    flushPlain(plain, style, inlines)
                    inlines += ChatMarkdownInline(
                        text = mathSpan.expression,
                        style = style.copy(isMath = true),
                    )
                    index = mathSpan.nextIndex
                    continue
                }

                plain.append(text[index])
                index += 1
                continue
            }

            // Three-character delimiters are tried before two and one, and canOpenEmphasis demands
            // an exact run length. So "***a***" becomes one bold italic run rather than bold
            // wrapped around an unclosed star.
            if (text.startsWith("***", index) && canOpenEmphasis("***")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("***", style, style.copy(isBold = true, isItalic = true))
                continue
            }

            if (text.startsWith("___", index) && canOpenEmphasis("___")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("___", style, style.copy(isBold = true, isItalic = true))
                continue
            }

            if (text.startsWith("~~", index) && canOpenEmphasis("~~")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("~~", style, style.copy(isStrikethrough = true))
                continue
            }

            if (text.startsWith("**", index) && canOpenEmphasis("**")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("**", style, style.copy(isBold = true))
                continue
            }

            if (text.startsWith("__", index) && canOpenEmphasis("__")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("__", style, style.copy(isBold = true))
                continue
            }

            // At the first star of "****" none of these checks match, because that run is longer
            // than every delimiter.
            if (text[index] == '*' && canOpenEmphasis("*")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("*", style, style.copy(isItalic = true))
                continue
            }

            if (text[index] == '_' && canOpenEmphasis("_")) {
                flushPlain(plain, style, inlines)
                inlines += parseDelimited("_", style, style.copy(isItalic = true))
                continue
            }

            // If no image parses, only the '!' is emitted, so the '[' after it is tried as a link
            // on the next pass.
            if (text.startsWith("![", index)) {
                val image = parseImage(style)
                if (image != null) {
                    flushPlain(plain, style, inlines)
                    inlines += image
                    continue
                }

                plain.append(text[index])
                index += 1
                continue
            }

            // When parseLink rejects the bracket, only '[' becomes text and scanning resumes
            // inside the would-be label.
            if (text[index] == '[') {
                val link = parseLink(style)
                if (link != null) {
                    flushPlain(plain, style, inlines)
                    inlines += link
                    continue
                }

                plain.append(text[index])
                index += 1
                continue
            }

            if (text[index] == '<') {
                val autolink = parseAutolink(style)
                if (autolink != null) {
                    flushPlain(plain, style, inlines)
                    inlines += autolink
                    continue
                }

                plain.append(text[index])
                index += 1
                continue
            }

            // Bare URLs are detected only outside link styles, so text inside a link label cannot
            // become a nested link with another target.
            if (!style.isLink) {
                val literalAutolink = text.chatMarkdownLiteralAutolinkAt(index)
                if (literalAutolink != null) {
                    flushPlain(plain, style, inlines)
                    inlines += ChatMarkdownInline(
                        text = literalAutolink.text,
                        style = style.copy(
                            isLink = true,
                            linkUrl = literalAutolink.url,
                        ),
                    )
                    index = literalAutolink.nextIndex
                    continue
                }
            }

            plain.append(text[index])
            index += 1
        }

        // Merging is needed because helpers return raw fallback runs and nested lists whose style
        // can equal that of the plain text beside them.
        flushPlain(plain, style, inlines)
        return inlines.mergeAdjacent()
    }

    /**
     * Uses the whole backtick run at index as the delimiter and closes only on a run of the same
     * length, so "``a`b``" yields the code "a`b". Without a matching run, the rest of the text,
     * opening backticks included, becomes one plain run in the current style. The cursor then
     * jumps to the end, so markup after an unclosed backtick is neither parsed nor entity-decoded.
     */
    private fun parseCode(style: ChatMarkdownInlineStyle): ChatMarkdownInline {
        val delimiter = backtickRunAt(text, index)
        index += delimiter.length
        val contentStart = index
        val contentEnd = text.findClosingBacktickRun(delimiter, contentStart)
        if (contentEnd < 0) {
            val value = text.substring(index - delimiter.length).also { index = text.length }
            return ChatMarkdownInline(text = value, style = style)
        }

        val value = text.substring(contentStart, contentEnd).normalizeInlineCode()
        index = contentEnd + delimiter.length
        return ChatMarkdownInline(text = value, style = style.copy(isCode = true))
    }

    /**
     * Expects canOpenEmphasis to have accepted the delimiter at index. Content up to the closing
     * run from findClosingDelimiter is parsed by a fresh parser in innerStyle, so nested markup
     * stacks on the outer style. With no closing run, only the delimiter is emitted in
     * fallbackStyle: "**a" gives "**" and then "a".
     */
    private fun parseDelimited(
        delimiter: String,
        fallbackStyle: ChatMarkdownInlineStyle,
        innerStyle: ChatMarkdownInlineStyle,
    ): List<ChatMarkdownInline> {
        val openingEnd = index
        index += delimiter.length
        val contentStart = index
        val closingStart = text.findClosingDelimiter(delimiter, contentStart)
        if (closingStart < 0) {
            index = openingEnd + delimiter.length
            return listOf(ChatMarkdownInline(text = delimiter, style = fallbackStyle))
        }

        val inner = ChatMarkdownInlineParser(text.substring(contentStart, closingStart))
            .parse(style = innerStyle)
        index = closingStart + delimiter.length
        return inner
    }

    /**
     * Expects index on '['. labelEnd is the closing bracket, since the label is the text strictly
     * between the two brackets, and the destination is parsed starting two characters after it.
     * Returns null when no label end is found.
     */
    private fun parseLink(style: ChatMarkdownInlineStyle): List<ChatMarkdownInline>? {
        val labelStart = index
        val labelEnd = text.findMarkdownLinkLabelEnd(labelStart)
        if (labelEnd < 0) return null

        val destination = text.parseMarkdownLinkDestination(labelEnd + 2)
        if (destination == null) {
            return parseMalformedLinkFallback(labelEnd, style)
        }

        val label = text.substring(labelStart + 1, labelEnd)
        val destinationValue = destination.value.decodeRawHtmlEntities()
        if (destinationValue.startsWith("at://")) {
            index = destination.nextIndex
            return listOf(
                ChatMarkdownInline(
                    text = label.decodeRawHtmlEntities(),
                    style = style.copy(
                        atReferenceId = destinationValue.removePrefix("at://"),
                    ),
                ),
            )
        }

        // A destination with no route is kept as the literal source from '[' through the
        // destination end, in the current style and without entity decoding.
        if (chatMarkdownLinkRoute(destinationValue) == null) {
            val raw = text.substring(labelStart, destination.nextIndex)
            index = destination.nextIndex
            return listOf(ChatMarkdownInline(text = raw, style = style))
        }

        // A routed link reparses its label with isLink set and the decoded destination, so
        // emphasis inside the label keeps the link style.
        index = destination.nextIndex
        return ChatMarkdownInlineParser(label).parse(
            style = style.copy(isLink = true, linkUrl = destinationValue),
        )
    }

    /**
     * Used when a label closes but no destination parses. It consumes from index through the next
     * unescaped ')', or up to a line break, or to the end, and emits that text verbatim so a
     * half-written link shows as typed.
     */
    private fun parseMalformedLinkFallback(
        labelEnd: Int,
        style: ChatMarkdownInlineStyle,
    ): List<ChatMarkdownInline>? {
        val end = text.findMalformedImageDestinationEnd(labelEnd + 2)
        if (end == null) return null

        val raw = text.substring(index, end)
        index = end
        return listOf(ChatMarkdownInline(text = raw, style = style))
    }

    /**
     * Called with index on '!', so the label starts one character later. Once a destination
     * parses, index moves past it even when the result falls back to raw text.
     */
    private fun parseImage(style: ChatMarkdownInlineStyle): ChatMarkdownInline? {
        val labelStart = index + 1
        val labelEnd = text.findMarkdownLinkLabelEnd(labelStart)
        if (labelEnd < 0) return null

        val destination = text.parseMarkdownLinkDestination(labelEnd + 2)
        if (destination == null) {
            return parseMalformedImageFallback(labelEnd, style)
        }

        val raw = text.substring(index, destination.nextIndex)
        val alt = text.substring(labelStart + 1, labelEnd)
        index = destination.nextIndex

        val imageUrl = destination.value.decodeRawHtmlEntities()
        if (
            imageUrl.isComputerChatMarkdownLink() &&
            imageUrl.none { character -> character.isWhitespace() }
        ) {
            // Computer links in image syntax are rendered as plain links rather than images.
            return ChatMarkdownInline(
                text = alt.decodeMarkdownEscapedPunctuation().decodeRawHtmlEntities(),
                style = style.copy(
                    isLink = true,
                    linkUrl = imageUrl,
                ),
            )
        }

        // When chatMarkdownSafeImageUrl returns null, the full source from "![" through the
        // destination end stays as text.
        val safeImageUrl = chatMarkdownSafeImageUrl(imageUrl) ?: return ChatMarkdownInline(
            text = raw,
            style = style,
        )

        // The alt text is unescaped and entity-decoded but not parsed for emphasis, and the run
        // carries the URL returned above rather than the decoded one.
        return ChatMarkdownInline(
            text = alt.decodeMarkdownEscapedPunctuation().decodeRawHtmlEntities(),
            style = style.copy(imageUrl = safeImageUrl),
        )
    }

    private fun parseMalformedImageFallback(
        labelEnd: Int,
        style: ChatMarkdownInlineStyle,
    ): ChatMarkdownInline? {
        val end = text.findMalformedImageDestinationEnd(labelEnd + 2)
        if (end == null) return null

        val raw = text.substring(index, end)
        index = end
        return ChatMarkdownInline(text = raw, style = style)
    }

    /**
     * Takes everything up to the first '>' after '<'. With no '>' it returns null, and only '<'
     * becomes text. A destination that is blank, holds whitespace, control characters or another
     * '<', or has no route is still consumed but emitted literally, so "<a b>" stays "<a b>".
     */
    private fun parseAutolink(style: ChatMarkdownInlineStyle): ChatMarkdownInline? {
        val end = text.indexOf('>', startIndex = index + 1)
        if (end < 0) return null

        val rawDestination = text.substring(index + 1, end)
        val destination = rawDestination.decodeRawHtmlEntities()
        if (destination.isBlank() || destination.any { it.isWhitespace() || it.isISOControl() || it == '<' }) {
            val raw = text.substring(index, end + 1)
            index = end + 1
            return ChatMarkdownInline(text = raw, style = style)
        }

        if (chatMarkdownLinkRoute(destination) == null) {
            val raw = text.substring(index, end + 1)
            index = end + 1
            return ChatMarkdownInline(text = raw, style = style)
        }

        index = end + 1
        return ChatMarkdownInline(
            text = destination,
            style = style.copy(
                isLink = true,
                linkUrl = destination,
            ),
        )
    }

    /**
     * Entities are decoded once per buffered run here, so only text collected in plain is decoded,
     * and raw fallback runs from the helpers keep their source form. An empty buffer is a no-op,
     * so callers flush unconditionally.
     */
    private fun flushPlain(
        plain: StringBuilder,
        style: ChatMarkdownInlineStyle,
        inlines: MutableList<ChatMarkdownInline>,
    ) {
        if (plain.isEmpty()) return
        inlines += ChatMarkdownInline(
            text = plain.toString().decodeRawHtmlEntities(),
            style = style,
        )
        plain.clear()
    }

    /**
     * Accepts only when the run of the delimiter character counted forward from index has exactly
     * the delimiter's length and is followed by a non-whitespace character. For '_', the preceding
     * character must also not be a letter or digit. So "a * b" and the underscores in
     * "snake_case_name" stay literal.
     */
    private fun canOpenEmphasis(delimiter: String): Boolean {
        val delimiterChar = delimiter.first()
        if (delimiterRunEnd(text, index, delimiterChar) - index != delimiter.length) return false

        val before = text.getOrNull(index - 1)
        val after = text.getOrNull(index + delimiter.length)
        if (after == null || after.isWhitespace()) return false
        if (delimiterChar == '_' && before?.isLetterOrDigit() == true) return false
        return true
    }
}

/**
 * Parses the markdown, then expands rich tag markers in each run, then merges a second time. The
 * second merge is needed because a marker with a blank body is dropped and leaves its two
 * same-style neighbours adjacent.
 */
internal fun parseChatMarkdownInlines(text: String): List<ChatMarkdownInline> =
    ChatMarkdownInlineParser(text)
        .parse()
        .flatMap(::expandRichTagMarkers)
        .mergeAdjacent()

/**
 * Wraps the whole text as one run in the default style with no markdown parsing, so only rich tag
 * markers add styling.
 */
internal fun parseChatRichTextInlines(text: String): List<ChatMarkdownInline> =
    listOf(ChatMarkdownInline(text = text))
        .flatMap(::expandRichTagMarkers)
        .mergeAdjacent()

/**
 * Returns the first occurrence of marker at or after startIndex that is preceded by an even number
 * of backslashes, or -1 if there is none. A star after two backslashes counts, and a star after
 * one does not. After a skipped match, the search resumes past the whole marker.
 */
private fun indexOfUnescaped(text: String, marker: String, startIndex: Int): Int {
    var index = text.indexOf(marker, startIndex)
    while (index >= 0) {
        var slashStart = index - 1
        var slashCount = 0
        while (slashStart >= 0 && text[slashStart] == '\\') {
            slashCount++
            slashStart--
        }
        if (slashCount % 2 == 0) return index
        index = text.indexOf(marker, index + marker.length)
    }
    return -1
}

/**
 * A run can close only if it starts at or after startIndex and follows a non-whitespace character;
 * for '_' it also must not be followed by a letter or digit. Example: for "*" in "*a**" searched
 * from 1, the run at 2 has length 2, so it is recorded and nothing else is found. The method
 * returns 2, and parseDelimited yields italic "a" and leaves the last '*' as text.
 */
private fun String.findClosingDelimiter(delimiter: String, startIndex: Int): Int {
    var index = indexOfUnescaped(this, delimiter, startIndex)
    var longerRunStart = -1
    while (index >= 0) {
        val delimiterChar = delimiter.first()
        val runStart = delimiterRunStart(this, index, delimiterChar)
        val runEnd = delimiterRunEnd(this, index, delimiterChar)
        val before = getOrNull(runStart - 1)
        val after = getOrNull(runEnd)
        val hasContentBefore = runStart >= startIndex && before?.isWhitespace() == false
        val leavesWordBoundary = delimiterChar != '_' || after?.isLetterOrDigit() != true
        // A run of exactly the delimiter's length wins, so "*" does not close on a "**" run. A
        // longer run closes only when no such run follows, so "**" found inside "***" is reported
        // at the first '*'.
        if (hasContentBefore && leavesWordBoundary) {
            if (runEnd - runStart == delimiter.length) return runStart
            if (longerRunStart < 0) longerRunStart = runStart
        }
        index = indexOfUnescaped(this, delimiter, runEnd)
    }
    return longerRunStart
}

/**
 * Walks left over consecutive marker characters without checking text[index] itself.
 */
private fun delimiterRunStart(text: String, index: Int, marker: Char): Int {
    var start = index
    while (start > 0 && text[start - 1] == marker) start--
    return start
}

/**
 * Walks right from index. It returns index unchanged when text[index] is not marker or index is at
 * the end.
 */
private fun delimiterRunEnd(text: String, index: Int, marker: Char): Int {
    var end = index
    while (end < text.length && text[end] == marker) end++
    return end
}

/**
 * Returns an empty string when startIndex is not on a backtick or is at the end of the text.
 */
private fun backtickRunAt(text: String, startIndex: Int): String {
    var end = startIndex
    while (end < text.length && text[end] == '`') end++
    return text.substring(startIndex, end)
}

/**
 * Skips whole runs whose length differs from marker, so a longer run never supplies a closing
 * subsequence.
 */
private fun String.findClosingBacktickRun(marker: String, startIndex: Int): Int {
    var index = indexOf('`', startIndex)
    while (index >= 0) {
        val run = backtickRunAt(this, index)
        if (run.length == marker.length) return index
        index = indexOf('`', index + run.length)
    }
    return -1
}

/**
 * Returns just past the next ')', or the position of a line break so the break stays outside the
 * result, or the string length. A backslash skips the following character, so an escaped ')' does
 * not end the scan and a trailing backslash ends at length.
 */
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

/**
 * Removes one space from each end only when both ends are spaces and some non-whitespace exists.
 * So " `` " becomes "``", while an all-space span is kept whole.
 */
private fun String.normalizeInlineCode(): String {
    return if (length >= 2 && first() == ' ' && last() == ' ' && any { !it.isWhitespace() }) {
        substring(1, lastIndex)
    } else {
        this
    }
}

/**
 * Drops runs with empty text unless they carry an image, and joins consecutive runs whose styles
 * are equal. Image runs always stay separate, so two identical images in a row remain two runs.
 */
private fun List<ChatMarkdownInline>.mergeAdjacent(): List<ChatMarkdownInline> {
    if (isEmpty()) return emptyList()
    val merged = mutableListOf<ChatMarkdownInline>()
    for (inline in this) {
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
    // Code and math runs are never split, so marker text inside them is not expanded.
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
        // Only code and math runs reach this with the marker, because any other run containing it
        // takes the splitting path. Here the marker is undone by restoreEscapedHtmlEntityMarkers
        // instead of being expanded.
        if (text.contains("\ue000escaped-html-entity:")) {
            return listOf(inline.copy(text = text.restoreEscapedHtmlEntityMarkers()))
        }
        return listOf(inline)
    }

    // The body is matched lazily up to the first end marker, and DOT_MATCHES_ALL lets it span line
    // breaks. A marker without an end marker is not matched and stays in the text.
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
        // Text between matches keeps the original run's style unchanged.
        if (start > cursor) {
            result += inline.copy(text = text.substring(cursor, start))
        }
        val markerStart = match.groupValues[1]
        // A blank body leaves skillValue empty, so the whole marker is dropped without output.
        val body = match.groupValues[2].takeIf { it.isNotBlank() }
        // For at-reference, the id is the body before the first separator. A blank id leaves
        // atReferenceId null, and the else branch below then shows the whole body.
        val atReferenceId = body
            ?.substringBefore("\ue002")
            ?.takeIf { markerStart == "\ue000at-reference:" && it.isNotBlank() }
        val pluginName = body
            ?.substringBefore("\ue002")
            ?.takeIf { markerStart == "\ue000plugin:" && it.isNotBlank() }
        // Chooses the display text by kind. At-reference shows the part after the separator, or
        // the id when there is none. Plugin shows the part after it, or the whole body. The four
        // reference kinds show the part before it as is. Formatting and escaped-entity kinds show
        // fromHexMarkerPayload of the whole body, and a null result becomes empty and is dropped.
        val skillValue = body?.let { rawBody ->
            when {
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
                    markerStart == "\ue000superscript:" -> rawBody.fromHexMarkerPayload().orEmpty()
                else -> rawBody
            }
        }.orEmpty()
        if (skillValue.isNotEmpty()) {
            // Only the four reference kinds can open something. The part after the separator is
            // decoded with fromHexMarkerPayload and kept only if chatMarkdownLinkRoute accepts it.
            // With no separator it is an empty string.
            val fileOpenDestination = when (markerStart) {
                "\ue000slot-reference:",
                "\ue000video-asset-reference:",
                "\ue000file-reference:",
                "\ue000skill:",
                -> {
                    body?.substringAfter("\ue002", "")
                        ?.fromHexMarkerPayload()
                        ?.takeIf { chatMarkdownLinkRoute(it) != null }
                }
                else -> null
            }
            // The run stays a link if it came from one, keeping the surrounding linkUrl unless a
            // reference destination replaces it.
            val isLink = fileOpenDestination != null || inline.style.isLink
            // Each formatting flag and reference field is set from this marker's kind alone, so
            // inherited ones such as isUnderline or atReferenceId are replaced. An escaped-entity
            // marker yields text with every flag false. A plugin body with no separator serves as
            // both pluginLabel and pluginIconUrl.
            result += ChatMarkdownInline(
                text = skillValue,
                style = inline.style.copy(
                    isUnderline = markerStart == "\ue000underline:",
                    isMarked = markerStart == "\ue000mark:",
                    isSmall = markerStart == "\ue000small:",
                    isBig = markerStart == "\ue000big:",
                    isSubscript = markerStart == "\ue000subscript:",
                    isSuperscript = markerStart == "\ue000superscript:",
                    isLink = isLink,
                    linkUrl = fileOpenDestination ?: inline.style.linkUrl,
                    atReferenceId = atReferenceId,
                    slotReferenceLabel = skillValue.takeIf {
                        markerStart == "\ue000slot-reference:" ||
                            markerStart == "\ue000video-asset-reference:"
                    },
                    isVideoAssetReference = markerStart == "\ue000video-asset-reference:",
                    fileReferenceLabel = skillValue.takeIf { markerStart == "\ue000file-reference:" },
                    skillLabel = skillValue.takeIf { markerStart == "\ue000skill:" },
                    pluginLabel = skillValue.takeIf { markerStart == "\ue000plugin:" },
                    pluginIconUrl = pluginName,
                ),
            )
        }
        // Advances past the end marker whether or not a run was emitted.
        cursor = match.range.last + 1
    }
    if (cursor < text.length) {
        result += inline.copy(text = text.substring(cursor))
    }
    return result
}
