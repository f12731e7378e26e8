/*
 * Pairs a character range with the text meant to replace it.
 */
package com.elroren.feature.chat

internal data class AttachmentReferenceReplacement(
    val range: IntRange,
    val replacement: String,
)
