package com.elroren.feature.chat

private data class AttachmentReferenceMatch(
    val range: IntRange,
    val uri: String,
    val isInlineRichReference: Boolean,
    val displayName: String?,
) {
    /**
     * Shorthand for range.first, the index where the match begins.
     */
    val rangeStart: Int get() = range.first
}
