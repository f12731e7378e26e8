/*
 * Pairs a skill with the operation requested on it.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill

data class AgentSkillOperationRequest(
    val skill: AgentSkill,
    val operation: AgentSkillOperation
)
