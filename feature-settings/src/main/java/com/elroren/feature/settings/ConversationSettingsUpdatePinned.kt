/*
 * Saves a project's pinned flag through the repository and then passes it to the callback with the
 * name left null; the callback is reached only after a successful update.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository

private suspend fun updatePinnedProfile(
    repository: DeviceRepository,
    projectId: String,
    checked: Boolean,
    onProfileSynced: suspend (String?, Boolean?) -> Unit,
) {
    repository.updateProjectProfile(
        projectId = projectId,
        pinned = checked,
    ).getOrThrow()
    onProfileSynced(null, checked)
}
