/*
 * Pairs an operation's Result with the account, project, token and lease it ran under, so the
 * outcome can be matched to its scope.
 */
package com.elroren.domain.coding

data class CodingProjectJoinApplyOperation<T>(
    val accountGeneration: Long,
    val projectId: String,
    val stateToken: Long,
    val leaseId: Long,
    val operationGeneration: Long?,
    val operationFlightToken: Long?,
    val result: Result<T>,
)
