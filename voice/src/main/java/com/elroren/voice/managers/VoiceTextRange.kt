package com.elroren.voice.managers

/**
 * Represents a range of text with its start and end positions.
 *
 * @property from Start of the range
 * @property to End of the range
 * @property text The text content for this range
 */
data class VoiceTextRange(
    val from: Int,
    val to: Int,
    val text: String
)
