/*
 * Records a failure from a suspend persistence block as pending instead of reporting it at once,
 * and flushAfterConsent later hands it to the reporter. A later failure overwrites an earlier one
 * that has not been reported.
 */
package com.elroren.launcher

import com.elroren.runtime.observability.toRuntimeErrorMetadata
import java.util.concurrent.CancellationException

class PrivacyConsentTechnicalTelemetry(
    private val reporter: PrivacyConsentTechnicalReporter,
) {
    private var pendingFailure: PrivacyConsentTechnicalFailure? = null

    suspend fun persist(
        platform: String,
        block: suspend () -> Unit,
    ): Result<Unit> {
        return try {
            block()
            Result.success(Unit)
        } catch (cause: CancellationException) {
            // Rethrown so that coroutine cancellation propagates and is never held as a pending
            // failure.
            throw cause
        } catch (cause: Throwable) {
            pendingFailure = PrivacyConsentTechnicalFailure(
                platform = platform,
                errorType = cause.toRuntimeErrorMetadata()
                    .category
                    .name
                    .lowercase(),
            )
            Result.failure(cause)
        }
    }

    fun flushAfterConsent() {
        val failure = pendingFailure ?: return
        try {
            reporter.report(failure)
        } catch (_: Throwable) {
            // Reporting failures are ignored.
        } finally {
            // Cleared even when reporting throws, so each recorded failure is reported at most
            // once.
            pendingFailure = null
        }
    }
}
