/*
 * Holds the detail's secondary overlay as an immutable value, and every transition returns a new
 * instance. Only the two confirmations get an exit phase: `dismiss` moves them into
 * `exitingConfirmation` so `rendered` keeps drawing them, and `finishExit` clears that slot after
 * the exit finishes.
 */
package com.elroren.feature.schedule

data class ScheduleDetailSecondaryOverlayState(
  val visible: ScheduleDetailSecondaryOverlay = ScheduleDetailSecondaryOverlay.None,
  val exitingConfirmation: ScheduleDetailSecondaryOverlay? = null
) {
  /** Overlay que se dibuja: el visible o, mientras sale, la confirmación que se está cerrando. */
  val rendered: ScheduleDetailSecondaryOverlay
    get() = visible.takeIf { it != ScheduleDetailSecondaryOverlay.None } ?: exitingConfirmation
      ?: ScheduleDetailSecondaryOverlay.None

  /**
   * Clears any confirmation still exiting, so a new overlay replaces it at once.
   */
  fun show(overlay: ScheduleDetailSecondaryOverlay): ScheduleDetailSecondaryOverlayState =
    ScheduleDetailSecondaryOverlayState(
      visible = overlay,
      exitingConfirmation = null
    )

  fun dismiss(): ScheduleDetailSecondaryOverlayState = when (visible) {
    ScheduleDetailSecondaryOverlay.PauseConfirmation,
    ScheduleDetailSecondaryOverlay.DeleteConfirmation -> {
      copy(
        visible = ScheduleDetailSecondaryOverlay.None,
        exitingConfirmation = visible
      )
    }
    // These overlays have no exit phase and reset straight to the empty state.
    ScheduleDetailSecondaryOverlay.None,
    ScheduleDetailSecondaryOverlay.ExecutionDateFilter -> {
      ScheduleDetailSecondaryOverlayState()
    }
  }

  /**
   * Ignores stale calls. If `PauseConfirmation` is exiting and a new overlay is visible, or
   * `DeleteConfirmation` is the one exiting, the state is returned unchanged.
   */
  fun finishExit(overlay: ScheduleDetailSecondaryOverlay): ScheduleDetailSecondaryOverlayState =
    if (visible == ScheduleDetailSecondaryOverlay.None && exitingConfirmation == overlay) {
      ScheduleDetailSecondaryOverlayState()
    } else {
      this
    }
}
