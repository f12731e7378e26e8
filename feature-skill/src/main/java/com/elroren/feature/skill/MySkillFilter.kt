/*
 * Holds the optional agent and source filters and builds the paged skill query; setting an agent
 * id switches its scope from Account to Agent.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.UserSkillQuery
import com.elroren.domain.skill.UserSkillScope

data class MySkillFilter(
    val agentId: String? = null,
    val source: SkillSource? = null,
) {
    fun toQuery(cursor: String? = null): UserSkillQuery = UserSkillQuery(
        cursor = cursor,
        agentId = agentId,
        sources = setOfNotNull(source),
        scope = if (agentId == null) UserSkillScope.Account else UserSkillScope.Agent,
    )
}
