/*
 * Entry points that turn chat text into markdown blocks with source offsets.
 * parseChatMarkdownLocated normalizes the text and converts it through toMdBoxSourceMarkdown, plus
 * toRichDisplayText when HTML is present, before running ChatMarkdownParser. The display-text
 * variant only normalizes line endings and NUL characters. Both return no blocks for blank input
 * and one plain paragraph when the parser yields none, and the unlocated forms drop the offsets.
 */
package com.elroren.feature.chat

internal fun parseChatMarkdown(text: String): List<ChatMarkdownBlock> {
    return parseChatMarkdownLocated(text).blocks.map { it.block }
}

internal fun parseChatMarkdownDisplayText(text: String): List<ChatMarkdownBlock> {
    return parseChatMarkdownDisplayTextLocated(text).blocks.map { it.block }
}

/**
 * CRLF is replaced before lone CR, so "a\r\nb" becomes "a\nb" rather than "a\n\nb", which would
 * add a false blank line.
 */
internal fun normalizeChatMarkdownSource(text: String): String {
    return text.replace("\r\n", "\n")
        .replace('\r', '\n')
        .replace('\u0000', '\uFFFD')
        .escapeChatMarkdownMdBoxProtocolCharacters()
}

internal fun parseChatMarkdownLocated(
    text: String,
    mdBoxBlockSyntax: Boolean = false
): ChatMarkdownLocatedParseResult {
    val normalizedText = normalizeChatMarkdownSource(text)
    if (normalizedText.isBlank()) {
        return ChatMarkdownLocatedParseResult(
            normalizedSource = normalizedText,
            parserSource = normalizedText,
            blocks = emptyList()
        )
    }

    val initialParsedText = normalizedText.toMdBoxSourceMarkdown()
    val parsedText = if (initialParsedText.containsChatMarkdownHtml()) {
        initialParsedText.toRichDisplayText(emptyList())
    } else {
        initialParsedText
    }
    // Offsets index the parser source, so they match the normalized text only when the two strings
    // are equal; otherwise every block is marked Approximate.
    val accuracy = if (normalizedText == parsedText) {
        ChatMarkdownRangeAccuracy.Exact
    } else {
        ChatMarkdownRangeAccuracy.Approximate
    }
    val parsedBlocks = ChatMarkdownParser(
        text = parsedText,
        mdBoxBlockSyntax = mdBoxBlockSyntax
    ).parseLocated()
        .map { block -> block.copy(rangeAccuracy = accuracy) }
        .ifEmpty {
            // The fallback range spans the whole parser source, while its content is the
            // normalized text.
            listOf(
                ChatMarkdownLocatedBlock(
                    block = ChatMarkdownParagraph(listOf(ChatMarkdownInline(normalizedText))),
                    startOffset = 0,
                    endOffset = parsedText.length
                )
            )
        }
    return ChatMarkdownLocatedParseResult(
        normalizedSource = normalizedText,
        parserSource = parsedText,
        blocks = parsedBlocks
    )
}

internal fun parseChatMarkdownDisplayTextLocated(
    text: String,
    mdBoxBlockSyntax: Boolean = false
): ChatMarkdownLocatedParseResult {
    val normalizedText = text.replace("\r\n", "\n")
        .replace('\r', '\n')
        .replace('\u0000', '\uFFFD')
    if (normalizedText.isBlank()) {
        return ChatMarkdownLocatedParseResult(
            normalizedSource = normalizedText,
            parserSource = normalizedText,
            blocks = emptyList()
        )
    }

    val blocks = ChatMarkdownParser(
        text = normalizedText,
        mdBoxBlockSyntax = mdBoxBlockSyntax
    ).parseLocated().ifEmpty {
        listOf(
            ChatMarkdownLocatedBlock(
                block = ChatMarkdownParagraph(listOf(ChatMarkdownInline(normalizedText))),
                startOffset = 0,
                endOffset = normalizedText.length
            )
        )
    }
    return ChatMarkdownLocatedParseResult(
        normalizedSource = normalizedText,
        parserSource = normalizedText,
        blocks = blocks
    )
}
