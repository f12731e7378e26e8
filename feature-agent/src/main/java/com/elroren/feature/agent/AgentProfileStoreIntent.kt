/*
 * Defines the closed set of requests an agent profile store accepts, covering loading, recovery,
 * snapshot updates, reconnect handling, pin, avatar, model and permission changes,
 * dangerous-operation confirmation and deletion. Because the interface is sealed, a `when` over it
 * can be exhaustive, so adding a case forces every such handler to deal with it.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentPermissionModeOption

sealed interface AgentProfileStoreIntent {
    data object Load : AgentProfileStoreIntent
    data class Recover(val state: AgentProfileRecoveryState) : AgentProfileStoreIntent
    /**
     * Accepts only the Updated variant of AgentProfileRecoveryRefresh; when the flags are omitted,
     * the snapshot counts as fresh and not fetching.
     */
    data class QuerySnapshot(
        val refresh: AgentProfileRecoveryRefresh.Updated,
        val isFresh: Boolean = true,
        val isFetching: Boolean = false,
    ) : AgentProfileStoreIntent

    data object Reconnect : AgentProfileStoreIntent
    data object CheckReconnect : AgentProfileStoreIntent
    data object ClearReconnectCommand : AgentProfileStoreIntent
    data class UpdatePinned(val checked: Boolean) : AgentProfileStoreIntent
    data class UpdateAvatar(val file: AgentAvatarFile) : AgentProfileStoreIntent
    data class SelectModel(val model: AgentModelOption) : AgentProfileStoreIntent
    data class SetPermissionMode(val option: AgentPermissionModeOption) : AgentProfileStoreIntent
    data class ConfirmDangerousOperation(val operation: AgentProfileDangerousOperation) : AgentProfileStoreIntent
    data class Delete(val confirmation: String) : AgentProfileStoreIntent
}
