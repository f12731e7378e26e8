package com.elroren.ui.components.input

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CozeInputClearHandler(private val onClear: () -> Unit) : PointerInputEventHandler {
  override suspend operator fun PointerInputScope.invoke() {
      // detectTapGestures suspends until the pointer scope is cancelled, calling onClear once per
      // tap.
      detectTapGestures(onTap = { onClear() })
  }
}
