/*
 * Looks up the project collaboration for a given target through the injected DeviceRepository and
 * returns that repository's Result directly, with no retry or mapping.
 */
package com.elroren.feature.video

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectCollaborationTarget


private class ProjectCollaborationFetcher(
    private val receiver: DeviceRepository,
) {
    suspend operator fun invoke(target: ProjectCollaborationTarget): Result<ProjectCollaboration> =
        receiver.getProjectCollaboration(target)
}
