package com.elroren.feature.schedule

import com.elroren.ui.components.toast.CozeToastManager

/**
 * Referencia a `CozeToastManager.showText` expuesta como `(String) -> Unit`.
 */
private class ToastTextFunction(
  private val receiver: CozeToastManager
) : (String) -> Unit {
  /**
   * Lets the toast manager be passed wherever a `(String) -> Unit` message sink is expected.
   */
  override fun invoke(message: String) {
    receiver.showText(message)
  }
}
