/*
 * Accepts one project invite, emits a success or error UI effect, and always removes inviteKey
 * from the in-progress set afterwards. Comparing expectedEpoch with scopeEpoch keeps a stale run
 * from showing an error or editing the state of a newer scope.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.acceptInviteAndReport(
    expectedEpoch: Long,
    invite: ProjectInvite,
    inviteKey: String,
) {
    try {
        runCatching {
            acceptProjectInvite(invite)
        }.onSuccess {
            mutableUiEffects.emit(HomeUiEffect.Success("已成功加入项目"))
        }.onFailure { error ->
            if (error is CancellationException) {
                // runCatching also catches cancellation, so it is rethrown here to keep coroutine
                // cancellation working.
                throw error
            }
            if (expectedEpoch == scopeEpoch) {
                mutableUiEffects.emit(
                    HomeUiEffect.Error(
                        error.message ?: "加入项目失败，请稍后重试",
                    ),
                )
            }
        }
    } finally {
        // The invite is no longer in progress, whatever the outcome.
        if (expectedEpoch == scopeEpoch) {
            mutableUiState.update { state ->
                state.copy(operatingInviteOperations = state.operatingInviteOperations - inviteKey)
            }
        }
    }
}
