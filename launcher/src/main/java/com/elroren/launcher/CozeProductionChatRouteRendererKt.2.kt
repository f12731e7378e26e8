package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.feature.chat.ChatSkillFeedbackKind
import com.elroren.feature.chat.ChatSkillPanelRequest
import com.elroren.feature.chat.ChatSkillPanelTab
import com.elroren.feature.chat.ChatSkillPluginUsePayload
import com.elroren.feature.chat.ChatSkillUiCapability
import com.elroren.feature.extension.PluginSelectionPanel
import com.elroren.feature.extension.PluginSelectionUsePayload
import com.elroren.feature.skill.QuickSkillProjectAgent
import com.elroren.feature.skill.QuickSkillSelectionPanel
import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.feature.skill.SkillSelectionPanel
import com.elroren.feature.skill.SkillSelectionPanelTab
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.agent.ProjectAgentOption
import com.elroren.web.presentation.LocalWebNavigator

@Composable
private fun cozeChatSkillUiCapability(
    onOpenDetail: (String) -> Unit,
    onOpenTaskUrl: (String, String) -> Unit,
    onOpenMySkills: () -> Unit,
    onOpenDeviceCreate: () -> Unit,
    isEnterpriseAccount: Boolean,
    isPersonalSpace: Boolean,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): ChatSkillUiCapability {
    // These composable reads and the web navigator lookup happen outside remember because its
    // block is not composable. They also act as keys below.
    val skillIcons = cozeSkillIcons()
    val extensionIcons = cozeExtensionStoreIcons()
    val oauthPageOpener = LocalWebNavigator.current
    // The capability object is rebuilt whenever any key changes. A caller passing fresh lambdas on
    // every recomposition would recreate it each time.
    return remember(
        skillIcons,
        extensionIcons,
        onOpenDetail,
        onOpenTaskUrl,
        onOpenMySkills,
        onOpenDeviceCreate,
        isEnterpriseAccount,
        isPersonalSpace,
        onOpenProductBenefitUpgrade,
        onProductBenefitPreloadRequestsChanged,
        oauthPageOpener,
        repositories,
        runtime,
    ) {
        object : ChatSkillUiCapability {
            @Composable
            override fun SkillPanel(request: ChatSkillPanelRequest) {
                // The existing key folds both counters into one Long, so authGeneration 2 and
                // successfulAuthGeneration 1 give 2 * 31 + 1 = 63. Distinct pairs can still
                // produce the same value.
                val authGeneration by repositories.accountScopeInitializationTracker.generations
                    .collectAsStateWithLifecycle()
                val successfulAuthGeneration by repositories.accountScopeInitializationTracker
                    .successfulGenerationFlow
                    .collectAsStateWithLifecycle()
                // Combined key that changes whenever either account generation changes.
                val currentAuthGeneration = authGeneration * 31L + successfulAuthGeneration
                val scope = rememberCoroutineScope()
                // The reporter is bound to this composition's scope, so it is recreated, and its
                // launched work cancelled, when SkillPanel leaves composition.
                val productTracking = remember(runtime, repositories, scope) {
                    runtime.tracker.createProductionSkillProductTrackingReporter(
                        scope = scope,
                        routeState = repositories.productTrackingRouteState,
                    )
                }
                val renderSkillImage: @Composable (String?, Modifier, String?) -> Unit =
                    { imageUrl, modifier, contentDescription ->
                        CozeRemoteImage(
                            imageUrl = imageUrl,
                            imageLoader = repositories.imageLoader,
                            modifier = modifier,
                            contentDescription = contentDescription,
                        )
                    }
                val panelLayers = chatSkillPanelLayers(request.tab)
                // This counter is local to the add-skill layer. It resets to 0 whenever the agent,
                // the project or the add-skill visibility changes, so each time the layer opens it
                // starts from a fresh back count.
                val addSkillReturnToSelection = remember(
                    request.agentId,
                    request.projectId,
                    panelLayers.addSkillVisible,
                ) { mutableIntStateOf(0) }
                // The quick panel is drawn first, so any panel drawn below is composed after it.
                if (panelLayers.quickSelectionVisible) {
                    QuickSkillSelectionPanel(
                        visible = request.visible,
                        backRequestCount = when {
                            // While the add-skill layer sits on top, the quick panel sees a fixed
                            // count of 0 and a no-op back handler, so outer back requests reach
                            // only the top layer.
                            panelLayers.addSkillVisible -> 0
                            else -> request.backRequestCount
                        },
                        inline = request.inline,
                        searchText = request.searchText,
                        agentId = request.agentId,
                        projectId = request.projectId,
                        projectAgents = request.projectAgents.map { agent ->
                            QuickSkillProjectAgent(
                                id = agent.id,
                                name = agent.name,
                                avatarUrl = agent.avatarUrl,
                                isMine = agent.isMine,
                            )
                        },
                        projectAgentsLoading = request.projectAgentsLoading,
                        skillRepository = request.skillRepository,
                        renderSkillImage = renderSkillImage,
                        onDismiss = request.onDismiss,
                        onUseSkill = request.onUseSkill,
                        onAddSkill = request.onAddSkill,
                        onBackRequest = if (panelLayers.addSkillVisible) {
                            // This is a remembered no-op, so the quick panel receives a stable
                            // instance across recompositions while the add-skill layer is shown.
                            remember { {} }
                        } else {
                            request.onBackRequest
                        },
                        onFeedback = remember(request) {
                            { kind: SkillFeedbackKind, message: String ->
                                request.onShowFeedback(
                                    when (kind) {
                                        // This `when` is used as a value, so it must be
                                        // exhaustive. A new SkillFeedbackKind fails compilation
                                        // until it is mapped here.
                                        SkillFeedbackKind.Text -> ChatSkillFeedbackKind.Text
                                        SkillFeedbackKind.Success -> ChatSkillFeedbackKind.Success
                                        SkillFeedbackKind.Error -> ChatSkillFeedbackKind.Error
                                    },
                                    message,
                                )
                            }
                        },
                        transitionObserver = repositories.transitionObserver,
                        currentAccountGeneration = remember(repositories) {
                            { repositories.authRepository.accountSessionState.value.generation }
                        },
                    )
                }
                // The Plugin tab wins over storeSelectionVisible, so at most one of the plugin and
                // store panels is drawn. The quick panel above may still render alongside either
                // one.
                if (request.tab == ChatSkillPanelTab.Plugin) {
                    // The checker is rebuilt only when the commerce repository instance changes.
                    // It wraps a bound reference to checkProductBenefit.
                    val productBenefitChecker = remember(repositories.commerceRepository) {
                        ExtensionProductBenefitChecker(repositories.commerceRepository::checkProductBenefit)
                    }
                    PluginSelectionPanel(
                        visible = request.visible,
                        backRequestCount = request.backRequestCount,
                        inline = request.inline,
                        searchText = request.searchText,
                        conversationDeviceId = request.getCurrentConversationDeviceId,
                        agentId = request.agentId,
                        projectId = request.projectId,
                        projectAgents = request.projectAgents.map { agent ->
                            ProjectAgentOption(
                                id = agent.id,
                                name = agent.name,
                                avatarUrl = agent.avatarUrl,
                                isMine = agent.isMine,
                            )
                        },
                        projectAgentsLoading = request.projectAgentsLoading,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isVipAccount = isEnterpriseAccount,
                        isPersonalSpace = isPersonalSpace,
                        deviceRepository = repositories.deviceRepository,
                        extensionRepository = repositories.extensionRepository,
                        icons = extensionIcons,
                        actionExecution = repositories.actionExecution,
                        oauthPageOpener = oauthPageOpener,
                        transitionObserver = repositories.transitionObserver,
                        accountGeneration = remember(currentAuthGeneration) { { currentAuthGeneration } },
                        productBenefitChecker = productBenefitChecker,
                        currentAccountGeneration = remember(repositories) {
                            // This reads the session generation at call time. The
                            // accountGeneration lambda above returns only the value captured at
                            // the last recomposition.
                            suspend { repositories.authRepository.accountSessionState.value.generation }
                        },
                        onOpenProductBenefitUpgrade = onOpenProductBenefitUpgrade,
                        onProductBenefitPreloadRequestsChanged = onProductBenefitPreloadRequestsChanged,
                        onCreateDevice = onOpenDeviceCreate,
                        onDismiss = request.onDismiss,
                        onUsePlugin = remember(request) {
                            { plugin: PluginSelectionUsePayload, agentId: String ->
                                request.onUsePlugin(
                                    ChatSkillPluginUsePayload(id = plugin.id, name = plugin.name, iconUrl = plugin.iconUrl),
                                    agentId,
                                )
                            }
                        },
                        onShowFeedback = remember(request) {
                            { isError: Boolean, message: String ->
                                request.onShowFeedback(
                                    if (isError) ChatSkillFeedbackKind.Error else ChatSkillFeedbackKind.Success,
                                    message,
                                )
                            }
                        },
                        onBackRequest = request.onBackRequest,
                        renderImage = { imageUrl, modifier, contentDescription ->
                            CozeRemoteImage(
                                imageUrl = imageUrl,
                                imageLoader = repositories.imageLoader,
                                modifier = modifier,
                                contentDescription = contentDescription,
                            )
                        },
                    )
                } else if (panelLayers.storeSelectionVisible) {
                    SkillSelectionPanel(
                        visible = request.visible,
                        backRequestCount = when {
                            panelLayers.addSkillVisible -> addSkillReturnToSelection.intValue
                            else -> request.backRequestCount
                        },
                        agentId = request.agentId,
                        projectId = request.projectId,
                        initialTab = when (request.tab) {
                            // Tabs without their own store tab open on Store. Dataset and Usage
                            // each open their dedicated tab.
                            ChatSkillPanelTab.Plugin -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.Store -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.AddSkill -> SkillSelectionPanelTab.Store
                            ChatSkillPanelTab.Dataset -> SkillSelectionPanelTab.Dataset
                            ChatSkillPanelTab.Usage -> SkillSelectionPanelTab.ClawUsage
                        },
                        selectedSkillIds = emptySet(),
                        skillRepository = request.skillRepository,
                        conversationRepository = request.conversationRepository,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isAddSkillMode = request.tab == ChatSkillPanelTab.AddSkill,
                        transitionObserver = repositories.transitionObserver,
                        currentAccountGeneration = remember(repositories) {
                            { repositories.authRepository.accountSessionState.value.generation }
                        },
                        icons = skillIcons,
                        renderSkillImage = renderSkillImage,
                        onDismiss = when {
                            // In add-skill mode, dismissing closes only the add-skill layer rather
                            // than the whole panel.
                            panelLayers.addSkillVisible -> request.onCloseAddSkill
                            else -> request.onDismiss
                        },
                        onUseSkill = request.onUseSkill,
                        onCreateSkill = request.onCreateSkill,
                        onOpenDetail = onOpenDetail,
                        onOpenTaskUrl = onOpenTaskUrl,
                        onOpenDocsUrl = remember { {} },
                        onShowFeedback = remember(request) {
                            { kind: SkillFeedbackKind, message: String ->
                                request.onShowFeedback(
                                    when (kind) {
                                        // The mapping must stay identical to the quick panel's
                                        // feedback mapping so both panels report the same kinds.
                                        SkillFeedbackKind.Text -> ChatSkillFeedbackKind.Text
                                        SkillFeedbackKind.Success -> ChatSkillFeedbackKind.Success
                                        SkillFeedbackKind.Error -> ChatSkillFeedbackKind.Error
                                    },
                                    message,
                                )
                            }
                        },
                        onOpenMySkills = remember(panelLayers, request, onOpenMySkills) {
                            {
                                // Opening My Skills from the add-skill layer only closes that
                                // layer. Otherwise the panel is dismissed before navigating, so
                                // the panel is gone when the new screen opens.
                                if (panelLayers.addSkillVisible) {
                                    request.onCloseAddSkill()
                                } else {
                                    request.onDismiss()
                                    onOpenMySkills()
                                }
                            }
                        },
                        onBackRequest = when {
                            // In add-skill mode, back presses only bump the local counter fed into
                            // backRequestCount. This lets the store panel step back inside itself
                            // while the caller's onBackRequest stays untouched.
                            panelLayers.addSkillVisible -> remember(addSkillReturnToSelection) {
                                { addSkillReturnToSelection.intValue++ }
                            }
                            else -> request.onBackRequest
                        },
                        renderer = cozeProductionMarkdownRenderer,
                        reporter = skillTechnicalReporter(repositories),
                        productTrackingReporter = productTracking,
                    )
                }
            }
        }
    }
}
