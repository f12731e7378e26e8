/*
 * Pairs a tooltip's Compose offset with whether it sits above its anchor.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset

data class OrgSwitchGuideTooltipPlacement(
  val offset: Offset,
  val aboveAnchor: Boolean,
)
