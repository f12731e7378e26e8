package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Options of the claw chat input area (CozeClawInputAreaModel and buildClawPlugins). The ids are
 * read through getters, so the model always sees the host's current session, agent and project.
 * Every member has a default: a bare instance is an empty, enabled input area with no backend
 * interactions, no model select and a submit that sends nothing.
 */
data class CozeClawInputAreaOptions(
    val sessionId: () -> String = { "" },
    val agentId: () -> String = { "" },
    val projectId: () -> String? = { null },
    val modelSelectAgentId: () -> String? = { null },
    val initialDraft: InputDraft = InputDraft(),
    val initialFocused: Boolean = false,
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int? = null,
    val isProject: Boolean = false,
    val isLocalProject: Boolean = false,
    val isLocalAgent: Boolean = false,
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
    val fileUploadTracking: (ClawFileUploadTrackingEvent) -> Unit = {},
    val onAddPanelClick: () -> Unit = {},
    val confirmBeforeSubmit: suspend () -> Boolean = { true },
    val usageTipsState: StateFlow<UsageTipsState> = MutableStateFlow(UsageTipsState()),
    val onUsageTipsAction: (UsageTipsAction) -> Unit = {},
    val listeningEntryPluginOptions: ListeningEntryInputAreaPluginOptions? = null,
    val loadReactionConfig: (suspend () -> ReactionConfig)? = null,
    val refreshReactionConfig: (suspend () -> ReactionConfig)? = null,
    val reactionTrackingHandlers: ReactionTrackingHandlers = ReactionTrackingHandlers(),
    val voicePlugin: InputAreaPlugin? = null,
    val skillsActionsDisabled: Boolean = false,
    val pluginActionVisible: Boolean = true,
    val onSkillsActionsDisabled: (reason: String) -> Unit = {},
    val skillsPanelRenderer: (@Composable (CozeClawSkillsPanelRendererScope.() -> Unit))? = null,
    val skillsSegmentImageRenderer: (@Composable (src: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit)? = null,
    val loadMembers: (suspend () -> AtMembersData)? = null,
    val authorizationModePluginOptions: AuthorizationModePluginOptions? = null,
    val enableModelSelect: Boolean = false,
    val modelConfigApi: suspend (ModelSelectConfig?) -> ModelSelectConfig? = { config -> config },
    val multimodalConfigApi: (suspend (MultimodalModelSelectChange?) -> MultimodalModelSelectConfig)? = null,
    val getCurrentUserLevel: () -> Int? = { null },
    val getModelSelectDisabledReason: () -> String? = { null },
    val modelSelectTrackingHandlers: ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(),
    val onModelQuotaExhausted: ((ModelSelectModelClickContext) -> Unit)? = null,
    val clawInteractionGateway: ClawInteractionGateway? = null,
    val enableTaskProgress: Boolean = false,
    val disableDefaultSubmit: Boolean = false,
    val submitMessage: suspend (ClawConversationSubmitPayload, InputDraft) -> Any? = { _, _ -> null },
)
