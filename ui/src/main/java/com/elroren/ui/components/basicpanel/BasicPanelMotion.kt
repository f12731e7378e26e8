/*
 * Holds shared panel motion settings: standard easing, 200 ms duration, a fading scrim and a panel
 * that does not fade.
 */
package com.elroren.ui.components.basicpanel

import androidx.compose.animation.core.CubicBezierEasing
import com.elroren.ui.theme.CozeEasing

object BasicPanelMotion {
  val easing: CubicBezierEasing = CozeEasing.standard

  const val durationMillis: Int = 200
  const val scrimFades: Boolean = true
  const val panelFades: Boolean = false
}
