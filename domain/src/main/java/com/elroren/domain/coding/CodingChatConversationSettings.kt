package com.elroren.domain.coding

/**
 * 新 CodingChat 模型下的会话级设置。
 */
data class CodingChatConversationSettings(
    val modelName: String = "",
    val skills: List<CodingChatSelectedSkill> = emptyList(),
    val mode: CodingProjectMode = CodingProjectMode.Agent,
    val wizards: CodingProjectWizards = CodingProjectWizards(),
    val agentTools: CodingAgentTools = CodingAgentTools()
)
