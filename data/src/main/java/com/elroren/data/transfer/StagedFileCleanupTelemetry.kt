/*
 * Builds a cleanup failure record and hands it to a reporter, swallowing anything the reporter
 * throws.
 */
package com.elroren.data.transfer

const val StagedFileCleanupFailureMessage = "[FileTransfer] Remove upload retry file failed"

fun StagedFileCleanupReporter.reportSafely(
    reason: StagedFileCleanupFailureReason,
    error: Throwable? = null,
) {
    // An IOException gives "IOException", and with no usable class name the label falls back to
    // "DeleteReturnedFalse" or "Throwable" depending on the reason.
    val errorType = error?.let { throwable ->
        throwable::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.take(64)
    } ?: if (reason == StagedFileCleanupFailureReason.DeleteReturnedFalse) {
        "DeleteReturnedFalse"
    } else {
        "Throwable"
    }
    try {
        report(StagedFileCleanupFailure(reason, errorType))
    } catch (_: Throwable) {
        // Failures of the reporter itself are ignored.
    }
}
