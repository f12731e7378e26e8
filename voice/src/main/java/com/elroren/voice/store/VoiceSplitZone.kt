/*
 * Four float edges of a rectangle; width is right minus left.
 */
package com.elroren.voice.store

data class VoiceSplitZone(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val width: Float get() = right - left
}
