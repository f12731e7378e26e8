/*
 * Binds the project id, the repositories, a coroutine scope and the screen's mutable states into a
 * () -> Unit, so a caller can start load without passing thirteen arguments. The states are held
 * by reference, so anything load writes into project, loading, loadError, pinned, currentUserName
 * or the join fields goes into the same MutableState objects that the screen reads.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.domain.device.ProjectJoinLink
import kotlinx.coroutines.CoroutineScope

private class ProjectProfileLoader(
    private val scope: CoroutineScope,
    private val loadInFlight: MutableState<Boolean>,
    private val authRepository: AuthRepository,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val project: MutableState<ProjectProfileData?>,
    private val loading: MutableState<Boolean>,
    private val loadError: MutableState<Throwable?>,
    private val currentUserName: MutableState<String?>,
    private val pinned: MutableState<Boolean>,
    private val joinLinkError: MutableState<String?>,
    private val joinLink: MutableState<ProjectJoinLink?>,
    private val joinApplies: MutableState<List<ProjectJoinApply>>
) : () -> Unit {
    /**
     * Every call forwards the same captured values, and loadInFlight is passed along with them.
     */
    override fun invoke() {
        load(
            scope = scope,
            loadInFlight = loadInFlight,
            authRepository = authRepository,
            deviceRepository = deviceRepository,
            projectId = projectId,
            project = project,
            loading = loading,
            loadError = loadError,
            currentUserName = currentUserName,
            pinned = pinned,
            joinLinkError = joinLinkError,
            joinLink = joinLink,
            joinApplies = joinApplies
        )
    }
}
