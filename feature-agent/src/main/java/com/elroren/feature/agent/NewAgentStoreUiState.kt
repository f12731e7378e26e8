/*
 * Holds the immutable screen state for creating a new agent: quota, templates, name validations
 * and generated names, the pair code, and local runtime pairing. Defaults describe the first
 * render, where quota and templates start loading and everything else is empty or null.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.AgentPairCode
import com.elroren.domain.device.AgentTemplate

/**
 * Each loading flag sits beside its data, so a null quota means either still loading or loaded
 * with no result.
 */
data class NewAgentStoreUiState(
    val quota: AgentCreationQuota? = null,
    val quotaLoading: Boolean = true,
    val quotaGateLoading: Boolean = false,
    val isFreePlan: Boolean = false,
    val templates: List<AgentTemplate> = emptyList(),
    val templatesLoading: Boolean = true,
    val templatesError: String? = null,
    val validations: Map<String, AgentNameValidation?> = emptyMap(),
    val generatedNames: Map<String, NewAgentGeneratedName> = emptyMap(),
    val generatingNames: Set<String> = emptySet(),
    val pairCode: AgentPairCode? = null,
    val pairCodeLoading: Boolean = false,
    val localCommandCopied: Boolean = false,
    val pairingState: LocalPairingState = LocalPairingState.Waiting,
    val localRuntimes: List<LocalRuntimeOption> = emptyList(),
    val localRuntimeProfileState: NewAgentLocalRuntimeProfileState = NewAgentLocalRuntimeProfileState(),
)
