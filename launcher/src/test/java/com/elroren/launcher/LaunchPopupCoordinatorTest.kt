/*
 * Tests how the launch popup coordinator recovers when the app returns on a new day while the
 * launch reward load is still pending. MemoryStore keeps key-value entries in a plain map, so a
 * completion time can be seeded before the coordinator reads it. The reward loader counts its
 * calls: the first never returns, the second fails, and every later one returns no reward. With an
 * unconfined dispatcher, the coordinator's coroutines run eagerly, so state can be asserted
 * straight after each call.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.onboarding.OnboardingStatus
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class LaunchPopupCoordinatorTest {
    /**
     * Typed getters return null when the stored value has another type, since they read with an
     * as? cast.
     */
    private class MemoryStore : CozeKeyValueStore {
        val values = mutableMapOf<String, Any>()
        override suspend fun getString(key: String) = values[key] as? String
        override suspend fun putString(key: String, value: String) { values[key] = value }
        override suspend fun getBoolean(key: String) = values[key] as? Boolean
        override suspend fun putBoolean(key: String, value: Boolean) { values[key] = value }
        override suspend fun getLong(key: String) = values[key] as? Long
        override suspend fun putLong(key: String, value: Long) { values[key] = value }
        override suspend fun remove(key: String) { values.remove(key) }
        override suspend fun clear() = values.clear()
    }

    @Test
    fun aFailedNewDayRewardLoadStartsTheReplacedLaunchLoadAgain() = runTest(UnconfinedTestDispatcher()) {
        val day = 86_400_000L
        // Onboarding was finished the day before the launch.
        val store = MemoryStore().apply { values["launch_popup_onboarding_completed_u"] = 1_700_000_000L }
        var now = 1_700_000_000_000L + day
        var rewardLoads = 0
        val coordinator = LaunchPopupCoordinator(
            scope = backgroundScope,
            loadReward = {
                rewardLoads += 1
                when (rewardLoads) {
                    // Suspending until cancelled stands for the launch load that is still running
                    // when the app returns.
                    1 -> awaitCancellation()
                    2 -> Result.failure(IllegalStateException("offline"))
                    else -> Result.success<ActivityReward?>(null)
                }
            },
            markRewardPresented = { Result.success(Unit) },
            loadCampaigns = { emptyList() },
            refreshCommerce = {},
            currentTimeMillis = { now },
            completionTimes = LaunchPopupCompletionTimes(store),
            transitionObserver = NoOpTransitionObserver,
            reportFailure = { _, _ -> },
        )
        // The identity's first value, "u", is the suffix of the seeded completion key.
        val identity = LaunchPopupIdentity("u", "", 1L, 1L)
        coordinator.updateIdentity(identity)
        coordinator.resolveOnboarding(identity, OnboardingStatus(shouldShow = false, userType = null))
        // With onboarding not to be shown, the coordinator sits in Loading while the first reward
        // load hangs.
        assertEquals(LaunchPopupStage.Loading, coordinator.state.value.stage)

        // The app comes back the next day while the launch reward is still loading, and the
        // foreground load fails.
        now += day
        // now was moved forward a day before this call, which makes it a new-day return.
        coordinator.onForeground()

        // Three loads: the hung launch load, the failed foreground load, and a restart of the
        // replaced launch load, which returns no reward.
        assertEquals(3, rewardLoads)
        // With no reward to show, the flow completes and the entrance is no longer blocked.
        assertEquals(LaunchPopupStage.Completed, coordinator.state.value.stage)
        assertFalse(coordinator.rewardState.value.entranceBlocked)
    }
}
