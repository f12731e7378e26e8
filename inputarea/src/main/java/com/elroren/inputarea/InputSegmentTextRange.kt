package com.elroren.inputarea

/**
 * Only Plugin segments can carry a range here; Text segments cannot.
 */
internal data class InputSegmentTextRange(
    val segment: InputSegment.Plugin,
    val start: Int,
    val end: Int,
)
