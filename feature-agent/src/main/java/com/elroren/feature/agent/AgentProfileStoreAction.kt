/*
 * Declares the closed set of outcome messages for agent profile work: cache and network loads, a
 * recovery refresh, setting changes, model selection and access, reconnects, avatar changes and
 * deletion. Because the interface is sealed, an exhaustive `when` over it must handle every case
 * listed here. Each case is an immutable data class, so two messages with equal fields compare
 * equal.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentProfile

internal sealed interface AgentProfileStoreAction {
    /**
     * The payload may be null here, unlike in Loaded, so handlers must allow for an absent cached
     * result.
     */
    data class CacheLoaded(
        val data: AgentProfileLoadData?,
    ) : AgentProfileStoreAction

    data class Loaded(
        val data: AgentProfileLoadData,
    ) : AgentProfileStoreAction

    data class LoadFailed(
        val error: Throwable,
    ) : AgentProfileStoreAction

    data class Recovered(
        val refresh: AgentProfileRecoveryRefresh,
    ) : AgentProfileStoreAction

    /**
     * Both boolean values travel together with a nullable error message.
     */
    data class PinFinished(
        val checked: Boolean,
        val previous: Boolean,
        val errorMessage: String?,
    ) : AgentProfileStoreAction

    data class PermissionModeFinished(
        val mode: String?,
        val errorMessage: String?,
    ) : AgentProfileStoreAction

    data class ModelSelectionFinished(
        val result: AgentProfileModelSelectionResult,
    ) : AgentProfileStoreAction

    data class ModelAccessLoaded(
        val request: UpgradeDialogRequest,
    ) : AgentProfileStoreAction

    /**
     * Profile and error are both nullable, and nothing here forces exactly one of them to be set.
     */
    data class ReconnectChecked(
        val profile: AgentProfile?,
        val errorMessage: String?,
    ) : AgentProfileStoreAction

    data class ReconnectFinished(
        val local: Boolean,
        val command: String?,
        val errorMessage: String?,
    ) : AgentProfileStoreAction

    data class DangerousOperationFinished(
        val operation: AgentProfileDangerousOperation,
        val errorMessage: String?,
    ) : AgentProfileStoreAction

    data class AvatarFinished(
        val result: AgentProfileAvatarResult,
    ) : AgentProfileStoreAction

    data class DeleteFinished(
        val submission: AgentDeleteSubmission,
    ) : AgentProfileStoreAction
}
