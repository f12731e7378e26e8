/*
 * Holds the resolved label, badge style, corner radius and font weight for one status badge.
 */
package com.elroren.feature.device

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

internal data class DeviceStatusPresentation(
    val label: String,
    val badgeStyle: DeviceStatusBadgeStyle,
    val cornerRadius: Dp,
    val fontWeight: FontWeight,
)
