/*
 * Pairs a regex with the capture group index that holds the attachment URI.
 */
package com.elroren.feature.chat

internal data class AttachmentReferencePattern(
    val regex: Regex,
    val uriGroup: Int,
    val isInlineRichReference: Boolean = false,
)
