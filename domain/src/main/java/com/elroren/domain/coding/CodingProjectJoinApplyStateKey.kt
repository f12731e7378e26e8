/*
 * Identifies join-apply state by account generation and project id alone.
 */
package com.elroren.domain.coding

data class CodingProjectJoinApplyStateKey(
    val accountGeneration: Long,
    val projectId: String,
)
