/*
 * Declares every message the extension store can receive as one sealed interface, with each member
 * either a payload-free data object or a data class carrying the value it needs. Because the
 * interface is sealed, a `when` over it can be exhaustive, so adding a member makes each such
 * exhaustive `when` fail to compile until it handles the new case.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

sealed interface ExtensionStoreIntent {
    data class SetPageActive(val active: Boolean) : ExtensionStoreIntent
    data object Retry : ExtensionStoreIntent
    data class SelectScope(val scope: ExtensionScope) : ExtensionStoreIntent
    data class SelectCapability(val capability: ExtensionCapability) : ExtensionStoreIntent
    /**
     * The category id is a plain string, so the three per-category intents agree on a category
     * only when their strings are equal.
     */
    data class PluginCategoryVisible(val categoryId: String) : ExtensionStoreIntent
    data class UpdateQuery(val query: String) : ExtensionStoreIntent
    data object LoadMore : ExtensionStoreIntent
    data class RetryPluginCategory(val categoryId: String) : ExtensionStoreIntent
    data class LoadMorePluginCategory(val categoryId: String) : ExtensionStoreIntent
    data object RequestMoreRemoval : ExtensionStoreIntent
    data object CancelRemoval : ExtensionStoreIntent
    data object ConfirmRemoval : ExtensionStoreIntent
    data class RequestInstalledChange(val installed: Boolean) : ExtensionStoreIntent
    data object CancelMcpRiskBinding : ExtensionStoreIntent
    data object ConfirmMcpRiskBinding : ExtensionStoreIntent
    data object CancelCloudPhoneLastAgentRemoval : ExtensionStoreIntent
    data object ConfirmCloudPhoneLastAgentRemoval : ExtensionStoreIntent
    data class OpenItem(val item: ExtensionSummary) : ExtensionStoreIntent
    data class OpenMore(val item: ExtensionSummary) : ExtensionStoreIntent
    data object CloseMore : ExtensionStoreIntent
    data object OpenMoreDetail : ExtensionStoreIntent
    data object SelectMoreDetailForNavigation : ExtensionStoreIntent
    data object OpenMoreAgents : ExtensionStoreIntent
    /**
     * A caller passing only the item gets bindAfterConnection = true and forceAgentPicker = false,
     * so skipping the bind step must be asked for explicitly.
     */
    data class ConnectionCompleted(
        val item: ExtensionSummary,
        val bindAfterConnection: Boolean = true,
        val forceAgentPicker: Boolean = false,
    ) : ExtensionStoreIntent
    /**
     * openAgentsAfterAdd has no default, so every construction site must choose it, while
     * forceAgentPicker falls back to false.
     */
    data class QuickAdd(
        val item: ExtensionSummary,
        val openAgentsAfterAdd: Boolean,
        val forceAgentPicker: Boolean = false,
    ) : ExtensionStoreIntent
    data object UpgradeMorePlugin : ExtensionStoreIntent
    data object CloseDetail : ExtensionStoreIntent
    data object RetryDetail : ExtensionStoreIntent
    data object LoadInitialDetail : ExtensionStoreIntent
    data object OpenAgents : ExtensionStoreIntent
    data object CloseAgents : ExtensionStoreIntent
    data object RetryAgents : ExtensionStoreIntent
    /**
     * bound carries the wanted state rather than a toggle, so sending it twice with the same value
     * requests the same state both times.
     */
    data class SetAgentBinding(val agent: ExtensionAgent, val bound: Boolean) : ExtensionStoreIntent
    data object OpenUseAgents : ExtensionStoreIntent
    data object CloseUseAgents : ExtensionStoreIntent
    data object OpenSearch : ExtensionStoreIntent
    data object CloseSearch : ExtensionStoreIntent
}
