/*
 * Holds two independent flags for leading and trailing inline gaps.
 */
package com.elroren.inputarea

data class InputSegmentInlineGaps(
    val leading: Boolean,
    val trailing: Boolean,
)
