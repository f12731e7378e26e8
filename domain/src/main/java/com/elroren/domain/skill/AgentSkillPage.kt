/*
 * One page of skills; by default it reports no further page and no cursor.
 */
package com.elroren.domain.skill

data class AgentSkillPage(
    val skills: List<AgentSkill>,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
)
