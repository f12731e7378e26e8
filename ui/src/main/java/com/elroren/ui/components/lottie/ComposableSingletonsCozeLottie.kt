/*
 * Holds shared no-op composable lambdas, so each default slot is a single reused instance.
 */
package com.elroren.ui.components.lottie

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** Empty default slot contents used by [CozeLottie]. */
internal object ComposableSingletonsCozeLottie {
  val emptyPlaceholder: @Composable BoxScope.() -> Unit = {}

  /**
   * Discards both arguments, so nothing is drawn.
   */
  val emptyError: @Composable BoxScope.(Throwable, () -> Unit) -> Unit = { _, _ -> }
}
