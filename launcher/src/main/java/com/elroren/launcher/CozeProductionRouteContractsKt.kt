/*
 * Builds navigation route strings for subscription, device player, conversation, project, email
 * and schedule screens, and parses route strings back into typed argument objects. Builders
 * percent-encode each path segment and free-text query value with routeEncode, while integers and
 * fixed flags are appended as they are. Most parsers strip a known prefix, split the path from the
 * query at the first "?", build a map with toRouteQueryMap and decode each value with routeDecode,
 * filling a default when a key is missing. The schedule query scope is written by
 * toScheduleRouteQuery and read back by scheduleRouteQueryScope, so both must agree on type names
 * and on the ',' and ';' separators. Some parsers validate combinations and return null or an
 * Invalid origin instead of throwing.
 */
@file:JvmName("CozeProductionRouteContractsKt")
@file:JvmMultifileClass

package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.normalizeScheduleQueryScope
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.isWorkspaceChildConversation
import com.elroren.feature.settings.SubscriptionActivityAttribution
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.feature.settings.SubscriptionPresentation

/**
 * from and benefit_code are always written, even when empty, but min_level is left out when null
 * and position is left out when blank. For example, a null minLevel and a blank position give
 * "settings/subscription?from=…&recommend_level=…&benefit_code=…" with no further keys.
 */
fun cozeSubscriptionDetailRoute(
    from: String,
    recommendLevel: Int,
    minLevel: Int?,
    benefitCode: String,
    position: String,
): String = "settings/subscription?from=${routeEncode(from)}" +
        "&recommend_level=$recommendLevel" +
        (minLevel?.let { "&min_level=$it" } ?: "") +
        "&benefit_code=${routeEncode(benefitCode)}" +
        (position.takeIf { it.isNotBlank() }?.let { "&position=${routeEncode(it)}" } ?: "")

fun cozeDeviceMobilePlayerRoute(deviceId: String): String =
    "device/mobile/player/${routeEncode(deviceId)}"

fun cozeDeviceComputerPlayerRoute(deviceId: String): String =
    "device/computer/player/${routeEncode(deviceId)}"

/**
 * Always writes taskOrigin=browser together with all four browser keys, which is the shape
 * toComputerPlayerRouteArgs classifies as a Browser origin.
 */
fun cozeBrowserTaskComputerPlayerRoute(
    computerId: String,
    sessionId: String,
    clawId: String,
    sessionKey: String,
    refreshKey: String,
): String = "device/computer/player/${routeEncode(computerId)}" +
        "?taskOrigin=browser" +
        "&browserSessionId=${routeEncode(sessionId)}" +
        "&browserClawId=${routeEncode(clawId)}" +
        "&browserSessionKey=${routeEncode(sessionKey)}" +
        "&browserRefreshKey=${routeEncode(refreshKey)}"

/**
 * A null counter counts as 0, so the first update gives 1 and the next gives 2. Int.MAX_VALUE
 * wraps to Int.MIN_VALUE under Kotlin's integer arithmetic.
 */
fun browserTaskRefreshTokenAfterUpdate(current: Int?): Int = (current ?: 0) + 1

/**
 * Workspace child conversations go to conversation settings whatever their kind. Otherwise the
 * route depends on kind, and the result is null only for an Agent conversation whose agentId is
 * null or blank.
 */
fun ConversationSummary.toChatMoreRoute(): String? =
    if (isWorkspaceChildConversation(this)) {
        // A null workspaceId is passed as an empty string rather than dropping the route.
        cozeConversationSettingsRoute(id.value, workspaceId.orEmpty())
    } else {
        when (kind) {
            // The agent id becomes the profile id and the conversation id becomes the session.
            // This summary is passed as the preview conversation, which resolveSessionId can fall
            // back on later.
            ConversationKind.Agent -> agentId
                ?.takeIf { it.isNotBlank() }
                ?.let { CozeRoutes.agentProfile(id = it, sessionId = id.value, previewConversation = this) }
            ConversationKind.Project -> "project/profile/${routeEncode(id.value)}"
            ConversationKind.Video -> "video/profile/${routeEncode(id.value)}"
            ConversationKind.Code -> "coding/project/profile/${routeEncode(id.value)}"
        }
    }

/**
 * Tries three sources in order and uses the first that is non-blank after trimming: the explicit
 * sessionId, then the preview conversation's id, then the remote lookup. The lookup runs only when
 * both earlier sources are blank. getOrThrow rethrows a failed Result, and a blank lookup result
 * throws IllegalStateException through error.
 */
suspend fun CozeAgentProfileRouteArgs.resolveSessionId(
    getMainSessionId: suspend (String) -> Result<String>,
): String = sessionId.trim()
    .ifEmpty { previewConversation?.id?.value?.trim().orEmpty() }
    .ifEmpty { getMainSessionId(agentId).getOrThrow().trim() }
    .ifEmpty { error("未找到当前 Agent 会话") }

/**
 * A User sender always maps to the fixed user-info settings route, which carries no sender id. An
 * Agent sender with a blank senderId yields null, so the caller gets no route.
 */
fun cozeChatSenderRoute(request: ChatSenderNavigationRequest): String? {
    return when (request.senderType) {
        ChatMentionType.User -> "settings/user-info"
        ChatMentionType.Agent -> request.senderId
            .takeIf { it.isNotBlank() }
            ?.let {
                CozeRoutes.agentProfile(
                    id = it,
                    fromSource = request.fromSource,
                    projectId = request.projectId,
                    sessionId = request.sessionId,
                )
            }
    }
}

/**
 * enableEdit is written as the literal "true" or "false", and toProjectProfileEditRouteArgs treats
 * only "true" as enabled.
 */
fun cozeProjectProfileEditRoute(
    projectId: String,
    field: String,
    enableEdit: Boolean,
): String = "project/profile-edit/${routeEncode(projectId)}" +
        "?field=${routeEncode(field)}" +
        "&enableEdit=${if (enableEdit) "true" else "false"}"

/**
 * clawId is always written, even when empty, so the parser gets an empty string rather than a
 * missing key.
 */
fun cozeEmailDetailRoute(emailId: String, clawId: String): String =
    "email/detail/${routeEncode(emailId)}?clawId=${routeEncode(clawId)}"

/**
 * The address is the path segment, and the name and clawId go in the query.
 * toEmailContactRouteArgs reads them back the same way.
 */
fun cozeEmailContactRoute(address: String, name: String, clawId: String): String =
    "email/contact/${routeEncode(address)}" +
        "?name=${routeEncode(name)}" +
        "&clawId=${routeEncode(clawId)}"

/**
 * status is always present and is empty when statusOverride is null. clawId is added only when
 * non-blank. The command block is added only when the target's uid equals scheduleId and its
 * commandClawId is non-blank, so a target belonging to a different schedule adds nothing.
 */
fun cozeScheduleDetailRoute(
    scheduleId: String,
    fromType: String,
    instanceStart: String,
    instanceEnd: String,
    instanceRealStart: String,
    statusOverride: ScheduleStatus? = null,
    clawId: String? = null,
    commandTarget: ScheduleCommandTarget? = null,
): String = "schedule/detail/${routeEncode(scheduleId)}" +
        "?from=${routeEncode(fromType)}" +
        "&instanceStart=${routeEncode(instanceStart)}" +
        "&instanceEnd=${routeEncode(instanceEnd)}" +
        "&instanceRealStart=${routeEncode(instanceRealStart)}" +
        "&status=${routeEncode(statusOverride?.name.orEmpty())}" +
        (clawId?.takeIf { it.isNotBlank() }?.let { "&clawId=${routeEncode(it)}" }.orEmpty()) +
        commandTarget
            ?.takeIf { it.uid == scheduleId && it.commandClawId.isNotBlank() }
            ?.let { target ->
                buildString {
                    append("&commandClawId=${routeEncode(target.commandClawId)}")
                    // The start millis is appended as a plain number, and the key is left out when
                    // null.
                    target.instanceStartMillis?.let {
                        append("&commandInstanceStartMillis=$it")
                    }
                    // The scope ids are omitted when the id string is empty, as it is for All, so
                    // the reader then sees an empty id string.
                    target.queryScope?.toScheduleRouteQuery()?.let { (type, ids) ->
                        append("&commandQueryScopeType=$type")
                        // The ids are not encoded again here because toScheduleRouteQuery already
                        // encoded each one, which keeps the ',' and ';' separators literal.
                        if (ids.isNotEmpty()) append("&commandQueryScopeIds=$ids")
                    }
                }
            }
            .orEmpty()

/**
 * Normalizes the scope first, so the route always carries its canonical form. For example, Claws
 * of "a" and "b" writes type "claws" with ids "a,b", and Combined writes the claw list, a ';',
 * then the project list.
 */
private fun ScheduleQueryScope.toScheduleRouteQuery(): Pair<String, String> {
    return when (val scope = normalizeScheduleQueryScope(this)) {
        ScheduleQueryScope.All -> "all" to ""
        is ScheduleQueryScope.SingleClaw -> "single_claw" to routeEncode(scope.clawId)
        is ScheduleQueryScope.Claws -> "claws" to scope.clawIds.joinToString(",") { routeEncode(it) }
        is ScheduleQueryScope.Projects -> {
            "projects" to scope.projectIds.joinToString(",") { routeEncode(it) }
        }
        is ScheduleQueryScope.Combined -> {
            // Claw ids and project ids are separated by ';', ids within each list by ','.
            "combined" to listOf(scope.clawIds, scope.projectIds).joinToString(";") { ids ->
                ids.joinToString(",") { routeEncode(it) }
            }
        }
    }
}

/**
 * Returns null when the type key is absent or unknown, or when the id counts do not fit the type.
 * single_claw needs exactly one id, claws and projects need at least one, and combined needs two
 * non-empty sections. A decoded scope is normalized again, mirroring the writer.
 */
internal fun Map<String, String>.scheduleRouteQueryScope(): ScheduleQueryScope? {
    val type = this["commandQueryScopeType"]?.let(::routeDecode) ?: return null
    val encodedIds = this["commandQueryScopeIds"].orEmpty()
    return when (type) {
        "all" -> ScheduleQueryScope.All
        "single_claw" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .singleOrNull()
            ?.let(ScheduleQueryScope::SingleClaw)
        "claws" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .takeIf { it.isNotEmpty() }
            ?.let(ScheduleQueryScope::Claws)
        "projects" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .takeIf { it.isNotEmpty() }
            ?.let(ScheduleQueryScope::Projects)
        "combined" -> {
            // For example, "a,b;p1" splits into the sections "a,b" and "p1". With no ';' or with
            // extra ';' the section count is not 2, and the whole function returns null.
            val sections = encodedIds.split(';')
            if (sections.size != 2) return null
            val clawIds = scheduleRouteQueryScopeDecodeIds(sections[0])
            val projectIds = scheduleRouteQueryScopeDecodeIds(sections[1])
            if (clawIds.isEmpty() || projectIds.isEmpty()) {
                return null
            }
            ScheduleQueryScope.Combined(clawIds, projectIds)
        }
        else -> null
    }?.let(::normalizeScheduleQueryScope)
}

// Each id was encoded on its own before joining, so the list splits on ',' before decoding. Blank
// entries are dropped, so an empty list rather than a blank id reaches the checks above.
private fun scheduleRouteQueryScopeDecodeIds(encodedIds: String): List<String> =
    encodedIds.split(',').map(::routeDecode).map { it.trim() }.filter { it.isNotEmpty() }

/**
 * With no "?" the query map is empty, which gives the Computer origin. A Browser origin does not
 * check that the four browser keys are present, so any missing one becomes null. For example,
 * "device/computer/player/d1?browserClawId=c" has session keys but no taskOrigin, so it is
 * Invalid.
 */
internal fun String.toComputerPlayerRouteArgs(): CozeComputerPlayerRouteArgs {
    val pathValue = removePrefix("device/computer/player/")
    val encodedEventId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    val expectedBrowserSessionKeys =
        setOf(
            "browserSessionId",
            "browserClawId",
            "browserSessionKey",
            "browserRefreshKey",
        )
    val taskOrigin =
        when {
            // taskOrigin is compared raw, before decoding, so only the exact text "browser"
            // matches. Any other present value falls to Invalid.
            query["taskOrigin"] == "browser" -> CozeComputerPlayerRouteOrigin.Browser
            // Without an explicit origin, browser session keys make the route invalid.
            !query.containsKey("taskOrigin") ->
                if (query.keys.none { it in expectedBrowserSessionKeys }) {
                    CozeComputerPlayerRouteOrigin.Computer
                } else {
                    CozeComputerPlayerRouteOrigin.Invalid
                }
            else -> CozeComputerPlayerRouteOrigin.Invalid
        }
    return CozeComputerPlayerRouteArgs(
        encodedEventId.routeDecode(),
        taskOrigin,
        query["browserSessionId"]?.routeDecode(),
        query["browserClawId"]?.routeDecode(),
        query["browserSessionKey"]?.routeDecode(),
        query["browserRefreshKey"]?.routeDecode(),
    )
}

/**
 * field falls back to "name" when missing or blank. Only the exact value "true" enables editing,
 * so "1" or "TRUE" leave it off.
 */
internal fun String.toProjectProfileEditRouteArgs(prefix: String): CozeProjectProfileEditRouteArgs {
    val pathValue = removePrefix(prefix)
    val encodedProjectId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeProjectProfileEditRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        field = query["field"].orEmpty().routeDecode().ifBlank { "name" },
        enableEdit = query["enableEdit"] == "true",
    )
}

/**
 * The query is cut at the first '#' so a fragment does not leak into the last value. Editing is
 * enabled by enableEdit=true, enable_edit=1 or enable_edit=true. The project id comes from the
 * path alias rather than the query.
 */
internal fun String.toProjectReleaseProfileEditRouteArgs(): CozeProjectProfileEditRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = "").substringBefore("#"))
    val enableEdit =
        query["enableEdit"] == "true" ||
            query["enable_edit"] == "1" ||
            query["enable_edit"] == "true"
    return CozeProjectProfileEditRouteArgs(
        projectId = releaseRouteAliasId(prefix = "project/", suffix = "/profile-edit"),
        field = query["field"].orEmpty().routeDecode().ifBlank { "name" },
        enableEdit = enableEdit,
    )
}

/**
 * clawId becomes an empty string when the key is missing.
 */
internal fun String.toEmailDetailRouteArgs(): CozeEmailDetailRouteArgs {
    val pathValue = removePrefix("email/detail/")
    val encodedEmailId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    return CozeEmailDetailRouteArgs(
        emailId = encodedEmailId.routeDecode(),
        clawId = query["clawId"].orEmpty().routeDecode(),
    )
}

/**
 * presentation is matched case-insensitively, and unknown values give Auto. Non-numeric levels
 * become null, and default_type falls back to "annual". An unrecognized default_version_tab falls
 * back to Personal. showUpgradePlanSelector is true when the key is blank or "true" and false for
 * any other value. Activity attribution exists only when activity_id is non-blank, and a blank
 * audience_id becomes null.
 */
internal fun String.toSubscriptionLaunchParams(): SubscriptionLaunchParams {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    val presentation = when (query.decodedQueryValue("presentation").lowercase()) {
        "modal" -> SubscriptionPresentation.Modal
        "page" -> SubscriptionPresentation.Page
        "upgrade-payment" -> SubscriptionPresentation.UpgradePayment
        else -> SubscriptionPresentation.Auto
    }
    return SubscriptionLaunchParams(
        presentation = presentation,
        from = query.decodedQueryValue("from"),
        position = query.decodedQueryValue("position"),
        targetType = query.decodedQueryValue("target_type"),
        targetName = query.decodedQueryValue("target_name"),
        recommendLevel = query.decodedQueryValue("recommend_level").toIntOrNull(),
        minLevel = query.decodedQueryValue("min_level").toIntOrNull(),
        defaultType = query.decodedQueryValue("default_type").ifBlank { "annual" },
        benefitCode = query.decodedQueryValue("benefit_code"),
        defaultVersionTab = SubscriptionVersionTab.fromWireValue(query.decodedQueryValue("default_version_tab")) ?: SubscriptionVersionTab.Personal,
        showUpgradePlanSelector = query.decodedQueryValue("show_upgrade_plan_selector").let { value -> value.isBlank() || value == "true" },
        upgradeHeaderImageUrl = query.decodedQueryValue("upgrade_header_image_url"),
        secondaryActionId = query.decodedQueryValue("secondary_action_id"),
        secondaryActionText = query.decodedQueryValue("secondary_action_text"),
        secondaryActionHint = query.decodedQueryValue("secondary_action_hint"),
        exitActionId = query.decodedQueryValue("exit_action_id"),
        activatedActionId = query.decodedQueryValue("activated_action_id"),
        activityAttribution = query.decodedQueryValue("activity_id").takeIf { it.isNotBlank() }?.let { activityId ->
            SubscriptionActivityAttribution(
                activityId = activityId,
                activityName = query.decodedQueryValue("activity_name"),
                audienceId = query.decodedQueryValue("audience_id").takeIf { it.isNotBlank() },
            )
        },
    )
}

/**
 * Only the upgrade-payment presentation is validated, and it needs a positive recommend_level and
 * a recognized default_version_tab. For example, recommend_level=0 returns null. Every other
 * presentation goes through the lenient parser.
 */
internal fun String.toSubscriptionLaunchParamsOrNull(): SubscriptionLaunchParams? {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    val presentation = query.decodedQueryValue("presentation").lowercase()
    if (presentation != "upgrade-payment") {
        // The underscore spelling is rejected rather than treated as a regular presentation.
        return if (presentation != "upgrade_payment") toSubscriptionLaunchParams() else null
    }
    val recommendLevel = query.decodedQueryValue("recommend_level")
        .toIntOrNull()
        ?.takeIf { it > 0 }
        ?: return null
    val defaultVersionTab = SubscriptionVersionTab.fromWireValue(query.decodedQueryValue("default_version_tab"))
        ?: return null
    // The copy replaces the base parse's Personal fallback with the tab validated above, and
    // recommendLevel with the checked positive value.
    return toSubscriptionLaunchParams().copy(
        recommendLevel = recommendLevel,
        defaultVersionTab = defaultVersionTab,
    )
}

internal fun String.toPurchaseHistoryTab(): String =
    toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = "")).decodedQueryValue("tab")

/**
 * The More source returns home with the More tab as fallback. EnterpriseGate returns to
 * returnRoute when it is non-blank and otherwise uses the default GoBackHome.
 */
internal fun OrganizationManageLaunchParams.organizationSwitchDestination(): OrganizationAccountScopeSwitchDestination =
    when (source) {
        OrganizationManageLaunchSource.More -> OrganizationAccountScopeSwitchDestination.GoBackHome(fallbackTab = CozeRootTab.More)
        OrganizationManageLaunchSource.EnterpriseGate -> returnRoute.takeIf(String::isNotBlank)?.let {
            OrganizationAccountScopeSwitchDestination.GoBackHome(previousRoute = it)
        } ?: OrganizationAccountScopeSwitchDestination.GoBackHome()
    }

/**
 * defaultJoined is true only for exactly "joined" and showLogout only for exactly "true". The keys
 * are read with the casing shown, so "showLogout" would not match.
 */
internal fun String.toOrganizationManageLaunchParams(): OrganizationManageLaunchParams {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return OrganizationManageLaunchParams(
        defaultJoined = query.decodedQueryValue("defaultTab") == "joined",
        showLogout = query.decodedQueryValue("showLogOut") == "true",
        source = OrganizationManageLaunchSource.fromWireValue(query.decodedQueryValue("launchSource")),
        returnRoute = query.decodedQueryValue("returnRoute"),
    )
}

internal fun String.toEmailContactRouteArgs(): CozeEmailContactRouteArgs {
    val pathValue = removePrefix("email/contact/")
    val encodedEmailId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    return CozeEmailContactRouteArgs(
        address = encodedEmailId.routeDecode(),
        name = query["name"].orEmpty().routeDecode(),
        clawId = query["clawId"].orEmpty().routeDecode(),
    )
}

/**
 * source falls back to "asset" when missing or blank, while mutationToken stays empty when absent.
 */
internal fun String.toAssetDetailRouteArgs(): CozeAssetDetailRouteArgs {
    val pathValue = removePrefix("asset/detail/")
    val encodedScope = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    // The scope before "?" is split at its first "/", as cozeAssetDetailRoute writes it: "t/abc" gives
    // type "t" and asset "abc", "a/b/c" gives asset "b/c", and a scope with no "/" leaves both empty. Decoding
    // runs after the split, so an encoded slash inside an id does not split it.
    return CozeAssetDetailRouteArgs(
        type = encodedScope.substringBefore("/", missingDelimiterValue = "").routeDecode(),
        assetId = encodedScope.substringAfter("/", missingDelimiterValue = "").routeDecode(),
        source = query["source"].orEmpty().routeDecode().ifBlank { "asset" },
        mutationToken = query["mutationToken"].orEmpty().routeDecode(),
    )
}

/**
 * No key has a default, so every absent key gives an empty string.
 */
internal fun String.toVideoDetailRouteArgs(): CozeVideoDetailRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeVideoDetailRouteArgs(
        fileUri = query["fileUri"].orEmpty().routeDecode(),
        fileUrl = query["fileUrl"].orEmpty().routeDecode(),
        fileName = query["fileName"].orEmpty().routeDecode(),
        taskId = query["taskId"].orEmpty().routeDecode(),
        from = query["from"].orEmpty().routeDecode(),
        trackingSessionId = query["trackingSessionId"].orEmpty().routeDecode(),
        trackingMessageId = query["trackingMessageId"].orEmpty().routeDecode(),
        shareId = query["shareId"].orEmpty().routeDecode(),
        ratingSessionId = query["ratingSessionId"].orEmpty().routeDecode(),
        ratingClawId = query["ratingClawId"].orEmpty().routeDecode(),
        ratingPrePage = query["ratingPrePage"].orEmpty().routeDecode(),
        ratingPreComponent = query["ratingPreComponent"].orEmpty().routeDecode(),
    )
}

/**
 * filesPage is true only when files is exactly "1", compared before decoding, which matches what
 * cozeShareTaskFilesRoute appends.
 */
internal fun String.toShareTaskRouteArgs(): CozeShareTaskRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeShareTaskRouteArgs(
        taskId = query["task_id"].orEmpty().routeDecode(),
        shareId = query["share_id"].orEmpty().routeDecode(),
        secret = query["secret"].orEmpty().routeDecode(),
        skillProductId = query["skill_product_id"].orEmpty().routeDecode(),
        articleId = query["article_id"].orEmpty().routeDecode(),
        topicTag = query["topic_tag"].orEmpty().routeDecode(),
        filesPage = query["files"] == "1",
    )
}

/**
 * Chooses '&' when the route already has a query. For example, "x" gives "x?files=1" and "x?a=1"
 * gives "x?a=1&files=1". An existing files key is not checked.
 */
internal fun cozeShareTaskFilesRoute(route: String): String =
    route + (if (route.contains('?')) "&" else "?") + "files=1"

/**
 * The share id is read through decodedQueryValue with both the "share_id" and "id" keys.
 * canReadFile is true only for a raw readfile value of "1".
 */
internal fun String.toShareSessionRouteArgs(): CozeShareSessionRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeShareSessionRouteArgs(
        shareId = query.decodedQueryValue("share_id", "id"),
        canReadFile = query["readfile"] == "1",
    )
}
