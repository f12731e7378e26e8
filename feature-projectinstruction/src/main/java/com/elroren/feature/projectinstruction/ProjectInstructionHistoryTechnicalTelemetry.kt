/*
 * Reports a repeated page token for the given phase, with runCatching swallowing anything the
 * reporter throws so it never reaches the caller.
 */
package com.elroren.feature.projectinstruction

internal fun ProjectInstructionHistoryTechnicalReporter.reportRepeatedPageTokenSafely(
    phase: ProjectInstructionHistoryPaginationPhase,
) {
    runCatching {
        report(ProjectInstructionHistoryTechnicalFailure(phase = phase))
    }
}
