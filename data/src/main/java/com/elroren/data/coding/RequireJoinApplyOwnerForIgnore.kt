/*
 * Ownership check for the ignore action, passing requireOwner only the scope's project id.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope

internal suspend fun CozeCodingProjectRepository.requireJoinApplyOwnerForIgnore(
    scope: CodingProjectJoinApplyScope,
) {
    requireOwner(scope.projectId)
}
