/*
 * Groups the height, icon sizes, spacings and title text style of a chat header layout into one
 * value type with equality and copy.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ChatHeaderLayoutPolicy(
    val height: Dp,
    val leadingIconSize: Dp,
    val leadingTitleSpacing: Dp,
    val titleStyle: TextStyle,
    val titleChevronSpacing: Dp,
    val titleChevronSize: Dp,
    val actionIconSize: Dp,
    val actionSpacing: Dp
)
