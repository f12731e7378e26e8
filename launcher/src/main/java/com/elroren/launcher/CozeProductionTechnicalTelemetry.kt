/*
 * Builds the production implementations of the feature telemetry reporter interfaces. Each one
 * turns a typed failure, diagnostic or event into a call on a shared CozeSlardarReporter (error,
 * errorEvent, info, warning or event) with a flat map of string categories. Factories that take a
 * routeContextProvider call it on every report, so the route properties match the moment of
 * reporting, not the moment the reporter was built. Route properties from
 * productTrackingProperties come first in each map sum, so fixed keys added after them, such as
 * module and scene, win on a clash. A few standalone report functions and the chat event tracker
 * emit events directly, and the private sets at the end limit which values are copied into
 * categories.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.data.auth.AuthTechnicalOperation
import com.elroren.data.auth.AuthTechnicalReporter
import com.elroren.data.auth.config.AuthCredentialTechnicalReporter
import com.elroren.data.commerce.ActivityRewardTechnicalReporter
import com.elroren.data.commerce.ActivityRewardTechnicalStage
import com.elroren.data.commerce.CommerceSubscriptionSnapshotPublishedReporter
import com.elroren.data.conversation.MainSessionTechnicalReporter
import com.elroren.data.deployment.DeploymentDataTechnicalReporter
import com.elroren.data.device.AgentPermissionModeTechnicalReporter
import com.elroren.data.device.DevicePlayerTechnicalReporter
import com.elroren.data.device.ProjectCreationTechnicalReporter
import com.elroren.data.settings.ContentPreferenceSseFailurePhase
import com.elroren.data.settings.ContentPreferenceSseTechnicalReporter
import com.elroren.data.share.ShareProductTechnicalReporter
import com.elroren.data.share.ShareTaskInitializationTechnicalReporter
import com.elroren.data.task.TaskMessageSendSurface
import com.elroren.data.task.TaskMessageSendTechnicalReporter
import com.elroren.data.task.TaskShareUrlFallbackReporter
import com.elroren.data.video.VideoOutputFallbackReporter
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.feature.agent.AgentBridgeUpgradeDiagnosticOperation
import com.elroren.feature.agent.AgentBridgeUpgradeDiagnosticReporter
import com.elroren.feature.agent.AgentTechnicalReporter
import com.elroren.feature.chat.ChatAgentSkillsTechnicalReporter
import com.elroren.feature.chat.ChatDeviceToolPanelFailureOperation
import com.elroren.feature.chat.ChatDeviceToolPanelTechnicalReporter
import com.elroren.feature.chat.ChatEventTracker
import com.elroren.feature.chat.ChatInitialLoadSource
import com.elroren.feature.chat.ChatInitialLoadTechnicalEvent
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatReadTechnicalReporter
import com.elroren.feature.chat.ChatTechnicalFailure
import com.elroren.feature.chat.ChatTechnicalInfo
import com.elroren.feature.chat.ChatTechnicalReporter
import com.elroren.feature.coding.CodingProjectTechnicalReporter
import com.elroren.feature.coding.CodingWelcomeSubmitReporter
import com.elroren.feature.deployment.DeploymentTechnicalReporter
import com.elroren.feature.device.DevicePlayerUiTechnicalReporter
import com.elroren.feature.email.EmailTechnicalReporter
import com.elroren.feature.enterprise.OrganizationTechnicalReporter
import com.elroren.feature.files.FavoriteTechnicalReporter
import com.elroren.feature.files.FileTransferShareFailureReporter
import com.elroren.feature.files.FileViewerTechnicalOperation
import com.elroren.feature.files.FileViewerTechnicalReporter
import com.elroren.feature.localproject.LocalProjectTechnicalReporter
import com.elroren.feature.projectinstruction.ProjectInstructionHistoryTechnicalReporter
import com.elroren.feature.ratingprompt.RatingPromptFailureReporter
import com.elroren.feature.settings.ArticleSuggestionTechnicalEvent
import com.elroren.feature.settings.ArticleSuggestionTechnicalReporter
import com.elroren.feature.settings.ArticleTechnicalOperation
import com.elroren.feature.settings.ArticleTechnicalReporter
import com.elroren.feature.settings.CommerceTechnicalEvent
import com.elroren.feature.settings.CommerceTechnicalOperation
import com.elroren.feature.settings.CommerceTechnicalReporter
import com.elroren.feature.settings.ImageEditTechnicalReporter
import com.elroren.feature.settings.ImagePreviewExportReporter
import com.elroren.feature.settings.InsiteNotificationTechnicalReporter
import com.elroren.feature.settings.PointsV35TechnicalReporter
import com.elroren.feature.settings.ProjectInviteTextShareTechnicalReporter
import com.elroren.feature.share.ShareTaskDoSimilarTechnicalReporter
import com.elroren.feature.task.TaskInteractionTechnicalReporter
import com.elroren.feature.task.TaskReadTechnicalReporter
import com.elroren.feature.video.VideoDataLoadTechnicalReporter
import com.elroren.feature.video.VideoMediaTechnicalReporter
import com.elroren.feature.video.VideoProjectConversationMutationReporter
import com.elroren.feature.video.VideoSessionInitializationTechnicalEvent
import com.elroren.feature.video.VideoSessionInitializationTechnicalReporter
import com.elroren.feature.video.VideoSessionReadTechnicalReporter
import com.elroren.inputarea.FileReferenceTechnicalReporter
import com.elroren.inputarea.WelcomeFileTechnicalReporter
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.ui.components.avatar.AvatarTechnicalReporter

import java.util.concurrent.CancellationException

/**
 * The surface picks a fixed message text. errorType is both the IllegalStateException text and the
 * error_type category, so the recorded stack trace is that of this lambda and not of the original
 * send failure. The when is used as a value, so a new TaskMessageSendSurface will not compile
 * until it gets a message here.
 */
internal fun createCozeProductionTaskMessageSendTechnicalReporter(
    slardar: CozeSlardarReporter,
): TaskMessageSendTechnicalReporter = TaskMessageSendTechnicalReporter { failure ->
    val message = when (failure.surface) {
        TaskMessageSendSurface.TaskDetail -> "[useSendMessage] send message failed"
        TaskMessageSendSurface.TaskSubmit -> "[useSubmitMessage] sendMessage error:"
    }
    slardar.error(
        message = message,
        error = IllegalStateException(failure.errorType),
        categories = mapOf(
            "module" to "task",
            "operation" to "send_message",
            "surface" to failure.surface.wireValue,
            "failure_stage" to failure.stage.wireValue,
            "error_type" to failure.errorType,
        ),
    )
}

/**
 * The reporter takes nothing from the failure. Every call records the same message, exception and
 * categories, so only the number of reports varies.
 */
internal fun createCozeProductionShareTaskDoSimilarTechnicalReporter(
    slardar: CozeSlardarReporter,
): ShareTaskDoSimilarTechnicalReporter = ShareTaskDoSimilarTechnicalReporter {
    slardar.error(
        message = "handleDoSimilarTask error",
        error = IllegalStateException("default_conversation_unavailable"),
        categories = mapOf(
            "module" to "share",
            "operation" to "do_similar",
            "failure_stage" to "default_conversation_resolution",
            "reason" to "default_conversation_unavailable",
        ),
    )
}

/**
 * Both the message and the exception text come from wire values on the failure. reason is repeated
 * as a category so it can be filtered without parsing the message.
 */
internal fun createCozeProductionShareTaskInitializationTechnicalReporter(
    slardar: CozeSlardarReporter,
): ShareTaskInitializationTechnicalReporter = ShareTaskInitializationTechnicalReporter { failure ->
    slardar.error(
        message = failure.message.wireValue,
        error = IllegalStateException(failure.reason.wireValue),
        categories = mapOf(
            "module" to "share",
            "operation" to "initialize_task",
            "stage" to failure.stage.wireValue,
            "reason" to failure.reason.wireValue,
        ),
    )
}

/**
 * failure_stage is fixed to response_validation. Only reason and surface vary from one call to the
 * next.
 */
internal fun createCozeProductionProjectCreationTechnicalReporter(
    slardar: CozeSlardarReporter,
): ProjectCreationTechnicalReporter = ProjectCreationTechnicalReporter { failure ->
    slardar.error(
        message = "create project failed",
        error = IllegalStateException(failure.reason.wireValue),
        categories = mapOf(
            "module" to "project",
            "operation" to "create_project",
            "failure_stage" to "response_validation",
            "reason" to failure.reason.wireValue,
            "surface" to failure.surface.wireValue,
        ),
    )
}

/**
 * stage and reason are the only per-call values, and reason doubles as the exception text. module
 * stays files for every report.
 */
internal fun createCozeProductionShareProductTechnicalReporter(
    slardar: CozeSlardarReporter,
): ShareProductTechnicalReporter = ShareProductTechnicalReporter { failure ->
    slardar.error(
        message = "Get Share Info Error",
        error = IllegalStateException(failure.reason.wireValue),
        categories = mapOf(
            "module" to "files",
            "operation" to "prepare_share_product",
            "failure_stage" to failure.stage.wireValue,
            "reason" to failure.reason.wireValue,
        ),
    )
}

/**
 * operation drives two when expressions, one for the message and one for failure_stage. Both are
 * used as values and must be exhaustive, so a new AuthTechnicalOperation needs a branch in each.
 */
internal fun createCozeProductionAuthTechnicalReporter(
    slardar: CozeSlardarReporter,
): AuthTechnicalReporter = AuthTechnicalReporter { failure ->
    val message = when (failure.operation) {
        AuthTechnicalOperation.UserInfoBeforeUnregister ->
            "Get user info before unregister failed"
        AuthTechnicalOperation.PassportAccountListNativeSessions ->
            "[PassportAccountList] fetch account list failed"
        AuthTechnicalOperation.OneKeyLoginPreload ->
            "[PassportLogin] volcano one-key init failed"
    }
    slardar.error(
        message = message,
        error = IllegalStateException(failure.errorType),
        categories = mapOf(
            "module" to "auth",
            "operation" to failure.operation.wireValue,
            "failure_stage" to when (failure.operation) {
                AuthTechnicalOperation.UserInfoBeforeUnregister -> "load_user"
                AuthTechnicalOperation.PassportAccountListNativeSessions -> "native_sessions"
                AuthTechnicalOperation.OneKeyLoginPreload -> "init_or_mask"
            },
            "error_type" to failure.errorType,
        ),
    )
}

/**
 * The message and exception are constants, and the failure contributes only its surface wire
 * value. No credential content from the failure reaches the categories.
 */
internal fun createCozeProductionAuthCredentialTechnicalReporter(
    slardar: CozeSlardarReporter,
): AuthCredentialTechnicalReporter = AuthCredentialTechnicalReporter { failure ->
    slardar.error(
        message = "xTtToken is missing",
        error = IllegalStateException("Missing authenticated credential"),
        categories = mapOf(
            "module" to "network",
            "operation" to "missing_auth_credential",
            "surface" to failure.surface.wireValue,
        ),
    )
}

/**
 * Each phase has its own message. The error reaches slardar only through
 * toPrivacySafeTelemetryError and privacySafeTelemetryErrorType, and the optional server code is
 * copied only after a shape check.
 */
internal fun createCozeProductionContentPreferenceSseTechnicalReporter(
    slardar: CozeSlardarReporter,
): ContentPreferenceSseTechnicalReporter = ContentPreferenceSseTechnicalReporter { failure ->
    val message = when (failure.phase) {
        ContentPreferenceSseFailurePhase.Transform -> "[SSE] Transform error"
        ContentPreferenceSseFailurePhase.BusinessResponse -> "SSE business error"
    }
    val properties = buildMap {
        put("module", "content_preference")
        put("endpoint", "bot_chat_with_type")
        put("phase", failure.phase.wireValue)
        put("event_type", failure.eventType.wireValue)
        put("error_type", failure.error.privacySafeTelemetryErrorType())
        // errorCode is kept only if it has at most 32 characters, all letters, digits, underscore,
        // hyphen or dot. For example, "E_1001" passes, while "bad code" (it has a space) and any
        // 33-character code are dropped. isLetterOrDigit also accepts non-ASCII letters. An empty
        // code passes and is sent as an empty value, because all on an empty string is true.
        failure.errorCode?.takeIf { code ->
            code.length <= 32 && code.all { char ->
                char.isLetterOrDigit() || char == '_' || char == '-' || char == '.'
            }
        }?.let { code -> put("error_code", code) }
    }
    slardar.error(
        message = message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = properties,
    )
}

/**
 * The reporter takes no argument, so every report is identical. The result category is fixed to
 * failed.
 */
internal fun createProjectInviteTextShareTechnicalReporter(
    slardar: CozeSlardarReporter,
): ProjectInviteTextShareTechnicalReporter = ProjectInviteTextShareTechnicalReporter {
    slardar.error(
        message = "Failed to share project invite link",
        error = IllegalStateException("native_present_failed"),
        categories = mapOf(
            "module" to "settings",
            "scene" to "project_invite",
            "operation" to "project_invite_text_share",
            "failure_stage" to "native_present",
            "result" to "failed",
        ),
    )
}

/**
 * An object is used instead of a lambda because both reportFailure and reportInfo are overridden.
 * Each method reads the route context anew on every call.
 */
internal fun createCozeProductionChatTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ChatTechnicalReporter = object : ChatTechnicalReporter {
    override fun reportFailure(failure: ChatTechnicalFailure) {
        // The maps are summed left to right and later keys win, so module, scene and operation
        // replace any route property with the same key. api and source are added only when
        // non-null, and orEmpty turns the null case into an empty map so the sum still
        // type-checks.
        slardar.error(
            message = failure.operation.message,
            error = failure.error,
            categories = productTrackingProperties(routeContextProvider()) +
                mapOf(
                    "module" to "chat",
                    "scene" to failure.operation.scene,
                    "operation" to failure.operation.operation,
                ) +
                failure.operation.api?.let { api -> mapOf("api" to api) }.orEmpty() +
                failure.source?.let { fallback -> mapOf("source" to fallback) }.orEmpty(),
        )
    }

    override fun reportInfo(info: ChatTechnicalInfo) {
        // Unlike the failure path, source is always written here, whatever value info carries.
        slardar.info(
            message = info.message,
            categories = productTrackingProperties(routeContextProvider()) +
                mapOf(
                    "module" to "chat",
                    "scene" to info.scene,
                    "operation" to info.operation,
                    "source" to info.source,
                ),
        )
    }
}

/**
 * scene, operation and message all come from failure.operation. The error is forwarded unchanged,
 * without the privacy-safe conversion used by some other reporters in this file.
 */
internal fun createCozeProductionTaskInteractionTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): TaskInteractionTechnicalReporter = TaskInteractionTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "task",
                "scene" to failure.operation.scene,
                "operation" to failure.operation.operation,
            ),
    )
}

/**
 * Every category is fixed except the route properties, and the fallback value is always
 * original_url. Only the error and the route vary between reports.
 */
internal fun createCozeProductionTaskShareUrlFallbackReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): TaskShareUrlFallbackReporter = TaskShareUrlFallbackReporter { fallback ->
    slardar.error(
        message = "Error occurred",
        error = fallback.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "task",
                "scene" to "task_share",
                "operation" to "short_url",
                "api" to "GetWebUrl",
                "fallback" to "original_url",
            ),
    )
}

/**
 * Called directly instead of through a reporter interface. The caller supplies the Throwable, and
 * the route context is read at call time.
 */
internal fun reportMarkdownLinkOpenFailure(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
    error: Throwable,
) {
    slardar.error(
        message = MARKDOWN_LINK_OPEN_FAILURE_MESSAGE,
        error = error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "chat",
                "scene" to "markdown_link",
                "operation" to "open_link",
            ),
    )
}

/**
 * The five flags are always written as "true" or "false". The optional entries go through
 * listOfNotNull, so a null pair drops out before toMap. campaignId, placementId and templateId are
 * also dropped when blank, but blockedReason is dropped only when null, so a blank reason is still
 * sent.
 */
internal fun reportHomeCampaignRenderConditions(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
    conditions: HomeCampaignRenderConditions,
) {
    slardar.info(
        message = "commerce-activity-popup-render-conditions",
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "commerce",
                "scene" to "home_campaign_popup",
                "enable" to conditions.enabled.toString(),
                "isLogin" to conditions.isLogin.toString(),
                "hasUserId" to conditions.hasUserId.toString(),
                "hasPopup" to conditions.hasPopup.toString(),
                "renderable" to conditions.renderable.toString(),
            ) +
            listOfNotNull(
                conditions.blockedReason?.let { reason -> "blockedReason" to reason },
                conditions.campaignId?.takeIf { it.isNotBlank() }?.let { campaignId -> "campaignId" to campaignId },
                conditions.placementId?.takeIf { it.isNotBlank() }?.let { placementId -> "placementId" to placementId },
                conditions.templateId?.takeIf { it.isNotBlank() }?.let { templateId -> "templateId" to templateId },
                conditions.closable?.let { closable -> "closable" to closable.toString() },
            ).toMap(),
    )
}

/**
 * The message is the shared MAIN_SESSION_FALLBACK_FAILURE_MESSAGE constant. All the categories are
 * fixed, and only the error and the route vary.
 */
internal fun createProductionMainSessionTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): MainSessionTechnicalReporter = MainSessionTechnicalReporter { failure ->
    slardar.error(
        message = MAIN_SESSION_FALLBACK_FAILURE_MESSAGE,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "conversation",
                "scene" to "agent_main_session",
                "operation" to "get_main_session_fallback",
            ),
    )
}

/**
 * No route context is attached. The single variable category is update, written as "true" or
 * "false" from hasUpdate.
 */
internal fun reportAppUpdateCheckResult(
    slardar: CozeSlardarReporter,
    hasUpdate: Boolean,
) {
    slardar.info(
        message = APP_UPDATE_CHECK_RESULT_MESSAGE,
        categories = mapOf(
            "module" to "settings",
            "scene" to "app_update",
            "update" to hasUpdate.toString(),
        ),
    )
}

/**
 * is_project_session is stringified, so it is always "true" or "false", and the error is passed
 * through unchanged.
 */
internal fun createCozeProductionAgentPermissionModeTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): AgentPermissionModeTechnicalReporter = AgentPermissionModeTechnicalReporter { failure ->
    slardar.error(
        message = "Get authorization mode support failed",
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "agent",
                "scene" to "authorization_mode_support",
                "is_project_session" to failure.isProjectSession.toString(),
            ),
    )
}

/**
 * No route context is attached. The error is sent only in its privacy-safe form, and its type goes
 * out again as error_type. operation uses the operation's name, not a wire value.
 */
internal fun createCozeProductionDevicePlayerTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): DevicePlayerTechnicalReporter = DevicePlayerTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "device",
            "scene" to failure.operation.scene,
            "operation" to failure.operation.name,
            "source" to failure.source,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * The exception text is the operation's wire value. reason, phase and errorCode enter the map only
 * when non-null, so a report may carry three to six keys.
 */
internal fun createCozeProductionDevicePlayerUiTechnicalReporter(
    slardar: CozeSlardarReporter,
): DevicePlayerUiTechnicalReporter = DevicePlayerUiTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = IllegalStateException(failure.operation.wireValue),
        categories = buildMap {
            put("module", "device")
            put("scene", "mobile_player")
            put("operation", failure.operation.wireValue)
            failure.reason?.let { put("reason", it) }
            failure.phase?.let { put("phase", it) }
            failure.errorCode?.let { put("error_code", it) }
        },
    )
}

/**
 * Reports a device info load failure directly, with a fixed message.
 */
internal fun reportDeviceInfoLoadFailure(
    slardar: CozeSlardarReporter,
    error: Throwable,
) {
    // java.util.concurrent.CancellationException is the type that coroutine cancellation throws,
    // so cancellation is never reported as a load failure.
    if (error is CancellationException) {
        return
    }
    // runCatching swallows anything that slardar.error throws, so a telemetry failure cannot
    // propagate out of this call. Its result is discarded.
    runCatching {
        slardar.error(
            message = "获取设备信息失败",
            error = error.toPrivacySafeTelemetryError(),
            categories = mapOf(
                "module" to "settings",
                "scene" to "device_info",
                "operation" to "device_info_load",
                "error_type" to error.privacySafeTelemetryErrorType(),
            ),
        )
    }
}

/**
 * The message comes from the failure itself, and scene, operation and api come from its operation.
 * api is written without a null check, unlike the optional api in the chat reporter.
 */
internal fun createCozeProductionLocalProjectTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): LocalProjectTechnicalReporter = LocalProjectTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "local_project",
                "scene" to failure.operation.scene,
                "operation" to failure.operation.operation,
                "api" to failure.operation.api,
            ),
    )
}

/**
 * Builds one shared properties map and routes the event by level. countBucket goes out under
 * agent_selection_count_bucket, and the raw count is not sent.
 */
internal fun createCozeProductionSkillTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): SkillTechnicalReporter = SkillTechnicalReporter { event ->
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "skill",
            "scene" to "skill",
            "operation" to event.operation,
            "surface" to event.surface,
            "reason" to event.reason,
            "action" to event.action,
            "agent_selection_count_bucket" to event.countBucket,
        )
    // Only the Info level goes to slardar.info. Every other level becomes an error, and when
    // event.error is null an IllegalStateException is built from the message, so error reports
    // always carry a throwable.
    when (event.level) {
        SkillTechnicalLevel.Info -> slardar.info(event.message, categories = properties)
        else -> slardar.error(
            message = event.message,
            error = event.error ?: IllegalStateException(event.message),
            categories = properties,
        )
    }
}

/**
 * The top-level function and the extension below would both compile to a static
 * skillTechnicalReporter(CozeProductionRepositories) on the JVM. JvmName gives this one a
 * different JVM name so the two signatures do not clash.
 */
@JvmName("skillTechnicalReporterOf")
internal fun skillTechnicalReporter(repositories: CozeProductionRepositories): SkillTechnicalReporter = repositories.skillTechnicalReporter()

/**
 * Wires the skill reporter to the repositories' slardarReporter.
 * productTrackingRouteState::current is a bound reference, so the route state is read on each
 * report and not captured once here.
 */
internal fun CozeProductionRepositories.skillTechnicalReporter(): SkillTechnicalReporter =
    createCozeProductionSkillTechnicalReporter(
        slardar = slardarReporter,
        routeContextProvider = productTrackingRouteState::current,
    )

/**
 * enabled is added only when non-null, written as "true" or "false". error_type is always present.
 */
internal fun createCozeProductionAgentTechnicalReporter(
    slardar: CozeSlardarReporter,
): AgentTechnicalReporter = AgentTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = buildMap {
            put("module", "agent")
            put("scene", failure.operation.scene)
            put("operation", failure.operation.name)
            failure.enabled?.let { put("enabled", it.toString()) }
            put("error_type", failure.error.privacySafeTelemetryErrorType())
        },
    )
}

/**
 * userLevel is copied only if it is in KnownCommerceUserLevels, and every other level becomes
 * "unknown". For example, 110 is sent as "110", while 111 becomes "" and then "unknown" through
 * ifBlank. subscription_type is the lowercased name, and account_type is organization or personal.
 */
internal fun createCozeProductionCommerceSubscriptionSnapshotPublishedReporter(
    slardar: CozeSlardarReporter,
): CommerceSubscriptionSnapshotPublishedReporter = CommerceSubscriptionSnapshotPublishedReporter { event ->
    val safeLevel = event.userLevel.takeIf { it in KnownCommerceUserLevels }?.toString().orEmpty()
    slardar.info(
        message = "[CommerceStore] getSubscriptionDetail success",
        categories = mapOf(
            "module" to "commerce",
            "operation" to "subscription_snapshot_published",
            "user_level" to safeLevel.ifBlank { "unknown" },
            "subscription_type" to event.subscriptionType.name.lowercase(),
            "account_type" to if (event.isOrganization) "organization" else "personal",
        ),
    )
}

/**
 * The error is sent only in its privacy-safe form, and no route context is attached.
 */
internal fun createCozeProductionAvatarTechnicalReporter(
    slardar: CozeSlardarReporter,
): AvatarTechnicalReporter = AvatarTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "avatar",
            "scene" to failure.operation.scene,
            "operation" to failure.operation.name,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * The message, exception and scene are constant. Only the phase wire value tells one
 * repeated-page-token report from another.
 */
internal fun createCozeProductionProjectInstructionHistoryTechnicalReporter(
    slardar: CozeSlardarReporter,
): ProjectInstructionHistoryTechnicalReporter = ProjectInstructionHistoryTechnicalReporter { failure ->
    slardar.error(
        message = "项目简报历史记录返回重复 page token",
        error = IllegalStateException("Repeated page token"),
        categories = mapOf(
            "module" to "project_instruction",
            "scene" to "history_pagination",
            "phase" to failure.phase.wireValue,
        ),
    )
}

/**
 * Builds the shared map in three layers: the route base, then module, then the keys for each event
 * kind. It then picks error or info by event kind.
 */
internal fun createCozeProductionCommerceTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): CommerceTechnicalReporter = CommerceTechnicalReporter { event ->
    val baseProperties =
        if (
            event is CommerceTechnicalEvent.Failure &&
            event.operation == CommerceTechnicalOperation.TeamSeatRenewalRefreshFailure
        ) {
            // Route context is left out for the post-cancel team seat refresh.
            emptyMap()
        } else {
            // Every event except the team seat post-cancel refresh failure gets the route
            // properties as its base.
            productTrackingProperties(routeContextProvider())
        }
    // This when is used as a value over the event type without an else, so a new
    // CommerceTechnicalEvent kind will not compile until it is handled here.
    val eventSpecificProperties = when (event) {
        is CommerceTechnicalEvent.Failure -> mapOf(
            "operation" to event.operation.name,
            "error_type" to event.error.privacySafeTelemetryErrorType(),
        ) + (if (event.operation == CommerceTechnicalOperation.TeamSeatRenewalRefreshFailure) {
            // Only the post-cancel team seat refresh gets a phase key, which makes up for the
            // route context it leaves out.
            mapOf("phase" to "post_cancel_refresh")
        } else {
            emptyMap()
        }) + event.action?.let { action ->
            mapOf("action" to action.name.lowercase())
        }.orEmpty()
        is CommerceTechnicalEvent.SubscriptionPreviewResolved -> mapOf(
            "goods_id" to event.goodsId,
            "version_tab" to event.versionTab.wireValue,
            "coze_account_type" to if (event.versionTab == SubscriptionVersionTab.Personal) "2" else "1",
            "fallback_action_type" to event.fallbackAction,
            "server_change_type" to event.serverChangeType.technicalWireValue(),
            "resolved_action_type" to event.resolvedAction,
            "can_user_change" to event.canUserChange?.toString().orEmpty(),
            "is_immediate" to event.isImmediate?.toString().orEmpty(),
            "target_user_level" to event.targetLevel.toString(),
        )
        is CommerceTechnicalEvent.SubscriptionActivationMissingId -> mapOf(
            "operation" to event.operation.name,
            "reason" to "missing_subscribe_id",
            "channel" to when (event.channel) {
                SubscriptionPurchaseChannel.NativePay -> "native_pay"
                SubscriptionPurchaseChannel.Iap -> "iap"
            },
            "is_immediate" to event.isImmediate.toString(),
        )
    }
    // The order matters for key clashes. module overrides a route property of the same name, and
    // the event-specific keys would override both.
    val properties = baseProperties + mapOf("module" to "commerce") + eventSpecificProperties
    // SubscriptionPreviewResolved is the only informational kind. SubscriptionActivationMissingId
    // has no error of its own, so a constant IllegalStateException is sent for it.
    when (event) {
        is CommerceTechnicalEvent.Failure -> slardar.error(
            message = event.operation.message,
            error = event.error.toPrivacySafeTelemetryError(),
            categories = properties,
        )
        is CommerceTechnicalEvent.SubscriptionPreviewResolved -> slardar.info(
            message = event.operation.message,
            categories = properties,
        )
        is CommerceTechnicalEvent.SubscriptionActivationMissingId -> slardar.error(
            message = event.operation.message,
            error = IllegalStateException("Missing subscribe id after payment success"),
            categories = properties,
        )
    }
}

/**
 * Same wiring as skillTechnicalReporter: the shared slardarReporter, plus a bound reference that
 * reads the route state on every report.
 */
internal fun CozeProductionRepositories.commerceTechnicalReporter(): CommerceTechnicalReporter =
    createCozeProductionCommerceTechnicalReporter(
        slardar = slardarReporter,
        routeContextProvider = productTrackingRouteState::current,
    )

/**
 * Maps the known change types to fixed lowercase strings. For Unknown, the raw value is sent as a
 * string, so an unrecognized server value still shows up in server_change_type.
 */
private fun SubscriptionChangeType.technicalWireValue(): String = when (val type = this) {
    SubscriptionChangeType.New -> "new"
    SubscriptionChangeType.Upgrade -> "upgrade"
    SubscriptionChangeType.Downgrade -> "downgrade"
    SubscriptionChangeType.Modify -> "modify"
    is SubscriptionChangeType.Unknown -> type.rawValue.toString()
}

/**
 * Takes a routeContextProvider but never calls it, so these reports carry no route properties.
 * module is coding, and the error goes out only in its privacy-safe form.
 */
internal fun createCozeProductionFileReferenceTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): FileReferenceTechnicalReporter = FileReferenceTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "coding",
            "scene" to failure.operation.scene,
            "operation" to failure.operation.name,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * The exception text and error_type both come from errorType, and stage comes from the operation.
 * No route context is involved.
 */
internal fun createCozeProductionWelcomeFileTechnicalReporter(
    slardar: CozeSlardarReporter,
): WelcomeFileTechnicalReporter = WelcomeFileTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = IllegalStateException(failure.errorType),
        categories = mapOf(
            "module" to "coding",
            "scene" to "coding_welcome_file",
            "stage" to failure.operation.stage,
            "error_type" to failure.errorType,
        ),
    )
}

/**
 * The exception text falls back to the failure kind's wire value when errorType is null, so it is
 * never built from null. The surface, transport, errorType and imageCountBucket keys appear only
 * when their values are present.
 */
internal fun createCozeProductionCodingProjectTechnicalReporter(
    slardar: CozeSlardarReporter,
): CodingProjectTechnicalReporter = CodingProjectTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = IllegalStateException(failure.errorType ?: failure.failureKind.wireValue),
        categories = buildMap {
            put("module", "coding")
            put("scene", failure.operation.scene)
            put("operation", failure.operation.name)
            put("failure_kind", failure.failureKind.wireValue)
            failure.operation.surface?.let { surface -> put("surface", surface) }
            failure.transport?.let { transport -> put("transport", transport) }
            failure.errorType?.let { errorType -> put("error_type", errorType) }
            failure.imageCountBucket?.let { imageCountBucket ->
                put("image_count_bucket", imageCountBucket)
            }
        },
    )
}

/**
 * The shared properties are computed once, and the message text then decides the severity.
 */
internal fun createCozeProductionDeploymentDataTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): DeploymentDataTechnicalReporter = DeploymentDataTechnicalReporter { failure ->
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "deployment",
            "scene" to "deployment_data",
            "operation" to failure.operation,
        )
    // An exact match on this one message downgrades the report to a warning, and the error is not
    // sent. Any other message, even one that differs only slightly, is reported as an error with
    // failure.error.
    if (failure.message == "[DeploymentList] resolve history type failed") {
        slardar.warning(message = failure.message, categories = properties)
    } else {
        slardar.error(
            message = failure.message,
            error = failure.error,
            categories = properties,
        )
    }
}

/**
 * Maps each operation to its message in a when used as a value, so a new ArticleTechnicalOperation
 * needs a message here.
 */
internal fun createCozeProductionArticleTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ArticleTechnicalReporter = ArticleTechnicalReporter { diagnostic ->
    val message = when (diagnostic.operation) {
        ArticleTechnicalOperation.GetShareUrl -> "ShareArticle GetWebUrl Error occurred"
        ArticleTechnicalOperation.Share -> "ShareArticle HandleShare Error occurred"
        ArticleTechnicalOperation.GetRelatedArticles -> "useRelatedArticles ListRelatedEvents failed"
        ArticleTechnicalOperation.GetArticleDetail -> "Failed to GetCozeEventDetail"
        ArticleTechnicalOperation.UpdateArticleTask -> "fail to updateTaskId"
        ArticleTechnicalOperation.FallbackUpdateArticleTask -> "fallback update article taskId"
        ArticleTechnicalOperation.SendTaskChat -> "article task chat error"
        ArticleTechnicalOperation.LoadTaskInfo -> "fail to load task info"
        ArticleTechnicalOperation.MarkRead -> "article mark read error"
        ArticleTechnicalOperation.Report -> "Failed to Report"
    }
    // Only whether articleId and taskId are non-blank is sent, as "true" or "false", never the ids
    // themselves. For example, a blank taskId gives has_task_id "false".
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "article",
            "operation" to diagnostic.operation.name,
            "has_article_id" to diagnostic.articleId.isNotBlank().toString(),
            "has_task_id" to diagnostic.taskId.isNotBlank().toString(),
        )
    // A diagnostic without an error is logged as info with the same message and properties.
    // slardar.error returns a value that is not null, so the elvis fallback runs only when error
    // is null.
    diagnostic.error?.let { error ->
        slardar.error(
            message = message,
            error = error,
            categories = properties,
        )
    } ?: slardar.info(
        message = message,
        categories = properties,
    )
}

/**
 * Sends the APP_SETTINGS_CONSUMED event with one category, settings_schema, which is normalized by
 * appSettingsSchemaVersion.
 */
internal fun reportAppSettingsConsumed(
    slardar: CozeSlardarReporter,
    schema: String,
) {
    slardar.event(
        eventName = APP_SETTINGS_CONSUMED_EVENT,
        categories = mapOf("settings_schema" to appSettingsSchemaVersion(schema)),
    )
}

/**
 * The marker must start with "schema=", and the rest must be one of AppSettingsSchemaVersions, or
 * the result is "unknown".
 */
private fun appSettingsSchemaVersion(marker: String): String {
    val value = marker.removePrefix("schema=")
    // Worked cases: "schema=v2" gives "v2", "schema=v9" gives "unknown", and a bare "v2" also
    // gives "unknown". removePrefix leaves the bare value unchanged, but startsWith fails.
    return value.takeIf { marker.startsWith("schema=") && it in AppSettingsSchemaVersions } ?: "unknown"
}

/**
 * A request failure becomes an error under the article module. A settled poll becomes an
 * ARTICLE_SUG_COST event with the duration as the cost metric and timeout as a category; no module
 * or scene is added to that event.
 */
internal fun createCozeProductionArticleSuggestionTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ArticleSuggestionTechnicalReporter = ArticleSuggestionTechnicalReporter { event ->
    when (event) {
        is ArticleSuggestionTechnicalEvent.RequestFailure -> slardar.error(
            message = "useArticleSuggestion GetEventSuggestQuestion failed",
            error = event.error,
            categories = productTrackingProperties(routeContextProvider()) +
                mapOf(
                    "module" to "article",
                    "scene" to "suggestion_polling",
                ),
        )
        is ArticleSuggestionTechnicalEvent.Settled -> slardar.event(
            eventName = ARTICLE_SUG_COST_EVENT,
            metrics = mapOf("cost" to event.durationMillis),
            categories = productTrackingProperties(routeContextProvider()) +
                mapOf("timeout" to event.timedOut.toString()),
        )
    }
}

/**
 * The error and failureOperation are copied into local vals so both can be smart-cast to non-null
 * inside the if.
 */
internal fun createCozeProductionDeviceToolPanelTechnicalReporter(
    slardar: CozeSlardarReporter,
): ChatDeviceToolPanelTechnicalReporter = ChatDeviceToolPanelTechnicalReporter { observation ->
    val error = observation.error
    val failureOperation = observation.failureOperation
    // The failure path runs only when both values are present. If only one of them is set, the
    // observation falls through to the tool-event path below.
    if (failureOperation != null && error != null) {
        slardar.error(
            message = when (failureOperation) {
                ChatDeviceToolPanelFailureOperation.PluginDirectoryRefreshFailed ->
                    "[BrowserPanel] plugin directory refresh failed"
                ChatDeviceToolPanelFailureOperation.PanelOpenFailed -> "[CloudPhonePanel] auto open failed"
            },
            error = error,
            categories = mapOf(
                "module" to "chat",
                "scene" to "device_panel_auto_open",
                "operation" to failureOperation.name,
                "tool_id" to observation.toolId,
                "plugin_manifest_name" to observation.manifestName,
            ),
        )
        // Returns from the lambda, so a reported failure never also emits an auto-open event.
        return@ChatDeviceToolPanelTechnicalReporter
    }
    // Only browser_use and mobile_use emit an event, each under its own event name. Any other
    // toolId produces nothing, since this when is a statement with no else.
    when (observation.toolId) {
        "browser_use" -> slardar.event(
            eventName = BROWSER_PANEL_AUTO_OPEN_EVENT,
            categories = mapOf(
                "stage" to "tool_result_observed",
                "tool_id" to observation.toolId,
                "matched" to observation.matched.toString(),
            ),
        )
        "mobile_use" -> slardar.event(
            eventName = CLOUD_PHONE_PANEL_AUTO_OPEN_EVENT,
            categories = mapOf(
                "stage" to "tool_result_observed",
                "tool_id" to observation.toolId,
                "matched" to observation.matched.toString(),
            ),
        )
    }
}

/**
 * Builds the event from an upgrade request. The fixed fields benefitType, requestedAddCount and
 * canOpenSubscriptionModal are always written, and the others are added only when they have
 * content.
 */
internal fun reportUpgradeDialogOpen(
    slardar: CozeSlardarReporter,
    request: UpgradeDialogRequest,
    canOpenSubscriptionModal: Boolean,
) {
    slardar.event(
        eventName = UPGRADE_DIALOG_OPEN_EVENT,
        categories = buildMap {
            put("benefitType", request.benefitType.value.toString())
            // recommendLevel is added only when non-null, converted with toInt and then
            // stringified, so the category holds an integer string.
            request.recommendLevel?.let { put("recommendLevel", it.toInt().toString()) }
            // contentScene and the four tracking strings below are skipped when blank. An empty
            // from or position therefore leaves the key out entirely instead of sending "".
            request.contentScene?.takeIf { it.isNotBlank() }?.let { put("contentScene", it) }
            put("requestedAddCount", request.requestedAddCount.toString())
            request.tracking.fromEntrance.takeIf { it.isNotBlank() }?.let { put("from", it) }
            request.tracking.position.takeIf { it.isNotBlank() }?.let { put("position", it) }
            request.tracking.targetType.takeIf { it.isNotBlank() }?.let { put("target_type", it) }
            request.tracking.targetName.takeIf { it.isNotBlank() }?.let { put("target_name", it) }
            put("canOpenSubscriptionModal", canOpenSubscriptionModal.toString())
        },
    )
}

/**
 * scene comes from the private scene extension below, and operation comes from the wire value. The
 * when then picks the reporting call and a fallback exception text for each operation.
 */
internal fun createCozeProductionAgentBridgeUpgradeDiagnosticReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): AgentBridgeUpgradeDiagnosticReporter = AgentBridgeUpgradeDiagnosticReporter { diagnostic ->
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "agent",
            "scene" to diagnostic.operation.scene,
            "operation" to diagnostic.operation.wireValue,
        )
    // Every branch supplies its own IllegalStateException when diagnostic.error is null, so each
    // report carries a throwable even when the caller had none.
    when (diagnostic.operation) {
        // The two polling timeouts go to errorEvent under one event name. All the other operations
        // go to error with their own message.
        AgentBridgeUpgradeDiagnosticOperation.SelfPollingTimeout,
        AgentBridgeUpgradeDiagnosticOperation.GuidePollingTimeout -> slardar.errorEvent(
            eventName = AGENT_BRIDGE_UPGRADE_TIMEOUT_EVENT,
            error = diagnostic.error ?: IllegalStateException(diagnostic.operation.pollingTimeoutMessage()),
            categories = properties,
        )
        AgentBridgeUpgradeDiagnosticOperation.InitialLoad -> slardar.error(
            message = "Failed to init agent bridge upgrade info",
            error = diagnostic.error ?: IllegalStateException("Agent bridge profile unavailable"),
            categories = properties,
        )
        AgentBridgeUpgradeDiagnosticOperation.LoadGuide -> slardar.error(
            message = "Failed to fetch agent bridge upgrade guide",
            error = diagnostic.error ?: IllegalStateException("Agent bridge guide unavailable"),
            categories = properties,
        )
        AgentBridgeUpgradeDiagnosticOperation.StartSelfUpgrade -> slardar.error(
            message = "Failed to start agent bridge self upgrade",
            error = diagnostic.error ?: IllegalStateException("Agent bridge upgrade failed"),
            categories = properties,
        )
        AgentBridgeUpgradeDiagnosticOperation.RefreshState -> slardar.error(
            message = "Failed to refresh agent bridge upgrade status",
            error = diagnostic.error ?: IllegalStateException("Agent bridge status unavailable"),
            categories = properties,
        )
        AgentBridgeUpgradeDiagnosticOperation.CopyCommand -> slardar.error(
            message = "Failed to copy agent bridge upgrade command",
            error = diagnostic.error ?: IllegalStateException("Agent bridge command copy failed"),
            categories = properties,
        )
    }
}

/**
 * The two timeouts and InitialLoad get distinct scenes. Every other operation shares
 * agent_bridge_upgrade.
 */
private val AgentBridgeUpgradeDiagnosticOperation.scene: String
    get() = when (this) {
        AgentBridgeUpgradeDiagnosticOperation.SelfPollingTimeout -> "agent_bridge_upgrade_self"
        AgentBridgeUpgradeDiagnosticOperation.GuidePollingTimeout -> "agent_bridge_upgrade_guide"
        AgentBridgeUpgradeDiagnosticOperation.InitialLoad -> "agent_bridge_upgrade_init"
        else -> "agent_bridge_upgrade"
    }

/**
 * Only the two timeout operations have a message. Any other operation throws IllegalStateException
 * through error, and the reporter calls this only from the timeout branch.
 */
private fun AgentBridgeUpgradeDiagnosticOperation.pollingTimeoutMessage(): String = when (this) {
    AgentBridgeUpgradeDiagnosticOperation.SelfPollingTimeout -> "Agent bridge self upgrade polling timeout"
    AgentBridgeUpgradeDiagnosticOperation.GuidePollingTimeout -> "Agent bridge guide upgrade polling timeout"
    else -> error("Not a polling timeout: $this")
}

/**
 * A presentation cache failure is reported as an error and returns early. The remaining stages
 * become counted GetActivityPoints events.
 */
internal fun createCozeProductionActivityRewardTechnicalReporter(
    slardar: CozeSlardarReporter,
): ActivityRewardTechnicalReporter = ActivityRewardTechnicalReporter { event ->
    if (event.stage == ActivityRewardTechnicalStage.PresentationCacheFailure) {
        slardar.error(
            message = "Failed to cache activity points presentation",
            error = event.error ?: IllegalStateException("Failed to cache activity points presentation"),
            categories = mapOf(
                "module" to "commerce",
                "scene" to "activity_reward",
                "operation" to "cache_presentation",
            ),
        )
        return@ActivityRewardTechnicalReporter
    }
    // PresentationCacheFailure was handled above, so its branch exists only to keep this when
    // exhaustive. Reaching it would throw.
    val stage = when (event.stage) {
        ActivityRewardTechnicalStage.Start -> "start"
        ActivityRewardTechnicalStage.Success -> "success"
        ActivityRewardTechnicalStage.Failure -> "fail"
        ActivityRewardTechnicalStage.PresentationCacheFailure -> error("Handled above")
    }
    // The stage name doubles as the metric key with the value 1, and as part of the sampling key.
    // For example, Success gives metrics {success=1} and samplingKey "GetActivityPoints:success".
    slardar.event(
        eventName = "GetActivityPoints",
        metrics = mapOf(stage to 1),
        categories = buildMap {
            put("module", "commerce")
            put("scene", "activity_reward")
            put("stage", stage)
            // code is added only when non-blank. error_type is the error's simple class name,
            // which is "" for a class without one, such as an anonymous class.
            event.errorCode?.takeIf { it.isNotBlank() }?.let { put("code", it) }
            event.error?.let { put("error_type", it::class.simpleName.orEmpty()) }
        },
        samplingKey = "GetActivityPoints:$stage",
    )
}

/**
 * All three event kinds share the properties built below. The Settled and SessionUnavailable kinds
 * can emit more than one record per event.
 */
internal fun createCozeProductionChatInitialLoadTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ChatInitialLoadTechnicalReporter = ChatInitialLoadTechnicalReporter { event ->
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "chat",
            "scene" to "init_session_info",
            "source" to event.source.wireValue,
            "has_target_message" to event.hasTargetMessage.toString(),
            "has_conversation_context" to event.hasConversationContext.toString(),
        )
    // This when branches on the event type, while the retry checks inside it branch on
    // event.source.
    when (event) {
        is ChatInitialLoadTechnicalEvent.Refresh -> slardar.info(
            message = "[initMessages] 触发数据刷新",
            categories = properties,
        )
        is ChatInitialLoadTechnicalEvent.Settled -> {
            slardar.info(
                message = "[initMessages] allSettled",
                categories = properties + ("succeeded" to event.succeeded.toString()),
            )
            // A retry event with result success is emitted only for a manual retry that succeeded.
            // A failed Settled emits only the info line.
            if (event.source == ChatInitialLoadSource.ManualRetry && event.succeeded) {
                slardar.event(
                    eventName = RETRY_INIT_MAIN_SESSION_EVENT,
                    categories = properties + ("result" to "success"),
                )
            }
        }
        is ChatInitialLoadTechnicalEvent.SessionUnavailable -> {
            // Every SessionUnavailable is sent as a BIZ_INVARIANT_VIOLATION error event, whatever
            // its source.
            slardar.errorEvent(
                eventName = "BIZ_INVARIANT_VIOLATION",
                error = event.error,
                categories = properties,
            )
            // A manual retry also gets an error log and a retry event with result failed. Together
            // with the success case above, each manual retry outcome reaches
            // RETRY_INIT_MAIN_SESSION_EVENT.
            if (event.source == ChatInitialLoadSource.ManualRetry) {
                slardar.error(
                    message = "sessionInfo retry failed",
                    error = event.error,
                    categories = properties,
                )
                slardar.event(
                    eventName = RETRY_INIT_MAIN_SESSION_EVENT,
                    categories = properties + ("result" to "failed"),
                )
            }
        }
    }
}

/**
 * Every category is fixed, and the fallback is always empty_list. Only the error and the route
 * vary.
 */
internal fun createCozeProductionChatAgentSkillsTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ChatAgentSkillsTechnicalReporter = ChatAgentSkillsTechnicalReporter { failure ->
    slardar.error(
        message = "fetch enabled skills failed",
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "chat",
                "scene" to "agent_skills",
                "operation" to "load_enabled_skills",
                "api" to "GetAgentSkills",
                "fallback" to "empty_list",
            ),
    )
}

/**
 * Mirrors the chat initial load reporter with video module and scene values. It has only the
 * Refresh and SessionUnavailable kinds and no retry handling.
 */
internal fun createCozeProductionVideoSessionInitializationReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoSessionInitializationTechnicalReporter = VideoSessionInitializationTechnicalReporter { event ->
    val properties = productTrackingProperties(routeContextProvider()) +
        mapOf(
            "module" to "video",
            "scene" to "legacy_video_init_session_info",
            "source" to event.source.wireValue,
            "has_target_message" to event.hasTargetMessage.toString(),
            "has_conversation_context" to event.hasConversationContext.toString(),
        )
    when (event) {
        is VideoSessionInitializationTechnicalEvent.Refresh -> slardar.info(
            message = "[legacyVideoInitMessages] refresh",
            categories = properties,
        )
        is VideoSessionInitializationTechnicalEvent.SessionUnavailable -> slardar.errorEvent(
            eventName = "BIZ_INVARIANT_VIOLATION",
            error = event.error,
            categories = properties,
        )
    }
}

/**
 * No route context is attached. path is copied from the failure as it is, and source gives both
 * the message and the source category.
 */
internal fun createCozeProductionRatingPromptFailureReporter(
    slardar: CozeSlardarReporter,
): RatingPromptFailureReporter = RatingPromptFailureReporter { failure ->
    slardar.error(
        message = failure.source.failureMessage,
        error = failure.error,
        categories = mapOf(
            "module" to "rating_prompt",
            "scene" to "candidate_processing",
            "source" to failure.source.wireValue,
            "path" to failure.path,
        ),
    )
}

/**
 * The message is the shared VideoOutputFallbackFailureMessage constant, and the api and fallback
 * categories are fixed.
 */
internal fun createCozeProductionVideoOutputFallbackReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoOutputFallbackReporter = VideoOutputFallbackReporter { failure ->
    slardar.error(
        message = VideoOutputFallbackFailureMessage,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to "video_project_editor",
                "api" to "GetOutputVideo",
                "fallback" to "cvp_export_info_list",
            ),
    )
}

/**
 * The parameter is named reporter here but plays the same role as slardar elsewhere. All the
 * categories except the route are fixed.
 */
internal fun createCozeProductionVideoProjectCreationReporter(
    reporter: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoProjectCreationReporter = VideoProjectCreationReporter { failure ->
    reporter.error(
        message = "[useCreateVideoProject] create project failed",
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to "project_creation",
                "api" to "CreateProject",
            ),
    )
}

/**
 * message, scene and api all come from the failure, and module is fixed to chat.
 */
internal fun createCozeProductionChatReadTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ChatReadTechnicalReporter = ChatReadTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "chat",
                "scene" to failure.scene,
                "api" to failure.api,
            ),
    )
}

/**
 * Same category shape as the chat read reporter, with module set to video.
 */
internal fun createCozeProductionVideoSessionReadTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoSessionReadTechnicalReporter = VideoSessionReadTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to failure.scene,
                "api" to failure.api,
            ),
    )
}

/**
 * scene is fixed to conversation_modal, while operation and api come from the failure.
 */
internal fun createCozeProductionVideoProjectConversationMutationReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoProjectConversationMutationReporter = VideoProjectConversationMutationReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to "conversation_modal",
                "operation" to failure.operation,
                "api" to failure.api,
            ),
    )
}

/**
 * Same category shape as the video session read reporter. message, scene and api come from the
 * failure.
 */
internal fun createCozeProductionVideoDataLoadTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoDataLoadTechnicalReporter = VideoDataLoadTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to failure.scene,
                "api" to failure.api,
            ),
    )
}

/**
 * Adds flow next to operation and api, all taken from the failure. scene is fixed to media.
 */
internal fun createCozeProductionVideoMediaTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): VideoMediaTechnicalReporter = VideoMediaTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "video",
                "scene" to "media",
                "operation" to failure.operation,
                "flow" to failure.flow,
                "api" to failure.api,
            ),
    )
}

/**
 * scene is fixed to deployment_list. This is a separate reporter from the deployment data one
 * above and has no warning path.
 */
internal fun createCozeProductionDeploymentTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): DeploymentTechnicalReporter = DeploymentTechnicalReporter { failure ->
    slardar.error(
        message = failure.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "deployment",
                "scene" to "deployment_list",
                "operation" to failure.operation,
            ),
    )
}

/**
 * The error type is computed once and sent as error_type, while the error itself goes out in its
 * privacy-safe form.
 */
internal fun createCozeProductionTaskReadTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): TaskReadTechnicalReporter = TaskReadTechnicalReporter { failure ->
    val errorType = failure.error.privacySafeTelemetryErrorType()
    slardar.error(
        message = failure.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "task",
                "scene" to failure.scene,
                "api" to failure.api,
                "error_type" to errorType,
            ),
    )
}

/**
 * Reports twice: first to the local logger, then to slardar. The transfer type name is lowercased
 * once and reused in both.
 */
internal fun createCozeProductionFileTransferShareFailureReporter(
    slardar: CozeSlardarReporter,
    logger: CozeLogger,
): FileTransferShareFailureReporter = FileTransferShareFailureReporter { failure ->
    val transferType = failure.transferType.name.lowercase()
    // The log line repeats the scene, operation, transfer type and error type as key=value text
    // under the CozeFileTransferShare tag, with the privacy-safe error attached.
    logger.log(
        CozeLogLevel.Error,
        "CozeFileTransferShare",
        "share failed: scene=completed_transfer operation=system_share transfer_type=$transferType error_type=${failure.error.privacySafeTelemetryErrorType()}",
        failure.error.toPrivacySafeTelemetryError(),
    )
    slardar.error(
        message = "Share failed",
        error = failure.error,
        categories = mapOf(
            "module" to "file_transfer",
            "scene" to "completed_transfer",
            "operation" to "system_share",
            "transfer_type" to transferType,
        ),
    )
}

/**
 * For TextShare, the error is replaced before it is sent. Every other operation passes
 * failure.error unchanged.
 */
internal fun createCozeProductionFileViewerTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): FileViewerTechnicalReporter = FileViewerTechnicalReporter { failure ->
    val textShareError = when (failure.operation) {
        // Only the class simple name survives, wrapped in an IllegalStateException. A class
        // without a simple name falls back to "Throwable", so the text is never empty.
        FileViewerTechnicalOperation.TextShare -> {
            IllegalStateException(failure.error::class.simpleName.orEmpty().ifBlank { "Throwable" })
        }
        else -> failure.error
    }
    slardar.error(
        message = failure.operation.failureMessage,
        error = textShareError,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "files",
                "scene" to "file_viewer",
                "operation" to failure.operation.actionType,
                "flow" to failure.operation.flowName,
                "api" to failure.operation.api,
            ),
    )
}

/**
 * The message is fixed, and the categories name the album save path with the SaveImageToAlbum api.
 */
internal fun createCozeProductionImagePreviewExportReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ImagePreviewExportReporter = ImagePreviewExportReporter { failure ->
    slardar.error(
        message = "导出失败",
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "files",
                "scene" to "image_preview",
                "operation" to "save_to_album",
                "api" to "SaveImageToAlbum",
            ),
    )
}

/**
 * No route context is attached. Stage, api and fallback all come from the operation, and the error
 * goes out only in privacy-safe form.
 */
internal fun createCozeProductionImageEditTechnicalReporter(
    slardar: CozeSlardarReporter,
): ImageEditTechnicalReporter = ImageEditTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "settings",
            "scene" to "image_editor",
            "surface" to failure.surface.wireValue,
            "operation" to failure.operation.operation,
            "failure_stage" to failure.operation.stage,
            "api" to failure.operation.api,
            "fallback" to failure.operation.fallback,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * scene, operation and api come from the operation. error_type is the privacy-safe type of the
 * error.
 */
internal fun createCozeProductionFavoriteTechnicalReporter(
    slardar: CozeSlardarReporter,
): FavoriteTechnicalReporter = FavoriteTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "favorite",
            "scene" to failure.operation.scene,
            "operation" to failure.operation.operation,
            "api" to failure.operation.api,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * failure_stage comes from the failure's own stage, not from the operation, so one operation can
 * report several stages.
 */
internal fun createCozeProductionOrganizationTechnicalReporter(
    slardar: CozeSlardarReporter,
): OrganizationTechnicalReporter = OrganizationTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "enterprise",
            "scene" to "organization_manage",
            "operation" to failure.operation.operation,
            "failure_stage" to failure.stage.wireValue,
            "api" to failure.operation.api,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * Same shape as the favorite reporter, with an added fallback category taken from the operation.
 */
internal fun createCozeProductionPointsV35TechnicalReporter(
    slardar: CozeSlardarReporter,
): PointsV35TechnicalReporter = PointsV35TechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error.toPrivacySafeTelemetryError(),
        categories = mapOf(
            "module" to "points",
            "scene" to failure.operation.scene,
            "operation" to failure.operation.operation,
            "api" to failure.operation.api,
            "fallback" to failure.operation.fallback,
            "error_type" to failure.error.privacySafeTelemetryErrorType(),
        ),
    )
}

/**
 * The error is forwarded unchanged, and the route properties are merged first, as elsewhere.
 */
internal fun createCozeProductionInsiteNotificationTechnicalReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): InsiteNotificationTechnicalReporter = InsiteNotificationTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error,
        categories = productTrackingProperties(routeContextProvider()) +
            mapOf(
                "module" to "notification",
                "scene" to "insite_notification",
                "operation" to failure.operation.operation,
                "api" to failure.operation.api,
            ),
    )
}

/**
 * The operation category is derived from loadMore: true gives load_more and false gives refresh.
 */
internal fun createCozeProductionEmailTechnicalReporter(
    slardar: CozeSlardarReporter,
): EmailTechnicalReporter = EmailTechnicalReporter { failure ->
    slardar.error(
        message = failure.operation.message,
        error = failure.error,
        categories = mapOf(
            "module" to "email",
            "scene" to failure.operation.scene,
            "api" to failure.operation.api,
            "operation" to if (failure.loadMore) "load_more" else "refresh",
        ),
    )
}

/**
 * Sends an API_BUSINESS_ERROR event for a response observation that carries a non-zero business
 * code.
 */
internal fun reportBamBusinessError(
    reporter: CozeSlardarReporter,
    observation: BamHttpResponseObservation,
) {
    // A null, empty or whitespace-only code returns early. Otherwise the code is trimmed, so "
    // 4001 " is sent as "4001".
    val code = observation.businessCode
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: return
    // Codes that parse to zero, such as "0" or "0.00", count as success and are not reported. A
    // non-numeric code such as "E42" parses to null, so it is still reported.
    if (code.toDoubleOrNull() == 0.0) {
        return
    }
    reporter.event(
        eventName = API_BUSINESS_ERROR_EVENT,
        metrics = buildMap {
            // http_status is added as an integer metric only when statusCode is present. Otherwise
            // the metrics map is empty.
            observation.statusCode?.let { put("http_status", it.toInt()) }
        },
        categories = buildMap {
            observation.endpoint
                ?.takeIf { it.isNotBlank() }
                ?.let { put("api", it) }
            put("code", code)
        },
    )
}

/**
 * The event's own categories are added after the route properties, so on a key clash the event's
 * values win.
 */
internal fun createCodingWelcomeSubmitReporter(
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): CodingWelcomeSubmitReporter = CodingWelcomeSubmitReporter { event ->
    val categories = productTrackingProperties(routeContextProvider()) + event.categories
    // An event with an error goes to errorEvent without metrics or a sampling key. An event
    // without one goes to event with metrics and a sampling key built as eventName:step.
    event.error?.let { error ->
        slardar.errorEvent(
            eventName = event.eventName,
            error = error,
            categories = categories,
        )
    } ?: slardar.event(
        eventName = event.eventName,
        metrics = event.metrics,
        categories = categories,
        samplingKey = "${event.eventName}:${event.step}",
    )
}

/**
 * Sends every chat event to runtime.tracker and mirrors only the names listed in
 * ChatSlardarTechnicalEvents to slardar.
 */
internal fun createCozeProductionChatEventTracker(
    runtime: CozeRuntimeDepend,
    slardar: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): ChatEventTracker = object : ChatEventTracker {
    override suspend fun track(eventName: String, properties: Map<String, String>) {
        // runCatching would also catch coroutine cancellation, so that case is rethrown to keep
        // cancellation working. Any other failure is logged as a warning with only the event name,
        // not the error, and the method then goes on.
        runCatching {
            runtime.tracker.track(eventName, properties)
        }.onFailure { error ->
            if (error is CancellationException) throw error
            runtime.logger.log(
                CozeLogLevel.Warn,
                "ChatTechnicalTelemetry",
                "Chat event delivery failed: $eventName",
            )
        }
        // The slardar mirror runs whether or not tracker delivery failed. The caller's properties
        // override route properties with the same key.
        if (eventName in ChatSlardarTechnicalEvents) {
            slardar.event(
                eventName = eventName,
                categories = productTrackingProperties(routeContextProvider()) + properties,
            )
        }
    }
}

/**
 * Event names forwarded to slardar by the chat event tracker. Names not in this set reach only
 * runtime.tracker.
 */
private val ChatSlardarTechnicalEvents = setOf(
    "a2ui_content_render_pv",
    "a2ui_content_render_error",
    "a2ui_content_action_error",
    "message-reaction-update-error",
    "SpaceUploadFile",
    "space_chatbox_action",
)
/**
 * The user levels that the subscription snapshot reporter may copy into user_level. Any other
 * value is reported as "unknown".
 */
private val KnownCommerceUserLevels = setOf(
    0,
    10, 15, 20,
    100, 110, 112, 114, 116, 118, 120, 125, 130, 135,
    2200, 2300, 2400,
)
/**
 * Schema versions accepted by appSettingsSchemaVersion. Any other marker value is reported as
 * "unknown".
 */
private val AppSettingsSchemaVersions = setOf("v1", "v2", "v3")
/**
 * Message used by the main session fallback reporter.
 */
internal const val MAIN_SESSION_FALLBACK_FAILURE_MESSAGE =
    "goToSessionDetailByAgent fallback GetMainSession failed"
/**
 * Message used by the video output fallback reporter.
 */
internal const val VideoOutputFallbackFailureMessage =
    "[VideoProject] GetOutputVideo failed, falling back to CVP export_info_list"
/**
 * Message used by reportMarkdownLinkOpenFailure.
 */
internal const val MARKDOWN_LINK_OPEN_FAILURE_MESSAGE =
    "SessionMarkdownRenderer onLinkClick error"
/**
 * Event name sent by reportAppSettingsConsumed.
 */
internal const val APP_SETTINGS_CONSUMED_EVENT = "APP_SETTINGS_CONSUMED"
/**
 * Message sent by reportAppUpdateCheckResult.
 */
internal const val APP_UPDATE_CHECK_RESULT_MESSAGE = "checkAndShowUpdateModal"
/**
 * Event name sent by reportBamBusinessError.
 */
internal const val API_BUSINESS_ERROR_EVENT = "API_BUSINESS_ERROR"
/**
 * Event name for manual retry outcomes in the chat initial load reporter.
 */
internal const val RETRY_INIT_MAIN_SESSION_EVENT = "retry_init_main_session"
/**
 * Event name for settled article suggestion polls.
 */
internal const val ARTICLE_SUG_COST_EVENT = "ARTICLE_SUG_COST"
/**
 * Event name for observations of browser_use tool results.
 */
internal const val BROWSER_PANEL_AUTO_OPEN_EVENT = "BROWSER_PANEL_AUTO_OPEN"
/**
 * Event name for observations of mobile_use tool results.
 */
internal const val CLOUD_PHONE_PANEL_AUTO_OPEN_EVENT = "CLOUD_PHONE_PANEL_AUTO_OPEN"
/**
 * Event name sent by reportUpgradeDialogOpen.
 */
internal const val UPGRADE_DIALOG_OPEN_EVENT = "[commerce] open upgrade dialog"
/**
 * Event name for the two agent bridge polling timeouts.
 */
internal const val AGENT_BRIDGE_UPGRADE_TIMEOUT_EVENT = "AGENT_BRIDGE_UPGRADE_TIMEOUT"
