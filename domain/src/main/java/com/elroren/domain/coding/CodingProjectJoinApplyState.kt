/*
 * Snapshot of one project's join applications, with loading, error and ignore flags and the tokens
 * of the current operation; the defaults describe an idle state with no applies, no error and no
 * lease.
 */
package com.elroren.domain.coding

data class CodingProjectJoinApplyState(
    val accountGeneration: Long,
    val projectId: String,
    val stateToken: Long,
    val operationGeneration: Long = 0L,
    val operationLeaseId: Long? = null,
    val operationFlightToken: Long? = null,
    val applies: List<CodingProjectJoinApply> = emptyList(),
    val loading: Boolean = false,
    val errorText: String? = null,
    val ignored: Boolean = false,
    val ignoring: Boolean = false,
    val handlingApplyId: String? = null,
)
