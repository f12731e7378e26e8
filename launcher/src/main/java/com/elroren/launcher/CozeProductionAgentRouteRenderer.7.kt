package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentProject
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AgentSkillActivationContinuation
import com.elroren.feature.agent.AgentSkillActivationRequest
import com.elroren.feature.agent.AgentSkillFeedbackKind
import com.elroren.feature.agent.AgentSkillSelectionRequest
import com.elroren.feature.agent.AgentSkillUiCapability
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.skill.SkillActivationContext
import com.elroren.feature.skill.SkillActivationConfirmationDialog
import com.elroren.feature.skill.SkillActivationContinuation
import com.elroren.feature.skill.SkillActivationPrompt
import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.skill.SkillSelectionPanel
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun cozeAgentSkillUiCapability(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): AgentSkillUiCapability {
    val icons = cozeSkillIcons()
    // The capability object is rebuilt only when one of these keys changes, so every lambda inside
    // it sees the icons, navigate, repositories and runtime from the latest rebuild.
    return remember(icons, navigate, repositories, runtime) {
        object : AgentSkillUiCapability {
            @Composable
            override fun SelectionPanel(request: AgentSkillSelectionRequest) {
                // This scope belongs to the panel's composition, so tracking coroutines launched
                // on it are cancelled when the panel leaves composition.
                val panelScope = rememberCoroutineScope()
                // The reporter is recreated when the runtime, the repositories or the panel scope
                // changes.
                val skillTrackingReporter = remember(runtime, repositories, panelScope) {
                    createProductionSkillProductTrackingReporter(
                        tracker = runtime.tracker,
                        scope = panelScope,
                        routeStateHandler = repositories.productTrackingRouteState::value,
                    )
                }
                SkillSelectionPanel(
                    visible = request.visible,
                    agentId = request.agentId,
                    installedSkillIds = request.installedSkillIds,
                    skillRepository = request.skillRepository,
                    conversationRepository = request.conversationRepository,
                    isEnterpriseAccount = request.isEnterpriseAccount,
                    showCreateSkillEntry = true,
                    transitionObserver = repositories.transitionObserver,
                    technicalReporter = skillTechnicalReporter(repositories),
                    markdownRenderer = cozeProductionMarkdownRenderer,
                    onDismiss = request.onDismiss,
                    onUseSkill = request.onUseSkill,
                    onCreateSkill = request.onCreateSkill,
                    onOpenDetail = request.onOpenDetail,
                    onOpenTaskUrl = request.onOpenTaskUrl,
                    onInstallSuccess = request.onInstallSuccess,
                    accountGeneration = {
                        repositories.authRepository.accountSessionState.value.generation
                    },
                    icons = icons,
                    skillAvatar = { avatarUrl, contentDescription, modifier ->
                        CozeProductionSkillAvatar(
                            repositories = repositories,
                            avatarUrl = avatarUrl,
                            contentDescription = contentDescription,
                            modifier = modifier,
                        )
                    },
                    onShowFeedback = { kind, message ->
                        val agentKind = when (kind) {
                            // This `when` is exhaustive, so a new SkillFeedbackKind won't compile
                            // until it is mapped here.
                            SkillFeedbackKind.Text -> AgentSkillFeedbackKind.Text
                            SkillFeedbackKind.Success -> AgentSkillFeedbackKind.Success
                            SkillFeedbackKind.Error -> AgentSkillFeedbackKind.Error
                        }
                        request.onShowFeedback(agentKind, message)
                    },
                    onOpenMine = {
                        request.onDismiss()
                        navigate(cozeSkillRootRoute(SkillRootTab.Mine))
                    },
                    productTrackingReporter = skillTrackingReporter,
                )
            }

            @Composable
            override fun ActivationDialog(request: AgentSkillActivationRequest) {
                // A request that is enabling maps to Enable, and any other request maps to
                // Install.
                val context = if (request.enabling) {
                    SkillActivationContext.Enable
                } else {
                    SkillActivationContext.Install
                }
                SkillActivationConfirmationDialog(
                    prompt = SkillActivationPrompt(
                        result = request.result,
                        context = context,
                        onContinue = { continuation ->
                            request.onContinue(
                                when (continuation) {
                                    // This mapping is exhaustive, so each skill continuation must
                                    // have an agent counterpart.
                                    SkillActivationContinuation.ContinueAfterConflict ->
                                        AgentSkillActivationContinuation.ContinueAfterConflict

                                    SkillActivationContinuation.ReplaceLeastUsed ->
                                        AgentSkillActivationContinuation.ReplaceLeastUsed
                                },
                            )
                        },
                    ),
                    onDismiss = request.onDismiss,
                    onOpenMine = {
                        request.onDismiss()
                        navigate(cozeSkillRootRoute(SkillRootTab.Mine))
                    },
                )
            }
        }
    }
}

private fun incrementExtensionRouteCounter(counter: MutableIntState) {
    // Writing the int state notifies its readers, so anything keyed on the counter recomposes.
    counter.intValue = counter.intValue + 1
}

private fun launchExtensionUpgradeDialog(
    scope: CoroutineScope,
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    // Fire-and-forget: the caller does not wait, and the work is cancelled along with the scope.
    scope.launch {
        handleUpgradeDialogRequest(upgradeDialogHost, request)
    }
}

private fun navigateToDeviceCreate(navigate: (String) -> Unit) {
    navigate("device/create")
}

private fun launchExtensionInstall(
    scope: CoroutineScope,
    args: CozeAgentExtensionRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    agentId: String,
    extension: ExtensionSummary,
    kind: ExtensionKind,
) {
    // Installation runs on the given scope and ends if that scope is cancelled.
    scope.launch {
        installExtensionFromRoute(
            args = args,
            repositories = repositories,
            agentId = agentId,
            navigate = navigate,
            extension = extension,
            kind = kind,
        )
    }
}

private fun showExtensionFeedback(
    runtime: CozeRuntimeDepend,
    isError: Boolean,
    message: String,
) {
    // The toast shows first, and then the feedback is logged with a kind derived from isError.
    if (isError) {
        CozeToastManager.showError(message)
    } else {
        CozeToastManager.showSuccess(message)
    }
    logSkillFeedback(
        runtime = runtime,
        kind = if (isError) SkillFeedbackKind.Error else SkillFeedbackKind.Text,
        message = message,
    )
}

private fun clearSessionPanelNotice(
    owner: SessionPanelNoticeOwner?,
    scope: CoroutineScope,
    store: SessionPanelNoticeStore,
    pluginId: String,
) {
    // A null owner launches nothing, so no notice is cleared.
    owner?.let { scope.launch { store.clearSessionPanelNoticeForPlugin(it, pluginId) } }
}

private fun refreshSessionPanelNotice(
    owner: SessionPanelNoticeOwner?,
    scope: CoroutineScope,
    store: SessionPanelNoticeStore,
    pluginId: String,
) {
    // A null owner skips the refresh entirely.
    owner?.let { scope.launch { store.refreshSessionPanelNoticeForPlugin(it, pluginId) } }
}

private fun showChannelFeedback(
    runtime: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    // The feedback is logged before any toast is shown.
    logAgentFeedback(runtime, kind, message)
    // This `when` is exhaustive over AgentFeedbackKind, so each kind picks exactly one toast
    // style.
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

private fun openAgentProject(
    navigate: (String) -> Unit,
    project: AgentProject,
) {
    navigate(cozeRouteForAgentProject(project))
}

private fun handleAvatarImagePhase(
    avatarContinuityKey: AgentAvatarContinuityKey,
    currentAvatarUrl: String,
    logCallback: State<(String) -> Unit>,
    logCallbackState: State<(String) -> Unit>,
    setAvatarImageUrl: MutableState<String>,
    phase: CozeAvatarImageLoadPhase,
) {
    // The key and URL are hashed once and only the hashes go into the log lines, so raw values
    // never appear in the log.
    val keyHash = avatarContinuityKey.redactedHash()
    val currentUrlHash = currentAvatarUrl.redactedUrlHash()
    when (phase) {
        // Idle produces no log and no state change.
        CozeAvatarImageLoadPhase.Idle -> Unit
        CozeAvatarImageLoadPhase.Loading -> {
            logCallback.value("Agent avatar continuity phase=started keyHash=$keyHash urlHash=$currentUrlHash")
        }

        CozeAvatarImageLoadPhase.Success -> {
            // The continuity registry records a URL only after it has loaded successfully. Loading
            // and Error leave both the registry and the shown URL untouched, so the last good
            // avatar stays visible.
            agentAvatarContinuityRegistry.rememberSuccessful(
                key = avatarContinuityKey,
                url = currentAvatarUrl,
            )
            // The displayed URL changes only on Success, after the registry is updated.
            setAvatarImageUrl.value = currentAvatarUrl
            logCallback.value("Agent avatar continuity phase=succeeded keyHash=$keyHash urlHash=$currentUrlHash")
        }

        CozeAvatarImageLoadPhase.Error -> {
            logCallbackState.value("Agent avatar continuity phase=failed keyHash=$keyHash urlHash=$currentUrlHash")
        }
    }
}

// Re-runs the route composition with the same arguments.
@Composable
private fun rerunAuthorizedFoldersRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    reload: () -> Unit,
) {
    CozeAgentAuthorizedFoldersRoute(
        agentId = agentId,
        repositories = repositories,
        runtime = runtime,
        reload = reload,
    )
}

// Re-runs the route composition with the same arguments.
@Composable
private fun rerunChannelsRoute(
    botId: String,
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    channelAuthorizationCoordinator: ChannelAuthorizationCoordinator,
    onOpenExternalUrl: (String, String, String) -> Unit,
    reload: () -> Unit,
) {
    CozeAgentChannelsRoute(
        botId = botId,
        agentId = agentId,
        repositories = repositories,
        runtime = runtime,
        channelAuthorizationCoordinator = channelAuthorizationCoordinator,
        onOpenExternalUrl = onOpenExternalUrl,
        reload = reload,
    )
}
