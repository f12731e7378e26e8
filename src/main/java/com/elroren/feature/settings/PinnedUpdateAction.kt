/*
 * Binds the profile state, the pin-updating flag, the repository, the project id, a sync callback
 * and an action-execution contract into a function taking one Boolean. Calling it hands the work
 * to the updatePinned extension on the scope.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectProfile
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.coroutines.CoroutineScope

private class PinnedUpdateAction(
    private val scope: CoroutineScope,
    private val profile: MutableState<ProjectProfile?>,
    private val pinUpdating: MutableState<Boolean>,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val onProfileSynced: suspend (String, Boolean) -> Unit,
    private val actionExecution: ActionExecutionContract,
) : (Boolean) -> Unit {
    /**
     * The Boolean passed in goes to updatePinned as its last argument, after all the captured
     * fields.
     */
    override fun invoke(value: Boolean) = scope.updatePinned(
        profile,
        pinUpdating,
        deviceRepository,
        projectId,
        onProfileSynced,
        actionExecution,
        value,
    )
}
