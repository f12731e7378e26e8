/*
 * Snapshot of user, organization and generation values that a restore request is bound to.
 */
package com.elroren.launcher

internal data class CozeFrozenCreditRestoreScope(
    val userId: String,
    val accountGeneration: Long,
    val enterpriseGeneration: Long,
    val organizationId: String,
    val accountContextGeneration: Long,
    val repositoryGeneration: Long,
)
