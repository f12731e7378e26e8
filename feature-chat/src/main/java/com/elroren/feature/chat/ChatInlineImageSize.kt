package com.elroren.feature.chat

/**
 * Width and height are floats, with no unit or range enforced here.
 */
internal data class ChatInlineImageSize(
    val width: Float,
    val height: Float
)
