/*
 * Wraps the state needed to change a project's pinned flag into a (Boolean) -> Unit, so a caller
 * can pass one function value instead of a lambda that captures six values.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import kotlinx.coroutines.CoroutineScope

private class ProjectPinnedToggle(
    private val scope: CoroutineScope,
    private val projectActionRunning: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val project: MutableState<ProjectProfileData?>
) : (Boolean) -> Unit {
    /**
     * nextPinned becomes updatePinned's checked argument, and every other argument comes from the
     * constructor.
     */
    override fun invoke(nextPinned: Boolean) {
        updatePinned(
            scope = scope,
            actionRunning = projectActionRunning,
            pinned = pinned,
            deviceRepository = deviceRepository,
            projectId = projectId,
            projectState = project,
            checked = nextPinned
        )
    }
}
