package com.elroren.domain.commerce

/**
 * bizType may be null; both ids default to empty strings.
 */
data class CreditBalanceCheckTarget(
    val bizType: CreditBalanceBizType? = CreditBalanceBizType.CozeSpace,
    val workspaceId: String = "",
    val vibeProjectId: String = "",
)
