package com.elroren.feature.device

import androidx.compose.ui.graphics.Color

/** Colors of the device name edit field. */
data class DeviceEditNamePresentation(
    val background: Color,
    val border: Color?
)
