/*
 * Describes one attachment reference's text range, optionally paired with a content part or
 * replacement text.
 */
package com.elroren.feature.chat

import kotlin.ranges.IntRange

internal data class ResolvedAttachmentReference(
  val range: IntRange,
  val contentPart: ChatAttachmentContentPart? = null,
  val replacement: String? = null,
)
