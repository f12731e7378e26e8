/*
 * Leaves a project by passing its id to the repository's leaveProject.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository

internal suspend fun leaveProjectAction(
    repository: DeviceRepository,
    projectId: String
): Result<Unit> = repository.leaveProject(projectId)
