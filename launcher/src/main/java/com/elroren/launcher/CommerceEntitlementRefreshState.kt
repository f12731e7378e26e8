/*
 * Holds a user level and a total balance string, either of which may be absent.
 */
package com.elroren.launcher

data class CommerceEntitlementRefreshState(
    val userLevel: Int?,
    val totalBalance: String?,
)
