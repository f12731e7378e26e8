/*
 * Pairs an integer font size with a line height for the About page's model info text.
 */
package com.elroren.feature.settings

internal data class AboutModelInfoLayoutSpec(
    val fontSizeSp: Int,
    val lineHeightSp: Int,
)
