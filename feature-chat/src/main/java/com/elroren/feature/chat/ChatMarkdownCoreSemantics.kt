/*
 * Projects parsed chat markdown into node types, plain text for copying, accessibility text,
 * attribute maps, source subranges and stable node ids. Block text is built by recursion: md boxes
 * flatten their sections, quotes join nested blocks with newlines, and lists prefix each item with
 * a marker and indent its continuation lines. The two text forms differ only for images and
 * tables. Node ids hash the type, semantic text and source text through stableDigest, and
 * siblingOccurrences supplies a counter that tells identical siblings apart.
 */
package com.elroren.feature.chat

internal fun ChatMarkdownBlock.nodeType(): ChatMarkdownNodeType = when (this) {
    is ChatMarkdownMdBoxBlock -> ChatMarkdownNodeType.MdBox
    is ChatMarkdownParagraph -> ChatMarkdownNodeType.Paragraph
    is ChatMarkdownHeading -> ChatMarkdownNodeType.Heading
    is ChatMarkdownCodeBlock -> ChatMarkdownNodeType.CodeBlock
    is ChatMarkdownMathBlock -> ChatMarkdownNodeType.MathBlock
    is ChatMarkdownList -> ChatMarkdownNodeType.List
    is ChatMarkdownQuote -> ChatMarkdownNodeType.Quote
    ChatMarkdownHorizontalRule -> ChatMarkdownNodeType.HorizontalRule
    is ChatMarkdownTable -> ChatMarkdownNodeType.Table
}

/**
 * The first matching style field decides the type, so an inline with both imageUrl and isLink is
 * an Image, and a link styled as code is InlineCode.
 */
internal fun ChatMarkdownInline.nodeType(): ChatMarkdownNodeType = when {
    style.imageUrl != null -> ChatMarkdownNodeType.Image
    style.atReferenceId != null -> ChatMarkdownNodeType.Mention
    style.skillLabel != null -> ChatMarkdownNodeType.Skill
    style.pluginLabel != null -> ChatMarkdownNodeType.Plugin
    style.fileReferenceLabel != null -> ChatMarkdownNodeType.FileReference
    style.slotReferenceLabel != null -> ChatMarkdownNodeType.SlotReference
    style.isMath -> ChatMarkdownNodeType.InlineMath
    style.isCode -> ChatMarkdownNodeType.InlineCode
    style.isLink -> ChatMarkdownNodeType.Link
    else -> ChatMarkdownNodeType.Text
}

internal fun ChatMarkdownBlock.semanticText(): String = when (this) {
    is ChatMarkdownMdBoxBlock -> sections.flatten().joinToString("\n") { it.semanticText() }
    is ChatMarkdownParagraph -> inlines.semanticText()
    is ChatMarkdownHeading -> inlines.semanticText()
    is ChatMarkdownCodeBlock -> code
    is ChatMarkdownMathBlock -> expression
    is ChatMarkdownList -> items.mapIndexed { index, item ->
        item.semanticText(marker = if (ordered) "${startNumber + index}." else "•")
    }.joinToString("\n")
    is ChatMarkdownQuote -> blocks.joinToString("\n") { it.semanticText() }
    is ChatMarkdownTable -> clipboardText()
    // A rule yields an empty string, so inside a quote or md box it still adds an empty line
    // between its neighbours through the join.
    ChatMarkdownHorizontalRule -> ""
}

internal fun ChatMarkdownBlock.accessibilityText(): String = when (this) {
    is ChatMarkdownMdBoxBlock -> sections.flatten().joinToString("\n") { it.accessibilityText() }
    is ChatMarkdownParagraph -> inlines.accessibilityText()
    is ChatMarkdownHeading -> inlines.accessibilityText()
    is ChatMarkdownCodeBlock -> code
    is ChatMarkdownMathBlock -> expression
    is ChatMarkdownList -> items.mapIndexed { index, item ->
        item.accessibilityText(marker = if (ordered) "${startNumber + index}." else "•")
    }.joinToString("\n")
    is ChatMarkdownQuote -> blocks.joinToString("\n") { it.accessibilityText() }
    is ChatMarkdownTable -> listOf(header).plus(rows).joinToString("\n") { row ->
        row.joinToString("\t") { cell -> cell.inlines.accessibilityText() }
    }
    ChatMarkdownHorizontalRule -> ""
}

/**
 * An empty body gives the bare marker; otherwise every line after the first is indented two
 * spaces, e.g. marker "3." and body "a\nb" give "3. a\n  b". Ordered lists number items from
 * startNumber, so startNumber 3 yields "3.", "4.", and so on.
 */
internal fun ChatMarkdownListItem.semanticText(marker: String): String {
    val body = blocks.joinToString("\n") { it.semanticText() }
    return if (body.isEmpty()) marker else "$marker ${body.indentContinuationLinesForProjection()}"
}

private fun ChatMarkdownListItem.accessibilityText(marker: String): String {
    val body = blocks.joinToString("\n") { it.accessibilityText() }
    return if (body.isEmpty()) marker else "$marker ${body.indentContinuationLinesForProjection()}"
}

/**
 * Image runs are dropped entirely and the remaining runs are concatenated with no separator.
 */
private fun List<ChatMarkdownInline>.semanticText(): String = buildString {
    this@semanticText.filter { it.style.imageUrl == null }.forEach { append(it.text) }
}

private fun List<ChatMarkdownInline>.accessibilityText(): String = buildString {
    this@accessibilityText.forEach { append(it.accessibilityText()) }
}

internal fun ChatMarkdownInline.accessibilityText(): String = when {
    // An image with blank text contributes nothing; otherwise its text gets a fixed prefix so a
    // screen reader announces it as an image.
    style.imageUrl != null -> text.takeIf(String::isNotBlank)?.let { "图片：$it" }.orEmpty()
    else -> text
}

/**
 * Only non-null style fields add a key, so one inline can carry several entries, such as both
 * destination and image.
 */
internal fun ChatMarkdownInline.attributes(): Map<String, String> = buildMap {
    style.linkUrl?.let { put("destination", it) }
    style.imageUrl?.let { put("image", it) }
    style.atReferenceId?.let { put("mention", it) }
    style.skillLabel?.let { put("skill", it) }
    style.pluginLabel?.let { put("plugin", it) }
    style.fileReferenceLabel?.let { put("file", it) }
    style.slotReferenceLabel?.let { put("slot", it) }
}

private fun String.indentContinuationLinesForProjection(): String = lineSequence()
    .mapIndexed { index, line -> if (index == 0) line else "  $line" }
    .joinToString("\n")

internal fun ChatMarkdownSourceRange.approximate(): ChatMarkdownSourceRange =
    copy(accuracy = ChatMarkdownRangeAccuracy.Approximate)

internal fun ChatMarkdownSourceRange.slice(source: String): String {
    val safeStart = start.coerceIn(0, source.length)
    // The lower bound for end is the clamped start, so end below start yields an empty slice, e.g.
    // start 5 and end 3 give "". A start past the source length also gives "".
    val safeEnd = end.coerceIn(start.coerceAtMost(source.length), source.length)
    return source.substring(safeStart, safeEnd)
}

internal fun ChatMarkdownSourceRange.semanticSubrange(
    semanticText: String,
    source: String,
): ChatMarkdownSourceRange? {
    // Empty text has no subrange at all, which is distinct from an approximate range.
    if (semanticText.isEmpty()) return null
    // The offset is relative to the slice and is added back to start, e.g. range 10..20 over
    // "**bold**" finds "bold" at 2, giving 12..16 with the original accuracy.
    val offset = slice(source).indexOf(semanticText)
    // When the text is not found, the whole range is kept but marked approximate.
    if (offset < 0) return approximate()
    return ChatMarkdownSourceRange(
        start = start + offset,
        end = start + offset + semanticText.length,
        accuracy = accuracy,
    )
}

internal fun stableNodeId(
    type: ChatMarkdownNodeType,
    semanticText: String,
    sourceText: String,
    occurrence: Int,
    parentId: String? = null,
): String {
    // The unit separator keeps different field splits from producing the same payload, and
    // trimming trailing newlines gives sources that differ only in those newlines the same id.
    val stablePayload = "${type.name}\u001F$semanticText\u001F${sourceText.trimEnd('\n')}"
    return buildString {
        if (parentId != null) append(parentId).append('/')
        // Ids look like "parent/cmp-heading-" plus 16 hex digits, with "-n" appended only when
        // occurrence is nonzero.
        append("cmp-").append(type.name.lowercase()).append('-').append(stableDigest(stablePayload))
        if (occurrence != 0) append('-').append(occurrence)
    }
}

/**
 * Each entry counts the earlier equal signatures, e.g. [a, b, a, a] gives [0, 0, 1, 2].
 */
internal fun siblingOccurrences(signatures: List<String>): List<Int> {
    val counts = HashMap<String, Int>()
    return signatures.map { signature ->
        (counts[signature] ?: 0).also { counts[signature] = it + 1 }
    }
}

// 64-bit FNV-1a hash over the UTF-16 chars, as zero-padded hex.
internal fun stableDigest(value: String): String {
    var hash = 0xcbf29ce484222325UL
    for (char in value) {
        hash = hash xor char.code.toULong()
        // ULong multiplication wraps modulo 2^64, so overflow is expected.
        hash *= 0x100000001b3UL
    }
    // Padding keeps the digest at a fixed 16 characters.
    return hash.toString(16).padStart(16, '0')
}
