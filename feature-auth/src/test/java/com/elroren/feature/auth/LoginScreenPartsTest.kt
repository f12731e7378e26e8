/*
 * Checks that cancelling legal-agreement preparation while consent is still saving stops login
 * from resuming, even after the save later succeeds.
 */
package com.elroren.feature.auth

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class LoginScreenPartsTest {
    @Test
    fun decliningWhileConsentIsSavingDoesNotResumeLogin() = runTest {
        val coordinator = LoginPrivacyConsentCoordinator()
        val consentSaved = CompletableDeferred<Result<Unit>>()
        var loginResumed = false
        var preparing = true
        confirmLegalAgreement(
            coordinator = coordinator,
            scope = this,
            preparePrivacyConsent = { consentSaved.await() },
            saveAgreementAction = { loginResumed = true },
            onPrivacyStillDisagreed = {},
            onResetPreparingState = { preparing = false },
        )
        // Starts the preparation, which suspends on the pending save.
        runCurrent()
        // The decline arrives while the save is still running.
        cancelLegalAgreementPreparation(coordinator, this) { preparing = false }
        consentSaved.complete(Result.success(Unit))
        // After the save completes and all work drains, login has not resumed and preparing has
        // been reset.
        advanceUntilIdle()
        assertFalse(loginResumed)
        assertFalse(preparing)
    }
}
