/*
 * Opens the upgrade dialog from the project member screen, but only with collaboration data
 * prepared for the current account.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.components.toast.CozeToastManager

class CozeProjectMemberRouteOpenUpgrade internal constructor(
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val request: UpgradeDialogRequest,
    private val collaborationPreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
    private val repositories: CozeProductionRepositories,
) {
    suspend operator fun invoke() {
        val preparedData =
            collaborationPreparedData.value?.takeIf { data ->
                data.account == upgradeDialogAccountSnapshot(repositories)
            } ?: run {
                CozeToastManager.showError("协作权益加载失败，请稍后重试")
                return
            }
        upgradeDialogHost.open(
            request = request,
            preparedData = preparedData,
        )
    }
}
