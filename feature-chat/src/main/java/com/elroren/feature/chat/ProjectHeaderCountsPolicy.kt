/*
 * Groups the icon size, gap, separator width and text styles used to draw counts in a project
 * header.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ProjectHeaderCountsPolicy(
    val iconSize: Dp,
    val iconCountGap: Dp,
    val separatorWidth: Dp,
    val countStyle: TextStyle,
    val separatorStyle: TextStyle,
)
