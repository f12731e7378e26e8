package com.elroren.feature.video

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectCollaborationTarget

internal class ProjectCollaborationFetcher(
    private val deviceRepository: DeviceRepository,
) {
    /**
     * Returns the repository's Result unchanged; no mapping or retry happens here.
     */
    suspend operator fun invoke(
        target: ProjectCollaborationTarget,
    ): Result<ProjectCollaboration> = deviceRepository.getProjectCollaboration(target)
}
