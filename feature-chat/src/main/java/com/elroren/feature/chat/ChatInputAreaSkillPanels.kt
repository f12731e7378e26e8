/*
 * Builds the composable that renders the chat skills panel for the input area. Each time it runs,
 * it reads a snapshot of the chat state and the project collaboration. From these it derives the
 * project id, an ordered agent list, a loading flag and a default agent, and passes them to the
 * skill UI along with callbacks. Choosing a skill or plugin launches a coroutine on the store
 * scope that first completes the panel selection and then inserts a segment, possibly tagged with
 * an agent mention, into the input model. The top-level helpers below compute those values and
 * payloads without touching Compose.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.inputarea.CozeClawSkillsAgentMention
import com.elroren.inputarea.CozeClawSkillsPanelRendererScope
import com.elroren.inputarea.CozeClawSkillsTab
import com.elroren.inputarea.CozeClawSkillsUseSkillPayload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The returned lambda only reads state when it is invoked, so every composition recomputes the
 * project id, agents and default agent from the latest store and collaboration values.
 */
fun chatSkillsPanelRenderer(
    store: ChatViewModel,
    storeScope: CoroutineScope,
    collaborationState: ProjectCollaborationState,
    skillRepository: SkillRepository?,
    conversationRepository: ConversationRepository?,
    skillUi: ChatSkillUiCapability?,
    currentUserId: String,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onShowSuccess: (String) -> Unit = onShowText,
): (@Composable (CozeClawSkillsPanelRendererScope) -> Unit)? {
    // If any of the three optional dependencies is missing, callers get no renderer at all rather
    // than a panel without data.
    if (skillRepository == null || conversationRepository == null || skillUi == null) return null

    return { panelScope ->
        val conversation = store.uiState.value.conversation
        val collaborationSnapshot = collaborationState.collaboration
        // Only a Project conversation yields a non-empty id; for other kinds it is "", which later
        // turns off both the loading flag and agent mentions.
        val projectId = conversation?.takeIf { it.kind == ConversationKind.Project }?.id?.value.orEmpty()
        val projectAgents = chatSkillProjectAgents(
            collaboration = collaborationSnapshot,
            currentUserId = currentUserId,
        )
        val projectAgentsLoading = chatSkillProjectAgentsLoading(
            projectId = projectId,
            collaboration = collaborationSnapshot,
            collaborationLoading = collaborationState.collaborationLoading,
        )
        // The conversation's own agent only counts outside of a project conversation.
        val defaultAgentId = chatSkillPanelAgentId(
            conversationAgentId = if (projectId.isEmpty()) conversation?.agentId else null,
            projectAgents = projectAgents,
        )
        // The remembered lambda is rebuilt only when one of these keys changes; otherwise
        // recompositions reuse it even though the values it captured were recomputed.
        val insertSkill: (SkillSummary, String?) -> Unit = remember(
            storeScope,
            panelScope,
            projectId,
            projectAgents,
            defaultAgentId,
        ) {
            { skill: SkillSummary, selectedAgentId: String? ->
                storeScope.launch {
                    // Completing the selection runs before the insert inside one coroutine, so the
                    // insert always starts after it returns. An explicitly chosen agent wins; null
                    // falls back to defaultAgentId.
                    panelScope.completeSelection()
                    panelScope.plugin.insertSkill(
                        panelScope.model,
                        skillPanelUseSkillPayload(
                            skill = skill,
                            projectId = projectId,
                            projectAgents = projectAgents,
                            selectedAgentId = selectedAgentId ?: defaultAgentId,
                        ),
                    )
                }
                Unit
            }
        }
        val useSkillHandler = ChatUseSkillHandler(insertSkill)

        skillUi.SkillPanel(
            ChatSkillPanelRequest(
                visible = panelScope.open,
                backRequestCount = panelScope.backRequestCount,
                inline = panelScope.inline,
                searchText = panelScope.searchText,
                getCurrentConversationDeviceId = {
                    val executionEnvironment = store.uiState.value.executionEnvironment
                    executionEnvironment.selectedDeviceId.takeIf {
                        // A device id is reported only when the selection is known and targets a
                        // personal device; any other target, or an unknown selection, gives null.
                        executionEnvironment.selectionKnown &&
                            executionEnvironment.selectedTarget ==
                            ConversationExecutionTarget.PersonalDevice
                    }
                },
                agentId = defaultAgentId,
                projectId = projectId,
                projectAgents = projectAgents,
                projectAgentsLoading = projectAgentsLoading,
                tab = when (panelScope.tab) {
                    // The mapping is one to one; ClawUsage is the only tab whose name changes,
                    // becoming Usage.
                    CozeClawSkillsTab.Store -> ChatSkillPanelTab.Store
                    CozeClawSkillsTab.Plugin -> ChatSkillPanelTab.Plugin
                    CozeClawSkillsTab.Dataset -> ChatSkillPanelTab.Dataset
                    CozeClawSkillsTab.ClawUsage -> ChatSkillPanelTab.Usage
                    CozeClawSkillsTab.AddSkill -> ChatSkillPanelTab.AddSkill
                },
                skillRepository = skillRepository,
                conversationRepository = conversationRepository,
                onDismiss = panelScope.onCancel,
                onUseSkill = useSkillHandler,
                onUsePlugin = { payload, selectedAgentId ->
                    storeScope.launch {
                        panelScope.completeSelection()
                        // Here a null selectedAgentId becomes "" instead of falling back to
                        // defaultAgentId, so no default agent is applied to plugins.
                        panelScope.plugin.insertSkill(
                            panelScope.model,
                            projectPluginUsePayload(
                                plugin = payload,
                                projectId = projectId,
                                projectAgents = projectAgents,
                                selectedAgentId = selectedAgentId.orEmpty(),
                            ),
                        )
                    }
                },
                onAddSkill = {
                    storeScope.launch {
                        panelScope.plugin.openAddSkill(panelScope.model)
                    }
                },
                onCloseAddSkill = panelScope.plugin::closeAddSkill,
                onCreateSkill = {
                    storeScope.launch {
                        panelScope.plugin.fillCreateSkillPrompt(panelScope.model)
                    }
                },
                onShowFeedback = { kind, message ->
                    when (kind) {
                        // If the caller supplies no onShowSuccess, it defaults to onShowText, so
                        // Success and Text messages then look the same.
                        ChatSkillFeedbackKind.Text -> onShowText(message)
                        ChatSkillFeedbackKind.Error -> onShowError(message)
                        ChatSkillFeedbackKind.Success -> onShowSuccess(message)
                    }
                },
                onBackRequest = panelScope.onBackRequest,
            ),
        )
    }
}

/**
 * Copies the summary fields one to one. Only agentMention is computed, so outside a project the
 * segment carries no mention.
 */
fun skillPanelUseSkillPayload(
    skill: SkillSummary,
    projectId: String,
    projectAgents: List<ChatSkillProjectAgent>,
    selectedAgentId: String,
): CozeClawSkillsUseSkillPayload.SkillSegment =
    CozeClawSkillsUseSkillPayload.SkillSegment(
        alias = skill.alias,
        iconUrl = skill.iconUrl,
        id = skill.id,
        isDataset = skill.isDataset,
        isReal = skill.isReal,
        name = skill.name,
        agentMention = projectAgentMention(
            projectId = projectId,
            projectAgents = projectAgents,
            selectedAgentId = selectedAgentId,
        ),
    )

/**
 * A blank icon URL is sent as null rather than as an empty or whitespace string.
 */
fun projectPluginUsePayload(
    plugin: ChatSkillPluginUsePayload,
    projectId: String,
    projectAgents: List<ChatSkillProjectAgent>,
    selectedAgentId: String,
): CozeClawSkillsUseSkillPayload.PluginSegment =
    CozeClawSkillsUseSkillPayload.PluginSegment(
        iconUrl = plugin.iconUrl.takeIf { it.isNotBlank() },
        id = plugin.id,
        name = plugin.name,
        agentMention = projectAgentMention(
            projectId = projectId,
            projectAgents = projectAgents,
            selectedAgentId = selectedAgentId,
        ),
    )

fun projectAgentMention(
    projectId: String,
    projectAgents: List<ChatSkillProjectAgent>,
    selectedAgentId: String,
): CozeClawSkillsAgentMention? {
    // Outside a project conversation there is never a mention, whatever agent was selected.
    if (projectId.isBlank()) return null
    // Ids are compared after trimming both sides, and the first match wins. For example, a
    // selected " a1 " matches an agent with id "a1", and the mention keeps that agent's untrimmed
    // id.
    val selectedAgent = projectAgents.firstOrNull { agent ->
        agent.id.trim() == selectedAgentId.trim()
    } ?: return null
    return CozeClawSkillsAgentMention(
        id = selectedAgent.id,
        name = selectedAgent.name,
        avatar = selectedAgent.avatarUrl.takeIf { it.isNotBlank() },
    )
}

/**
 * isMine requires a non-blank owner equal to the current user, so a blank owner never counts as
 * mine even when currentUserId is blank. sortedByDescending on a Boolean puts true first and is
 * stable: [B(other), A(mine), C(other)] becomes [A, B, C].
 */
fun chatSkillProjectAgents(
    collaboration: ProjectCollaboration?,
    currentUserId: String,
): List<ChatSkillProjectAgent> =
    collaboration?.agents.orEmpty()
        .map { agent ->
            ChatSkillProjectAgent(
                id = agent.id,
                name = agent.name,
                avatarUrl = agent.avatarUrl,
                isMine = agent.ownerId.isNotBlank() && agent.ownerId == currentUserId,
            )
        }
        .sortedByDescending { agent -> agent.isMine }

/**
 * This is true only while a project conversation has no collaboration snapshot yet and a load is
 * in progress. Once any snapshot exists, it is false regardless of the loading flag.
 */
fun chatSkillProjectAgentsLoading(
    projectId: String,
    collaboration: ProjectCollaboration?,
    collaborationLoading: Boolean,
): Boolean =
    projectId.isNotBlank() &&
        collaboration == null &&
        collaborationLoading

/**
 * Uses the trimmed conversation agent if it is non-empty, otherwise the first project agent whose
 * trimmed id is non-empty, otherwise "". For example, a conversation agent of "  " with agents ["
 * ", " x "] gives "x". Because of the mine-first sort, a project conversation defaults to the
 * user's own agent when one exists.
 */
fun chatSkillPanelAgentId(
    conversationAgentId: String?,
    projectAgents: List<ChatSkillProjectAgent>,
): String =
    conversationAgentId?.trim()?.takeIf(String::isNotEmpty)
        ?: projectAgents.firstNotNullOfOrNull { agent -> agent.id.trim().takeIf(String::isNotEmpty) }
        ?: ""
