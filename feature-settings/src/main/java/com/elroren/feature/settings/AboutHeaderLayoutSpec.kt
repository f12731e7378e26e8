/*
 * Groups the About header's logo size, its spacings, and the pixel sizes of the name and version
 * text.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

internal data class AboutHeaderLayoutSpec(
    val logoSize: Dp,
    val logoToNameSpacing: Dp,
    val nameToVersionSpacing: Dp,
    val nameFontSizePx: Int,
    val nameLineHeightPx: Int,
    val versionFontSizePx: Int,
    val versionLineHeightPx: Int,
)
