/*
 * Holds the latest agent profile and decides when a recovery reload may run. Each refresh gets the
 * current state, and it loads only while the page is active, in the foreground and online. It also
 * loads only once for each recoveryWave higher than the last one consumed. Both observeProfile and
 * successful loads update the stored profile and feed the deleted-transition tracker, whose result
 * comes back as becameDeleted.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class AgentProfileRecoveryCoordinator(initialState: AgentProfileRecoveryState) {
    private val deletedTransitionTracker = AgentDeletedTransitionTracker()
    /**
     * Starting from the initial wave means the initial state alone never triggers a load; only a
     * strictly larger wave does.
     */
    private var consumedRecoveryWave = initialState.recoveryWave
    private var currentProfile: AgentProfile? = null

    fun getCurrentProfile(): AgentProfile? = currentProfile

    fun observeProfile(profile: AgentProfile): Boolean {
        currentProfile = profile
        return deletedTransitionTracker.update(profile.isDeleted)
    }

    suspend fun refresh(
        state: AgentProfileRecoveryState,
        loadProfile: suspend () -> Result<AgentProfile>,
    ): AgentProfileRecoveryRefresh {
        if (!state.isPageActive || !state.isForeground || !state.isNetworkAvailable) {
            return AgentProfileRecoveryRefresh.Skipped
        }
        if (state.recoveryWave <= consumedRecoveryWave) {
            return AgentProfileRecoveryRefresh.Skipped
        }
        // The wave is consumed before loading, so a failed load is not retried for the same wave.
        // If wave 3 fails, later calls with wave 3 are skipped until wave 4 arrives.
        consumedRecoveryWave = state.recoveryWave

        val result = loadProfile()
        // Throws if the caller was cancelled during the load, so the profile and tracker are not
        // updated.
        currentCoroutineContext().ensureActive()
        return result.fold(
            onSuccess = { profile ->
                currentProfile = profile
                AgentProfileRecoveryRefresh.Updated(
                    profile = profile,
                    becameDeleted = deletedTransitionTracker.update(profile.isDeleted),
                )
            },
            onFailure = { error ->
                if (error is CancellationException) {
                    throw error
                }
                AgentProfileRecoveryRefresh.Failure(error)
            },
        )
    }
}
