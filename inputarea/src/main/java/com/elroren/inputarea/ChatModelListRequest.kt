/*
 * Parameters for fetching a space's model list; projectId may be null, and inaccessible models are
 * included unless turned off.
 */
package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectVibeProjectType

data class ChatModelListRequest(
    val spaceId: String,
    val projectId: String?,
    val projectType: ProjectVibeProjectType,
    val includeInaccessibleModels: Boolean = true
)
