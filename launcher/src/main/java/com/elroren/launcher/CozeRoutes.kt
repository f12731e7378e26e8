/*
 * Builds the string routes used for navigation, with fixed paths as constants and parameterised
 * paths as functions. Path segments pass through routeEncode, and optional query values go through
 * the private routeQuery, which drops blank values, so a defaulted argument adds nothing to the
 * route. Many builders only map their arguments onto top-level coze*Route functions that do the
 * formatting. The logging helpers at the top write to the runtime logger under fixed tags, and
 * schedule render diagnostics also go to the platform log.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.PointsV35UsageDetailLaunchParams
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

@JvmName("logInfoOf")
internal fun logInfo(runtime: CozeRuntimeDepend, message: String) = runtime.logInfo(message)

/**
 * Same JVM name split as logInfoOf, for the warning form.
 */
@JvmName("logWarnOf")
internal fun logWarn(runtime: CozeRuntimeDepend, message: String) = runtime.logWarn(message)

/**
 * Shares the tag CozeProductionRoute with logWarn, so both levels are logged under one tag.
 */
internal fun CozeRuntimeDepend.logInfo(message: String) {
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeProductionRoute",
        message = message
    )
}

internal fun CozeRuntimeDepend.logWarn(message: String) {
    logger.log(
        CozeLogLevel.Warn,
        tag = "CozeProductionRoute",
        message = message
    )
}

/**
 * Uses its own tag, CozeProcessRender, and writes only to the runtime logger, unlike the schedule
 * diagnostic below.
 */
internal fun CozeRuntimeDepend.logProcessRenderDiagnostic(message: String) {
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeProcessRender",
        message = message
    )
}

/**
 * Each message is written twice: first to the platform log, which on Android is Log.i under the
 * same tag, and then to the runtime logger.
 */
internal fun CozeRuntimeDepend.logScheduleRenderDiagnostic(message: String) {
    logScheduleRenderDiagnosticToPlatform(message)
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeScheduleRender",
        message = message
    )
}

/**
 * Some constants equal what a builder returns with default arguments: Files equals files(),
 * PurchaseHistory equals purchaseHistory() and SubscriptionDetail equals subscriptionDetail().
 * Changing one path means changing its twin as well.
 */
object CozeRoutes {
    const val NewAgent = "agent/new"
    fun projectInvite(token: String, projectType: String): String = cozeProjectInviteRoute(token, projectType)
    /**
     * Also the logicalRoute of CozeRootTab.Conversation.
     */
    const val Home = "home"
    const val VideoOnboarding = "video-project-onboarding"
    const val VideoOnboardingDetail = "video-project-onboarding/detail"
    const val ConversationList = "conversation/list"
    fun chat(
        sessionId: String,
        initialInput: String = "",
        targetMessageId: String = "",
        targetMessageTimeMillis: Long = 0L,
        pushId: String = "",
    ): String = cozeChatRoute(
        sessionId = sessionId,
        initialInput = initialInput,
        targetMessageId = targetMessageId,
        targetMessageTimeMillis = targetMessageTimeMillis,
        pushId = pushId,
    )
    /**
     * Example: project("s1", pushId = "p9") gives project/ plus routeEncode("s1"), then ?push_id=
     * plus routeEncode("p9"). Empty ids, a zero time and a false workspaceChildEntry all become
     * blank and are dropped.
     */
    fun project(
        sessionId: String,
        targetMessageId: String = "",
        targetMessageTimeMillis: Long = 0L,
        pushId: String = "",
        workspaceId: String = "",
        workspaceChildEntry: Boolean = false,
    ): String {
        val target = buildString {
            append("project/")
            append(routeEncode(sessionId))
        }
        // message_time is sent only for a positive time: takeIf turns 0 or a negative value into
        // null, orEmpty turns that into an empty string, and routeQuery drops it.
        // workspace_child_entry is either 1 or left out, never 0.
        return target + routeQuery(
            "message_id" to targetMessageId,
            "message_time" to targetMessageTimeMillis.takeIf { it > 0L }?.toString().orEmpty(),
            "push_id" to pushId,
            "workspace_id" to workspaceId,
            "workspace_child_entry" to if (workspaceChildEntry) "1" else "",
        )
    }
    fun projectProfile(sessionId: String) = "project/profile/${routeEncode(sessionId)}"
    fun conversationSettings(sessionId: String) = cozeConversationSettingsRoute(sessionId)
    fun projectProfileEdit(sessionId: String, field: String, enableEdit: Boolean = true) =
        cozeProjectProfileEditRoute(sessionId, field, enableEdit)
    fun projectMember(sessionId: String) = "project/member/${routeEncode(sessionId)}"
    fun projectAgents(sessionId: String) = "project/agents/${routeEncode(sessionId)}"
    fun projectAuthorizedFolders(sessionId: String) = "project/authorized-folders/${routeEncode(sessionId)}"
    fun unsupportedConversation(id: String) = "conversation/unsupported/${routeEncode(id)}"
    fun sessionSearch(
        sessionId: String,
        clawId: String = "",
        projectId: String = "",
        sessionType: String = "",
        isVideo: Boolean = false,
    ) = cozeSessionSearchRoute(sessionId, clawId, projectId, sessionType, isVideo)
    fun insiteNotificationDetail(id: String) =
        "settings/insite-notification/detail/${routeEncode(id)}"
    fun reportDetail(id: String) =
        "settings/report/detail/${routeEncode(id)}"
    fun userInfoEdit(field: String) = cozeUserInfoEditRoute(field)

    /**
     * The when has no else branch, so it compiles only while it covers every SkillSearchScope
     * value and fromRouteValue returns a non-null scope. A new scope value needs a mapping here
     * before the shared extension search route can be built with the Skill capability.
     */
    fun skillSearch(scope: String): String {
        val feedScope = when (SkillSearchScope.fromRouteValue(scope)) {
            SkillSearchScope.Store -> ExtensionScope.Market
            SkillSearchScope.Enterprise -> ExtensionScope.Team
            SkillSearchScope.Mine -> ExtensionScope.Mine
        }
        return cozeExtensionSearchRoute(ExtensionCapability.Skill, feedScope)
    }
    /**
     * Wraps the arguments in CozeSkillDetailRouteArgs, renaming id to productId, and leaves the
     * formatting to cozeSkillDetailRoute.
     */
    fun skillDetail(
        id: String,
        action: String = "",
        agentId: String = "",
        sessionId: String = "",
        forcePurchaseTrigger: String = "",
        fromPosition: String = "",
    ) = cozeSkillDetailRoute(
        CozeSkillDetailRouteArgs(
            productId = id,
            action = action,
            agentId = agentId,
            sessionId = sessionId,
            forcePurchaseTrigger = forcePurchaseTrigger,
            fromPosition = fromPosition,
        ),
    )
    /**
     * Login and PhoneAccount each exist both as a constant and as a no-argument function returning
     * the same literal, so a path change must be made in both places.
     */
    const val Login = "login"
    const val PhoneAccount = "phone-account"
    fun login() = "login"
    fun phoneAccount() = "phone-account"
    fun bindPhone() = cozeBindPhoneRoute()
    const val About = "settings/about"
    const val CozeAccessNote = "settings/about/coze-access-note"
    const val IcpInfo = "settings/about/icp"
    const val DataProcessingAddendum = "settings/about/data-processing-addendum"
    /**
     * Also the logicalRoute of CozeRootTab.More.
     */
    const val Settings = "settings"
    const val BenefitDiff = "settings/benefit-diff"
    const val AccountSelect = "settings/account-select"
    const val AppearanceSettings = "settings/appearance"
    const val DeviceManage = "device/manage"
    const val DeviceCreate = "device/create"
    const val OrganizationManage = "settings/organization-manage"
    /**
     * Unlike the routeQuery-based builders, this one always writes both parameters. defaultTab
     * goes through routeEncode even when it is empty, and showLogOut is appended as the Boolean's
     * text, true or false. The OrganizationManage constant above is the same path with no query.
     */
    fun organizationManage(defaultTab: String = "", showLogOut: Boolean = false): String = buildString {
        append("settings/organization-manage")
        append("?defaultTab=")
        append(routeEncode(defaultTab))
        append("&showLogOut=")
        append(showLogOut)
    }
    /**
     * Opens home on the extension tab: root_tab=extension matches
     * CozeRootTab.Extensions.queryValue, which fromQueryValue maps back to that tab.
     */
    const val Extensions = "home?root_tab=extension"
    /**
     * Equals CozeRootTab.Extensions.logicalRoute, so fromLogicalPath resolves it to the Extensions
     * tab.
     */
    const val Skill = "extension"
    const val SkillEditorChoice = "skill/editor-choice"
    const val Schedule = "schedule"
    /**
     * Same string as both the queryValue and the logicalRoute of CozeRootTab.Calendar.
     */
    const val Calendar = "calendar"
    const val Feedback = "feedback"
    const val Listening = "listening"
    const val ListeningVoiceprints = "listening/voiceprints"
    const val ListeningWorkbench = "listening/workbench"
    /**
     * Null instance times become empty strings before reaching cozeScheduleDetailRoute, while
     * clawId and commandTarget are passed on still nullable.
     */
    fun scheduleDetail(
        scheduleId: String,
        fromType: String = "calendar",
        instanceStart: String? = null,
        instanceEnd: String? = null,
        instanceRealStart: String? = null,
        clawId: String? = null,
        commandTarget: ScheduleCommandTarget? = null,
    ) = cozeScheduleDetailRoute(
        scheduleId = scheduleId,
        fromType = fromType,
        instanceStart = instanceStart.orEmpty(),
        instanceEnd = instanceEnd.orEmpty(),
        instanceRealStart = instanceRealStart.orEmpty(),
        clawId = clawId,
        commandTarget = commandTarget,
    )
    fun process(sessionId: String) = "process/${routeEncode(sessionId)}"
    /**
     * task_id is left out when taskId is blank, which leaves just background-task/ plus the
     * encoded sessionId.
     */
    fun backgroundTask(sessionId: String, taskId: String) = buildString {
        append("background-task/")
        append(routeEncode(sessionId))
        append(routeQuery("task_id" to taskId))
    }
    fun browserTask(sessionId: String) = "browser-task/${routeEncode(sessionId)}"
    fun taskDetail(
        taskId: String = "",
        query: String = "",
        taskType: String = "",
        from: String = "",
    ) = cozeTaskDetailRoute(
        taskId = taskId,
        query = query,
        taskType = taskType,
        from = from,
    )
    /**
     * Built directly rather than through routeQuery, so task_id is always written, even for the
     * default empty taskId.
     */
    fun planDoc(taskId: String = "") = "plan-doc?task_id=${routeEncode(taskId)}"
    /**
     * share_id is always present; readfile=1 is added only when canReadFile is true, and false
     * adds nothing.
     */
    fun shareSession(
        shareId: String = "",
        canReadFile: Boolean = false,
    ) = buildString {
        append("share-session?share_id=")
        append(routeEncode(shareId))
        if (canReadFile) append("&readfile=1")
    }
    /**
     * With all defaults this returns plain home. The mask flag is sent as true or left out, so
     * false looks the same as absent. Example: home(query = "x") gives home?query= plus
     * routeEncode("x").
     */
    fun home(
        query: String = "",
        tooltipText: String = "",
        showTooltipMask: Boolean = false,
    ) = buildString {
        append("home")
        append(
            routeQuery(
                "query" to query,
                "show_home_tooltip" to tooltipText,
                "show_home_tooltip_mask" to if (showTooltipMask) "true" else "",
            ),
        )
    }
    /**
     * Also the logicalRoute of CozeRootTab.Drive.
     */
    const val Files = "files"
    /**
     * A blank tab gives exactly the Files constant. The isBlank check matches routeQuery, so a tab
     * made only of whitespace counts as no tab.
     */
    fun files(tab: String = "") = if (tab.isBlank()) "files" else "files?tab=${routeEncode(tab)}"
    fun purchaseHistory(tab: String = "") = "settings/purchase-history" + routeQuery("tab" to tab)
    fun emailDetail(
        emailId: String = "",
        clawId: String = "",
    ) = cozeEmailDetailRoute(emailId = emailId, clawId = clawId)
    fun emailContact(
        address: String = "",
        name: String = "",
        clawId: String = "",
    ) = cozeEmailContactRoute(address = address, name = name, clawId = clawId)
    /**
     * All eight parameters are optional query values with camelCase keys, and the result is bare
     * image-detail when every argument is blank.
     */
    fun imageDetail(
        imageUrl: String = "",
        fileUri: String = "",
        videoUrl: String = "",
        taskId: String = "",
        fileName: String = "",
        from: String = "",
        answerId: String = "",
        operation: String = "",
    ) = "image-detail" + routeQuery(
        "imageUrl" to imageUrl,
        "fileUri" to fileUri,
        "videoUrl" to videoUrl,
        "taskId" to taskId,
        "fileName" to fileName,
        "from" to from,
        "answerId" to answerId,
        "operation" to operation,
    )

    /**
     * The call lists its arguments in a different order from this signature; this works only
     * because every argument is named, so keep them named when editing.
     */
    fun clawImageDetail(
        fileUri: String = "",
        imageUrl: String = "",
        sessionId: String = "",
        fileName: String = "",
        from: String = "",
        answerId: String = "",
        operation: String = "",
        initialIndex: Int = 0,
        images: List<ClawImageRouteItem> = emptyList(),
        actionPolicy: ClawImageActionPolicy = ClawImageActionPolicy.Editor,
        shareId: String = "",
        projectId: String = "",
    ) = cozeClawImageDetailRoute(
        fileUri = fileUri,
        imageUrl = imageUrl,
        sessionId = sessionId,
        fileName = fileName,
        from = from,
        initialIndex = initialIndex,
        images = images,
        actionPolicy = actionPolicy,
        shareId = shareId,
        projectId = projectId,
        answerId = answerId,
        operation = operation,
    )
    /**
     * Boolean flags become 1 or are left out. Keys mix snake_case (share_id, auto_play) with
     * camelCase, and each is written exactly as given here.
     */
    fun podcastDetail(
        fileUri: String = "",
        fileUrl: String = "",
        taskId: String = "",
        fileName: String = "",
        from: String = "",
        shareId: String = "",
        isClaw: Boolean = false,
        isSessionShare: Boolean = false,
        autoPlay: Boolean = false,
    ) = "podcast/detail" + routeQuery(
        "fileUri" to fileUri,
        "fileUrl" to fileUrl,
        "taskId" to taskId,
        "fileName" to fileName,
        "from" to from,
        "share_id" to shareId,
        "isClaw" to if (isClaw) "1" else "",
        "isSessionShare" to if (isSessionShare) "1" else "",
        "auto_play" to if (autoPlay) "1" else "",
    )
    /**
     * The rating arguments are not part of this routeQuery call. They go to
     * ratingPromptRouteQuerySuffix, and its result is appended after the main query. shareId is
     * the last key written here, although it is the third parameter.
     */
    fun videoDetail(
        fileUri: String = "",
        fileName: String = "",
        shareId: String = "",
        fileUrl: String = "",
        taskId: String = "",
        from: String = "",
        trackingSessionId: String = "",
        trackingMessageId: String = "",
        ratingSessionId: String = "",
        ratingClawId: String = "",
        ratingPrePage: String = "",
        ratingPreComponent: String = ""
    ) = "video/detail" + routeQuery(
        "fileUri" to fileUri,
        "fileUrl" to fileUrl,
        "fileName" to fileName,
        "taskId" to taskId,
        "from" to from,
        "trackingSessionId" to trackingSessionId,
        "trackingMessageId" to trackingMessageId,
        "shareId" to shareId
    ) + ratingPromptRouteQuerySuffix(
        sessionId = ratingSessionId,
        clawId = ratingClawId,
        prePage = ratingPrePage,
        preComponent = ratingPreComponent
    )

    /**
     * content_type defaults to article_card, so it is present unless a caller passes a blank
     * value. displayed_article_ids drops blank ids, keeps the first of each duplicate in order and
     * joins the rest with commas before the list is encoded as one value. For example, [a, blank,
     * a, b] becomes a,b, and an empty or all-blank list leaves the key out.
     */
    fun articleDetail(
        articleId: String,
        topicId: String = "",
        refererScene: String = "",
        contentType: String = "article_card",
        path: String = "",
        from: String = "",
        topicTag: String = "",
        sessionId: String = "",
        taskId: String = "",
        displayedArticleIds: List<String> = emptyList(),
    ) = buildString {
        append("article/detail/")
        append(routeEncode(articleId))
        append(
            routeQuery(
                "topic_id" to topicId,
                "referer_scene" to refererScene,
                "content_type" to contentType,
                "path" to path,
                "from" to from,
                "topic_tag" to topicTag,
                "session_id" to sessionId,
                "task_id" to taskId,
                "displayed_article_ids" to displayedArticleIds
                    .filter { it.isNotBlank() }
                    .distinct()
                    .joinToString(","),
            ),
        )
    }
    /**
     * Keys are written exactly as named here, including file_uri, fileUrl and filename side by
     * side; flags are 1 or left out.
     */
    fun shareProduct(
        fileUri: String = "",
        fileUrl: String = "",
        fileName: String = "",
        isClaw: Boolean = false,
        shareId: String = "",
        secret: String = "",
        taskId: String = "",
        hideToc: Boolean = false,
        extraParams: String = "",
        replayAttachment: Boolean = false,
    ) = "share-product" + routeQuery(
        "file_uri" to fileUri,
        "fileUrl" to fileUrl,
        "filename" to fileName,
        "is_claw" to if (isClaw) "1" else "",
        "share_id" to shareId,
        "secret" to secret,
        "task_id" to taskId,
        "hide_toc" to if (hideToc) "1" else "",
        "extra_params" to extraParams,
        "replay_attachment" to if (replayAttachment) "1" else "",
    )
    /**
     * The nullable Int values are left out only when null: 0 becomes the non-blank string 0 and is
     * sent. With every default the result equals the SubscriptionDetail constant.
     */
    fun subscriptionDetail(
        from: String = "",
        position: String = "",
        recommendLevel: Int? = null,
        minLevel: Int? = null,
        defaultType: String = "",
        benefitCode: String = "",
        defaultVersionTab: String = "",
        activityId: String = "",
        activityName: String = "",
        audienceId: String = "",
        benefitType: Int? = null,
        contentScene: String = "",
        presentation: String = "",
    ) = "settings/subscription" + routeQuery(
        "from" to from,
        "position" to position,
        "recommend_level" to recommendLevel?.toString().orEmpty(),
        "min_level" to minLevel?.toString().orEmpty(),
        "default_type" to defaultType,
        "benefit_code" to benefitCode,
        "default_version_tab" to defaultVersionTab,
        "activity_id" to activityId,
        "activity_name" to activityName,
        "audience_id" to audienceId,
        "benefit_type" to benefitType?.toString().orEmpty(),
        "content_scene" to contentScene,
        "presentation" to presentation,
    )
    fun pointsUsage(
        activeTab: String? = null,
        acquisitionStatus: String? = null,
        openTopUp: Boolean = false,
    ) = pointsV35Route(
        activeTab = activeTab,
        acquisitionStatus = acquisitionStatus,
        openTopUp = openTopUp,
    )
    fun pointsUsageDetail(args: PointsV35UsageDetailLaunchParams) = pointsV35UsageDetailRoute(args)
    /**
     * Renames id to assetId and always passes an empty mutationToken.
     */
    fun assetDetail(
        type: String,
        id: String,
        source: String = "asset",
    ) = cozeAssetDetailRoute(
        type = type,
        assetId = id,
        source = source,
        mutationToken = "",
    )
    const val CodingDefaultSpace = "settings/coding-default-space"
    fun codingWelcome(id: String) = "coding/welcome/${routeEncode(id)}"
    fun codingProjectProfile(id: String) = "coding/project/profile/${routeEncode(id)}"
    fun codingProjectChat(id: String) = "coding/project/chat/${routeEncode(id)}"
    fun codingProjectEditDescription(id: String) = "coding/project/edit-description/${routeEncode(id)}"
    fun codingProjectEditName(id: String) = "coding/project/edit-name/${routeEncode(id)}"
    fun codingProjectMember(id: String) = "coding/project/member/${routeEncode(id)}"
    fun codingProjectCommitHistory(id: String) = "coding/project/commit-history/${routeEncode(id)}"
    fun codingProjectDeploy(id: String) = cozeCodingProjectDeployRoute(id)
    fun codingProjectDeployDetail(id: String, deployId: String) =
        cozeCodingProjectDeployDetailRoute(id, deployId)
    fun codingProjectPreview(id: String) = "coding/project/preview/${routeEncode(id)}"

    /**
     * Returns the same coding/project/chat route as codingProjectChat.
     */
    fun builderChat(id: String) = codingProjectChat(id)
    /**
     * Uses camelCase keys for the conversation and target message, unlike the message_id key in
     * project. message_time follows the same positive-only rule as in project.
     */
    fun videoProject(
        projectId: String,
        conversationId: String = "",
        targetMessageId: String = "",
        targetMessageTimeMillis: Long = 0L,
        pushId: String = "",
        workspaceId: String = "",
    ): String = buildString {
        append("video/project/").append(routeEncode(projectId))
        append(routeQuery(
            "conversationId" to conversationId,
            "targetMessageId" to targetMessageId,
            "message_time" to targetMessageTimeMillis.takeIf { it > 0L }?.toString().orEmpty(),
            "push_id" to pushId,
            "workspace_id" to workspaceId,
        ))
    }
    fun videoProfile(projectId: String) = "video/profile/${routeEncode(projectId)}"
    fun videoProjectEditor(
        projectId: String,
        cvpUri: String = "",
        taskId: String = "",
        sessionId: String = "",
        conversationId: String = "",
        workspaceId: String = "",
    ) = "video/project/editor/" + routeEncode(projectId) +
        routeQuery(
            "cvp_uri" to cvpUri,
            "task_id" to taskId,
            "session_id" to sessionId,
            "conversation_id" to conversationId,
            "workspace_id" to workspaceId,
        )

    fun deviceDetail(kind: String, deviceId: String) = "device/detail/${routeEncode(kind)}/${routeEncode(deviceId)}"
    fun deviceEditName(kind: String, id: String) = "device/edit-name/${routeEncode(kind)}/${routeEncode(id)}"
    const val DeviceInfo = "settings/device-info"
    const val SkillOrder = "settings/skill-order"
    const val Achievement = "achievement"

    fun deviceExpansion(deviceId: String? = null, hideMobile: Boolean = false, fromEntrance: String = "", position: String = ""): String = cozeDeviceExpansionRoute(deviceId, hideMobile, fromEntrance, position)

    fun deviceMobilePlayer(id: String): String = cozeDeviceMobilePlayerRoute(id)

    fun deviceComputerPlayer(id: String): String =
        cozeDeviceComputerPlayerRoute(id)

    const val PersonalProfile = "settings/personal-profile"
    const val UserInfo = "settings/user-info"
    const val AppInfo = "settings/app-info"
    const val UnregisterPolicy = "settings/unregister-policy"
    const val Unregister = "settings/unregister"
    const val AccountSecurity = "settings/account-security"
    const val PrivateSettings = "settings/private"
    const val CommonSettings = "settings/common"
    const val DebugPanel = "settings/debug-panel"
    const val AgentWorld = "agent-world"
    const val InsiteNotification = "settings/insite-notification"
    const val InfoCollection = "settings/info-collection"
    const val MainSearch = "search/main"
    const val FavoriteSearch = "files/favorite-search"
    const val PointsUsage = "points"
    const val SubscriptionDetail = "settings/subscription"
    const val Email = "email"
    const val EmailSpam = "email/spam"
    const val ProjectInvite = "project-invite"
    const val FilesTransferList = "files/transfers"
    const val Deployments = "settings/deployments"
    const val PurchaseHistory = "settings/purchase-history"

    // Channel Routes
    fun channel(id: String = "", mode: String = "", channel: String = ""): String {
        // A non-blank id wins and yields channel/ plus the encoded id, ignoring mode and channel.
        // Without an id, the query is added only when mode and channel are both non-blank; either
        // one alone gives bare channel.
        return if (id.isNotBlank()) {
            "channel/${routeEncode(id)}"
        } else {
            buildString {
                append("channel")
                if (mode.isNotBlank() && channel.isNotBlank()) {
                    append("?mode=")
                    append(routeEncode(mode))
                    append("&channel=")
                    append(routeEncode(channel))
                }
            }
        }
    }

    // Agent Routes
    fun agentProfile(
        id: String,
        fromSource: String = "",
        projectId: String = "",
        sessionId: String = "",
        autoReconnect: Boolean = false,
        previewConversation: ConversationSummary? = null,
    ) = buildString {
        append("agent/profile/")
        append(routeEncode(id))
        // Preview fields are copied from previewConversation, and a null summary leaves them all
        // out. preview_pinned is converted with toString, so any non-null value is sent, unlike
        // auto_reconnect, which is true or left out.
        append(
            routeQuery(
                "from_source" to fromSource,
                "project_id" to projectId,
                "session_id" to sessionId,
                "auto_reconnect" to if (autoReconnect) "true" else "",
                "preview_session_id" to previewConversation?.id?.value.orEmpty(),
                "preview_name" to previewConversation?.name.orEmpty(),
                "preview_description" to previewConversation?.description.orEmpty(),
                "preview_avatar_url" to previewConversation?.avatarUrl.orEmpty(),
                "preview_pinned" to previewConversation?.isPinned?.toString().orEmpty(),
                "preview_deploy_type" to previewConversation?.agentDeployType?.name.orEmpty(),
                "preview_framework" to previewConversation?.agentFramework.orEmpty(),
            ),
        )
    }
    /**
     * The two text-edit routes share cozeAgentTextEditRoute and differ only in the path prefix
     * passed first.
     */
    fun agentNameEdit(agentId: String, name: String = "", deployType: String = "") =
        cozeAgentTextEditRoute("agent/name-edit/", agentId, name, deployType)
    fun agentDescriptionEdit(agentId: String, description: String = "", deployType: String = "") =
        cozeAgentTextEditRoute("agent/description-edit/", agentId, description, deployType)
    fun agentSkills(
        agentId: String,
        projectId: String = "",
        deployType: String = "",
        readOnly: Boolean = true,
        isOwner: Boolean = false,
    ) = cozeAgentSkillsRoute(agentId, projectId, deployType, readOnly, isOwner)
    fun agentChannels(id: String) = "agent/channels/${routeEncode(id)}"
    fun agentAuthorizedFolders(id: String) = "agent/authorized-folders/${routeEncode(id)}"
    fun agentProjects(id: String) = "agent/projects/${routeEncode(id)}"

    /**
     * Keeps only pairs with a non-blank value, encodes each value (names are written as given) and
     * joins them with &. The prefix is added only when something remains, so all-blank input
     * returns an empty string. Example: (a to x, b to blank) gives ?a= plus routeEncode(x). A null
     * prefix means no prefix, and every caller here uses the default ?. Since blank means absent,
     * this helper cannot send an empty value on purpose.
     */
    private fun routeQuery(
        vararg params: Pair<String, String>,
        prefix: String? = "?",
    ): String {
        val query = params
            .filter { it.second.isNotBlank() }
            .joinToString("&") { (name, value) -> "$name=${routeEncode(value)}" }
        return if (query.isBlank()) "" else prefix.orEmpty() + query
    }
}
