/*
 * Abstracts loading of a project's current instruction and its paged history, each suspend call
 * reporting its outcome through a Result.
 */
package com.elroren.feature.projectinstruction

import com.elroren.domain.device.ProjectInstruction
import com.elroren.domain.device.ProjectInstructionHistoryPage

interface ProjectInstructionActor {
    suspend fun loadInstruction(projectId: String): Result<ProjectInstruction>

    suspend fun loadHistory(
        projectId: String,
        pageSize: Int,
        pageToken: String?,
    ): Result<ProjectInstructionHistoryPage>
}
