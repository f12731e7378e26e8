package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Stateless object; calling it inside a ColumnScope emits no UI.
 */
internal object ChatExecutionTraceEmptyFirst {
  // Trace content that renders nothing.
  @Composable
  operator fun ColumnScope.invoke() {
  }
}
