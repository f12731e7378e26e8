/*
 * Delegates straight to getEnterpriseSkills for the given agent, adding nothing.
 */
package com.elroren.data.skill

import com.elroren.domain.skill.SkillSummary

internal suspend fun CozeSkillRepository.fetchEnterpriseSkills(agentId: String): List<SkillSummary> =
        getEnterpriseSkills(agentId = agentId)
