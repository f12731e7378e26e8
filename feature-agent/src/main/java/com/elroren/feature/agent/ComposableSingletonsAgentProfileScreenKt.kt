/*
 * Keeps one composable lambda that renders an agent avatar from a name and a modifier.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsAgentProfileScreenKt {
  /**
   * The second String argument is ignored, so only the name and the modifier reach
   * AgentProfileAvatar.
   */
  internal var lambda898018985: (@Composable (String, String, Modifier) -> Unit) = { name, _, modifier ->
    AgentProfileAvatar(
      name = name,
      modifier = modifier,
    )
  }
}
