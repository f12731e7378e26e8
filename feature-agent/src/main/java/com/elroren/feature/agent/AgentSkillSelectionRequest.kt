/*
 * Bundles what the skill selection panel needs: visibility, the agent and its installed skill ids,
 * two repositories, an enterprise flag that defaults to false, and the callbacks through which the
 * panel reports each user action.
 */
package com.elroren.feature.agent

import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary

data class AgentSkillSelectionRequest(
    val visible: Boolean,
    val agentId: String,
    val installedSkillIds: Set<String>,
    val skillRepository: SkillRepository,
    val conversationRepository: ConversationRepository,
    val isEnterpriseAccount: Boolean = false,
    val onDismiss: () -> Unit,
    val onUseSkill: (SkillSummary) -> Unit,
    val onCreateSkill: () -> Unit,
    val onOpenDetail: (String) -> Unit,
    val onOpenTaskUrl: (String, String) -> Unit,
    val onInstallSuccess: () -> Unit,
    val onShowFeedback: (AgentSkillFeedbackKind, String) -> Unit,
)
