/*
 * Opens the upgrade dialog for a fixed request with whatever collaboration data is prepared at
 * call time.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.UpgradeDialogRequest

class CozeConversationSettingsRouteOpenUpgrade internal constructor(
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val request: UpgradeDialogRequest,
    private val collaborationPreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
) {
    suspend operator fun invoke() {
        // The value is passed without an account check and may be null.
        val preparedData = collaborationPreparedData.value
        upgradeDialogHost.open(
            request = request,
            preparedData = preparedData,
        )
    }
}
