package com.elroren.launcher

import androidx.compose.runtime.Composable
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
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.feature.chat.ChatA2uiGotoProjectAction
import com.elroren.feature.chat.ChatSkillPanelTab
import com.elroren.feature.files.DriveStorageUpgradeRequest
import com.elroren.feature.schedule.ScheduleDetailRequest
import com.elroren.feature.schedule.ScheduleDetailSource
import com.elroren.feature.task.TaskMarkdownUiCapability

private val TaskMarkdownChatUiCapability: TaskMarkdownUiCapability = buildTaskMarkdownUiCapability(
    formatWorkModeLabel = { type -> scheduledTaskWorkModeLabel(type) },
    canonicalPublicUrl = { url -> taskMarkdownCanonicalPublicUrl(url) },
    formatTokens = { value -> formatTokenUsageValue(value) },
    hmToSeconds = { value -> TaskMarkdownEngine.defaultHmToSeconds(value) },
    usesTaskBoxPublicLinks = true,
    chatDebugLogger = taskMarkdownChatDebugLogger(),
)

/**
 * Chat builds use the capability that has task-box public links enabled.
 */
internal actual val CozeTaskMarkdownUiCapability: TaskMarkdownUiCapability = TaskMarkdownChatUiCapability

internal val VideoNoBrandExportUpgradeHeaderPreloadRequest: UpgradeDialogRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(905),
    tracking = UpgradeDialogTracking(
        fromEntrance = "3015",
        position = "downloadCancelWatermark",
        scene = "whole_site",
        targetName = "member_d_center",
    ),
)

internal val DeviceQuotaUpgradeHeaderPreloadRequest: UpgradeDialogRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(2100),
    tracking = UpgradeDialogTracking(
        fromEntrance = "6553088",
        position = "deviceQuota",
        scene = "whole_site",
        targetName = "member_d_center",
    ),
)

@Composable
internal fun CozeProductionChatRouteRenderer(
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionChatRouteRenderContext,
) {
    // Non-chat routes render nothing here.
    val chatRoute = parsedRoute as? CozeParsedProductionRoute.Chat ?: return
    val args = chatRoute.toChatRouteArgs()
    // CozeChatRoute is composed only inside the gate's content, receiving its initial-load
    // operation and event reporter.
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
            onNavigate = context.navigate,
            onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
            onBack = context.onBack,
            initialLoadOperation = initialLoad,
            onTechnicalEvent = reporter,
        )
    }
}

/**
 * Usage sets only the first flag. Plugin sets none. AddSkill sets the second and third. Every
 * other tab sets only the second.
 */
internal fun chatSkillPanelLayers(tab: ChatSkillPanelTab): ChatSkillPanelLayers =
    ChatSkillPanelLayers(
        tab == ChatSkillPanelTab.Usage,
        tab != ChatSkillPanelTab.Plugin && tab != ChatSkillPanelTab.Usage,
        tab == ChatSkillPanelTab.AddSkill,
    )

/**
 * A blank id or an unrecognised type yields no route.
 */
internal fun cozeA2uiProjectRoute(action: ChatA2uiGotoProjectAction): String? =
    if (action.id.isBlank()) {
        null
    } else {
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

internal fun cozeProjectInstructionRoute(projectId: String): String = "project-instruction/${routeEncode(projectId)}"

/**
 * Only Project conversations with a non-blank id produce a brief route.
 */
internal fun cozeHeaderProjectBriefRoute(conversation: ConversationSummary?): String? =
    conversation
        ?.takeIf { it.kind == ConversationKind.Project }
        ?.id
        ?.value
        ?.takeIf { it.isNotBlank() }
        ?.let(::cozeProjectInstructionRoute)

/**
 * A non-null conversation id is used even when it is blank, giving null instead of falling back to
 * currentSessionId. Surrounding whitespace is trimmed either way.
 */
internal fun resolveChatProcessPanelSessionId(
    currentSessionId: String,
    conversation: ConversationSummary?,
): String? = (conversation?.id?.value ?: currentSessionId).trim().takeIf { it.isNotBlank() }

internal fun cozeA2uiMeetingSummaryUrl(
    cozeWebBaseUrl: String,
    meetingId: String,
    carrierSessionId: String,
): String =
    buildString {
        // Trailing slashes are stripped so the path joins with exactly one '/'. The same meeting
        // id fills both minuteId and meetingId. carrierSessionId is appended only when it is
        // non-blank.
        append(cozeWebBaseUrl.trimEnd('/'))
        append("/listening-minute-summary?minuteId=")
        append(routeEncode(meetingId))
        append("&meetingId=")
        append(routeEncode(meetingId))
        if (carrierSessionId.isNotBlank()) {
            append("&carrierSessionId=")
            append(routeEncode(carrierSessionId))
        }
    }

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
    // A blank or whitespace-only session id yields no target.
    val carrierSessionId = currentSessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    if (conversation == null) return null
    // Deleted and banned conversations never get a schedule target.
    if (conversation.status == ConversationStatus.Deleted || conversation.status == ConversationStatus.Banned) {
        return null
    }
    return when (conversation.kind) {
        ConversationKind.Project -> {
            // Video and Local project sessions are excluded from scheduling.
            if (
                conversation.sessionSubType == ConversationSessionSubType.Video ||
                conversation.sessionSubType == ConversationSessionSubType.Local
            ) {
                null
            } else {
                // Falls back from the route project id to the conversation id, then to the carrier
                // session. A blank route id with conversation id "p1" gives key "project:p1". Only
                // when both are blank does the carrier session id become the project id.
                val projectId = routeProjectId.trim().takeIf { it.isNotEmpty() } ?: conversation.id.value.trim().takeIf { it.isNotEmpty() } ?: carrierSessionId
                ScheduleTarget.Project(
                    key = "project:$projectId",
                    name = projectLabel?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.name.trim().takeIf { it.isNotEmpty() } ?: "项目",
                    avatarUrl = conversation.avatarUrl?.trim()?.takeIf { it.isNotEmpty() },
                    description = projectDescription?.trim().orEmpty(),
                    projectId = projectId,
                    carrierSessionId = carrierSessionId,
                    scope = ScheduleTarget.Project.Scope.Project,
                )
            }
        }
        ConversationKind.Agent -> {
            // Video and Local agent sessions are excluded, as for projects.
            if (
                conversation.sessionSubType == ConversationSessionSubType.Video ||
                conversation.sessionSubType == ConversationSessionSubType.Local
            ) {
                null
            } else {
                val agentId =
                    conversation.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackClawId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
                ScheduleTarget.Agent(
                    key = "agent:$agentId",
                    name = agentLabel?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.name.trim().takeIf { it.isNotEmpty() } ?: "Agent",
                    avatarUrl = agentAvatar?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.avatarUrl?.trim()?.takeIf { it.isNotEmpty() },
                    agentId = agentId,
                    carrierSessionId = carrierSessionId,
                )
            }
        }
        else -> null
    }
}

/**
 * Both ids must be non-blank after trimming, otherwise there is no detail request.
 */
internal fun chatExecutionScheduleDetailRequest(scheduleId: String, commandClawId: String?): ScheduleDetailRequest? {
    val normalizedScheduleId = scheduleId.trim().takeIf(String::isNotEmpty) ?: return null
    val normalizedAgentId = commandClawId?.trim()?.takeIf(String::isNotEmpty) ?: return null
    return ScheduleDetailRequest(
        scheduleId = normalizedScheduleId,
        source = ScheduleDetailSource.A2ui,
        commandTarget = ScheduleCommandTarget(
            clawId = normalizedAgentId,
            carrierSessionId = normalizedScheduleId,
        ),
    )
}

/**
 * Back handling is claimed only while the panel is open and the page is Active.
 */
internal fun chatResourceBackHandlerEnabled(
    panelOpen: Boolean,
    pageLifecycleState: CozeProductionPageLifecycleState,
): Boolean = panelOpen && pageLifecycleState == CozeProductionPageLifecycleState.Active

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
        capacityAddCount = upgradeRequest.requestedAddCount ?: 1.0,
        tracking = UpgradeDialogTracking(
            fromEntrance = fromEntrance,
            position = position,
            scene = "storage_capacity",
            targetName = targetName,
        ),
        secondaryAction = upgradeRequest.onContinueUpload?.let {
            UpgradeDialogSecondaryActionDescriptor(
                actionId = "continue-cloud-drive-upload",
                label = "继续上传",
                suffix = " (限时使用)",
            )
        },
        unavailableAction = if (upgradeRequest.capacityLimitReached) {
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
 * Mirrors driveStorageUpgradeDialogRequest: the unavailable handler exists only at the capacity
 * limit. Its secondary action shows only when onContinueUpload is set, and that same callback runs
 * when the action is chosen.
 */
internal fun driveStorageUpgradeDialogCallbacks(request: DriveStorageUpgradeRequest): CozeUpgradeDialogCallbacks {
    return CozeUpgradeDialogCallbacks(
        onContinueUpload = request.onContinueUpload,
        onUnavailableAction = if (request.capacityLimitReached) {
            {
                presentCozeUpgradeUnavailable(
                    text = UpgradeUnavailableText(
                        title = "云盘空间已满",
                        message = "您的个人云盘容量已达上限，无法扩容，如需继续使用请前往清理云盘",
                    ),
                    secondaryAction = request.onContinueUpload?.let {
                        UpgradeDialogSecondaryActionDescriptor(
                            actionId = "continue-cloud-drive-upload",
                            label = "继续上传",
                            suffix = " (限时使用)",
                        )
                    },
                    onSecondaryAction = request.onContinueUpload,
                )
            }
        } else {
            null
        },
    )
}
