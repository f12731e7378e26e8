/*
 * Bundles a skill with two flags, checked and previous, and its SkillActivationResult into one
 * value with data-class equality.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.SkillActivationResult

data class AgentSkillActivationConfirmation(
    val skill: AgentSkill,
    val checked: Boolean,
    val previous: Boolean,
    val result: SkillActivationResult
)
