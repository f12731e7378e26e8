package com.elroren.inputarea

/**
 * Data class, so two instances with equal flags compare equal.
 */
internal data class InputSegmentInlineGaps(
    val leading: Boolean,
    val trailing: Boolean,
)
