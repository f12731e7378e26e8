/*
 * Describes what a redeem code would grant, as returned by preview; only planLevel and planName
 * need values.
 */
package com.elroren.domain.commerce

data class RedeemCodePreview(
    val planLevel: Int,
    val planName: String,
    val planType: RedeemCodePlanType = RedeemCodePlanType.PersonalPlan,
    val displayName: String = "",
    val durationText: String = "",
    val creditAmountText: String = "",
    val creditAmountSuffix: String = "",
)
