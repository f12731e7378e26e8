package com.elroren.domain.conversation

/**
 * File-private: the sign is kept apart from the magnitude text.
 */
private data class NormalizedIntegerWireValue(
    val negative: Boolean,
    val magnitude: String,
)
