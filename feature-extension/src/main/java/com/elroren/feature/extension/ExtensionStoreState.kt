/*
 * Holds one immutable snapshot of extension store screen state, where only scope and capability
 * must be supplied and every other field starts empty, null, false, idle or 0L.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

/**
 * Being a data class, equality covers every constructor field, so states differ if any item or
 * counter differs; the body property below is left out of equals, hashCode, toString and copy.
 */
data class ExtensionStoreState(
    val scope: ExtensionScope,
    val capability: ExtensionCapability,
    val searching: Boolean = false,
    val query: String = "",
    val catalog: ExtensionCatalogState = ExtensionCatalogState.Loading,
    val selectedItem: ExtensionSummary? = null,
    val detailLoading: Boolean = false,
    val detailError: String? = null,
    val detailRequestGeneration: Long = 0L,
    val removalItem: ExtensionSummary? = null,
    val moreItem: ExtensionSummary? = null,
    val moreCapability: ExtensionCapability? = null,
    val moreRequestGeneration: Long = 0L,
    val moreDetailOpen: Boolean = false,
    val moreDetailExiting: Boolean = false,
    val agentItem: ExtensionSummary? = null,
    val useAgentItem: ExtensionSummary? = null,
    val useAgents: List<ExtensionAgent> = emptyList(),
    val agentState: ExtensionAgentState = ExtensionAgentState.Idle,
    val pendingMcpRiskAgent: ExtensionAgent? = null,
    val pendingCloudPhoneRemovalAgent: ExtensionAgent? = null,
    val directAgentState: ExtensionDirectAgentState = ExtensionDirectAgentState.Idle,
    val directAgentBindings: Map<String, Boolean> = emptyMap(),
    val mutationKey: String? = null,
    val skillActivationGeneration: Long = 0L,
    val requestGeneration: Long = 0L,
    val pageActive: Boolean = false,
) {
    /**
     * Computed on every read from removalItem, so it cannot drift from it: null gives false, any
     * item gives true.
     */
    val removalConfirmationVisible: Boolean
        get() = removalItem != null
}
