/*
 * Lists the two plan kinds a redeem code can name.
 */
package com.elroren.domain.commerce

enum class RedeemCodePlanType {
    PersonalPlan,
    CozeTeamPlan
}
