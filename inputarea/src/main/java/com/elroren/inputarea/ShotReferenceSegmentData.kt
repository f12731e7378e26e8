/*
 * Pairs a shot index with a label that defaults from that index.
 */
package com.elroren.inputarea

data class ShotReferenceSegmentData(
    val shotIndex: Int,
    val label: String = "修改片段$shotIndex"
) {
    val plainText: String
        get() = "「$label」"
}
