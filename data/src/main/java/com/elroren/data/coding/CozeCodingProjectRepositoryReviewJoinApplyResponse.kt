/*
 * Sends an approve or reject decision for a join application through the repository's IDE API. It
 * returns the raw response and throws the API's failure instead of handing back a Result.
 */
package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationReviewJoinApplyRequest
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationReviewJoinApplyResponse

internal suspend fun CozeCodingProjectRepository.reviewJoinApplyResponse(
    applyId: String,
    approved: Boolean,
): ProjectCollaboratorApplicationReviewJoinApplyResponse {
    val api: CozeCodingIdeApi = cozeCodingIdeApi
    // The API reports failures through Result; rethrow them here.
    return api.reviewJoinApply(
        ProjectCollaboratorApplicationReviewJoinApplyRequest(applyId, approved),
    ).getOrThrow()
}
