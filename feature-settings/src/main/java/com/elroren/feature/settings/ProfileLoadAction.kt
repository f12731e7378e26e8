/*
 * Packs everything needed to load one project's profile into a no-argument function: the coroutine
 * scope, the repository, the project id and the state holders for profile, loading, errors, the
 * in-flight flag and the join link. Invoking it starts the shared load extension, so callers need
 * no access to these fields.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectProfile
import kotlinx.coroutines.CoroutineScope

private class ProfileLoadAction(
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
     * Forwards every captured field to load on scope in constructor order; how loadInFlight,
     * loading and loadError change is decided inside load.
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
