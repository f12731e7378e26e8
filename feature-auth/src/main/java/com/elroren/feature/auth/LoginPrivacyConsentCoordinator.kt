package com.elroren.feature.auth

import java.util.concurrent.CancellationException

class LoginPrivacyConsentCoordinator {
    var isPreparing: Boolean = false
        private set

    /**
     * A second call while one is running fails at once instead of waiting. Errors become
     * Result.failure, but cancellation is rethrown so it still propagates.
     */
    suspend fun prepare(block: suspend () -> Result<Unit>): Result<Unit> {
        if (isPreparing) {
            return Result.failure(IllegalStateException("Privacy consent preparation is already running"))
        }
        isPreparing = true
        return try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        } finally {
            isPreparing = false
        }
    }
}
