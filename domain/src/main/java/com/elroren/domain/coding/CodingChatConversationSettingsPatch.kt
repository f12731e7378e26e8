/*
 * Holds optional setting changes: mode, wizards, agentTools and skills default to null, while
 * previousSkills defaults to an empty list.
 */
package com.elroren.domain.coding

data class CodingChatConversationSettingsPatch(
    val mode: CodingProjectMode? = null,
    val wizards: CodingProjectWizards? = null,
    val agentTools: CodingAgentTools? = null,
    val skills: List<CodingChatSelectedSkill>? = null,
    val previousSkills: List<CodingChatSelectedSkill> = emptyList(),
)
