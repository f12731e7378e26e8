package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Same empty content as ChatExecutionTraceEmptyFirst, kept as a separate object.
 */
internal object ChatExecutionTraceEmptySecond {
  // Trace content that renders nothing.
  @Composable
  operator fun ColumnScope.invoke() {
  }
}
