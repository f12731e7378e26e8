/*
 * Creates a project for a single agent through the device repository, navigates to the new
 * project's route on success, then reports the outcome to the caller. Navigation always runs
 * before complete is invoked.
 */
package com.elroren.launcher

import com.elroren.domain.file.DriveCreationBinding

internal suspend fun createProjectAndNavigate(
    repositories: CozeProductionRepositories,
    projectName: String,
    agentId: String,
    sourceMessageIds: List<String>,
    driveBinding: DriveCreationBinding,
    complete: (Result<Unit>) -> Unit,
    navigate: (String) -> Unit,
) {
    val result =
        repositories.deviceRepository.createProject(
            name = projectName,
            clawIds = listOf(agentId),
            sourceMessageIds = sourceMessageIds,
            driveBinding = driveBinding,
        )

    // Only a success navigates, and a null workspace id becomes an empty string in the route.
    result.onSuccess { dto ->
        navigate(
            CozeRoutes.project(
                sessionId = dto.sessionId,
                workspaceId = dto.workspaceId.orEmpty(),
            ),
        )
    }
    // Runs on both success and failure; map {} keeps any failure as it is and turns a success
    // value into Unit.
    complete(result.map {})
}
