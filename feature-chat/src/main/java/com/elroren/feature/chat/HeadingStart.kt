package com.elroren.feature.chat

/**
 * Holds a heading's integer level together with its text as one immutable value.
 */
data class HeadingStart(
    val level: Int,
    val text: String,
)
