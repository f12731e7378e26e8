/*
 * Lets the user pick one image and turns its name, type and bytes into an agent avatar, returning
 * null when nothing is picked or the bytes cannot be read.
 */
package com.elroren.launcher

import com.elroren.feature.agent.AgentAvatarFile
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozePickFilesRequest

internal suspend fun CozeRuntimeDepend.pickAgentAvatarFile(): AgentAvatarFile? {
    // Only the first returned file is used, and a null or empty pick ends with null.
    val selected = file.pickFiles(
        CozePickFilesRequest(
            mimeTypes = listOf("image/*"),
            allowMultiple = false,
        ),
    )?.firstOrNull() ?: return null
    return AgentAvatarFile(
        fileName = selected.name.ifBlank { "avatar" },
        mimeType = selected.mimeType,
        content = file.readBytes(selected) ?: return null,
    )
}
