package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncStatus

/**
 * Bundles the skills list callbacks. Data class equality compares lambda references, so freshly
 * created lambdas make every instance unequal.
 */
data class AgentSkillsListActions(
    val loadSkills: () -> Unit,
    val loadMoreManagedSkills: () -> Unit,
    val loadMoreThirdPartySkills: (AgentSkillSyncStatus) -> Unit,
    val refreshThirdPartyAgentData: () -> Unit,
    val reconnectThirdPartyAgent: () -> Unit,
    val syncThirdPartySkill: (AgentSkill) -> Unit,
    val openSkillConversation: (AgentSkill, String) -> Unit,
    val requestOperation: (AgentSkill, AgentSkillOperation) -> Unit,
    val updateSkillEnabled: (AgentSkill, Boolean) -> Unit,
    val showFeedback: (AgentFeedbackKind, String) -> Unit,
    val createSkill: () -> Unit,
    val onOpenDetail: (AgentSkill) -> Unit,
) {
    /** A synced skill's task opens as a conversation with the skill and no prompt. */
    fun onOpenSyncedTask(skill: AgentSkill) = openSkillConversation(skill, "")

    /** Selecting an unsynced third-party skill syncs it; clearing it turns the skill off. */
    fun onSetThirdPartySkillSelected(skill: AgentSkill, selected: Boolean) {
        if (selected) syncThirdPartySkill(skill) else updateSkillEnabled(skill, false)
    }
}
