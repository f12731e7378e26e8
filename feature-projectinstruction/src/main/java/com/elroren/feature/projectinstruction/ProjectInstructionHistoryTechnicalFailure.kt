/*
 * Carries the pagination phase in which a history failure was detected.
 */
package com.elroren.feature.projectinstruction

data class ProjectInstructionHistoryTechnicalFailure(
    val phase: ProjectInstructionHistoryPaginationPhase,
)
