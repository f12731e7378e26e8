/*
 * Lists every user action the extension screen can send: choosing a scope, opening the add panel
 * and searching it, retrying, enabling, upgrading or adding an item, and answering the MCP risk
 * and removal prompts.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

sealed interface AgentExtensionIntent {
    data class SelectScope(val scope: ExtensionScope) : AgentExtensionIntent
    data object OpenAddPanel : AgentExtensionIntent
    data object CloseAddPanel : AgentExtensionIntent
    data class UpdateQuery(val query: String) : AgentExtensionIntent
    data object Retry : AgentExtensionIntent
    data class SetEnabled(val item: ExtensionSummary, val enabled: Boolean) : AgentExtensionIntent
    data class Upgrade(val item: ExtensionSummary) : AgentExtensionIntent
    /**
     * These answer a pending MCP risk prompt and carry no item, so they act on whichever add is
     * awaiting confirmation.
     */
    data object ConfirmMcpRiskAdd : AgentExtensionIntent
    data object CancelMcpRiskAdd : AgentExtensionIntent
    data class OpenMore(val item: ExtensionSummary) : AgentExtensionIntent
    data object CloseMore : AgentExtensionIntent
    data class Add(val item: ExtensionSummary) : AgentExtensionIntent
    /**
     * Removal carries no item of its own and targets the item opened through OpenMore.
     */
    data object RequestRemoveMoreItem : AgentExtensionIntent
    data object CancelRemoveMoreItem : AgentExtensionIntent
    data object ConfirmRemoveMoreItem : AgentExtensionIntent
}
