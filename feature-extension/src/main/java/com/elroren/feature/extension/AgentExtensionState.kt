/*
 * Holds the agent extension screen's immutable UI state. The defaults describe a fresh screen:
 * content and candidates loading, add panel hidden, Market scope, empty query, no pending items or
 * confirmation, and generation zero.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

data class AgentExtensionState(
    val content: AgentExtensionContent = AgentExtensionContent.Loading,
    val addPanelVisible: Boolean = false,
    val candidateScope: ExtensionScope = ExtensionScope.Market,
    val query: String = "",
    val candidates: AgentExtensionContent = AgentExtensionContent.Loading,
    val mutationKey: String? = null,
    val pendingMcpRiskItem: ExtensionSummary? = null,
    val moreItem: ExtensionSummary? = null,
    val removalConfirmationVisible: Boolean = false,
    val requestGeneration: Long = 0,
)
