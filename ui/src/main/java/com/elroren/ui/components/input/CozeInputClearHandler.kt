package com.elroren.ui.components.input

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Compose 1.7 takes it as a pointerInput block: `pointerInput(keys) { with(handler) { invoke() } }`. */
internal class CozeInputClearHandler(private val onClear: () -> Unit) {
  suspend operator fun PointerInputScope.invoke() {
      // detectTapGestures suspends until the pointer scope is cancelled, calling onClear once per
      // tap.
      detectTapGestures(onTap = { onClear() })
  }
}
