/*
 * Account context for commerce calls; only accountId has no default value.
 */
package com.elroren.data.commerce

data class CommerceAccountContext(
    val accountId: String,
    val isOrganization: Boolean = false,
    val enterpriseId: String = "",
    val isAdmin: Boolean = false,
)
