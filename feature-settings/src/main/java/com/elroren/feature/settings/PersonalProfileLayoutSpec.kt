/*
 * Bundles the profile page's spacing, padding, corner radius and text metrics in one value, so
 * layouts read them from a single spec.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class PersonalProfileLayoutSpec(
    val pageHorizontalPadding: Dp,
    val pageVerticalPadding: Dp,
    val sectionSpacing: Dp,
    val sectionCornerRadius: Dp,
    val sectionPadding: Dp,
    val titleBottomSpacing: Dp,
    val itemSpacing: Dp,
    val labelValueSpacing: Dp,
    val titleFontSizePx: Int,
    val titleLineHeightPx: Int,
    val itemFontSizePx: Int,
    val itemLineHeightPx: Int
)
