/*
 * Fixed test-tag strings for the agent panel container and its scrim, close, loading and retry
 * parts, each built on one shared prefix.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object ChatAgentPanelContainerTestTags {
    const val Container = "chat-agent-panel-container"
    const val Scrim = "chat-agent-panel-container-scrim"
    const val Close = "chat-agent-panel-container-close"
    const val Loading = "chat-agent-panel-container-loading"
    const val Retry = "chat-agent-panel-container-retry"
}
