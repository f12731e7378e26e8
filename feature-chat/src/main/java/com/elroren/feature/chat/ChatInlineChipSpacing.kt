/*
 * Inserts single spaces around inline chips (inlines with an at-reference id or a slot, file or
 * skill label) in a list of markdown inlines. The main pass calls ensureInlineChipLeadingBoundary
 * before each chip and trims leading spaces and tabs from the next text. It adds one space unless
 * a line break follows. mergeAdjacentInlineChipText then joins neighbouring text runs that share a
 * style and drops empty ones.
 */
package com.elroren.feature.chat

internal fun List<ChatMarkdownInline>.withInlineChipBoundarySpaces(): List<ChatMarkdownInline> {
    // A list with no chips is returned as is and skips the merge.
    if (none { it.isInlineChip() }) {
        return this
    }
    val result = mutableListOf<ChatMarkdownInline>()
    var chipPendingSeparator = false
    forEach { inline ->
        if (inline.isInlineChip()) {
            result.ensureInlineChipLeadingBoundary()
            result += inline
            chipPendingSeparator = true
            return@forEach
        }
        val text = inline.text
        if (!chipPendingSeparator) {
            result += inline
            return@forEach
        }
        val firstContent = text.indexOfFirst { it != ' ' && it != '\t' }
        // Text after a chip that is only spaces or tabs is dropped, and the flag stays set, so the
        // next text inline is trimmed instead.
        if (firstContent < 0) {
            return@forEach
        }
        // For example, a chip followed by "  world" yields the chip, " " and "world"; a chip
        // followed by "\nnext" gets no space.
        if (text[firstContent] != '\n' && text[firstContent] != '\r') {
            result += ChatMarkdownInline(text = " ")
        }
        result += inline.copy(text = text.substring(firstContent))
        chipPendingSeparator = false
    }
    return result.mergeAdjacentInlineChipText()
}

private fun ChatMarkdownInline.isInlineChip(): Boolean {
    return style.atReferenceId != null ||
        style.slotReferenceLabel != null ||
        style.fileReferenceLabel != null ||
        style.skillLabel != null
}

private fun MutableList<ChatMarkdownInline>.ensureInlineChipLeadingBoundary() {
    // Drops trailing spaces and tabs before a chip and inserts a single separating
    // space, unless the preceding text already ends a line.
    while (true) {
        val previous = lastOrNull() ?: return
        if (previous.isInlineChip()) {
            add(ChatMarkdownInline(text = " "))
            return
        }
        val trimmedPrevious = previous.text.trimEnd(' ', '\t')
        if (trimmedPrevious.isNotEmpty()) {
            if (trimmedPrevious != previous.text) {
                this[lastIndex] = previous.copy(text = trimmedPrevious)
            }
            if (trimmedPrevious.last() != '\n' && trimmedPrevious.last() != '\r') {
                add(ChatMarkdownInline(text = " "))
            }
            return
        }
        // Previous text that is all spaces or tabs is removed, and the loop then checks the inline
        // before it.
        removeAt(lastIndex)
    }
}

private fun List<ChatMarkdownInline>.mergeAdjacentInlineChipText(): List<ChatMarkdownInline> {
    val result = mutableListOf<ChatMarkdownInline>()
    forEach { inline ->
        val previous = result.lastOrNull()
        if (previous != null &&
            !previous.isInlineChip() &&
            !inline.isInlineChip() &&
            previous.style == inline.style
        ) {
            result[result.lastIndex] = previous.copy(text = previous.text + inline.text)
            return@forEach
        }
        // Empty text is dropped only if it was not merged into a same-styled previous inline.
        if (inline.text.isEmpty() && !inline.isInlineChip()) {
            return@forEach
        }
        result += inline
    }
    return result
}
