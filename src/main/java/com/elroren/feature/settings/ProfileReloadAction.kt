/*
 * Captures the same scope, repository, project id, collaboration target and state holders as
 * ProfileLoadAction, and exposes them as a no-argument function. Invoking it runs the same load
 * extension, so a reload follows the same path as the first load and writes to the same state.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectProfile
import kotlinx.coroutines.CoroutineScope

private class ProfileReloadAction(
    private val scope: CoroutineScope,
    private val loadInFlight: MutableState<Boolean>,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val profile: MutableState<ProjectProfile?>,
    private val loading: MutableState<Boolean>,
    private val loadError: MutableState<Throwable?>,
    private val collaborationTarget: ProjectCollaborationTarget?,
    private val joinLinkError: MutableState<String?>,
    private val joinLink: MutableState<ProjectJoinLink?>,
) : () -> Unit {
    /**
     * The arguments and their order match ProfileLoadAction exactly, so any change to load's
     * signature must be made in both classes.
     */
    override fun invoke() = scope.load(
        loadInFlight,
        deviceRepository,
        projectId,
        profile,
        loading,
        loadError,
        collaborationTarget,
        joinLinkError,
        joinLink,
    )
}
