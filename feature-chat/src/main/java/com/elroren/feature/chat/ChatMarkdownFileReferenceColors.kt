/*
 * Groups the three colors: text, icon and icon background.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ChatMarkdownFileReferenceColors(
    val text: Color,
    val icon: Color,
    val iconBackground: Color,
)
