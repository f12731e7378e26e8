/*
 * Equality covers every field, so a different limit gives a separate cache entry.
 */
package com.elroren.data.skill

internal data class SkillIndustryCategoryCacheKey(
    val categoryId: String,
    val agentId: String,
    val enterpriseId: String,
    val limit: Int,
)
