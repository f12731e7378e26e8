/*
 * A page of skills plus total and synced counts, both zero by default.
 */
package com.elroren.domain.skill

data class AgentSkillSyncPage(
    val skills: List<AgentSkill>,
    val allCount: Int = 0,
    val syncedCount: Int = 0,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
)
