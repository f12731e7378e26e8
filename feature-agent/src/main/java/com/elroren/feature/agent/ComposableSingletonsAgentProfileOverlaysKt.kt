/*
 * Holds three reassignable composable lambdas, two that run inside a RowScope and one with no
 * receiver, each starting from the top-level value with the matching suffix.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAgentProfileOverlaysKt {
  /**
   * Because this is a var, code that reads it after a reassignment gets the new lambda.
   */
  internal var lambda1279384001: (@Composable RowScope.() -> Unit) = agentProfileOverlaysLambda1279384001
  internal var lambda1846810109: (@Composable RowScope.() -> Unit) = agentProfileOverlaysLambda1846810109
  internal var lambda2003371783: (@Composable () -> Unit) = agentProfileOverlaysLambda2003371783
}
