/*
 * Implements ProjectInstructionActor by passing every call straight to DeviceRepository with the
 * same arguments, returning the repository's Result unchanged with no mapping, caching or retry.
 */
package com.elroren.feature.projectinstruction

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectInstruction
import com.elroren.domain.device.ProjectInstructionHistoryPage

class DefaultProjectInstructionActor(
    private val repository: DeviceRepository,
) : ProjectInstructionActor {
    override suspend fun loadInstruction(projectId: String): Result<ProjectInstruction> {
        return repository.getProjectInstruction(projectId = projectId)
    }

    override suspend fun loadHistory(
        projectId: String,
        pageSize: Int,
        pageToken: String?,
    ): Result<ProjectInstructionHistoryPage> {
        // A null pageToken is forwarded as null; paging semantics are decided by the repository.
        return repository.getProjectInstructionHistory(
            projectId = projectId,
            pageSize = pageSize,
            pageToken = pageToken,
        )
    }
}
