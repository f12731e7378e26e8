/*
 * Builds the agent profile page as a composable that holds no logic of its own. It receives
 * repositories, navigation and editing callbacks, reporters and recovery state from its caller. It
 * wraps everything in a Klay block keyed by the agent and a full-size Box. Inside, it hands all of
 * it to a new AgentProfileScreenBoxContent and runs that object's invoke to draw the page. The
 * only work done here is replacing some null callbacks and the clock with defaults.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bytedance.kmp.klay.ui.Klay
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import kotlinx.coroutines.flow.StateFlow

/**
 * Some nullable parameters are passed on unchanged and can reach the content as null:
 * loadMultimodalModelSelectConfig, onApplyMultimodalModelChange, multimodalModelAccessState,
 * multimodalModelAccessReporter and onOpenPreviewSession. The content must handle null for these.
 * Others are replaced by a no-op or default when null. By default, currentTimeMillis always
 * returns initialMultimodalModelAccessAtMs, so the clock reads a fixed value, 0 unless a start
 * time or a clock is passed. Passing null for currentTimeMillis gives the same fixed clock. A null
 * conversationGenerateState reports Idle on every call.
 */
@Composable
fun AgentProfileScreen(
    deviceRepository: DeviceRepository,
    conversationListRepository: ConversationListRepository,
    authRepository: AuthRepository,
    appSettingsRepository: AppSettingsRepository,
    icons: AgentProfileIcons,
    agentId: String,
    conversationSummary: ConversationSummary? = null,
    projectId: String,
    sessionId: String,
    reportUiCapability: AgentProfileReportUiCapability,
    onBack: () -> Unit,
    onDeleted: () -> Unit,
    onPickAvatar: suspend () -> AgentAvatarFile?,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    headerContent: @Composable ((title: String, subtitle: String, border: Modifier) -> Unit)? = { _, _, _ -> },
    onOpenName: (field: String, value: String) -> Unit,
    onOpenDescription: (field: String, value: String) -> Unit,
    onOpenSkills: (title: String, subtitle: String, showPickDraftAction: Boolean, showQuickTaskEntry: Boolean) -> Unit,
    onEditMultimodalModel: ((title: String) -> Unit)? = {},
    onEditBackgroundImage: ((title: String) -> Unit)? = {},
    onOpenAuthorizedFolders: (title: String) -> Unit,
    onOpenChannels: (title: String) -> Unit,
    onOpenProjects: (title: String) -> Unit,
    onOpenPoints: () -> Unit,
    onOpenSubscription: () -> Unit,
    upgradeDialogController: ((UpgradeDialogRequest) -> Unit)? = {},
    multimodalModelAccessState: Int? = null,
    loadMultimodalModelSelectConfig: (suspend () -> Result<MultimodalModelSelectConfig>)? = null,
    onApplyMultimodalModelChange: (suspend (MultimodalModelSelectChange) -> Result<Unit>)? = null,
    multimodalModelAccessReporter: ((AgentMultimodalModelAccessTracking) -> Unit)? = {},
    initialMultimodalModelAccessAtMs: Long = 0L,
    currentTimeMillis: (() -> Long)? = { initialMultimodalModelAccessAtMs },
    allowPersonalize: Boolean = false,
    showDataQueryEntry: Boolean = false,
    isDemo: Boolean = false,
    conversationGenerateState: (() -> AgentProfileConversationGenerationState)? = { AgentProfileConversationGenerationState.Idle },
    appRecoveryState: StateFlow<AgentProfileRecoveryState>,
    activationSignal: DataQueryActivationSignal? = null,
    onOpenPreviewSession: ((projectId: String) -> Unit)? = {},
    technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
    avatarTechnicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
    subscriptionReporter: AgentSubscriptionReporter = AgentSubscriptionReporter { },
    productTrackingReporter: AgentProfileProductTrackingReporter = NoopAgentProfileProductTrackingReporter,
    productSource: String = "",
) {
    // The key is built from agentId alone. sessionId, projectId and every other argument take no
    // part in it.
    Klay(key = AgentProfilePageKey(agentId = agentId)) {
        // Every argument is forwarded unchanged, in declaration order, to the box content; the
        // nullable callbacks fall back to no-ops. A parameter added to AgentProfileScreen must also
        // be passed here, or it never reaches the content.
        Box(modifier = Modifier.fillMaxSize()) {
            // The arguments are positional, and several neighbours share a type. Examples are
            // onOpenName and onOpenDescription, the three (String) -> Unit openers, onOpenPoints
            // and onOpenSubscription, and onDeleted and onBack. Swapping any of these still
            // compiles but wires the wrong action. The content object is not wrapped in remember,
            // so a new one is created each time this block recomposes. invoke then runs with that
            // object as its receiver.
            with(
                AgentProfileScreenBoxContent(
                    appRecoveryState,
                    agentId,
                    currentTimeMillis ?: { initialMultimodalModelAccessAtMs },
                    sessionId,
                    initialMultimodalModelAccessAtMs,
                    technicalReporter,
                    isDemo,
                    conversationGenerateState ?: { AgentProfileConversationGenerationState.Idle },
                    deviceRepository,
                    conversationListRepository,
                    authRepository,
                    appSettingsRepository,
                    conversationSummary,
                    activationSignal,
                    projectId,
                    allowPersonalize,
                    upgradeDialogController ?: {},
                    loadMultimodalModelSelectConfig,
                    onApplyMultimodalModelChange,
                    multimodalModelAccessState,
                    multimodalModelAccessReporter,
                    onOpenPreviewSession,
                    productTrackingReporter,
                    subscriptionReporter,
                    productSource,
                    onShowFeedback,
                    onDeleted,
                    icons,
                    headerContent ?: { _, _, _ -> },
                    onBack,
                    onOpenName,
                    onOpenDescription,
                    onOpenSkills,
                    onEditMultimodalModel ?: {},
                    onEditBackgroundImage ?: {},
                    onOpenAuthorizedFolders,
                    onOpenChannels,
                    onOpenProjects,
                    onOpenPoints,
                    onOpenSubscription,
                    reportUiCapability,
                    onPickAvatar,
                    avatarTechnicalReporter,
                ),
            ) { invoke() }
        }
    }
}
