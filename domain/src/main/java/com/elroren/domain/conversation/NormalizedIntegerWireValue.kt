package com.elroren.domain.conversation

/**
 * The sign is kept apart from the magnitude text.
 */
internal data class NormalizedIntegerWireValue(
    val negative: Boolean,
    val magnitude: String,
)
