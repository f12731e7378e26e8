/*
 * Panel dimensions; isValid requires both width and height to be positive.
 */
package com.elroren.feature.chat

internal data class ChatProcessFloatSize(
    val width: Float,
    val height: Float
) {
    val isValid: Boolean
        get() = width > 0f && height > 0f
}
