/*
 * Saves a new project name through the repository and then passes that name to the callback with
 * pinned left null; the callback is reached only if the update succeeds.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository

private suspend fun renameProject(
    repository: DeviceRepository,
    projectId: String,
    normalizedName: String,
    onProfileSynced: suspend (String?, Boolean?) -> Unit,
) {
    repository.updateProjectProfile(
        projectId = projectId,
        name = normalizedName,
    ).getOrThrow()
    onProfileSynced(normalizedName, null)
}
