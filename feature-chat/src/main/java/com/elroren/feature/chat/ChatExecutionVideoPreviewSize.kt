/*
 * Holds the width and height chosen for a fitted video preview.
 */
package com.elroren.feature.chat

internal data class ChatExecutionVideoPreviewSize(
    val width: Float,
    val height: Float,
)
