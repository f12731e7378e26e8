/*
 * Deletes a project by passing its id to the repository's deleteProject.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository

internal suspend fun deleteProjectAction(
    repository: DeviceRepository,
    projectId: String
): Result<Unit> = repository.deleteProject(projectId)
