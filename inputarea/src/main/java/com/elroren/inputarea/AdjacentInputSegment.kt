/*
 * Plugin segment with its start offset and keyboard-removability flag.
 */
package com.elroren.inputarea

data class AdjacentInputSegment(
    val segment: InputSegment.Plugin,
    val startOffset: Int,
    val keyboardRemovable: Boolean,
)
