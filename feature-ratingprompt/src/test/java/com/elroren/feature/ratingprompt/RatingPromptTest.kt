/*
 * Drives RatingPromptCoordinator with an in-memory Repository, a clock fixed at 100 ms and a
 * foreground gate, then checks the Android review requester under Robolectric. publish starts work
 * on the test scope, advanceUntilIdle runs it, and presentation then holds the prompt to show, or
 * null. onPresented and dismiss take the id of the shown prompt. The fake counts eligibility
 * checks and keeps the recorded exposures, the pending exposure and the suppress-until time in
 * plain fields, so each test can read what the coordinator wrote.
 */
package com.elroren.feature.ratingprompt

import android.app.Activity
import android.content.pm.PackageInfo
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.rating.RatingPromptEligibility
import com.elroren.domain.rating.RatingPromptExposure
import com.elroren.domain.rating.RatingPromptRepository
import com.elroren.domain.rating.RatingPromptRequestContext
import com.elroren.domain.rating.RatingPromptTrackingContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    private val candidate = RatingPromptCandidate(trackingContext = RatingPromptTrackingContext("task", "done"))

    /**
     * eligibility is a var so a test can change the answer; it is returned unchanged from every
     * check.
     */
    private class Repository(var eligibility: RatingPromptEligibility) : RatingPromptRepository {
        var checks = 0
        val recorded = mutableListOf<RatingPromptExposure>()
        var pending: RatingPromptExposure? = null
        var suppressUntil: Long? = null
        override suspend fun check(candidate: RatingPromptCandidate, requestContext: RatingPromptRequestContext) =
            Result.success(eligibility).also { checks++ }
        // record always answers 1_000. The tests expect suppressUntil to be 1_100, which is that
        // value plus the clock's 100.
        override suspend fun record(exposure: RatingPromptExposure) = Result.success(1_000L).also { recorded += exposure }
        override suspend fun getPendingExposure(userId: String) = pending
        override suspend fun setPendingExposure(exposure: RatingPromptExposure) { pending = exposure }
        override suspend fun removePendingExposure(userId: String) { pending = null }
        override suspend fun getSuppressUntil(userId: String, appVersion: String?) = suppressUntil
        override suspend fun setSuppressUntil(userId: String, appVersion: String?, timestampMillis: Long) {
            suppressUntil = timestampMillis
        }
    }

    /**
     * The coordinator runs in the test scope, so advanceUntilIdle drives its coroutines. The user
     * id stays "u1" and no recovery signals arrive.
     */
    private fun TestScope.coordinator(repository: Repository, foreground: Boolean) = RatingPromptCoordinator(
        scope = this,
        repository = repository,
        currentUserId = MutableStateFlow("u1"),
        requestContextProvider = { RatingPromptRequestContext(it, appVersion = "1.0") },
        gate = ComposeRatingPromptGate(MutableStateFlow(foreground)),
        recoverySignals = emptyFlow(),
        nowMillis = { 100L },
    )

    @Test
    fun anAllowedCandidateShowsOnceOpenAndItsExposureSuppressesTheNext() = runTest {
        val exposure = RatingPromptExposure("u1", appVersion = "1.0")
        // A maxWaitMillis of 0 lets an allowed candidate be shown without waiting.
        val repository = Repository(RatingPromptEligibility(allowPopup = true, maxWaitMillis = 0, exposure = exposure))
        val coordinator = coordinator(repository, foreground = true)
        coordinator.publish(candidate)
        advanceUntilIdle()
        val shown = coordinator.presentation.value!!
        assertEquals(candidate, shown.candidate)

        // Reporting the prompt as shown records the exposure, sets suppression to 100 + 1_000 and
        // clears the pending exposure.
        coordinator.onPresented(shown.id)
        assertEquals(listOf(exposure), repository.recorded)
        assertEquals(1_100L, repository.suppressUntil)
        assertNull(repository.pending)
        coordinator.dismiss(shown.id)
        // After that suppression, a second publish shows nothing, and checks stays at 1, so the
        // repository is not even asked.
        coordinator.publish(candidate)
        advanceUntilIdle()
        assertNull(coordinator.presentation.value)
        assertEquals(1, repository.checks)
    }

    @Test
    fun aRefusedCheckSuppressesForItsFrozenTimeAndABackgroundAppIsNeverAsked() = runTest {
        // A refused check with checkFrozenMillis 5_000 should suppress until 100 + 5_000 = 5_100.
        val refused = RatingPromptEligibility(false, 0, checkFrozenMillis = 5_000, exposure = RatingPromptExposure("u1"))
        val repository = Repository(refused)
        coordinator(repository, foreground = true).publish(candidate)
        advanceUntilIdle()
        assertEquals(5_100L, repository.suppressUntil)

        // Even with allowPopup set to true, a gate that is not in the foreground means check is
        // never called.
        val background = Repository(refused.copy(allowPopup = true))
        val coordinator = coordinator(background, foreground = false)
        coordinator.publish(candidate)
        advanceUntilIdle()
        assertEquals(0, background.checks)
        assertNull(coordinator.presentation.value)
    }

    @Test
    fun theReviewRequestOpensAnInstalledVendorMarketElseAnyMarket() = runTest {
        // setup() runs the activity through its lifecycle, so it can start other activities.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(AppReviewRequestStatus.Requested, AndroidAppReviewRequester(activity).request())
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)

        // Installing this store package into the shadow package manager makes the next request
        // target that package directly.
        shadowOf(activity.packageManager).installPackage(
            PackageInfo().apply { packageName = "com.bbk.appstore"; longVersionCode = 5020L },
        )
        AndroidAppReviewRequester(activity).request()
        assertEquals("com.bbk.appstore", shadowOf(activity).nextStartedActivity.`package`)
    }
}
