/*
 * Holds an immutable snapshot of personal-or-enterprise account status with names, identifiers and
 * icon URLs, defaulting to a personal, non-admin account.
 */
package com.elroren.domain.auth

data class EnterpriseAccountState(
    val generation: Long = 0,
    val hasPersonalAccount: Boolean = false,
    val isPersonal: Boolean = true,
    val isEnterprise: Boolean = !isPersonal,
    val isAdmin: Boolean = false,
    val displayName: String = "个人版",
    val editionName: String = "企业版",
    val enterpriseId: String = "",
    val organizationId: String = "",
    val enterpriseIconUrl: String = "",
    val userIconUrl: String = "",
    val organizationIconUrl: String = "",
    val organizationCount: Int = 0,
)
