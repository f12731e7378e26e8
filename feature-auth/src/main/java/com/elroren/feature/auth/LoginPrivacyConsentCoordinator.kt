/*
 * Allows only one privacy-consent preparation to run at a time. prepare records the calling
 * coroutine's Job so that cancel can stop it, and it turns non-cancellation errors into a Result.
 */
package com.elroren.feature.auth

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

class LoginPrivacyConsentCoordinator {
    var isPreparing: Boolean = false
        private set
    private var preparingJob: Job? = null

    suspend fun prepare(block: suspend () -> Result<Unit>): Result<Unit> {
        if (isPreparing) {
            // The running preparation is left untouched; the second caller gets a failure, and its
            // block is not run.
            return Result.failure(IllegalStateException("Privacy consent preparation is already running"))
        }
        isPreparing = true
        // This is the Job of the whole calling coroutine, so cancel stops the caller and not just
        // the block.
        preparingJob = currentCoroutineContext()[Job]
        return try {
            block()
        } catch (error: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of turning it into a
            // failed Result.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        } finally {
            // The state is reset on every exit, including cancellation, so a new prepare can
            // start.
            isPreparing = false
            preparingJob = null
        }
    }

    /** Cancels the coroutine running [prepare], so nothing after it runs. */
    fun cancel() {
        preparingJob?.cancel()
    }
}
