/*
 * Colors, light-icon flags and status bar visibility for one system bar appearance.
 */
package com.elroren.feature.settings

internal data class ImageSystemBarStyle(
    val statusColor: Int,
    val navigationColor: Int,
    val lightStatus: Boolean,
    val lightNavigation: Boolean,
    val statusVisible: Boolean,
)
