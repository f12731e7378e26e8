/*
 * Fetches the join applications of the scope's project, building the request from its project id
 * alone; getOrThrow unwraps the response or lets a failed call surface as a thrown exception.
 */
package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationListJoinAppliesRequest
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationListJoinAppliesResponse
import com.elroren.domain.coding.CodingProjectJoinApplyScope

private suspend fun CozeCodingProjectRepository.listJoinAppliesResponse(
    scope: CodingProjectJoinApplyScope,
): ProjectCollaboratorApplicationListJoinAppliesResponse {
    return cozeCodingIdeApi.listJoinApplies(
        ProjectCollaboratorApplicationListJoinAppliesRequest(scope.projectId),
    ).getOrThrow()
}
