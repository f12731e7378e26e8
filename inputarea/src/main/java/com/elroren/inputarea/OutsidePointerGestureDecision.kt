package com.elroren.inputarea

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** Remembers whether a pointer gesture started outside the given input-area bounds. */
class OutsidePointerGestureDecision {
  private var startedOutside: Boolean? = null

  fun begin(point: Offset, insideBounds: List<Rect>): Boolean {
    startedOutside = isOutsideInputAreaBounds(point, insideBounds)
    return startedOutside == true
  }

  /**
   * Returns true only once per begin, because the state is reset. A second end, or an end without
   * a begin, returns false.
   */
  fun end(): Boolean = (startedOutside == true).also { startedOutside = null }

  fun cancel() {
    startedOutside = null
  }
}
