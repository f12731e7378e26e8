/*
 * Wraps coding-project work (a copy, a Result-returning suspend operation and a batch of QR image
 * saves) so that failures reach an optional reporter without changing the outcome. Each wrapper
 * reports a false result or an exception as a CodingProjectTechnicalFailure and then returns or
 * rethrows exactly as the work did. A CancellationException is rethrown first and never reported,
 * so coroutine cancellation still propagates.
 */
package com.elroren.feature.coding

import java.util.concurrent.CancellationException

/**
 * A null reporter makes this a no-op, so callers never need their own null checks.
 */
private fun reportSafely(
    reporter: CodingProjectTechnicalReporter?,
    failure: CodingProjectTechnicalFailure,
) {
    try {
        reporter?.report(failure)
    } catch (_: Throwable) {
        // Reporting errors are ignored so they never change the operation's outcome.
    }
}

/**
 * The copy's own Boolean is returned unchanged; a false result is only reported as ReturnedFalse.
 */
fun copyCodingTextWithDiagnostics(
    operation: CodingProjectTechnicalOperation,
    reporter: CodingProjectTechnicalReporter?,
    copy: () -> Boolean,
): Boolean {
    return try {
        val copied = copy()
        if (!copied) {
            reportSafely(
                reporter = reporter,
                failure = CodingProjectTechnicalFailure(
                    operation = operation,
                    failureKind = CodingProjectTechnicalFailureKind.ReturnedFalse,
                ),
            )
        }
        copied
    } catch (cause: CancellationException) {
        // This catch must come before the Throwable catch, or cancellations would be reported as
        // failures.
        throw cause
    } catch (cause: Throwable) {
        reportSafely(
            reporter = reporter,
            failure = CodingProjectTechnicalFailure(
                operation = operation,
                failureKind = CodingProjectTechnicalFailureKind.Exception,
                errorType = cause.safeCodingProjectErrorType(),
            ),
        )
        throw cause
    }
}

suspend fun <T> runCodingProjectOperationWithDiagnostics(
    operation: CodingProjectTechnicalOperation,
    reporter: CodingProjectTechnicalReporter,
    block: suspend () -> Result<T>,
): Result<T> {
    // Failures reach the reporter in two ways: an exception thrown by the block is reported and
    // rethrown, and a failure carried inside the Result is handled below.
    val result = try {
        block()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        reportSafely(
            reporter = reporter,
            failure = CodingProjectTechnicalFailure(
                operation = operation,
                failureKind = CodingProjectTechnicalFailureKind.Exception,
                errorType = cause.safeCodingProjectErrorType(),
            ),
        )
        throw cause
    }

    // A failed Result is reported but still returned as is. A wrapped CancellationException is
    // thrown instead, so cancellation is not hidden inside a Result.
    result.exceptionOrNull()?.let { cause ->
        if (cause is CancellationException) throw cause
        reportSafely(
            reporter = reporter,
            failure = CodingProjectTechnicalFailure(
                operation = operation,
                failureKind = CodingProjectTechnicalFailureKind.Exception,
                errorType = cause.safeCodingProjectErrorType(),
            ),
        )
    }
    return result
}

suspend fun saveCodingQrCodesWithDiagnostics(
    imageSources: List<String>,
    reporter: CodingProjectTechnicalReporter?,
    saveImage: suspend (String) -> Boolean,
): Boolean {
    try {
        // Stops at the first image that fails to save.
        val saved = imageSources.isNotEmpty() && imageSources.all { source -> saveImage(source) }
        if (!saved) {
            reportSafely(
                reporter = reporter,
                failure = CodingProjectTechnicalFailure(
                    operation = CodingProjectTechnicalOperation.SaveShareQrCodes,
                    failureKind = CodingProjectTechnicalFailureKind.ReturnedFalse,
                    imageCountBucket = imageSources.size.codingImageCountBucket(),
                ),
            )
        }
        return saved
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        reportSafely(
            reporter = reporter,
            failure = CodingProjectTechnicalFailure(
                operation = CodingProjectTechnicalOperation.SaveShareQrCodes,
                failureKind = CodingProjectTechnicalFailureKind.Exception,
                errorType = cause.safeCodingProjectErrorType(),
                imageCountBucket = imageSources.size.codingImageCountBucket(),
            ),
        )
        throw cause
    }
}

/**
 * When simpleName is null or blank, as for an anonymous class, the name falls back to "Throwable".
 * It is cut to at most 64 characters.
 */
private fun Throwable.safeCodingProjectErrorType(): String =
    this::class.simpleName
        .orEmpty()
        .ifBlank { "Throwable" }
        .take(64)

/**
 * For example, 0 gives "none", 1 gives "single" and 5 gives "multiple"; a negative count also
 * gives "none".
 */
private fun Int.codingImageCountBucket(): String =
    when {
        this <= 0 -> "none"
        this == 1 -> "single"
        else -> "multiple"
    }
