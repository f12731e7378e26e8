/*
 * Holds eight Dp card dimensions, with no defaults, so callers supply every value.
 */
package com.elroren.feature.skill

import androidx.compose.ui.unit.Dp

data class FeaturedShareSkillCardLayoutSpec(
    val outerHorizontalPadding: Dp,
    val outerBottomPadding: Dp,
    val cornerRadius: Dp,
    val contentMinHeight: Dp,
    val iconSize: Dp,
    val contentGap: Dp,
    val actionWidth: Dp,
    val actionHeight: Dp,
)
