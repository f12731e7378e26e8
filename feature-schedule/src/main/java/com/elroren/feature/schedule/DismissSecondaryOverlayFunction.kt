/*
 * Wraps the captured overlay state in a no-argument function object, so each call runs
 * `dismissSecondaryOverlay` on that state.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState

/**
 * Referencia a `dismissSecondaryOverlay` sobre el estado capturado.
 */
private class DismissSecondaryOverlayFunction(
  private val secondaryOverlayState: MutableState<ScheduleDetailSecondaryOverlayState>
) : () -> Unit {
  override fun invoke() {
    dismissSecondaryOverlay(secondaryOverlayState)
  }
}
