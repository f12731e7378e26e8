/*
 * Names the account, project, state token and lease that a join-apply operation belongs to.
 */
package com.elroren.domain.coding

data class CodingProjectJoinApplyScope(
    val accountGeneration: Long,
    val projectId: String,
    val stateToken: Long,
    val leaseId: Long,
) {
    /**
     * Built anew on each read, it ignores stateToken and leaseId.
     */
    val stateKey: CodingProjectJoinApplyStateKey
        get() = CodingProjectJoinApplyStateKey(
            accountGeneration = accountGeneration,
            projectId = projectId,
        )
}
