/*
 * Holds a skill detail route's product id and optional query values, each defaulting to empty.
 */
package com.elroren.launcher

data class CozeSkillDetailRouteArgs(
    val productId: String,
    val action: String = "",
    val agentId: String = "",
    val sessionId: String = "",
    val forcePurchaseTrigger: String = "",
    val fromPosition: String = "",
)
