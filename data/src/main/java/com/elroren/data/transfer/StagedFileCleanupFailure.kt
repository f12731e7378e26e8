/*
 * Pairs a cleanup failure reason with a short error type label.
 */
package com.elroren.data.transfer

data class StagedFileCleanupFailure(
    val reason: StagedFileCleanupFailureReason,
    val errorType: String,
)
