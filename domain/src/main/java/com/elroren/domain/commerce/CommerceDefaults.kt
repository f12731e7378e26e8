/*
 * Default subscription plan levels and separate team plan levels, each list in ascending order.
 */
package com.elroren.domain.commerce

val DEFAULT_SUBSCRIPTION_PLAN_LEVELS = listOf(112, 114, 116, 118)
val DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS = listOf(2200, 2300, 2400)
