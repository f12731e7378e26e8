/*
 * Handles a tap on a project's collaboration entry. It checks that the cached upgrade-dialog data
 * belongs to the current account, then passes the collaboration benefit and config to
 * resolveProjectCollaborationGate. Depending on the decision, it navigates to member adding, opens
 * the upgrade dialog with that same data, or shows an error toast. The loading flag is cleared on
 * every exit.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.settings.ProjectCollaborationGateDecision
import com.elroren.feature.settings.ProjectCollaborationGateInput
import com.elroren.feature.settings.resolveProjectCollaborationGate
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun cozeProjectProfileCollaborationGate(
    navigate: (String) -> Unit,
    id: String,
    upgradeDialogHost: CozeUpgradeDialogHost,
    collaborationPreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
    repositories: CozeProductionRepositories,
    collaborationGateLoading: MutableState<Boolean>,
) {
    try {
        // Prepared data is only usable while it belongs to the current account
        val data = collaborationPreparedData.value
            ?.takeIf { it.account == repositories.upgradeDialogAccountSnapshot() }
        val benefit = data?.subscriptionDetail?.projectCollaborationBenefit
        // A null benefit covers both missing prepared data and data from another account, so the
        // function returns before reaching any decision.
        if (benefit == null) {
            CozeToastManager.showError("协作权益加载失败，请稍后重试")
            return
        }
        // Missing config falls back to a default-constructed UpgradeDialogCollaborationConfig
        // rather than failing.
        val collaboration = data.commerceSettings?.upgradeDialogConfig?.collaboration
            ?: UpgradeDialogCollaborationConfig()
        when (val decision = resolveProjectCollaborationGate(
            ProjectCollaborationGateInput(benefit = benefit),
            collaboration,
        )) {
            ProjectCollaborationGateDecision.AddMembers ->
                navigate(cozeProjectMemberAddRoute(id))

            is ProjectCollaborationGateDecision.OpenUpgrade ->
                upgradeDialogHost.open(decision.request, preparedData = data)

            ProjectCollaborationGateDecision.BenefitUnavailable ->
                CozeToastManager.showError("协作权益加载失败，请稍后重试")
        }
    } finally {
        // This runs after the early return and after exceptions, so the caller's loading indicator
        // is always turned off.
        collaborationGateLoading.value = false
    }
}
