/*
 * Defines the chat route entry point, the fixed upgrade-dialog requests that chat-related screens
 * preload, and helpers that turn conversation, route and drive data into routes, URLs, schedule
 * targets and upgrade dialogs. The renderer accepts only a parsed Chat route and waits behind an
 * initial-load gate before drawing the chat route. The preload sets are built by combining
 * individual requests, so several sets can contain the same request value. The draft and files
 * helpers share Compose states that the caller owns: the resource panel, the drive locations and
 * the close tick. Each helper rewrites them in a fixed order, so whichever runs last decides which
 * panel is open.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogSecondaryActionDescriptor
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.commerce.UpgradeUnavailableActionDescriptor
import com.elroren.domain.commerce.UpgradeUnavailableText
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.chat.ChatA2uiGotoProjectAction
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.ChatSelectableMarkdownText
import com.elroren.feature.chat.ChatSkillPanelTab
import com.elroren.feature.chat.ChatTextSelectionAction
import com.elroren.feature.chat.isWorkspaceChildConversation
import com.elroren.feature.files.DriveStorageUpgradeRequest
import com.elroren.feature.schedule.ScheduleDetailRequest
import com.elroren.feature.schedule.ScheduleDetailSource
import com.elroren.feature.task.TaskMarkdownUiCapability
import com.elroren.inputarea.InputDraft
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.toast.CozeToastManager

// Preloaded upgrade-dialog requests and their sets, and a disposable-effect helper.

internal val CozeTaskMarkdownUiCapability = TaskMarkdownUiCapability(
    selectable = { text, anchorInRoot, confirmTitle, onCopySelectedText, additionalActions, onSelectionUnavailable, content ->
        ChatSelectableMarkdownText(
            text = text,
            initialAnchorInWindow = anchorInRoot,
            color = confirmTitle,
            onCopySelectedText = onCopySelectedText,
            actions = additionalActions.map { ChatTextSelectionAction(it.label, it.onSelectedText) },
            onSelectionUnavailable = onSelectionUnavailable,
            content = content,
        )
    },
    content = { text, textColor, modifier, onCopySelectedText, _, _, _, allowWholeTextSelection ->
        cozeProductionMarkdownRenderer.Content(
            text = text,
            color = textColor,
            isSelectable = allowWholeTextSelection,
            modifier = modifier,
            presentation = CozeMarkdownPresentation.LegacyTask,
            onCopy = onCopySelectedText,
        )
    },
)

/**
 * No set in this document includes this request, so it is preloaded only wherever it is passed on
 * its own.
 */
internal val VideoNoBrandExportUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(388),
)

/**
 * This request is private and only reaches callers through DeviceUpgradePreloadRequests.
 */
private val DeviceQuotaUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(379),
)

/**
 * Several entries share a benefit type and differ only by targetId, so each device keeps its own
 * entry in the set.
 */
internal val DeviceSpecUpgradePreloadRequests = setOf(
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(384), targetId = "1"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(384), targetId = "2"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(380), targetId = "3"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(376), targetId = "101"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), targetId = "102"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), targetId = "103"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), targetId = "104"),
    UpgradeDialogRequest(benefitType = UpgradeBenefitType(377), targetId = "105"),
)

/**
 * Adding one element to a set builds a new set of the spec requests plus the quota request.
 * DeviceSpecUpgradePreloadRequests itself stays unchanged.
 */
internal val DeviceUpgradePreloadRequests =
    DeviceSpecUpgradePreloadRequests + DeviceQuotaUpgradeHeaderPreloadRequest

/**
 * Shares benefit type 385 with the cloud-agent request. Only the targetId tells the two apart
 * inside the new-agent set.
 */
private val AgentTemplateUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(385),
    targetId = "agent-profession-template",
)

/**
 * This request has no targetId, so within the new-agent set it is the plain variant of benefit
 * type 385.
 */
private val CloudAgentUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(385),
)

private val LocalAgentUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(386),
)

/**
 * The new-agent set holds the template, cloud and local requests, which cover benefit types 385
 * and 386.
 */
internal val NewAgentUpgradePreloadRequests = setOf(
    AgentTemplateUpgradeHeaderPreloadRequest,
    CloudAgentUpgradeHeaderPreloadRequest,
    LocalAgentUpgradeHeaderPreloadRequest,
)

/**
 * No set in this document includes this request.
 */
internal val SkillApiFreeUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(392),
)

/**
 * This is the only request here that carries benefit type 107, and it comes with its own targetId.
 */
internal val UsageBasedSkillInstallUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(107),
    targetId = "usage-based-skill-install",
)

/**
 * This request is private and only appears in VideoProjectChatUpgradePreloadRequests.
 */
private val VideoSpeedUpUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(387),
)

/**
 * The value 630 is the same one driveStorageUpgradeDialogRequest uses while the capacity limit is
 * not yet reached.
 */
internal val DriveStorageUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(630),
)

/**
 * The value 635 is the same one driveStorageUpgradeDialogRequest uses once capacityLimitReached is
 * true. This request and the 630 one both sit in ChatUpgradePreloadRequests.
 */
internal val DriveCapacityLimitUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(635),
)

/**
 * This request is shared by AgentProfileUpgradePreloadRequests and ChatUpgradePreloadRequests.
 */
internal val ModelAccessUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(272),
)

internal val ModelQuotaUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(276),
)

/**
 * This request is private and only reaches callers through ChatUpgradePreloadRequests.
 */
private val PointsUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(323),
)

/**
 * This is the multimodal request without a targetId. The two targeted variants below share its
 * benefit type.
 */
private val MultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
)

/**
 * This one and the next reuse benefit type 390 from the plain multimodal request and differ by
 * targetId, giving three separate entries.
 */
private val SeedreamMultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    targetId = "doubao-seedream-5-0-pro"
)

private val SeedanceSotaMultimodalModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    targetId = "seedance2.5_pro"
)

/**
 * This set is private. Its three multimodal entries are merged into both the agent-profile set and
 * the chat set.
 */
private val MultimodalModelUpgradePreloadRequests = setOf(
    MultimodalModelUpgradeHeaderPreloadRequest,
    SeedreamMultimodalModelUpgradeHeaderPreloadRequest,
    SeedanceSotaMultimodalModelUpgradeHeaderPreloadRequest
)

/**
 * Holds the same benefit type and targetId as the Seedance request in the multimodal set, but is a
 * separate value. Editing one does not change the other.
 */
private val VideoSeedanceModelUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(390),
    targetId = "seedance2.5_pro",
)

/**
 * The video set takes only the plain multimodal request and the separately declared
 * Seedance-target value. It leaves out the Seedream-target variant.
 */
internal val VideoProjectChatUpgradePreloadRequests = setOf(
    VideoSpeedUpUpgradeHeaderPreloadRequest,
    MultimodalModelUpgradeHeaderPreloadRequest,
    VideoSeedanceModelUpgradeHeaderPreloadRequest,
)

/**
 * A single-element set is joined with the three multimodal requests, giving access plus multimodal
 * coverage.
 */
internal val AgentProfileUpgradePreloadRequests =
    setOf(ModelAccessUpgradeHeaderPreloadRequest) + MultimodalModelUpgradePreloadRequests

/**
 * The five requests for access, quota, points and the two drive requests are joined with the
 * multimodal set into a single new set.
 */
internal val ChatUpgradePreloadRequests = setOf(
    ModelAccessUpgradeHeaderPreloadRequest,
    ModelQuotaUpgradeHeaderPreloadRequest,
    PointsUpgradeHeaderPreloadRequest,
    DriveStorageUpgradeHeaderPreloadRequest,
    DriveCapacityLimitUpgradeHeaderPreloadRequest,
) + MultimodalModelUpgradePreloadRequests

/**
 * No set in this document includes this request.
 */
internal val CodingScaleUpUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(354),
)

/**
 * No set in this document includes this request.
 */
internal val ProjectCollaborationUpgradeHeaderPreloadRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(381),
)

/**
 * onDispose runs when this effect leaves composition or its keys change, so the reporter is
 * closed each time the route's effect is torn down, not on recomposition.
 */
private fun DisposableEffectScope.chatRouteDisposableEffect(
    reporter: ChatInputAreaStabilityReporter,
): DisposableEffectResult = onDispose { reporter.close() }

/**
 * Renders the chat screen for a parsed production route. It forwards every field of the render
 * context to CozeChatRoute, together with the load operation and reporter that the initial-load
 * gate provides.
 */
@Composable
internal fun CozeProductionChatRouteRenderer(
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionChatRouteRenderContext,
) {
    // Any route other than Chat returns early and renders nothing, so this renderer can safely be
    // handed routes of every kind.
    val chatRoute = parsedRoute as? CozeParsedProductionRoute.Chat ?: return
    // The args are derived once per composition and shared by the load gate and the chat route, so
    // both see the same session and project ids.
    val args = chatRoute.toChatRouteArgs()
    // The content lambda receives the initial load and its technical reporter from the gate.
    // CozeChatRoute is composed only when the gate invokes that lambda.
    CozeChatRouteInitialLoadGate(args, context.repositories) { initialLoad, reporter ->
        CozeChatRoute(
            args,
            context.repositories,
            context.runtime,
            context.featureFlags,
            context.pluginRuntimeLocalDevelopmentBuildEnabled,
            context.libraBindings,
            context.featureAccessState,
            context.storageExpansionController,
            context.shareContract,
            context.routeResultBroker,
            context.globalUnreadBadgeText,
            context.onGlobalUnreadRefresh,
            context.currentUserId,
            context.currentUserName,
            context.currentUserAvatarUrl,
            context.onSenderClick,
            navigate = context.navigate,
            onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
            onBack = context.onBack,
            initialLoadOperation = initialLoad,
            initialLoadTechnicalReporter = reporter,
        )
    }
}

/**
 * Maps a tab to three positional flags. Usage gives (true, false, false), Plugin gives (false,
 * false, false), AddSkill gives (false, true, true), and any other tab gives (false, true, false).
 */
internal fun chatSkillPanelLayers(tab: ChatSkillPanelTab): ChatSkillPanelLayers =
    ChatSkillPanelLayers(
        tab == ChatSkillPanelTab.Usage,
        tab != ChatSkillPanelTab.Plugin && tab != ChatSkillPanelTab.Usage,
        tab == ChatSkillPanelTab.AddSkill,
    )

/**
 * Builds an in-app route from an A2UI goto-project action. A blank id and any type other than the
 * three matched strings both yield null, and the type match is case-sensitive.
 */
internal fun cozeA2uiProjectRoute(action: ChatA2uiGotoProjectAction): String? =
    if (action.id.isBlank()) {
        null
    } else {
        // The code type branches on the id itself: temporary coding session ids open the coding
        // welcome route, and all other ids open the project chat.
        when (action.type) {
        "video" -> CozeRoutes.videoProject(action.id)
        "code" -> if (isTemporaryCodingProjectSessionId(action.id)) {
            CozeRoutes.codingWelcome(action.id)
        } else {
            CozeRoutes.codingProjectChat(action.id)
        }
        "common" -> CozeRoutes.project(action.id)
        else -> null
    }
    }

/**
 * The project id is route-encoded so that slashes or reserved characters cannot split the path
 * segment.
 */
internal fun cozeProjectInstructionRoute(projectId: String): String = "project-instruction/${routeEncode(projectId)}"

/**
 * Only Project conversations with a non-blank id get a brief route. For example, an Agent
 * conversation or an id made only of spaces yields null. The id is not trimmed before encoding.
 */
internal fun cozeHeaderProjectBriefRoute(conversation: ConversationSummary?): String? =
    conversation
        ?.takeIf { it.kind == ConversationKind.Project }
        ?.id
        ?.value
        ?.takeIf { it.isNotBlank() }
        ?.let(::cozeProjectInstructionRoute)

/**
 * The conversation id wins whenever a conversation exists, even if it is blank. For example, a
 * conversation id of " " together with currentSessionId "s1" yields null, not "s1". The result is
 * trimmed.
 */
internal fun resolveChatProcessPanelSessionId(
    currentSessionId: String,
    conversation: ConversationSummary?,
): String? = (conversation?.id?.value ?: currentSessionId).trim().takeIf { it.isNotBlank() }

/**
 * Builds a web URL for the meeting summary page. The meeting id fills both the minuteId and the
 * meetingId query parameters.
 */
internal fun cozeA2uiMeetingSummaryUrl(
    cozeWebBaseUrl: String,
    meetingId: String,
    carrierSessionId: String,
): String =
    buildString {
        // Every trailing slash is stripped, so a base ending in "//" still joins to exactly one
        // slash before the path.
        append(cozeWebBaseUrl.trimEnd('/'))
        append("/listening-minute-summary?minuteId=")
        append(routeEncode(meetingId))
        append("&meetingId=")
        append(routeEncode(meetingId))
        // The carrier session parameter is omitted entirely when it is blank, rather than sent
        // empty.
        if (carrierSessionId.isNotBlank()) {
            append("&carrierSessionId=")
            append(routeEncode(carrierSessionId))
        }
    }

/**
 * Decides which schedule owner a chat belongs to. It returns a Project or Agent target, or null
 * when schedules do not apply to the chat.
 */
internal fun resolveChatScheduleTarget(
    currentSessionId: String,
    routeProjectId: String,
    conversation: ConversationSummary?,
    fallbackClawId: String? = null,
    projectLabel: String? = null,
    projectDescription: String? = null,
    agentLabel: String? = null,
    agentAvatar: String? = null,
): ScheduleTarget? {
    // A blank or whitespace-only current session id means there is no carrier session, so no
    // target is produced.
    val carrierSessionId = currentSessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    if (conversation == null) return null
    // Deleted and banned conversations never get a schedule target.
    if (conversation.status == ConversationStatus.Deleted || conversation.status == ConversationStatus.Banned) {
        return null
    }
    return when (conversation.kind) {
        ConversationKind.Project -> {
            // Video and Local project sessions are excluded from project schedules.
            if (
                conversation.sessionSubType == ConversationSessionSubType.Video ||
                conversation.sessionSubType == ConversationSessionSubType.Local
            ) {
                null
            } else {
                // The project id falls back from the trimmed route project id, to the trimmed
                // conversation id, to the carrier session id. For example, a route id of "" with a
                // conversation id of "p9" gives key "project:p9".
                val projectId = routeProjectId.trim().takeIf { it.isNotEmpty() } ?: conversation.id.value.trim().takeIf { it.isNotEmpty() } ?: carrierSessionId
                // The label prefers the passed projectLabel and then the conversation name, with a
                // fixed literal as the last fallback. A null description becomes an empty string.
                ScheduleTarget.Project(
                    key = "project:$projectId",
                    label = projectLabel?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.name.trim().takeIf { it.isNotEmpty() } ?: "项目",
                    avatar = conversation.avatarUrl?.trim()?.takeIf { it.isNotEmpty() },
                    description = projectDescription?.trim().orEmpty(),
                    projectId = projectId,
                    conversationId = carrierSessionId,
                    scope = ScheduleTarget.Project.Scope.Project,
                )
            }
        }
        ConversationKind.Agent -> {
            // The same Video and Local exclusion applies to agent sessions.
            if (
                conversation.sessionSubType == ConversationSessionSubType.Video ||
                conversation.sessionSubType == ConversationSessionSubType.Local
            ) {
                null
            } else {
                // Without a non-blank conversation agent id or fallback claw id there is no owner,
                // so the function returns null instead of building a target.
                val agentId =
                    conversation.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackClawId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
                // The avatar prefers the passed agentAvatar over the conversation avatar. Both are
                // trimmed, and blank values are skipped.
                ScheduleTarget.Agent(
                    key = "agent:$agentId",
                    label = agentLabel?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.name.trim().takeIf { it.isNotEmpty() } ?: "Agent",
                    avatar = agentAvatar?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.avatarUrl?.trim()?.takeIf { it.isNotEmpty() },
                    clawId = agentId,
                    sessionId = carrierSessionId,
                )
            }
        }
        else -> null
    }
}

/**
 * Both ids are trimmed and required. A blank value for either one returns null, so no detail
 * request is built without a command target.
 */
internal fun chatExecutionScheduleDetailRequest(scheduleId: String, commandClawId: String?): ScheduleDetailRequest? {
    val normalizedScheduleId = scheduleId.trim().takeIf(String::isNotEmpty) ?: return null
    val normalizedAgentId = commandClawId?.trim()?.takeIf(String::isNotEmpty) ?: return null
    // The normalized schedule id is used both as the schedule id and as the command target uid.
    return ScheduleDetailRequest(
        scheduleId = normalizedScheduleId,
        source = ScheduleDetailSource.A2ui,
        commandTarget = ScheduleCommandTarget(
            commandClawId = normalizedAgentId,
            uid = normalizedScheduleId,
        ),
    )
}

/**
 * The back handler is active only while a resource panel is open and the page lifecycle state is
 * Active. A panel left open on an inactive page does not consume back presses.
 */
internal fun chatResourceBackHandlerEnabled(
    panelOpen: Boolean,
    pageLifecycleState: CozeProductionPageLifecycleState,
): Boolean = panelOpen && pageLifecycleState == CozeProductionPageLifecycleState.Active

/**
 * Builds the drive storage upgrade dialog. Its benefit type, recommendation and unavailable action
 * all switch on capacityLimitReached, and the same flag drives driveStorageUpgradeDialogCallbacks.
 */
internal fun driveStorageUpgradeDialogRequest(
    upgradeRequest: DriveStorageUpgradeRequest,
    recommendLevel: Int?,
    fromEntrance: String = "volume_full_subscription_banner",
    position: String,
    targetName: String = "full",
): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(if (upgradeRequest.capacityLimitReached) 635 else 630),
        recommendLevel = recommendLevel,
        requestedAddCount = upgradeRequest.requestedAddCount ?: 1.0,
        tracking = UpgradeDialogTracking(
            fromEntrance = fromEntrance,
            position = position,
            targetType = "storage_capacity",
            targetName = targetName,
        ),
        secondaryAction = upgradeRequest.onContinueUpload?.let {
            // The secondary action exists only when the request carries an onContinueUpload
            // callback. Its actionId must match the one built in
            // driveStorageUpgradeDialogCallbacks.
            UpgradeDialogSecondaryActionDescriptor(
                actionId = "continue-cloud-drive-upload",
                text = "继续上传",
                hint = " (限时使用)",
            )
        },
        noUpgradeablePlanAction = if (upgradeRequest.capacityLimitReached) {
            // The no-upgradeable-plan action is attached only once the capacity limit is reached,
            // which mirrors the onNoUpgradeablePlan callback below.
            UpgradeUnavailableActionDescriptor(
                actionId = "clean-cloud-drive",
            )
        } else {
            null
        },
    )

// The recommended plan level only applies once the drive capacity limit is reached.
internal fun driveStorageUpgradeRecommendLevel(
    upgradeRequest: DriveStorageUpgradeRequest,
    nextStorageCapacityLimitPlanLevel: Int?,
): Int? = if (upgradeRequest.capacityLimitReached) nextStorageCapacityLimitPlanLevel else null

/**
 * Supplies the callbacks that match driveStorageUpgradeDialogRequest. The continue-upload callback
 * is passed through as is, even when it is null.
 */
internal fun driveStorageUpgradeDialogCallbacks(request: DriveStorageUpgradeRequest): CozeUpgradeDialogCallbacks {
    return CozeUpgradeDialogCallbacks(
        secondaryAction = request.onContinueUpload,
        onNoUpgradeablePlan = if (request.capacityLimitReached) {
            {
                // When no plan can be upgraded and the capacity limit is reached, a fixed
                // unavailable message is shown. It offers continue-upload only if a callback
                // exists.
                CozeUpgradeUnavailablePresenter.present(
                    CozeUpgradeUnavailablePresentation(
                        text = UpgradeUnavailableText(
                            title = "云盘空间已满",
                            message = "您的个人云盘容量已达上限，无法扩容，如需继续使用请前往清理云盘",
                        ),
                        secondaryAction = request.onContinueUpload?.let {
                            UpgradeDialogSecondaryActionDescriptor(
                                actionId = "continue-cloud-drive-upload",
                                text = "继续上传",
                                hint = " (限时使用)",
                            )
                        },
                        onSecondaryAction = request.onContinueUpload,
                    ),
                )
            }
        } else {
            // Below the capacity limit there is no unavailable handler, which matches the null
            // noUpgradeablePlanAction in the request.
            null
        },
    )
}

// Prefers the cached agent panels and only refreshes when no browser plugin entry is cached.
// Without a conversation there is no registry context, so nothing resolves.
internal suspend fun resolveBrowserPluginEntry(
    registryProvider: AgentPanelRegistryProvider,
    accountId: String,
    enterpriseState: State<EnterpriseState>,
    conversation: ConversationSummary?,
): ChatHeaderPanelEntry? {
    conversation ?: return null
    val cachedEntry = registryProvider.loadCachedForConversation(
        accountId,
        enterpriseState.value.organizationId,
        conversation,
    ).browserPluginEntry()
    if (cachedEntry != null) {
        return cachedEntry
    }
    // The refreshed result is returned even when it is null. The organization id is read from the
    // state again, so it can differ from the one used for the cached lookup.
    return registryProvider.refreshForConversation(
        accountId,
        enterpriseState.value.organizationId,
        conversation,
    ).browserPluginEntry()
}

// Adds the subscription type to subscription action analytics events.
internal fun decorateChatProductEventProperties(
    repositories: CozeProductionRepositories,
    event: String,
    properties: Map<String, String>,
): Map<String, String> =
    if (event == "coze_subscription_action") {
        // Adding a pair to a map overwrites any subscription_type already present in the
        // properties. The value comes from the enterprise state at call time.
        properties + (
            "subscription_type" to
                if (repositories.enterpriseRepository.state.value.isEnterprise) "enterprise" else "person"
            )
    } else {
        // Every other event name, including ones that differ only in case, passes through
        // unchanged.
        properties
    }

/**
 * Hands a draft to the input area by publishing a new activation request. First it closes any open
 * resource panel and clears the drive locations.
 */
internal fun activateChatDraft(
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    projectFilesCloseTick: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    draftActivationState: MutableState<ChatDraftActivationRequest>,
    draft: InputDraft? = null,
    text: String? = null,
    attachment: MessageAttachment? = null,
    submit: Boolean = false,
    scrollOnSubmit: Boolean = false,
    onSubmitted: ((Boolean) -> Unit)? = null,
) {
    // Only a Files panel with a non-null projectId bumps the close tick. Every other panel is
    // simply cleared below.
    val projectId = (resourcePanelState.value as? CozeChatResourcePanel.Files)?.projectId
    if (projectId != null) {
        projectFilesCloseTick.intValue = projectFilesCloseTick.intValue + 1
    }
    resourcePanelState.value = null
    driveLocationsState.value = emptyList()
    // The token is taken from the request in effect before this call. For example, a current token
    // of 4 gives a new request with token 5.
    val token = draftActivationState.value.token + 1
    // The scroll wrapper captures this call's token, so resolveScrollIntentAfterSubmit can tell
    // its own submit result apart from a later activation.
    val onResult: ((Boolean) -> Unit)? = if (scrollOnSubmit) {
        { success: Boolean ->
            draftActivationState.value =
                draftActivationState.value.resolveScrollIntentAfterSubmit(token, success)
            onSubmitted?.invoke(success)
        }
    } else {
        // Without scrollOnSubmit the caller's callback is passed through directly, and the
        // activation state is not touched when the submit result arrives.
        onSubmitted
    }
    // This write comes last, so observers see the panel closed and the drive locations emptied
    // before the new draft request appears.
    draftActivationState.value =
        ChatDraftActivationRequest(token, text, attachment, submit, scrollOnSubmit, onResult, draft)
}

/**
 * Turns an onboarding option's prompt into a draft. On success it submits the draft with
 * scrolling; on failure it shows a toast.
 */
internal fun activateAgentOnboardingOption(
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    projectFilesCloseTick: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    draftActivationState: MutableState<ChatDraftActivationRequest>,
    option: AgentOnboardingOption,
    onResult: (Boolean) -> Unit,
) {
    // The success path forwards onResult as onSubmitted, so onResult runs when the submit result
    // is delivered.
    when (val result = parseCozeAgentOnboardingQuery(option.prompt)) {
        is CozeAgentOnboardingQueryResult.Success -> activateChatDraft(
            resourcePanelState,
            projectFilesCloseTick,
            driveLocationsState,
            draftActivationState,
            draft = result.draft,
            submit = true,
            scrollOnSubmit = true,
            onSubmitted = onResult,
        )
        is CozeAgentOnboardingQueryResult.Failure -> {
            CozeToastManager.showText("\u4efb\u52a1\u914d\u7f6e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            // On a parse failure the draft state is left untouched, and the caller still receives
            // false.
            onResult(false)
        }
    }
}

/**
 * Opens the chat files panel after working out its scope. The scope is a project, an agent, or a
 * drive volume with a prefix path.
 */
internal fun openChatFiles(
    args: CozeChatRouteArgs,
    workspace: WorkspaceSummary?,
    depend: CozeRuntimeDepend,
    agentProfile: AgentProfile?,
    agentProfileReloadTick: MutableIntState,
    chatFilesPageIndex: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    conversation: ConversationSummary?,
) {
    // Only workspace child conversations qualify for the workspace-level fallbacks below. Any
    // other conversation is treated as null here.
    val workspaceChildConversation = if (isWorkspaceChildConversation(conversation)) conversation else null
    // A non-blank search project id from the route args wins over the workspace child conversation
    // id.
    val searchProjectId = args.searchProjectId.takeUnless { it.isBlank() }
        ?: workspaceChildConversation?.id?.value?.takeUnless { it.isBlank() }
    // The agent scope is only used when no project scope is available.
    val agentId = conversation?.agentId?.takeIf { it.isNotBlank() && searchProjectId == null }
    val conversationDriveVolumeId = conversation?.driveVolumeId?.takeUnless { it.isBlank() }
    val conversationDrivePrefixPath = conversation?.drivePrefixPath?.takeUnless { it.isBlank() }
    // A conversation drive counts only when both the volume id and the prefix path are non-blank.
    val hasConversationDrive = conversationDriveVolumeId != null && conversationDrivePrefixPath != null
    // Workspace child conversations without their own drive fall back to the workspace drive.
    val useWorkspaceDrive = workspaceChildConversation != null && !hasConversationDrive
    // The volume id and prefix path are chosen together from the same source, so a workspace path
    // is never paired with a conversation volume.
    val driveVolumeId = if (useWorkspaceDrive) {
        workspace?.driveVolumeId?.takeUnless { it.isBlank() }
    } else {
        conversationDriveVolumeId
    }
    val drivePrefixPath = if (useWorkspaceDrive) {
        workspace?.drivePrefixPath?.takeUnless { it.isBlank() }
    } else {
        conversationDrivePrefixPath
    }

    // For example, with no agent, no project and a volume id but no prefix path, the function only
    // logs a message and leaves the panel state unchanged.
    if (agentId == null && searchProjectId == null && (driveVolumeId == null || drivePrefixPath == null)) {
        logInfo(depend, "\u6b63\u5728\u540c\u6b65\u6587\u4ef6\u8303\u56f4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    } else if (conversation.requiresAgentProfileForWorkspaceFiles(agentProfile)) {
        agentProfileReloadTick.intValue = agentProfileReloadTick.intValue + 1
        CozeToastManager.showText("\u6b63\u5728\u540c\u6b65 Agent \u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    } else {
        // The resolver starts from the chosen drive pair with both flags set to false. Its result
        // can replace the drive values and turn on claw workspace files or memory.
        val sourceContext = resolveChatFilesSourceContext(
            CozeChatFilesSourceContext(driveVolumeId, drivePrefixPath, false, false),
            conversation,
            agentProfile,
            searchProjectId,
        )
        // The page index and drive locations are reset before the panel is set, so the new panel
        // starts on its first page with no leftover locations.
        chatFilesPageIndex.intValue = 0
        driveLocationsState.value = emptyList()
        resourcePanelState.value = CozeChatResourcePanel.Files(
            agentId,
            searchProjectId,
            sourceContext.driveVolumeId,
            sourceContext.drivePrefixPath,
            sourceContext.useClawWorkspaceFiles,
            sourceContext.showMemory,
        )
    }
}

/**
 * Shows a toast for each feedback kind. The when expression covers all three kinds, so a new kind
 * would fail to compile until it is handled here.
 */
private fun showAgentFeedback(kind: AgentFeedbackKind, message: String) {
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * Upgrading drive storage requires both a root user and the upgrade flag. If either is false, the
 * upgrade is refused.
 */
fun canUpgradeDriveStorage(isRootUser: Boolean, storageUpgradeEnabled: Boolean): Boolean =
    isRootUser && storageUpgradeEnabled

// Wraps around to 1 instead of overflowing.
fun nextSchedulePanelActivationToken(current: Long): Long =
    if (current != Long.MAX_VALUE) current + 1L else 1L
