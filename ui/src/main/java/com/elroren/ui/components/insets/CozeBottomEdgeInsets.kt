package com.elroren.ui.components.insets

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Bottom edge geometry: system bar, IME and safe area heights.
 */
public data class CozeBottomEdgeInsets(
  val systemBarBottom: Dp,
  val imeBottom: Dp,
  val safeAreaBottom: Dp,
) {
  /**
   * Keyboard counts as visible only once the IME inset exceeds the system bar; e.g. IME 300dp, bar
   * 24dp gives lift 276dp.
   */
  val keyboardVisible: Boolean = imeBottom > systemBarBottom
  val keyboardLift: Dp = (imeBottom - systemBarBottom).coerceAtLeast(0.dp)

  fun contentPadding(
    contentGap: Dp = CozeMobileBottomContentGap,
    minimumRestingSafeArea: Dp = CozeMobileBottomContentGap,
    keyboardVisible: Boolean = this.keyboardVisible,
    preserveSystemBarWithKeyboard: Boolean = false,
  ): Dp =
    if (keyboardVisible) {
      // Keep the system bar inset under the keyboard only when requested.
      if (preserveSystemBarWithKeyboard) systemBarBottom + contentGap else contentGap
    } else {
      // e.g. safe area 0dp, minimum 12dp, gap 12dp gives 24dp.
      maxOf(safeAreaBottom, minimumRestingSafeArea) + contentGap
    }
}
