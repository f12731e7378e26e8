/*
 * Wraps a ConversationRoutePersistence so that failed writes are reported before the failure is
 * rethrown. Reads and session invalidation go straight to the delegate, with no reporting. A
 * report holds the operation, the platform and a reduced error type from
 * privacySafeTelemetryErrorType, never the throwable itself.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException

internal class ReportingConversationRoutePersistence(
    private val delegate: ConversationRoutePersistence,
    private val platform: ConversationRoutePersistencePlatform,
    private val reporter: ConversationRoutePersistenceFailureReporter,
) : ConversationRoutePersistence {
    override fun read(userId: String, organizationId: String): String? =
        delegate.read(userId, organizationId)

    override fun write(userId: String, organizationId: String, route: String) {
        try {
            delegate.write(userId, organizationId, route)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown at once without a report.
            if (throwable is CancellationException) throw throwable
            try {
                reporter.report(
                    ConversationRoutePersistenceFailure(
                        operation = ConversationRoutePersistenceOperation.Write,
                        platform = platform,
                        errorType = throwable.privacySafeTelemetryErrorType(),
                    ),
                )
            } catch (ignored: Throwable) {
                // Reporting is best effort; the original failure is rethrown below.
            }
            // The caller gets the delegate's exception unchanged, whether or not reporting worked.
            throw throwable
        }
    }

    override fun invalidateSession(userId: String, organizationId: String, sessionId: String) {
        delegate.invalidateSession(userId, organizationId, sessionId)
    }
}
