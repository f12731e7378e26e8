/*
 * Opens the upgrade dialog for a request, passing whatever prepared data the state currently
 * holds, which may be null.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.UpgradeDialogRequest

private suspend fun cozeProjectProfileUpgradeOpen(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    state: MutableState<CozeUpgradeDialogPreparedData?>,
) {
    host.open(request, preparedData = state.value)
}
