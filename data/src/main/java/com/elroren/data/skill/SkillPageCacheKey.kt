/*
 * Keys cached skill pages on the agent and enterprise pair, compared by value.
 */
package com.elroren.data.skill

internal data class SkillPageCacheKey(
    val agentId: String,
    val enterpriseId: String,
)
