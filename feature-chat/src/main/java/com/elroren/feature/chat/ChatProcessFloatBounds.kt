/*
 * Holds width, height, top and bottom; valid only when width and height are positive.
 */
package com.elroren.feature.chat

data class ChatProcessFloatBounds(
    val width: Float,
    val height: Float,
    val top: Float,
    val bottom: Float,
) {
    val isValid: Boolean
        get() = width > 0f && height > 0f
}
