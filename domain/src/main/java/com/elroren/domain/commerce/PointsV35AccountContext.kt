/*
 * Describes the account a points request applies to; only userId and accountType must be given.
 */
package com.elroren.domain.commerce

/**
 * Omitted IDs default to empty strings, flags to false, level to zero.
 */
data class PointsV35AccountContext(
    val userId: String,
    val organizationId: String = "",
    val enterpriseId: String = "",
    val accountType: PointsV35AccountType,
    val isEnterprise: Boolean = false,
    val isCozeTeam: Boolean = false,
    val isRootUser: Boolean = false,
    val isAdmin: Boolean = false,
    val userLevel: Int = 0,
    val benefitAccount: PointsV35BenefitAccountContext? = null
)
