/*
 * Recognises markdown block syntax one line at a time. Most detectors first reject a line indented
 * wider than three columns, with tabs counted to the next multiple of four, then drop the leading
 * whitespace by character count and inspect the rest. Matches come back as small records for
 * fences, headings, list items and task boxes, or as true; a non-match gives null or false. The
 * last helper trims line-break inlines from the ends of a parsed inline list.
 */
package com.elroren.feature.chat

/**
 * True when the line opens a fence, math block, ATX heading, rule, quote or list item; setext
 * underlines are not checked here.
 */
internal fun String.startsExistingBlock(): Boolean = fencedCodeStart(this) != null ||
    chatMarkdownMathBlockOpening(this) != null ||
    headingStart(this) != null ||
    horizontalRule(this) ||
    blockQuoteContent() != null ||
    listItemStart(this) != null

internal fun String.setextHeadingLevel(): Int? {
    if (markdownIndentWidth() > 3) return null
    val marker = drop(markdownIndent()).trim()
    if (marker.isEmpty()) return null
    // The trimmed underline must be one repeated character, so "===" gives 1 and "= =" gives null.
    if (marker.all { it == '=' }) return 1
    if (marker.all { it == '-' }) return 2
    return null
}

internal fun fencedCodeStart(line: String): FencedCodeStart? {
    if (line.markdownIndentWidth() > 3) return null
    val indent = line.markdownIndent()
    val unindented = line.drop(indent)
    val marker = when {
        unindented.startsWith("```") -> '`'
        unindented.startsWith("~~~") -> '~'
        else -> return null
    }
    val fence = unindented.takeWhile { it == marker }
    val suffix = unindented.drop(fence.length)
    // A backtick fence whose info text holds a backtick is not a fence, while a tilde fence may
    // hold backticks.
    if (marker == '`' && suffix.contains('`')) return null
    // The language is the first word of the info text, so "```kotlin extra" yields "kotlin" and a
    // bare "```" yields null.
    val language = suffix.trimStart().takeWhile { !it.isWhitespace() }.takeIf(String::isNotEmpty)
    return FencedCodeStart(fence = fence, language = language, indent = indent)
}

internal fun String.blockQuoteContent(): String? {
    if (markdownIndentWidth() > 3) return null
    val quoted = drop(markdownIndent())
    if (!quoted.startsWith(">")) return null
    // Only one '>' is removed, so "> > x" returns "> x" for a caller to test again.
    return quoted.removePrefix(">").trimStart()
}

internal fun horizontalRule(line: String): Boolean {
    if (line.markdownIndentWidth() > 3) return false
    // Interior whitespace is removed before checking, so "- - -" and "***" count but "--" and
    // "-*-" do not.
    val text = line.drop(line.markdownIndent()).filterNot(Char::isWhitespace)
    return text.length >= 3 && text.first() in "-*_" && text.all { it == text.first() }
}

internal fun headingStart(line: String): HeadingStart? {
    if (line.markdownIndentWidth() > 3) return null
    val unindented = line.drop(line.markdownIndent())
    val level = unindented.takeWhile { it == '#' }.length
    val separator = unindented.getOrNull(level)
    // The hashes must be followed by whitespace or the end of line, so "#tag" and seven hashes are
    // rejected.
    if (level !in 1..6 || separator != null && !separator.isWhitespace()) return null
    return HeadingStart(level = level, text = unindented.drop(level).toAtxHeadingText())
}

// Strips an optional closing sequence of '#' characters that is preceded by whitespace.
private fun String.toAtxHeadingText(): String {
    val end = trimEnd().length
    if (end <= 0) return ""
    var closingStart = end
    // Walks back over trailing '#'. For " Title ##", this stops before "##", sees a space and
    // returns "Title", while "C#" keeps its hash.
    while (closingStart > 0 && this[closingStart - 1] == '#') closingStart--
    return if (closingStart < end && closingStart > 0 && this[closingStart - 1].isWhitespace()) {
        substring(0, closingStart - 1).trim()
    } else {
        substring(0, end).trim()
    }
}

internal fun listItemStart(line: String): ListItemStart? {
    if (line.markdownIndentWidth() > 3) return null
    val indent = line.markdownIndent()
    val unindented = line.drop(indent)
    // Bullet groups are the marker, the whitespace after it and the item text.
    BulletListPattern.matchEntire(unindented)?.let { match ->
        val spaces = match.groupValues[2]
        // A marker directly followed by text is not an item, so "---" and "-x" fail here, but a
        // lone "-" is an empty item.
        if (spaces.isEmpty() && match.groupValues[3].isNotEmpty()) return null
        return ListItemStart(
            ordered = false,
            number = null,
            marker = match.groupValues[1].single(),
            text = match.groupValues[3],
            indent = indent,
            contentIndent = indent + 1 + spaces.length
        )
    }
    OrderedListPattern.matchEntire(unindented)?.let { match ->
        val number = match.groupValues[1].toIntOrNull() ?: return null
        val spaces = match.groupValues[3]
        if (spaces.isEmpty() && match.groupValues[4].isNotEmpty()) return null
        return ListItemStart(
            ordered = true,
            number = number,
            marker = match.groupValues[2].single(),
            text = match.groupValues[4],
            indent = indent,
            contentIndent = indent + match.groupValues[1].length + 1 + spaces.length
        )
    }
    return null
}

internal fun String.toTaskListContent(): TaskListContent {
    // A task box is exactly "[?]" followed by whitespace or nothing, so "[x]done" stays plain
    // text.
    if (length < 3 || first() != '[' || this[2] != ']' || length > 3 && !this[3].isWhitespace()) {
        return TaskListContent(checked = null, text = this)
    }
    val checked = when (this[1]) {
        ' ' -> false
        'x', 'X' -> true
        else -> return TaskListContent(checked = null, text = this)
    }
    // "[X] done" becomes checked with text "done"; any box character other than space, x or X
    // leaves the text untouched.
    return TaskListContent(checked = checked, text = drop(3).trimStart())
}

internal fun String.markdownIndent(): Int {
    // Counts characters, not columns; an all-whitespace line returns its full length.
    val firstContent = indexOfFirst { !it.isWhitespace() }
    return if (firstContent < 0) length else firstContent
}

// Tabs advance the width to the next multiple of four.
internal fun String.markdownIndentWidth(): Int {
    var width = 0
    for (character in this) {
        when {
            character == ' ' -> width++
            character == '\t' -> width += 4 - (width % 4)
            character.isWhitespace() -> width++
            else -> return width
        }
    }
    return width
}

/**
 * Drops at most maxIndent leading whitespace characters, leaving any deeper indentation in place.
 */
internal fun String.removeMarkdownIndent(maxIndent: Int): String =
    drop(markdownIndent().coerceAtMost(maxIndent))

internal fun String.isClosingFence(marker: FencedCodeStart): Boolean {
    if (markdownIndentWidth() > 3) return false
    val unindented = drop(markdownIndent())
    if (!unindented.startsWith(marker.fence)) return false
    val markerChar = marker.fence.first()
    val fence = unindented.takeWhile { it == markerChar }
    // The closing fence uses the opening character and is at least as long, so "`````" closes
    // "````" but "```" does not.
    if (fence.length < marker.fence.length) return false
    // No info text is allowed after a closing fence.
    return unindented.drop(fence.length).all(Char::isWhitespace)
}

internal fun List<ChatMarkdownInline>.trimLineBreaks(): List<ChatMarkdownInline> {
    // Returns a new list with items whose text is exactly "\n" removed from both ends; inner
    // breaks are kept.
    if (isEmpty()) return emptyList()
    val trimmed = toMutableList()
    while (trimmed.firstOrNull()?.text == "\n") trimmed.removeAt(0)
    while (trimmed.lastOrNull()?.text == "\n") trimmed.removeAt(trimmed.lastIndex)
    return trimmed
}

private val BulletListPattern = """^([-+*])(\s*)(.*)$""".toRegex()
/**
 * Ordered groups are the digits, the '.' or ')' delimiter, the whitespace after it and the item
 * text.
 */
private val OrderedListPattern = """^(\d{1,9})([.)])(\s*)(.*)$""".toRegex()
