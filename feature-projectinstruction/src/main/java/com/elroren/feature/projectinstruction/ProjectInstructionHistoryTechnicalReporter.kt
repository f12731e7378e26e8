/*
 * Single-method callback that receives history pagination failures.
 */
package com.elroren.feature.projectinstruction

fun interface ProjectInstructionHistoryTechnicalReporter {
    fun report(failure: ProjectInstructionHistoryTechnicalFailure)

    companion object {
        // No-op default that discards every reported failure.
        val None = ProjectInstructionHistoryTechnicalReporter {}
    }
}
