/*
 * Wraps the repository's release call in a suspending extension that passes the join-apply scope
 * through unchanged.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectRepository

private suspend fun CodingProjectRepository.releaseJoinApplyScope(scope: CodingProjectJoinApplyScope) {
    releaseProjectJoinApplyScope(scope)
}
