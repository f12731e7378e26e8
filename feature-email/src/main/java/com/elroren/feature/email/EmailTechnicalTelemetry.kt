/*
 * Routes technical failures to a reporter: page sources and contact tabs map to operations,
 * reporting skips cancellations and swallows reporter exceptions, and attachment sharing turns
 * errors into a Result.
 */
package com.elroren.feature.email

import java.util.concurrent.CancellationException

val NoopEmailTechnicalReporter: EmailTechnicalReporter = object : EmailTechnicalReporter {
    override fun report(failure: EmailTechnicalFailure) = Unit
}

internal fun EmailTechnicalReporter.reportFailureSafely(
    operation: EmailTechnicalOperation,
    error: Throwable,
    loadMore: Boolean = false
) {
    // Cancellation comes from normal coroutine teardown, so it is never reported.
    if (error is CancellationException) return
    // runCatching stops a throwing reporter from breaking the caller's own error path.
    runCatching { report(EmailTechnicalFailure(operation, error, loadMore)) }
}

// Cancellation is rethrown; any other failure is reported and returned as a failed result.
internal suspend fun shareEmailAttachmentsWithDiagnostics(
    reporter: EmailTechnicalReporter,
    share: suspend () -> Unit
): Result<Unit> = try {
    share()
    Result.success(Unit)
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    reporter.reportFailureSafely(EmailTechnicalOperation.AttachmentShare, e)
    Result.failure(e)
}

/**
 * The suffix source is the config load, so its failures are reported as Config.
 */
internal fun EmailPageSource.technicalOperation(): EmailTechnicalOperation = when (this) {
    EmailPageSource.Suffix -> EmailTechnicalOperation.Config
    EmailPageSource.Received -> EmailTechnicalOperation.ReceivedMessages
    EmailPageSource.Sent -> EmailTechnicalOperation.SentMessages
    EmailPageSource.Contacts -> EmailTechnicalOperation.Contacts
}

internal fun EmailContactTab.technicalOperation(): EmailTechnicalOperation = when (this) {
    EmailContactTab.All -> EmailTechnicalOperation.ContactAllMessages
    EmailContactTab.Receive -> EmailTechnicalOperation.ContactReceivedMessages
    EmailContactTab.Send -> EmailTechnicalOperation.ContactSentMessages
}
