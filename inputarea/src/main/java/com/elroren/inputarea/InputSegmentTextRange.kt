/*
 * Ties a plugin segment to a start and end integer offset.
 */
package com.elroren.inputarea

data class InputSegmentTextRange(
    val segment: InputSegment.Plugin,
    val start: Int,
    val end: Int,
)
