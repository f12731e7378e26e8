/*
 * Ownership check for the review action, passing requireOwner only the scope's project id.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope

internal suspend fun CozeCodingProjectRepository.requireJoinApplyOwnerForReview(
    scope: CodingProjectJoinApplyScope,
) {
    requireOwner(scope.projectId)
}
