/*
 * Models what choosing a skill emits: plain text, a plugin segment or a skill segment, each able
 * to carry an optional agent mention.
 */
package com.elroren.inputarea

/**
 * 选择技能后抛出的 payload。
 */
sealed interface CozeClawSkillsUseSkillPayload {
    /**
     * Declared on the interface so callers can read it without matching the subtype.
     */
    val agentMention: CozeClawSkillsAgentMention?

    data class Text(
        val text: String,
        override val agentMention: CozeClawSkillsAgentMention? = null,
    ) : CozeClawSkillsUseSkillPayload

    data class PluginSegment(
        val iconUrl: String? = null,
        val id: String,
        val name: String,
        override val agentMention: CozeClawSkillsAgentMention? = null,
    ) : CozeClawSkillsUseSkillPayload

    /**
     * Unlike PluginSegment, adds an optional alias and isDataset and isReal flags, both false by
     * default.
     */
    data class SkillSegment(
        val alias: String? = null,
        val iconUrl: String? = null,
        val id: String,
        val isDataset: Boolean = false,
        val isReal: Boolean = false,
        val name: String,
        override val agentMention: CozeClawSkillsAgentMention? = null,
    ) : CozeClawSkillsUseSkillPayload
}
