/*
 * Ownership check for the list action, passing requireOwner only the scope's project id.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope

internal suspend fun CozeCodingProjectRepository.requireJoinApplyOwnerForList(
    scope: CodingProjectJoinApplyScope,
) {
    requireOwner(scope.projectId)
}
