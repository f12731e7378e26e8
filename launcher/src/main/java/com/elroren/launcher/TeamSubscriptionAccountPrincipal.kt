/*
 * Identifies a team subscription account by user and account ID.
 */
package com.elroren.launcher

data class TeamSubscriptionAccountPrincipal(
    val userId: String,
    val accountId: String,
)
