/*
 * Turns chat message text that may mix Markdown, raw HTML and mdBox custom tags into Markdown text
 * for display. chatMarkdownDisplayText runs a fixed pipeline: it escapes protocol characters,
 * optionally neutralises top-level raw <img> tags, runs the HTML scanner only when HTML is
 * detected, and optionally strips Markdown image syntax. The scanner walks the text with one
 * cursor and copies code ranges verbatim. It maps each recognised tag to Markdown, or to inline
 * marker sequences framed by U+E000 and U+E001, converting nested content through recursive calls.
 * A theme value set by self-closing theme tags carries forward to later custom tags within the
 * same call.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

/**
 * Order matters: images are escaped before the HTML check so escaped tags are treated as text, and
 * image removal runs last so it also removes ![..](..) that the scanner produced from <img> tags
 * when raw images are on but Markdown images are off.
 */
fun chatMarkdownDisplayText(
    text: String,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    renderMarkdownImages: Boolean = true,
    renderRawHtmlImages: Boolean = true,
): String {
    val markdownText = text.escapeChatMarkdownMdBoxProtocolCharacters()
    val rawHtmlText = if (renderRawHtmlImages) {
        markdownText
    } else {
        // With raw HTML images off, top-level <img> tags outside code are turned into &lt;…&gt;
        // text, so the tag scan below no longer sees them as tags.
        escapeRawHtmlImagesForMarkdownText(markdownText)
    }
    // When containsChatMarkdownHtml reports no HTML, the tag scanner is skipped and the text is
    // kept as the earlier steps left it.
    val richText = if (rawHtmlText.containsChatMarkdownHtml()) {
        rawHtmlText.toRichDisplayText(atMembers)
    } else {
        rawHtmlText
    }

    return if (renderMarkdownImages) richText else removeMarkdownImagesForRender(richText)
}

/**
 * Copies the text while dropping Markdown image syntax found by the end parsers; an occurrence of
 * "![" inside a code range or escaped by backslashes is kept literally.
 */
private fun removeMarkdownImagesForRender(text: String): String {
    // Ranges are computed once on the input, and stay valid because output goes to a separate
    // builder.
    val codeRanges = text.chatMarkdownCodeRanges()
    return buildString(text.length) {
        var cursor = 0
        while (cursor < text.length) {
            val imageStart = text.indexOf("![", startIndex = cursor)
            if (imageStart < 0) {
                append(text.substring(cursor))
                break
            }

            append(text.substring(cursor, imageStart))
            val isInCode = codeRanges.any { imageStart in it }
            val isEscaped = isEscapedMarkdownImageStart(imageStart, text)
            val imageEnd = if (isInCode || isEscaped) {
                null
            } else {
                markdownLinkedImageEnd(text, imageStart) ?: markdownImageEnd(text, imageStart)
            }
            // Not removable: the two characters are written back and the scan resumes right after
            // them, so "![" inside code or after "\" survives unchanged.
            if (imageEnd == null) {
                append("![")
                cursor = imageStart + 2
                continue
            }

            // A matched image is skipped entirely; nothing is appended for it.
            cursor = imageEnd
        }
    }
}

/**
 * Counts the run of backslashes just before index; an odd count means the "!" is escaped. Example:
 * "\\![" has two backslashes, so it is not escaped, while "\\\![" has three and is.
 */
private fun isEscapedMarkdownImageStart(
    index: Int,
    source: String,
): Boolean {
    var backslashCount = 0
    var current = index - 1
    while (current >= 0 && source[current] == '\\') {
        backslashCount++
        current--
    }
    return backslashCount % 2 == 1
}

/**
 * Returns the index just past "![label](destination)" starting at startIndex, or null when there
 * is no label end (negative result) or the destination does not parse.
 */
private fun markdownImageEnd(
    text: String,
    startIndex: Int,
): Int? {
    if (!text.startsWith("![", startIndex)) return null
    var cursor = text.findMarkdownLinkLabelEnd(startIndex + 1).takeIf { it >= 0 } ?: return null
    // Skips two characters past the label end before destination parsing begins.
    cursor += 2
    return text.parseMarkdownLinkDestination(cursor)?.nextIndex
}

/**
 * Matches "[" + image + "](" + destination at startIndex and returns the index after the outer
 * destination; each step returns null on the first mismatch.
 */
private fun markdownLinkedImageEnd(
    text: String,
    startIndex: Int,
): Int? {
    if (!text.startsWith("[![", startIndex)) return null
    var cursor = markdownImageEnd(text, startIndex + 1) ?: return null
    if (text.getOrNull(cursor) != ']') return null
    cursor++
    if (text.getOrNull(cursor) != '(') return null
    cursor++
    return text.parseMarkdownLinkDestination(cursor)?.nextIndex
}

/**
 * Escapes <img> tags only at top level: a stack records open container tags (mdBox custom tags and
 * spans with listed data-type values), and images inside any container or code range stay real
 * tags. Example: `<span data-type="files"><img src=a></span><img src=b>` keeps the first tag and
 * turns the second into "&lt;img src=b&gt;".
 */
private fun escapeRawHtmlImagesForMarkdownText(text: String): String {
    val output = StringBuilder(text.length)
    val containerTags = ArrayList<String>()
    val codeRanges = text.chatMarkdownCodeRanges()
    var cursor = 0

    while (cursor < text.length) {
        val tagStart = text.indexOf('<', startIndex = cursor)
        if (tagStart < 0) {
            output.append(text.substring(cursor))
            break
        }

        output.append(text.substring(cursor, tagStart))
        // A '<' with no later '>' ends the scan, with the rest copied unchanged.
        val tagEnd = text.indexOf('>', startIndex = tagStart + 1)
        if (tagEnd < 0) {
            output.append(text.substring(tagStart))
            break
        }

        val tag = text.substring(tagStart + 1, tagEnd)
        val name = tag.chatClipboardTagName()
        val closing = tag.trimStart().startsWith("/")
        val selfClosing = tag.trimEnd().endsWith("/")
        val original = text.substring(tagStart, tagEnd + 1)
        // Only the '<' and '>' characters are escaped; the tag's text is otherwise kept as
        // written.
        if (name == "img" && containerTags.isEmpty() && codeRanges.none { tagStart in it }) {
            output.append(
                original
                    .replace("<", "&lt;")
                    .replace(">", "&gt;"),
            )
        } else {
            output.append(original)
        }

        // A closing tag pops only when it matches the top of the stack; mismatched closers leave
        // the stack unchanged.
        if (closing) {
            if (containerTags.lastOrNull() == name) {
                containerTags.removeAt(containerTags.lastIndex)
            }
        } else if (!selfClosing && isRawHtmlImageMetadataContainerTag(tag)) {
            containerTags += name
        }

        cursor = tagEnd + 1
    }

    return output.toString()
}

/**
 * True for any name in mdBoxCustomTags, or for a span whose data-type, trimmed and lowercased, is
 * in the list; e.g. data-type=" Files " becomes "files" and matches.
 */
private fun isRawHtmlImageMetadataContainerTag(tag: String): Boolean {
    val name = tag.chatClipboardTagName()
    if (name in mdBoxCustomTags) return true
    if (name != "span") return false
    val referenceType = tag.chatClipboardAttributeValue("data-type")?.trim()?.lowercase()
    return referenceType in setOf(
        "collect",
        "collects",
        "favorite-file",
        "files",
        "plugin",
        "skills",
        "slot-reference",
        "video-asset-reference",
    )
}

/**
 * Public entry point; each top-level conversion starts with theme Other.
 */
fun String.toRichDisplayText(
    atMembers: List<ChatMessageMember>,
): String =
    toRichDisplayText(
        text = this,
        atMembers = atMembers,
        initialMdBoxThemeType = RawHtmlMdBoxThemeType.Other,
    )

/**
 * Main scanner, with cursor as the next unread index. codeRangeIndex only moves forward through
 * codeRanges, and mdBoxThemeType is local to this call, so a recursive call starts from the theme
 * passed in and its changes do not leak back.
 */
private fun toRichDisplayText(
    text: String,
    atMembers: List<ChatMessageMember>,
    initialMdBoxThemeType: RawHtmlMdBoxThemeType,
): String {
    val output = StringBuilder()
    var cursor = 0
    val codeRanges = text.chatMarkdownCodeRanges()
    var codeRangeIndex = 0
    var mdBoxThemeType = initialMdBoxThemeType
    while (cursor < text.length) {
        // Skips ranges that end before the cursor, such as those inside a tag or element the
        // cursor already jumped over.
        while (codeRangeIndex < codeRanges.size && codeRanges[codeRangeIndex].last < cursor) {
            codeRangeIndex++
        }
        val codeRange = codeRanges.getOrNull(codeRangeIndex)
        val tagStart = text.indexOf('<', startIndex = cursor)
        // A code range that begins at or before the next '<' is handled first, so tags inside code
        // are never interpreted.
        if (codeRange != null && (tagStart < 0 || codeRange.first <= tagStart)) {
            if (cursor < codeRange.first) {
                val textChunk = text.substring(cursor, codeRange.first)
                output.append(decodeRichHtmlTextNode(textChunk))
                // Only when the source chunk before the fence held a line break, so a fence that
                // followed inline text on the same line is not moved.
                if (textChunk.any { it == '\n' || it == '\r' } && isFencedMarkdownCodeRange(text, codeRange)) {
                    // A fenced code block has to start on its own line.
                    if (output.lastOrNull() != '\n') {
                        output.append('\n')
                    }
                }
            }
            // The code range itself is copied without decoding.
            output.append(text.substring(codeRange.first, codeRange.last + 1))
            cursor = codeRange.last + 1
            codeRangeIndex++
            continue
        }

        // No tags remain. Text holding a blank line goes through the Markdown entity decoder, and
        // other text through decodeRichHtmlTextNode; e.g. "a\n\nb" takes the first path.
        if (tagStart < 0) {
            val remainingChunk = text.substring(cursor)
            output.append(
                if (containsRawHtmlMarkdownBlockBoundary(remainingChunk)) {
                    remainingChunk.decodeRawHtmlEntitiesForMarkdownText()
                } else {
                    decodeRichHtmlTextNode(remainingChunk)
                },
            )
            break
        }

        val tagEnd = text.indexOf('>', startIndex = tagStart + 1)
        // An unclosed '<' is treated as text: both pieces are decoded as text and scanning stops.
        if (tagEnd < 0) {
            if (tagStart > cursor) {
                output.append(decodeRichHtmlTextNode(text.substring(cursor, tagStart)))
            }
            output.append(decodeRichHtmlTextNode(text.substring(tagStart)))
            break
        }

        val tag = text.substring(tagStart + 1, tagEnd)
        // Text between tags is passed with the next tag's content so the helper can decide on a
        // joining space.
        if (tagStart > cursor) {
            appendRichHtmlInterTagText(
                builder = output,
                source = text,
                start = cursor,
                end = tagStart,
                nextTag = tag,
            )
        }
        val trimmedTag = tag.trimStart()
        if (trimmedTag.startsWith("!--")) {
            // Comments are dropped; whitespace after them is skipped if the output already ends in whitespace.
            cursor = tagEnd + 1
            if (output.lastOrNull()?.isWhitespace() == true) {
                while (cursor < text.length && text[cursor].isWhitespace()) {
                    cursor++
                }
            }
            continue
        }
        // When isHtmlTagLike rejects the bracketed text, the whole span, brackets included, is
        // decoded as text, e.g. for "a < b > c".
        if (!isHtmlTagLike(tag)) {
            output.append(decodeRichHtmlTextNode(text.substring(tagStart, tagEnd + 1)))
            cursor = tagEnd + 1
            continue
        }
        val name = tag.chatClipboardTagName()
        val closing = trimmedTag.startsWith("/")
        // The first matching branch wins, so order matters: slot, file, skill, plugin and mention
        // tags are tried before the generic span and a branches. Every branch from pre onward
        // excludes mdBox custom names, which therefore reach only the theme or final branch.
        if (!closing) {
            when {
                name in discardedHtmlTags -> {
                    // Skips to just past the closing tag; with no closing tag the cursor jumps to
                    // the end, so an unclosed discarded tag swallows the rest of the text.
                    cursor = text.chatClipboardFindClosingTagStart(name, tagEnd + 1).takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                        ?.plus(1)
                        ?: text.length
                }

                // The whole element goes to toRawHtmlMarkdownTable; a null result drops the table
                // without output, and an unclosed table loses only its opening tag.
                name == "table" -> {
                    val closeStart = text.chatClipboardFindClosingTagStart(name, tagEnd + 1)
                    val end = closeStart.takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                        ?.plus(1)
                    if (end != null) {
                        text.substring(tagStart, end).toRawHtmlMarkdownTable(atMembers)?.let { table ->
                            output.appendHtmlBlockBreak()
                            output.append(table)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = end
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                // Unlike table, list, details and figure use findMatchingClosingTag and jump to
                // its end index.
                name in htmlListTags -> {
                    val match = findMatchingClosingTag(text, name, tagEnd + 1)
                    if (match != null) {
                        text.substring(tagStart, match.end).toRawHtmlMarkdownList(atMembers)?.let { list ->
                            output.appendHtmlBlockBreak()
                            output.append(list)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = match.end
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                name == "details" -> {
                    val match = findMatchingClosingTag(text, name, tagEnd + 1)
                    if (match != null) {
                        text.substring(tagStart, match.end).toRawHtmlDetailsMarkdown(atMembers)?.let { markdown ->
                            output.appendHtmlBlockBreak()
                            output.append(markdown)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = match.end
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                name == "figure" -> {
                    val match = findMatchingClosingTag(text, name, tagEnd + 1)
                    if (match != null) {
                        text.substring(tagStart, match.end).toRawHtmlFigureMarkdown(atMembers)?.let { markdown ->
                            output.appendHtmlBlockBreak()
                            output.append(markdown)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = match.end
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                // Inner text is taken raw, not converted recursively; the opening tag is also
                // passed so toHtmlPreCodeBlock can read its attributes.
                name !in mdBoxCustomTags && name == "pre" -> {
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, tagEnd + 1)
                    val closeTagEnd = contentEnd.takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    if (closeTagEnd != null) {
                        val codeText = text.substring(tagEnd + 1, contentEnd)
                        output.appendHtmlCodeBlock(toHtmlPreCodeBlock(codeText, tag))
                        cursor = closeTagEnd + 1
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                // The level comes from the name, e.g. "h3" gives 3, so every name in
                // htmlHeadingTags must be "h" plus digits or toInt throws; content is converted
                // recursively.
                name !in mdBoxCustomTags && name in htmlHeadingTags -> {
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, tagEnd + 1)
                    val closeTagEnd = contentEnd.takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    if (closeTagEnd != null) {
                        output.appendHtmlHeading(
                            level = name.removePrefix("h").toInt(),
                            text = text.substring(tagEnd + 1, contentEnd).toRichDisplayText(atMembers),
                        )
                        cursor = closeTagEnd + 1
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                name !in mdBoxCustomTags && name == "blockquote" -> {
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, tagEnd + 1)
                    val closeTagEnd = contentEnd.takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    if (closeTagEnd != null) {
                        output.appendHtmlBlockquote(
                            text = text.substring(tagEnd + 1, contentEnd).toRichDisplayText(atMembers),
                        )
                        cursor = closeTagEnd + 1
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                // hr, br and wbr consume only their opening tag; wbr becomes a zero-width space.
                name !in mdBoxCustomTags && name == "hr" -> {
                    output.appendHtmlHorizontalRule()
                    cursor = tagEnd + 1
                }

                name !in mdBoxCustomTags && name == "br" -> {
                    output.append('\n')
                    cursor = tagEnd + 1
                }

                name !in mdBoxCustomTags && name == "wbr" -> {
                    output.append('\u200B')
                    cursor = tagEnd + 1
                }

                name !in mdBoxCustomTags && isSlotReferenceTag(tag) -> {
                    val closeStart = text.chatClipboardFindClosingTagStart(name, tagEnd + 1)
                    val closeTagEnd = closeStart.takeIf { it >= 0 }
                        ?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    val slotContent = if (closeStart >= 0) text.substring(tagEnd + 1, closeStart) else ""
                    slotReferenceLabel(slotContent)?.let { reference ->
                        // Inline marker: U+E000 opens, U+E002 separates the link payload, U+E001 closes.
                        val targetUrl = richTagLinkUrl(tag)
                        output.append(
                            if (isVideoAssetReferenceTag(tag)) {
                                "\uE000video-asset-reference:"
                            } else {
                                "\uE000slot-reference:"
                            },
                        )
                        output.append(reference)
                        targetUrl?.let {
                            output.append("\uE002")
                            output.append(it.toHexMarkerPayload())
                        }
                        output.append("\uE001")
                    }
                    // Resumes after the closing tag, or after the opening tag when none exists.
                    cursor = closeTagEnd?.plus(1) ?: (tagEnd + 1)
                }

                // File and skill markers carry the label and then an optional encoded link; the
                // plugin marker instead carries the icon URL (possibly empty), U+E002, and the
                // label, with no link.
                name !in mdBoxCustomTags && (isFileReferenceTag(tag) || isSkillTag(tag) || isPluginTag(tag)) -> {
                    val contentStart = tagEnd + 1
                    val closeTagRange = findMatchingClosingTag(text, name, contentStart)
                    val contentEnd = closeTagRange?.start
                    val referenceContent = contentEnd?.let { text.substring(contentStart, it) }.orEmpty()
                    referenceContent.chatClipboardRichTagLabel()?.let { label ->
                        val targetUrl = richTagLinkUrl(tag)
                        output.append(
                            when {
                                isFileReferenceTag(tag) -> "\uE000file-reference:"
                                isPluginTag(tag) -> "\uE000plugin:"
                                else -> "\uE000skill:"
                            },
                        )
                        if (isPluginTag(tag)) {
                            output.append(richTagIconUrl(referenceContent).orEmpty())
                            output.append("\uE002")
                        }
                        output.append(label)
                        if (!isPluginTag(tag) && targetUrl != null) {
                            output.append("\uE002")
                            output.append(targetUrl.toHexMarkerPayload())
                        }
                        output.append("\uE001")
                    }
                    cursor = closeTagRange?.end ?: (tagEnd + 1)
                }

                // The cursor is set before the content is read; an unclosed mention consumes only
                // its opening tag and toMentionReference receives empty content.
                name !in mdBoxCustomTags && isMentionTag(tag) -> {
                    val contentStart = tagEnd + 1
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, contentStart).takeIf { it >= 0 }
                    cursor = contentEnd?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                        ?.plus(1)
                        ?: contentStart
                    val mentionContent = if (contentEnd != null) {
                        text.substring(contentStart, contentEnd)
                    } else {
                        ""
                    }
                    toMentionReference(tag, mentionContent, atMembers)?.let(output::append)
                }

                // Unclosed formatting tags drop only the opening tag, and their content is scanned
                // as ordinary text.
                name !in mdBoxCustomTags && name in htmlTextFormatTags -> {
                    val contentStart = tagEnd + 1
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, contentStart).takeIf { it >= 0 }
                    val closeTagEnd = contentEnd?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    if (contentEnd != null && closeTagEnd != null) {
                        appendFormattedHtmlText(
                            builder = output,
                            tagName = name,
                            content = text.substring(contentStart, contentEnd),
                            atMembers = atMembers,
                        )
                        cursor = closeTagEnd + 1
                    } else {
                        cursor = contentStart
                    }
                }

                // Spans with a Markdown marker wrap recursively converted content, either as an
                // underline marker holding the encoded content or as escaped text between the open
                // and close strings. Other spans drop just the tag and keep their content.
                name !in mdBoxCustomTags && name == "span" -> {
                    val htmlMarkdownMarker = htmlSpanMarkdownMarker(tag)
                    if (htmlMarkdownMarker != null) {
                        val contentStart = tagEnd + 1
                        val contentEnd = text.chatClipboardFindClosingTagStart(name, contentStart).takeIf { it >= 0 }
                        val closeTagEnd = contentEnd?.let { text.indexOf('>', startIndex = it + 1) }
                            ?.takeIf { it >= 0 }
                        if (contentEnd != null && closeTagEnd != null) {
                            val content = text.substring(contentStart, contentEnd)
                            val richContent = content.toRichDisplayText(atMembers)
                            val renderedContent = if (htmlMarkdownMarker.underline) {
                                "\uE000underline:${richContent.toHexMarkerPayload()}\uE001"
                            } else {
                                escapeMarkdownText(richContent)
                            }
                            output.append(htmlMarkdownMarker.open)
                            output.append(renderedContent)
                            output.append(htmlMarkdownMarker.close)
                            cursor = closeTagEnd + 1
                        } else {
                            cursor = contentStart
                        }
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                name !in mdBoxCustomTags && name == "a" && atReferenceId(tag) != null -> {
                    val contentStart = tagEnd + 1
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, contentStart).takeIf { it >= 0 }
                    cursor = contentEnd?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                        ?.plus(1)
                        ?: contentStart
                    val content = if (contentEnd != null) text.substring(contentStart, contentEnd) else ""
                    val referenceId = atReferenceId(tag).orEmpty()
                    val label = content.chatClipboardStripHtmlToText().ifBlank { referenceId }
                    output.append("\uE000at-reference:")
                    output.append(referenceId)
                    output.append("\uE002")
                    output.append(label)
                    output.append("\uE001")
                }

                // Becomes a Markdown link only when closed and chatMarkdownLinkRoute accepts the
                // href; otherwise just the opening tag is dropped and the content stays as text. A
                // linked-image conversion is tried before the plain label.
                name !in mdBoxCustomTags && name == "a" -> {
                    val href = tag.chatClipboardAttributeValue("href")?.trim().orEmpty()
                    val contentStart = tagEnd + 1
                    val contentEnd = text.chatClipboardFindClosingTagStart(name, contentStart).takeIf { it >= 0 }
                    val closeTagEnd = contentEnd?.let { text.indexOf('>', startIndex = it + 1) }
                        ?.takeIf { it >= 0 }
                    if (contentEnd != null && closeTagEnd != null && chatMarkdownLinkRoute(href) != null) {
                        val content = text.substring(contentStart, contentEnd)
                        content.toRawHtmlLinkedImageMarkdown(href)?.let(output::append)
                            ?: run {
                                val label = content.stripHtmlToMarkdownText().ifBlank { href }
                                output.append("[")
                                output.append(escapeMarkdownText(label))
                                output.append("](")
                                output.append(escapeMarkdownDestination(href))
                                output.append(")")
                            }
                        cursor = closeTagEnd + 1
                    } else {
                        cursor = contentStart
                    }
                }

                name !in mdBoxCustomTags && name == "img" -> {
                    val src = tag.chatClipboardAttributeValue("src")?.trim().orEmpty()
                    when {
                        src.isComputerChatMarkdownLink() -> {
                            val label = tag.chatClipboardAttributeValue("alt")?.trim()?.takeIf(String::isNotBlank)
                                ?: src
                                    .substringAfter("://")
                                    .substringBefore('?')
                                    .substringAfterLast('/')
                                    .takeIf(String::isNotBlank)
                                ?: "文件"
                            output.append("[")
                            output.append(escapeMarkdownText(label))
                            output.append("](")
                            output.append(escapeMarkdownDestination(src))
                            output.append(")")
                        }

                        else -> {
                            // Other sources become an image only when chatMarkdownSafeImageUrl
                            // returns a URL; otherwise the tag produces no output.
                            val imageUrl = chatMarkdownSafeImageUrl(src)
                            if (imageUrl != null) {
                                val alt = tag.chatClipboardAttributeValue("alt").orEmpty()
                                output.append("![")
                                output.append(escapeMarkdownText(alt))
                                output.append("](")
                                output.append(escapeMarkdownDestination(imageUrl))
                                output.append(")")
                            }
                        }
                    }
                    cursor = tagEnd + 1
                }

                // Opening block tags emit a block break, and their content continues through the
                // scan.
                name !in mdBoxCustomTags && name in htmlBlockTags -> {
                    output.appendHtmlBlockBreak()
                    cursor = tagEnd + 1
                }

                // Any other standard tag is dropped while its content is kept.
                name !in mdBoxCustomTags -> {
                    cursor = tagEnd + 1
                }

                // A self-closing theme tag changes the theme for the rest of this call. A paired
                // theme converts its content recursively with its own theme and leaves the outer
                // theme alone; without a readable theme attribute the current theme is reused.
                name == "theme" -> {
                    val themeType = tag.rawHtmlMdBoxThemeType() ?: mdBoxThemeType
                    if (tag.trimEnd().endsWith("/")) {
                        mdBoxThemeType = themeType
                        cursor = tagEnd + 1
                        continue
                    }

                    val match = findMatchingClosingTag(text, name, tagEnd + 1)
                    if (match != null) {
                        val content = text.substring(tagEnd + 1, match.start)
                        val markdown = toRichDisplayText(content, atMembers, themeType)
                        if (markdown.isNotBlank()) {
                            output.appendHtmlBlockBreak()
                            output.append(markdown)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = match.end
                    } else {
                        cursor = tagEnd + 1
                    }
                }

                else -> {
                    // foot-link output is appended inline, without the block breaks other custom
                    // tags get.
                    if (name == "foot-link") {
                        val match = findMatchingClosingTag(text, name, tagEnd + 1)
                        if (match != null) {
                            val matchedMarkdown = text.substring(tagStart, match.end)
                            matchedMarkdown.toRawHtmlMdBoxCustomMarkdown(
                                tagName = name,
                                atMembers = atMembers,
                                themeType = mdBoxThemeType,
                            )?.let { markdown ->
                                output.append(markdown)
                            }
                            cursor = match.end
                            continue
                        }
                    }

                    // Other custom tags are converted with the theme current at this point in the
                    // scan.
                    val match = findMatchingClosingTag(text, name, tagEnd + 1)
                    if (match != null) {
                        val matchedMarkdown = text.substring(tagStart, match.end)
                        matchedMarkdown.toRawHtmlMdBoxCustomMarkdown(
                            tagName = name,
                            atMembers = atMembers,
                            themeType = mdBoxThemeType,
                        )?.let { markdown ->
                            output.appendHtmlBlockBreak()
                            output.append(markdown)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = match.end
                    } else if (tag.trimEnd().endsWith("/")) {
                        rawHtmlMdBoxSelfClosingMarkdown(name)?.let { markdown ->
                            output.appendHtmlBlockBreak()
                            output.append(markdown)
                            output.appendHtmlBlockBreak()
                        }
                        cursor = tagEnd + 1
                    } else {
                        cursor = tagEnd + 1
                    }
                }
            }
        } else {
            // Closing tags never match a branch; block closers emit a break, and the rest are
            // dropped.
            if (name in htmlBlockTags) {
                output.appendHtmlBlockBreak()
            }
            cursor = tagEnd + 1
        }
    }

    // Final cleanup turns non-breaking spaces into spaces, removes spaces before newlines, and
    // collapses three or more newlines to two before trimming, e.g. "a  \n\n\n\nb" becomes
    // "a\n\nb". It also applies to copied code ranges. Because recursive results are trimmed,
    // callers add block breaks around them.
    return output.toString()
        .replace('\u00A0', ' ')
        .replace(Regex(""" *\n"""), "\n")
        .replace(Regex("""\n{3,}"""), "\n\n")
        .trim()
}

/**
 * A blank line is a newline, optional spaces or tabs, and another newline; "a\n \t\nb" matches,
 * and "a\nb" does not.
 */
private fun containsRawHtmlMarkdownBlockBoundary(text: String): Boolean =
    Regex("""(?:\r\n|\n)[ \t]*(?:\r\n|\n)""").containsMatchIn(text)

/**
 * Takes the range's first line without a trailing "\r" and treats the range as fenced when
 * fencedCodeStart accepts it.
 */
private fun isFencedMarkdownCodeRange(
    text: String,
    range: IntRange,
): Boolean {
    val lineEnd = text.indexOf('\n', startIndex = range.first).takeIf { it >= 0 } ?: text.length
    val line = text.substring(range.first, lineEnd).removeSuffix("\r")
    return fencedCodeStart(line) != null
}

/**
 * Cases are tried in order. A whitespace-only gap containing a line break between an inline-gap
 * tag and an opening inline-gap tag becomes a single space, unless the output already ends in
 * whitespace. Otherwise a gap with a blank line keeps its line structure, and anything else goes
 * through decodeRichHtmlTextNode.
 */
private fun appendRichHtmlInterTagText(
    builder: StringBuilder,
    source: String,
    start: Int,
    end: Int,
    nextTag: String,
) {
    val between = source.substring(start, end)
    when {
        isRawHtmlInlineSourceLineBreakGap(between) &&
            builder.lastOrNull()?.isWhitespace() != true &&
            rawHtmlPreviousTagName(source, start) in rawHtmlInlineTextGapTags &&
            isRawHtmlOpeningInlineTextGapTag(nextTag) -> {
            builder.append(' ')
        }

        containsRawHtmlMarkdownBlockBoundary(between) -> {
            builder.append(between.decodeRawHtmlEntitiesForMarkdownText())
        }

        else -> {
            builder.append(decodeRichHtmlTextNode(between))
        }
    }
}

/**
 * True only for non-empty, all-whitespace text with a line break: "\n  " is true, while "" and "
 * x\n" are false.
 */
private fun isRawHtmlInlineSourceLineBreakGap(text: String): Boolean =
    text.isNotEmpty() &&
        text.all(Char::isWhitespace) &&
        text.any { it == '\r' || it == '\n' }

/**
 * Finds the tag that ends right before index, returning null when that character is not '>', no
 * '<' precedes it, or the text is not tag-like.
 */
private fun rawHtmlPreviousTagName(
    text: String,
    index: Int,
): String? {
    val tagClose = index - 1
    if (tagClose < 0 || text[tagClose] != '>') return null
    val tagStart = text.lastIndexOf('<', startIndex = tagClose)
    if (tagStart < 0) return null

    val tag = text.substring(tagStart + 1, tagClose)
    return tag.takeIf { isHtmlTagLike(it) }?.chatClipboardTagName()
}

/**
 * Only opening, non-self-closing tags whose name is in rawHtmlInlineTextGapTags qualify.
 */
private fun isRawHtmlOpeningInlineTextGapTag(tag: String): Boolean =
    tag.chatClipboardTagName() in rawHtmlInlineTextGapTags &&
        !tag.trimStart().startsWith("/") &&
        !tag.trimEnd().endsWith("/")
