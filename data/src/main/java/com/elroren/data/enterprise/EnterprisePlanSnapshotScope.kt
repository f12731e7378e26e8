/*
 * Immutable key tying a snapshot to login, account generation, organization and enterprise.
 */
package com.elroren.data.enterprise

data class EnterprisePlanSnapshotScope(
    val loginGeneration: Long,
    val accountGeneration: Long,
    val organizationAccountId: String?,
    val enterpriseId: String,
)
