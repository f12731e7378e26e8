/*
 * Bundles the Compose values needed to draw an icon above a line of text into one value: the icon
 * and its size, the spacing between items, the text, its color and style, the bottom padding, and
 * the alignments for the box and for its items.
 */
package com.elroren.feature.home

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class HomeConversationEmptyPresentation(
    val icon: ImageVector,
    val iconSize: Dp,
    val itemSpacing: Dp,
    val text: String,
    val contentColor: Color,
    val textStyle: TextStyle,
    val bottomPadding: Dp,
    val contentAlignment: Alignment,
    val horizontalAlignment: Alignment.Horizontal,
)
