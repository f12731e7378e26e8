package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * The size an inline image is drawn at; no range is enforced here.
 */
internal data class ChatInlineImageSize(
    val width: Dp,
    val height: Dp
)
