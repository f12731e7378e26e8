/*
 * Identifies a session scope by user id; organizationId defaults to empty.
 */
package com.elroren.domain.auth

data class AccountSessionScope(
    val userId: String,
    val organizationId: String = "",
)
