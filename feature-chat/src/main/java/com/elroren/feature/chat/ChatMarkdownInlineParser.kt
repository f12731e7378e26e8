package com.elroren.feature.chat

/**
 * Cursor-based inline parser. One instance owns one string and the shared index. Nested spans such
 * as emphasis content and link labels are parsed by fresh instances on substrings, so their
 * indices are relative to that substring.
 */
private class ChatMarkdownInlineParser(
    private val text: String,
) {
    private var index = 0

    fun parse(
        style: ChatMarkdownInlineStyle = ChatMarkdownInlineStyle(),
        stopToken: String? = null,
    ): List<ChatMarkdownInline> {
        val inlines = mutableListOf<ChatMarkdownInline>()
        val plain = StringBuilder()

        while (index < text.length) {
            // The stop token ends the scan without being consumed, leaving index on it for the
            // caller.
            if (stopToken != null && text.startsWith(stopToken, index)) {
                break
            }

            // A backslash before a non-escapable character is not special and is kept as literal
            // text by the final append.
            if (text[index] == '\\') {
                val escaped = text.getOrNull(index + 1)
                if (escaped != null && escaped.isMarkdownEscapablePunctuation()) {
                    plain.append(text[index + 1])
                    index += 2
                    continue
                }
            }

            if (text[index] == '`') {
                flushPlain(plain, style, inlines)
                inlines += parseCode(style)
                continue
            }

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

            // Longer delimiters must be tried first. Otherwise "***" would open "**" and leave a
            // stray "*".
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

            // This check must come before the '[' check, or "![...](...)" would be parsed as a
            // link behind a literal "!".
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

            // Inside a link's label, bare URLs are not turned into nested links.
            if (!style.isLink) {
                val literalAutolink = chatMarkdownLiteralAutolinkAt(text, index)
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

        flushPlain(plain, style, inlines)
        return mergeAdjacent(inlines)
    }

    /**
     * An unclosed backtick run turns the rest of the text, opening run included, into unstyled
     * text. For example, "a `b *c*" gives "a " and then "`b *c*" with no emphasis.
     */
    private fun parseCode(style: ChatMarkdownInlineStyle): ChatMarkdownInline {
        val delimiter = text.backtickRunAt(index)
        index += delimiter.length
        val contentStart = index
        val contentEnd = findClosingBacktickRun(text, delimiter, contentStart)
        if (contentEnd < 0) {
            val value = text.substring(index - delimiter.length).also { index = text.length }
            return ChatMarkdownInline(text = value, style = style)
        }

        val value = text.substring(contentStart, contentEnd).normalizeInlineCode()
        index = contentEnd + delimiter.length
        return ChatMarkdownInline(text = value, style = style.copy(isCode = true))
    }

    /**
     * An unclosed delimiter is emitted as literal text in the outer style, and scanning resumes
     * right after it. The inner style already carries the outer flags, so nested emphasis
     * accumulates.
     */
    private fun parseDelimited(
        delimiter: String,
        fallbackStyle: ChatMarkdownInlineStyle,
        innerStyle: ChatMarkdownInlineStyle,
    ): List<ChatMarkdownInline> {
        val openingEnd = index
        index += delimiter.length
        val contentStart = index
        val closingStart = findClosingDelimiter(text, delimiter, contentStart)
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
     * Returning null makes the caller keep '[' as text and advance by one character.
     */
    private fun parseLink(style: ChatMarkdownInlineStyle): List<ChatMarkdownInline>? {
        val labelStart = index
        val labelEnd = findMarkdownLinkLabelEnd(text, labelStart)
        if (labelEnd < 0) return null

        // labelEnd + 2 skips the closing bracket and the character after it.
        val destination = parseMarkdownLinkDestination(text, labelEnd + 2)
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
                        mentionId = destinationValue.removePrefix("at://"),
                    ),
                ),
            )
        }

        // A destination with no route keeps the whole "[label](dest)" source as plain text,
        // without re-parsing the label.
        if (chatMarkdownLinkRoute(destinationValue) == null) {
            val raw = text.substring(labelStart, destination.nextIndex)
            index = destination.nextIndex
            return listOf(ChatMarkdownInline(text = raw, style = style))
        }

        index = destination.nextIndex
        // The label is re-parsed so emphasis and code work inside link text.
        return ChatMarkdownInlineParser(label).parse(
            style = style.copy(isLink = true, linkUrl = destinationValue),
        )
    }

    private fun parseMalformedLinkFallback(
        labelEnd: Int,
        style: ChatMarkdownInlineStyle,
    ): List<ChatMarkdownInline>? {
        val end = findMalformedImageDestinationEnd(text, labelEnd + 2)
        if (end == null) return null

        val raw = text.substring(index, end)
        index = end
        return listOf(ChatMarkdownInline(text = raw, style = style))
    }

    private fun parseImage(style: ChatMarkdownInlineStyle): ChatMarkdownInline? {
        // labelStart points at '[', one past '!'. The alt text starts one character later.
        val labelStart = index + 1
        val labelEnd = findMarkdownLinkLabelEnd(text, labelStart)
        if (labelEnd < 0) return null

        val destination = parseMarkdownLinkDestination(text, labelEnd + 2)
        if (destination == null) {
            return parseMalformedImageFallback(labelEnd, style)
        }

        val raw = text.substring(index, destination.nextIndex)
        val alt = text.substring(labelStart + 1, labelEnd)
        // Index moves past the whole construct before any branch, so every outcome below consumes
        // it.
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

        // An image URL that fails the check is shown as its raw source text, not dropped.
        val safeImageUrl = chatMarkdownSafeImageUrl(imageUrl) ?: return ChatMarkdownInline(
            text = raw,
            style = style,
        )

        return ChatMarkdownInline(
            text = alt.decodeMarkdownEscapedPunctuation().decodeRawHtmlEntities(),
            style = style.copy(imageUrl = safeImageUrl),
        )
    }

    private fun parseMalformedImageFallback(
        labelEnd: Int,
        style: ChatMarkdownInlineStyle,
    ): ChatMarkdownInline? {
        val end = findMalformedImageDestinationEnd(text, labelEnd + 2)
        if (end == null) return null

        val raw = text.substring(index, end)
        index = end
        return ChatMarkdownInline(text = raw, style = style)
    }

    private fun parseAutolink(style: ChatMarkdownInlineStyle): ChatMarkdownInline? {
        // The first '>' after '<' closes the candidate, even if a later one would fit better.
        val end = text.indexOf('>', startIndex = index + 1)
        if (end < 0) return null

        val rawDestination = text.substring(index + 1, end)
        val destination = rawDestination.decodeRawHtmlEntities()
        // A rejected destination is still consumed as raw text, brackets included, rather than
        // re-scanned.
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
     * Entity decoding happens on the whole buffered run, so an entity appended one character at a
     * time is still decoded.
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

    private fun canOpenEmphasis(delimiter: String): Boolean {
        val delimiterChar = delimiter.first()
        // The run of delimiter characters here must have exactly the delimiter's length.
        if (delimiterRunEnd(text, index, delimiterChar) - index != delimiter.length) return false

        val before = text.getOrNull(index - 1)
        val after = text.getOrNull(index + delimiter.length)
        // An opener must be followed by a non-whitespace character, so "a * b" stays literal.
        if (after == null || after.isWhitespace()) return false
        // Underscores never open inside a word, so "snake_case_name" stays literal. '*' may open
        // after a letter, so "a*b*" still italicizes.
        if (delimiterChar == '_' && before?.isLetterOrDigit() == true) return false
        return true
    }
}
