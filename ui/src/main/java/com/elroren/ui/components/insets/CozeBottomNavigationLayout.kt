package com.elroren.ui.components.insets

import androidx.compose.ui.unit.Dp

/**
 * Bottom navigation geometry: bottom inset, scrim, backdrop and content clearance.
 */
public data class CozeBottomNavigationLayout(
  val bottomInset: Dp,
  val bottomScrimHeight: Dp,
  val backdropHeight: Dp,
  val contentInset: Dp,
)
