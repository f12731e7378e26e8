/*
 * Records a found attachment reference's text range and URI, with optional inline-rich details.
 */
package com.elroren.feature.chat

internal data class AttachmentReferenceMatch(
    val range: IntRange,
    val uri: String,
    val isInlineRichReference: Boolean = false,
    val displayName: String? = null,
) {
    val rangeStart: Int get() = range.first
}
