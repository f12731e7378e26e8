package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.feature.settings.SubscriptionActivityAttribution
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.feature.settings.SubscriptionPresentation

internal fun String.toComputerPlayerRouteArgs(): CozeComputerPlayerRouteArgs {
    // removePrefix leaves the string unchanged when the prefix is missing, so the id is then taken
    // from the start of the route.
    val pathValue = removePrefix("device/computer/player/")
    val encodedEventId = pathValue.substringBefore("?")
    // A route without "?" parses an empty query, so every key reads as absent.
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    val expectedBrowserSessionKeys =
        setOf(
            "browserSessionId",
            "browserClawId",
            "browserSessionKey",
            "browserRefreshKey",
        )
    // Only the exact value "browser" is accepted as an explicit origin. Any other explicit
    // taskOrigin gives Invalid.
    val taskOrigin =
        when {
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
    // Browser keys are passed through even for an Invalid origin. For Computer they are all null,
    // because none of them were present.
    return CozeComputerPlayerRouteArgs(
        encodedEventId.routeDecode(),
        taskOrigin,
        query["browserSessionId"]?.routeDecode(),
        query["browserClawId"]?.routeDecode(),
        query["browserSessionKey"]?.routeDecode(),
        query["browserRefreshKey"]?.routeDecode(),
    )
}

internal fun String.toProjectProfileEditRouteArgs(prefix: String): CozeProjectProfileEditRouteArgs {
    val pathValue = removePrefix(prefix)
    val encodedProjectId = pathValue.substringBefore("?")
    // The query is read from the full string rather than the prefix-stripped path.
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    // A missing or blank field defaults to "name". Editing is allowed only when enableEdit is
    // exactly "true".
    return CozeProjectProfileEditRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        field = query["field"].orEmpty().routeDecode().ifBlank { "name" },
        imeAllowed = query["enableEdit"] == "true",
    )
}

internal fun String.toProjectReleaseProfileEditRouteArgs(): CozeProjectProfileEditRouteArgs {
    // Any "#" fragment is dropped before parsing, and three spellings of the edit flag are
    // accepted.
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = "").substringBefore("#"))
    val enableEdit =
        query["enableEdit"] == "true" ||
            query["enable_edit"] == "1" ||
            query["enable_edit"] == "true"
    return CozeProjectProfileEditRouteArgs(
        projectId = releaseRouteAliasId(prefix = "project/", suffix = "/profile-edit"),
        field = query["field"].orEmpty().routeDecode().ifBlank { "name" },
        imeAllowed = enableEdit,
    )
}

internal fun String.toEmailDetailRouteArgs(): CozeEmailDetailRouteArgs {
    val pathValue = removePrefix("email/detail/")
    val encodedEmailId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    return CozeEmailDetailRouteArgs(
        emailId = encodedEmailId.routeDecode(),
        clawId = query["clawId"].orEmpty().routeDecode(),
    )
}

internal fun String.toSubscriptionLaunchParams(): SubscriptionLaunchParams {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    // Matching ignores case, and a missing or unrecognised value falls back to Auto.
    val presentation = when (query.decodedQueryValue("presentation").lowercase()) {
        "modal" -> SubscriptionPresentation.Modal
        "page" -> SubscriptionPresentation.Page
        "upgrade-payment" -> SubscriptionPresentation.UpgradePayment
        else -> SubscriptionPresentation.Auto
    }
    // Unset values fall back to plan type "annual" and version tab Personal. The upgrade plan
    // selector is shown unless the flag is set to something other than "true". Attribution is
    // built only for a non-blank activity_id, and a blank audience_id becomes null.
    return SubscriptionLaunchParams(
        presentation = presentation,
        from = query.decodedQueryValue("from"),
        position = query.decodedQueryValue("position"),
        targetType = query.decodedQueryValue("target_type"),
        targetName = query.decodedQueryValue("target_name"),
        recommendLevel = query.decodedQueryValue("recommend_level").toIntOrNull(),
        minLevel = query.decodedQueryValue("min_level").toIntOrNull(),
        defaultSelectedPlanType = query.decodedQueryValue("default_type").ifBlank { "annual" },
        defaultSelectedBenefitCode = query.decodedQueryValue("benefit_code"),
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

internal fun String.toSubscriptionLaunchParamsOrNull(): SubscriptionLaunchParams? {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    val presentation = query.decodedQueryValue("presentation").lowercase()
    // Only "upgrade-payment" goes through the stricter checks below. Every other presentation,
    // including a missing or unknown one, returns the lenient parse.
    if (presentation != "upgrade-payment") {
        // The underscore spelling is rejected rather than treated as a regular presentation.
        return if (presentation != "upgrade_payment") toSubscriptionLaunchParams() else null
    }
    // Upgrade payment needs a positive recommend_level. A missing, non-numeric, zero or negative
    // value rejects the whole route with null.
    val recommendLevel = query.decodedQueryValue("recommend_level")
        .toIntOrNull()
        ?.takeIf { it > 0 }
        ?: return null
    // Unlike the lenient parse, an unrecognised default_version_tab is not replaced by Personal
    // here. It makes the route null instead.
    val defaultVersionTab = SubscriptionVersionTab.fromWireValue(query.decodedQueryValue("default_version_tab"))
        ?: return null
    // The checked values overwrite the lenient parse, so the result carries a non-null level and
    // the exact tab from the query.
    return toSubscriptionLaunchParams().copy(
        recommendLevel = recommendLevel,
        defaultVersionTab = defaultVersionTab,
    )
}

internal fun String.toPurchaseHistoryTab(): String =
    toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = "")).decodedQueryValue("tab")

internal fun OrganizationManageLaunchParams.organizationSwitchDestination(): OrganizationAccountScopeSwitchDestination =
    when (source) {
        OrganizationManageLaunchSource.More -> OrganizationAccountScopeSwitchDestination.GoBackHome(tab = CozeRootTab.More)
        // A blank returnRoute is treated as absent, which gives the default home destination with
        // no fallback route.
        OrganizationManageLaunchSource.EnterpriseGate -> returnRoute.takeIf(String::isNotBlank)?.let {
            OrganizationAccountScopeSwitchDestination.GoBackHome(fallbackRoute = it)
        } ?: OrganizationAccountScopeSwitchDestination.GoBackHome()
    }

internal fun String.toOrganizationManageLaunchParams(): OrganizationManageLaunchParams {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return OrganizationManageLaunchParams(
        defaultSelectedArchived = query.decodedQueryValue("defaultTab") == "joined",
        showLogOut = query.decodedQueryValue("showLogOut") == "true",
        source = OrganizationManageLaunchSource.fromWireValue(query.decodedQueryValue("launchSource")),
        returnRoute = query.decodedQueryValue("returnRoute"),
    )
}

internal fun String.toEmailContactRouteArgs(): CozeEmailContactRouteArgs {
    val pathValue = removePrefix("email/contact/")
    val encodedEmailId = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    return CozeEmailContactRouteArgs(
        emailId = encodedEmailId.routeDecode(),
        recipientAddress = query["name"].orEmpty().routeDecode(),
        clawId = query["clawId"].orEmpty().routeDecode(),
    )
}

internal fun String.toAssetDetailRouteArgs(): CozeAssetDetailRouteArgs {
    val pathValue = removePrefix("asset/detail/")
    val encodedScope = pathValue.substringBefore("?")
    val query = toRouteQueryMap(pathValue.substringAfter("?", missingDelimiterValue = ""))
    // The scope before "?" is split at its first "/". "abc/ws1" gives asset "abc" and workspace
    // "ws1", "a/b/c" gives workspace "b/c", and a scope with no "/" leaves both empty. Decoding
    // runs after the split, so an encoded slash inside an id does not split it.
    return CozeAssetDetailRouteArgs(
        assetId = encodedScope.substringBefore("/", missingDelimiterValue = "").routeDecode(),
        workspaceId = encodedScope.substringAfter("/", missingDelimiterValue = "").routeDecode(),
        source = query["source"].orEmpty().routeDecode().ifBlank { "asset" },
        mutationToken = query["mutationToken"].orEmpty().routeDecode(),
    )
}

internal fun String.toVideoDetailRouteArgs(): CozeVideoDetailRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeVideoDetailRouteArgs(
        fileUriOrId = query["fileUri"].orEmpty().routeDecode(),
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

internal fun String.toShareTaskRouteArgs(): CozeShareTaskRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeShareTaskRouteArgs(
        taskId = query["task_id"].orEmpty().routeDecode(),
        shareId = query["share_id"].orEmpty().routeDecode(),
        secret = query["secret"].orEmpty().routeDecode(),
        skillProductId = query["skill_product_id"].orEmpty().routeDecode(),
        imageId = query["article_id"].orEmpty().routeDecode(),
        topicTag = query["topic_tag"].orEmpty().routeDecode(),
        shareFilesAction = query["files"] == "1",
    )
}

/**
 * Appends with "&" when a query already exists, so "share/task?task_id=1" becomes
 * "share/task?task_id=1&files=1". The value "1" is exactly what toShareTaskRouteArgs checks for.
 */
internal fun cozeShareTaskFilesRoute(route: String): String =
    route + (if (route.contains('?')) "&" else "?") + "files=1"

internal fun String.toShareSessionRouteArgs(): CozeShareSessionRouteArgs {
    val query = toRouteQueryMap(this.substringAfter("?", missingDelimiterValue = ""))
    return CozeShareSessionRouteArgs(
        shareId = query.decodedQueryValue("share_id", "id"),
        autoOpenFileList = query["readfile"] == "1",
    )
}
