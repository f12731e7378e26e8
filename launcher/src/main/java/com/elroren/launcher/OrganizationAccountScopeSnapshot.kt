/*
 * Immutable record of user, account and organization identifiers with four generation counters.
 */
package com.elroren.launcher

data class OrganizationAccountScopeSnapshot(
    val userId: String,
    val accountId: String,
    val accountScopeGeneration: Long,
    val accountContextGeneration: Long,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
    val organizationId: String,
)
