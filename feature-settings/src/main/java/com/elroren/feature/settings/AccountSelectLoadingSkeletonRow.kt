/*
 * Describes one placeholder row by its avatar size, padding, gaps, corner radius, text spacing and
 * list of text bars.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AccountSelectLoadingSkeletonRow(
    val avatarSize: Dp,
    val padding: Dp,
    val contentGap: Dp,
    val cornerRadius: Dp,
    val textSpacing: Dp,
    val textBars: List<AccountSelectLoadingSkeletonTextBar>,
)
