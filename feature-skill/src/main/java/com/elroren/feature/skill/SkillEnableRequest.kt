/*
 * Names the skill to enable for an agent. A blank skillId is refused before enabling.
 */
package com.elroren.feature.skill

data class SkillEnableRequest(
    val skillId: String,
    val agentId: String,
)
