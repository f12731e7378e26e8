/*
 * One plan right; each field defaults to empty or false.
 */
package com.elroren.domain.commerce

data class SubscriptionPlanRight(
    val code: String = "",
    val overview: String = "",
    val groupName: String = "",
    val nested: Boolean = false,
    val icon: String = "",
)
