/*
 * Runs the team seat auto-renewal cancellation through the repository and action contract, then
 * updates the two shared Compose flags and shows a toast for the outcome. On success, it refreshes
 * the subscription snapshot through the repository and passes the result to onRefreshed, before it
 * shows the success toast and clears both flags.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

internal class TeamSeatAutoRenewalCancellationEffect(
    private val repository: CommerceRepository,
    private val contract: ActionExecutionContract,
    private val onRefreshed: (SubscriptionDetail) -> Unit,
    private val reporter: CommerceTechnicalReporter,
    private val cancelling: MutableState<Boolean>,
    private val cancelConfirmOpen: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        executeTeamSeatAutoRenewalCancellation(commerceRepository = repository, actionExecution = contract)
            .onFailure { error ->
                cancelling.value = false
                // On failure only cancelling is cleared, so the confirmation stays open for
                // another try. A null error message falls back to fixed text.
                CozeToastManager.showError(message = error.message ?: "取消席位自动续费失败")
            }
            .onSuccess {
                refreshTeamSeatAutoRenewalAfterCancellation(
                    refreshSnapshot = repository::refreshCommerceSubscriptionSnapshot,
                    onRefreshed = onRefreshed,
                    reporter = reporter,
                )
                CozeToastManager.showSuccess(message = "取消席位自动续费成功")
                cancelling.value = false
                cancelConfirmOpen.value = false
            }
    }
}
