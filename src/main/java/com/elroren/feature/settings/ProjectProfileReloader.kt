/*
 * Holds the same thirteen constructor values as ProjectProfileLoader and forwards them unchanged
 * to load. This gives a separate () -> Unit for loading the same project again. Because it holds
 * the same MutableState references, a reload writes into the states the screen already observes
 * instead of into new ones.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.domain.device.ProjectJoinLink
import kotlinx.coroutines.CoroutineScope

private class ProjectProfileReloader(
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
     * This call is the same as the first load call. Any difference between a first load and a
     * reload, such as how loadInFlight is used, has to come from load itself.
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
