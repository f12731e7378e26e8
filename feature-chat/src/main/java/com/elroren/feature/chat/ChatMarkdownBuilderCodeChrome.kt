/*
 * Holds the four colors used to draw a builder code block's border, divider, title and copy icon.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
internal data class ChatMarkdownBuilderCodeChrome(
    val borderColor: Color,
    val dividerColor: Color,
    val titleColor: Color,
    val copyIconColor: Color,
)
