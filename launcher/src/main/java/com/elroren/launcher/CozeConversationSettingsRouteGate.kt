/*
 * Decides what happens when the user asks to manage collaboration from conversation settings. It
 * reuses collaboration data prepared earlier, but only if it matches the current account.
 * resolveProjectCollaborationGate then chooses one of three outcomes: the member-add route, an
 * error toast, or the upgrade dialog with that same prepared data. The shared
 * collaborationGateLoading flag is cleared whatever the outcome.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.settings.ProjectCollaborationGateDecision
import com.elroren.feature.settings.ProjectCollaborationGateInput
import com.elroren.feature.settings.resolveProjectCollaborationGate
import com.elroren.ui.components.toast.CozeToastManager

class CozeConversationSettingsRouteGate internal constructor(
    private val navigate: (String) -> Unit,
    private val projectId: String,
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val collaborationPreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
    private val repositories: CozeProductionRepositories,
    private val collaborationGateLoading: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            // Prepared data is only usable if it was loaded for the current account.
            val preparedData =
                collaborationPreparedData.value?.takeIf { data ->
                    data.account == upgradeDialogAccountSnapshot(repositories)
                }
            val benefit = preparedData?.subscriptionDetail?.projectCollaborationBenefit
            // A null benefit covers three cases: nothing prepared yet, data prepared for another
            // account, or a subscription detail without the benefit. All of them end in the same
            // error toast.
            if (benefit == null) {
                CozeToastManager.showError("协作权益加载失败，请稍后重试")
                return
            }
            when (
                val decision =
                    resolveProjectCollaborationGate(
                        input =
                            ProjectCollaborationGateInput(
                                benefit = benefit,
                            ),
                        collaborationConfig =
                            preparedData.commerceSettings
                                ?.upgradeDialogConfig
                                ?.collaboration
                                ?: UpgradeDialogCollaborationConfig(),
                    )
            ) {
                ProjectCollaborationGateDecision.AddMembers -> {
                    navigate(cozeProjectMemberAddRoute(projectId))
                }

                ProjectCollaborationGateDecision.BenefitUnavailable -> {
                    CozeToastManager.showError("协作权益加载失败，请稍后重试")
                }

                is ProjectCollaborationGateDecision.OpenUpgrade -> {
                    // Passes the account-checked prepared data rather than the raw state value.
                    upgradeDialogHost.open(
                        request = decision.request,
                        preparedData = preparedData,
                    )
                }
            }
        } finally {
            // Runs on every exit, including the early return and any thrown exception, so the
            // loading flag never stays set.
            collaborationGateLoading.value = false
        }
    }
}
