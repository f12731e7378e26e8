/*
 * Receives staged file cleanup failures, and None discards every report.
 */
package com.elroren.data.transfer

fun interface StagedFileCleanupReporter {
    fun report(failure: StagedFileCleanupFailure)

    companion object {
        val None: StagedFileCleanupReporter = StagedFileCleanupReporter { }
    }
}
