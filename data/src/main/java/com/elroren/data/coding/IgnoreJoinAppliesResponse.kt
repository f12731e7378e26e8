/*
 * Sends an ignore-join-applies request built from the scope's project id alone, and returns the
 * response unwrapped by getOrThrow, so a failed call surfaces as a thrown exception.
 */
package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationIgnoreJoinAppliesRequest
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationIgnoreJoinAppliesResponse
import com.elroren.domain.coding.CodingProjectJoinApplyScope

internal suspend fun CozeCodingProjectRepository.ignoreJoinAppliesResponse(
    scope: CodingProjectJoinApplyScope,
): ProjectCollaboratorApplicationIgnoreJoinAppliesResponse {
    return cozeCodingIdeApi.ignoreJoinApplies(
        ProjectCollaboratorApplicationIgnoreJoinAppliesRequest(scope.projectId),
    ).getOrThrow()
}
