/*
 * Holds six string fields describing one entry; every field has a default, so no-argument
 * construction works.
 */
package com.elroren.domain.commerce

/**
 * As a data class, equality and hashing compare all six fields.
 */
data class SubscriptionPlanMatrixRight(
    val rootGroupCode: String = "",
    val groupCode: String = "",
    val code: String = "",
    val name: String = "",
    val showType: String = "",
    val showValue: String = "",
)
