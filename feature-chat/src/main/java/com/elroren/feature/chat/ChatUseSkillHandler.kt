/*
 * Adapts one two-argument callback into both skill-callback shapes, passing null as the agent id
 * when none is given.
 */
package com.elroren.feature.chat

import com.elroren.domain.skill.SkillSummary

class ChatUseSkillHandler(
    private val handler: (SkillSummary, String?) -> Unit
) : (SkillSummary) -> Unit, (SkillSummary, String) -> Unit {
    override fun invoke(skill: SkillSummary) = handler(skill, null)
    override fun invoke(skill: SkillSummary, agentId: String) = handler(skill, agentId)
}
