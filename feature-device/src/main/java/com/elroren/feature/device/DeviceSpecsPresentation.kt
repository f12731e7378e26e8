/*
 * Holds the spacing and icon tint for a device specs layout; the constructor is private, so
 * instances can only be created inside the class.
 */
package com.elroren.feature.device

import androidx.compose.ui.unit.Dp

data class DeviceSpecsPresentation private constructor(
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val rowSpacing: Dp,
    val iconTextSpacing: Dp,
    val contentSpacing: Dp,
    val iconTintToken: DeviceSpecIconTintToken,
)
