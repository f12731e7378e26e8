/*
 * Data-class equality over all three ids picks out one cached skill detail.
 */
package com.elroren.data.skill

internal data class SkillDetailCacheKey(
    val productId: String,
    val agentId: String,
    val enterpriseId: String,
)
