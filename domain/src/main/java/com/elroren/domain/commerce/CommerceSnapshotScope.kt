/*
 * Identifies the user, account and enterprise a commerce snapshot belongs to, plus generation
 * counters.
 */
package com.elroren.domain.commerce

data class CommerceSnapshotScope(
    val userId: String,
    val accountId: String,
    val isOrganization: Boolean,
    val enterpriseId: String = "",
    val accountGeneration: Long = 0,
    val repositoryGeneration: Long = 0,
)
