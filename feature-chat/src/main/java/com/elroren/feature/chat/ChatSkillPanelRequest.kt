/*
 * Bundles the state and callbacks for the chat skill panel into one value: visibility and
 * back-request count, search text, agent and project context, the selected tab, two repositories
 * and a handler for each user action.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillRepository

/**
 * The device id is a function, so it is read each time it is called, and it yields null unless a
 * caller passes one.
 */
data class ChatSkillPanelRequest(
    val visible: Boolean,
    val backRequestCount: Int,
    val inline: Boolean = false,
    val searchText: String = "",
    val getCurrentConversationDeviceId: () -> String? = { null },
    val agentId: String,
    val projectId: String = "",
    val projectAgents: List<ChatSkillProjectAgent> = emptyList(),
    val projectAgentsLoading: Boolean = false,
    val tab: ChatSkillPanelTab,
    val skillRepository: SkillRepository,
    val conversationRepository: ConversationRepository,
    val onDismiss: () -> Unit,
    val onUseSkill: ChatUseSkillHandler,
    val onUsePlugin: (ChatSkillPluginUsePayload, String?) -> Unit,
    val onAddSkill: () -> Unit,
    val onCloseAddSkill: () -> Unit,
    val onCreateSkill: () -> Unit,
    val onShowFeedback: (ChatSkillFeedbackKind, String) -> Unit,
    val onBackRequest: () -> Unit,
)
