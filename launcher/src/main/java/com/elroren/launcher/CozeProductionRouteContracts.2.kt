package com.elroren.launcher

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.ResolvedUpgradeDialog
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.settings.UpgradeDialogSettings

internal fun String.toProjectChatRouteArgs(): CozeChatRouteArgs {
    val rawArgs = removePrefix("project/")
    // The id is decoded only after splitting on the first raw "?", so an encoded "?" inside the id
    // stays part of it.
    val projectId = routeDecode(rawArgs.substringBefore("?"))
    // With no "?" this parses an empty string rather than the whole route.
    val query = rawArgs.substringAfter("?", "").toRouteQueryMap()
    return CozeChatRouteArgs(
        conversationId = projectId,
        projectId = routeDecode(query["input"].orEmpty()),
        initialDraftHandoffId = routeDecode(query["draft_handoff"].orEmpty()),
        targetMessageId = query.decodedQueryValue("message_id", "target_message_id"),
        targetMessageTime = query.decodedQueryValue("message_time").toLongOrNull() ?: 0L,
        messagePushId = query.decodedQueryValue("push_id"),
        listeningMeetingId = routeDecode(query["listening_meeting_id"].orEmpty()),
        listeningMeetingTitle = routeDecode(query["listening_meeting_title"].orEmpty()),
        entranceClawId = projectId,
        entranceSource = "project",
        entranceImmersiveThesis = false,
        workspaceId = query.decodedQueryValue("workspace_id"),
        workspaceChildEntrance = query.decodedQueryValue("workspace_child_entry") in setOf("1", "true"),
    )
}

internal fun String.toDraftRouteArgs(prefix: String): CozeDraftRouteArgs {
    val rawArgs = removePrefix(prefix)
    val threadId = rawArgs.substringBefore("?")
    val query = rawArgs.substringAfter("?", "").toRouteQueryMap()
    return CozeDraftRouteArgs(
        threadId = routeDecode(threadId),
        handoffId = routeDecode(query["draft_handoff"].orEmpty()),
    )
}

internal fun String.toReleaseDraftRouteArgs(prefix: String, suffix: String): CozeDraftRouteArgs {
    // The query ends at "#", so a fragment never becomes part of draft_handoff.
    val query = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeDraftRouteArgs(
        threadId = releaseRouteAliasId(prefix, suffix),
        handoffId = routeDecode(query["draft_handoff"].orEmpty()),
    )
}

internal fun String.toSessionSearchRouteArgs(prefix: String = "session/search/"): CozeSessionSearchRouteArgs {
    val route = removePrefix(prefix)
    // Without a "?" the whole remaining route is the session id.
    val encodedSessionId = route.substringBefore("?", route)
    val query = route.substringAfter("?", "").toRouteQueryMap()
    return CozeSessionSearchRouteArgs(
        sessionId = routeDecode(encodedSessionId),
        clawId = query.decodedQueryValue("clawId"),
        projectId = query.decodedQueryValue("projectId"),
        sessionType = query.decodedQueryValue("sessionType"),
        isVideo = query["isVideo"] == "1" || query["isVideo"] == "true",
    )
}

internal fun cozeDeviceDetailRoute(device: DeviceSummary): String = cozeDeviceDetailRoute(
    kind = device.kind,
    deviceId = device.id,
)

internal fun cozeDeviceDetailRoute(kind: DeviceKind, deviceId: String): String =
    "device/detail/${routeEncode(kind.routeValue)}/${routeEncode(deviceId)}"

internal fun cozeDeviceEditNameRoute(kind: DeviceKind, deviceId: String): String =
    "device/edit-name/${routeEncode(kind.routeValue)}/${routeEncode(deviceId)}"

internal fun cozeDeviceExpansionRoute(
    deviceId: String? = null,
    hideMobile: Boolean = false,
    fromEntrance: String = "",
    position: String = "",
): String {
    val query = buildList {
        // Blank values are omitted, e.g. deviceId "d1" with hideMobile gives
        // "device/expansion?deviceId=d1&hideMobile=true".
        deviceId?.takeIf { it.isNotBlank() }?.let { add("deviceId=${routeEncode(it)}") }
        if (hideMobile) add("hideMobile=true")
        if (fromEntrance.isNotBlank()) add("from_entrance=${routeEncode(fromEntrance)}")
        if (position.isNotBlank()) add("position=${routeEncode(position)}")
    }
    // With no parameters the bare path is returned, without a trailing "?".
    return if (query.isEmpty()) "device/expansion" else "device/expansion?${query.joinToString("&")}"
}

internal fun cozeSubscriptionDetailRoute(
    from: String,
    defaultVersionTab: SubscriptionVersionTab? = null,
    campaignPlacement: CampaignPlacement? = null,
): String = buildString {
    append("settings/subscription")
    // "from" is always appended first, so the optional parameters and the campaign attribution can
    // always join with '&'.
    append("?from=")
    append(routeEncode(from))
    defaultVersionTab?.let {
        append("&default_version_tab=")
        append(routeEncode(it.wireValue))
    }
    appendCampaignAttribution(campaignPlacement)
}

internal fun String.withCampaignAttribution(placement: CampaignPlacement): String {
    // The path is compared with query and fragment stripped, so "settings/subscription?from=x#y"
    // still matches, while any other route comes back unchanged.
    val routePath = substringBefore('?').substringBefore('#')
    if (routePath != "settings/subscription") return this
    val fragment = substringAfter('#', missingDelimiterValue = "")
    val base = substringBefore('#')
    return buildString {
        append(base)
        // Use '&' when a query already exists, else start one with '?'.
        append(if (base.contains('?')) '&' else '?')
        append("activity_id=")
        append(routeEncode(placement.activityId))
        append("&activity_name=")
        append(routeEncode(placement.name))
        placement.audienceId?.takeIf { it.isNotBlank() }?.let {
            append("&audience_id=")
            append(routeEncode(it))
        }
        // The fragment is re-appended last so the new parameters land in the query, e.g.
        // "settings/subscription#x" becomes
        // "settings/subscription?activity_id=a&activity_name=n#x".
        if (fragment.isNotEmpty()) {
            append('#')
            append(fragment)
        }
    }
}

private fun StringBuilder.appendCampaignAttribution(placement: CampaignPlacement?) {
    // A blank activityId drops the whole attribution, including name and audience.
    placement?.takeIf { it.activityId.isNotBlank() }?.let {
        append("&activity_id=")
        append(routeEncode(it.activityId))
        append("&activity_name=")
        append(routeEncode(it.name))
        it.audienceId?.takeIf(String::isNotBlank)?.let { audienceId ->
            append("&audience_id=")
            append(routeEncode(audienceId))
        }
    }
}

internal fun cozeUpgradePaymentRoute(
    dialog: ResolvedUpgradeDialog,
    showPlanSelector: Boolean,
    secondaryActionId: String = "",
    exitActionId: String = "",
    activatedActionId: String = "",
): String = buildString {
    append("settings/subscription")
    append(
        upgradePaymentRouteQuery(
            "presentation" to "upgrade-payment",
            "from" to dialog.tracking.fromEntrance,
            "position" to dialog.tracking.position,
            "target_type" to dialog.tracking.targetType,
            "target_name" to dialog.tracking.targetName,
            "recommend_level" to dialog.targetLevel.toString(),
            "default_type" to "monthly",
            "default_version_tab" to dialog.versionTab.wireValue,
            "show_upgrade_plan_selector" to showPlanSelector.toString(),
            "upgrade_header_image_url" to dialog.headerImage.orEmpty(),
            "secondary_action_id" to secondaryActionId,
            "secondary_action_text" to if (secondaryActionId.isBlank()) "" else dialog.secondaryAction?.text.orEmpty(),
            "secondary_action_hint" to if (secondaryActionId.isBlank()) "" else dialog.secondaryAction?.hint.orEmpty(),
            "exit_action_id" to exitActionId,
            "activated_action_id" to activatedActionId,
        ),
    )
}

internal fun cozeSubscriptionModalRoute(
    dialog: ResolvedUpgradeDialog,
    benefitCode: String,
    exitActionId: String = "",
    activatedActionId: String = "",
): String = buildString {
    append("settings/subscription")
    append(
        upgradePaymentRouteQuery(
            "presentation" to "modal",
            "from" to dialog.tracking.fromEntrance,
            "position" to dialog.tracking.position,
            "target_type" to dialog.tracking.targetType,
            "target_name" to dialog.tracking.targetName,
            "recommend_level" to dialog.targetLevel.toString(),
            "default_type" to "monthly",
            "benefit_code" to benefitCode,
            "default_version_tab" to dialog.versionTab.wireValue,
            "exit_action_id" to exitActionId,
            "activated_action_id" to activatedActionId,
        ),
    )
}

// Pairs with a blank value are dropped; an empty query yields "".
internal fun upgradePaymentRouteQuery(vararg values: Pair<String, String>): String =
    values.filter { it.second.isNotBlank() }
        .joinToString("&", prefix = "?") { (key, value) -> "${routeEncode(key)}=${routeEncode(value)}" }
        .takeIf { it.length > 1 }
        .orEmpty()

internal fun UpgradeDialogRequest.withModelUpgradeContentScene(
    modelConfigKey: String,
): UpgradeDialogRequest {
    // Benefit type 272 is model access, 276 is model quota.
    val contentScene = when (benefitType.value) {
        272 -> "model-access:$modelConfigKey"
        276 -> "model-quota:$modelConfigKey"
        else -> contentScene
    }
    // The request is copied; the receiver is not modified.
    return copy(contentScene = contentScene)
}

internal fun UpgradeDialogRequest.withModelUpgradeUnavailableText(
    config: UpgradeDialogSettings,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeContentScene(modelConfigKey)

internal fun UpgradeDialogRequest.withModelAccessUnavailableText(
    config: UpgradeDialogSettings,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeUnavailableText(config, modelConfigKey)

internal suspend fun UpgradeDialogRequest.withModelUpgradeUnavailableText(
    repositories: CozeProductionRepositories,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeContentScene(modelConfigKey)
