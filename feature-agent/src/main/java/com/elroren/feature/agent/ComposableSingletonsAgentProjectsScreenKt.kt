/*
 * Keeps a single composable RowScope slot that renders nothing.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAgentProjectsScreenKt {
  /**
   * The body is empty, so a row given this slot adds no children.
   */
  internal var lambda543378329: (@Composable RowScope.() -> Unit) = @Composable {
  }
}
