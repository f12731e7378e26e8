/*
 * Groups the suspend model-list loader with flags and callbacks that a model picker reads.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentGetModelListResponse
import com.elroren.api.build_agent_api.AgentModel

/**
 * Only loadModels is required; the defaults leave custom models off, treat no model as
 * quota-exhausted, and make paywall and tracking calls no-ops.
 */
data class ChatSelectModelsDependencies(
    val loadModels: suspend (ChatModelListRequest) -> AgentGetModelListResponse,
    val customModelEnabled: Boolean = false,
    val hasCustomModelBenefit: Boolean = true,
    val isQuotaExhausted: (AgentModel) -> Boolean = { false },
    val openPaywall: (ChatModelPaywallRequest) -> Unit = {},
    val track: (String, Map<String, String>) -> Unit = { _, _ -> },
)
