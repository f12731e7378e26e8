/*
 * Holds the sizes and line limits for a favorite search result card.
 */
package com.elroren.feature.files

import androidx.compose.ui.unit.Dp

internal data class FavoriteSearchCardLayoutSpec(
    val cardHeight: Dp,
    val mainSectionHeight: Dp,
    val footerHeight: Dp,
    val mainHorizontalPadding: Dp,
    val mainTopPadding: Dp,
    val mainBottomPadding: Dp,
    val contentToTagsSpacing: Dp,
    val tagRegionHeight: Dp,
    val titleMaxLines: Int,
    val summaryMaxLines: Int,
) {
    /**
     * Main height minus both paddings, tag spacing and tag row: 120 − 12 − 12 − 8 − 24 leaves 64.
     */
    val contentRegionHeight: Dp
        get() = mainSectionHeight - mainTopPadding - mainBottomPadding - contentToTagsSpacing - tagRegionHeight
}
