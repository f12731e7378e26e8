/*
 * Wraps a segment list with a source string and integer version.
 */
package com.elroren.inputarea

data class InputSegmentsClipboardPayload(
    val source: String,
    val version: Int,
    val segments: List<InputSegment>,
)
