/*
 * Defines a composable hook for drawing a diagram slot from a request, with a caller-supplied
 * fallback composable.
 */
package com.elroren.ui.components.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Diagram-slot renderer hook. */
interface CozeMarkdownSlotRenderer {
  /**
   * The fallback is handed in so an implementation can emit it instead of its own drawing.
   */
  @Composable
  fun Render(
    request: CozeMarkdownSlotRequest,
    modifier: Modifier,
    fallback: @Composable () -> Unit,
  )
}
