package com.elroren.inputarea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Programmatic controller for opening / closing the model menu.
 *
 * - read [open] to reflect current state.
 * - call [openMenu] / [closeMenu] / [toggleMenu] to change it.
 */
class ModelSelectController internal constructor() {

  /** Current open state. */
  var open: Boolean by mutableStateOf(false)
    private set

  private var enabled: Boolean = true
  private var onDisabled: (() -> Unit)? = null
  private var onOpenChange: ((Boolean) -> Unit)? = null
  private var lastDisabledAction: TimeMark? = null

  fun openMenu() {
    if (!enabled) {
      notifyDisabled()
    } else {
      update(true)
    }
  }

  fun closeMenu() {
    // Ignores the enabled flag, so a disabled menu can still be closed.
    update(false)
  }

  fun toggleMenu() {
    if (!enabled) {
      notifyDisabled()
    } else {
      update(!open)
    }
  }

  /** Wires the controller's enabled state and callbacks. */
  internal fun bind(
    enabled: Boolean,
    onDisabled: () -> Unit,
    onOpenChange: (Boolean) -> Unit,
  ) {
    this.enabled = enabled
    this.onDisabled = onDisabled
    this.onOpenChange = onOpenChange
  }

  private fun update(value: Boolean) {
    // Skips the callback when the state is unchanged, so closing an already closed menu never
    // notifies listeners.
    if (open == value) return
    open = value
    onOpenChange?.invoke(value)
  }

  /**
   * Throttles disabled notifications to at most one per 500 ms.
   */
  private fun notifyDisabled() {
    val last = lastDisabledAction
    if (last == null || last.elapsedNow() >= 500.milliseconds) {
      // The mark moves only when a notification fires, so repeated taps inside the 500 ms window
      // are dropped without extending it.
      lastDisabledAction = TimeSource.Monotonic.markNow()
      onDisabled?.invoke()
    }
  }
}
