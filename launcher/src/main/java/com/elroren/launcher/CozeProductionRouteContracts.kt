/*
 * Builds and parses the app's string navigation routes for chat, schedule, coding, device,
 * subscription, file, image, article, video and agent screens. Builders join a path with
 * "&"-separated query pairs and pass most values through routeEncode. Parsers strip a path prefix,
 * split at the first "?", turn the rest into a map with toRouteQueryMap, and decode values with
 * routeDecode or decodedQueryValue, using defaults when a key is missing. "Release" alias routes
 * carry the id between a fixed prefix and suffix, and their parsers ignore any "#" fragment.
 * Attachment and file helpers pick a viewer route from kind or file extension and return null when
 * there is no usable source.
 */
@file:JvmName("CozeProductionRouteContractsKt")
@file:JvmMultifileClass

package com.elroren.launcher

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.ResolvedUpgradeDialog
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.settings.UpgradeDialogSettings
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.task.TaskFile
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatSystemShareResult
import com.elroren.feature.chat.previewImageUrl
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.email.EmailAttachment
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.ratingprompt.RatingPromptCoordinator
import com.elroren.feature.search.SessionSearchFile
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.clawImageRouteSelection
import com.elroren.feature.settings.decodeClawImageRouteItems
import com.elroren.feature.settings.encodeClawImageRouteItems
import com.elroren.feature.video.VideoChatAttachmentKind
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSenderNavigationRequest
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.inputarea.CozeClawPluginSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.createCozeClawPluginSegment
import com.elroren.runtime.file.CozeFileRef
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * decodedShareProductValue treats a decoded value equal to this text like a blank one and moves on
 * to the next key.
 */
internal const val JS_UNDEFINED_ROUTE_VALUE = "undefined"

/**
 * Query key whose value "1" or "true" sets workspaceChildEntry in toProjectChatRouteArgs, which
 * reads the same literal key.
 */
internal const val WorkspaceChildEntryQueryKey = "workspace_child_entry"

/**
 * Underscore spelling of the presentation value, kept next to the hyphenated form below.
 */
internal const val LegacyUpgradePaymentPresentationWireValue = "upgrade_payment"
/**
 * Equal to the "presentation" literal that cozeUpgradePaymentRoute writes.
 */
internal const val UpgradePaymentPresentationWireValue = "upgrade-payment"

/**
 * Tries the keys in order and decodes each value that is present. The first result that is neither
 * blank nor the "undefined" text wins, and the result is "" when no key qualifies. Because a lazy
 * sequence is used, keys after the winner are never decoded. For example, with keys "file_uri" and
 * "uri", an empty "file_uri" falls through to the decoded "uri" value.
 */
internal fun Map<String, String>.decodedShareProductValue(
    vararg keys: String,
): String =
    keys.asSequence()
        .mapNotNull { key -> this[key] }
        .map(::routeDecode)
        .firstOrNull { it.isNotBlank() && it != JS_UNDEFINED_ROUTE_VALUE }
        .orEmpty()

/**
 * Returns null unless "preview_session_id" decodes to a non-blank id, so a route without preview
 * data yields no preview conversation. The name falls back to "Agent". Pinned is set only for the
 * exact text "true". The deploy type must equal an enum entry name exactly, and otherwise it is
 * null. Description, avatar and framework are null only when their key is absent; when present
 * they are decoded even if blank.
 */
internal fun Map<String, String>.toAgentProfilePreview(agentId: String): ConversationSummary? {
        val sessionId = routeDecode(this["preview_session_id"].orEmpty()).takeIf { it.isNotBlank() } ?: return null
        return ConversationSummary(
            id = SessionId(sessionId),
            name = routeDecode(this["preview_name"].orEmpty()).ifBlank { "Agent" },
            description = this["preview_description"]?.let(::routeDecode),
            kind = ConversationKind.Agent,
            avatarUrl = this["preview_avatar_url"]?.let(::routeDecode),
            isPinned = routeDecode(this["preview_pinned"].orEmpty()) == "true",
            agentId = agentId,
            agentDeployType = this["preview_deploy_type"]
                ?.let(::routeDecode)
                ?.let { routeValue ->
                    ConversationAgentDeployType.entries.firstOrNull { it.name == routeValue }
                },
            agentFramework = this["preview_framework"]?.let(::routeDecode),
        )
    }

/**
 * The schedule id is the text between "schedule/detail/" and the first "?", decoded. Every other
 * argument comes from the query.
 */
internal fun String.toScheduleDetailRouteArgs(): CozeScheduleDetailRouteArgs {
        val value = removePrefix("schedule/detail/")
        val routeId = value.substringBefore("?")
        val query = value.substringAfter("?", "").toRouteQueryMap()
        val decodedTaskId = routeDecode(routeId)
        // A blank command claw id counts as absent. This matters below, because it decides whether
        // a command target and query scope exist.
        val commandClawId = query["commandClawId"]
            ?.let(::routeDecode)
            ?.takeIf { it.isNotBlank() }
        // A start time that is non-numeric or negative becomes null, and so does a missing one.
        // For example, "-5" gives null while "0" is kept.
        val commandInstanceStartMillis = query["commandInstanceStartMillis"]
            ?.let(::routeDecode)
            ?.toLongOrNull()
            ?.takeIf { it >= 0L }
        // The query scope is only read when a command claw id is present. Without one it stays
        // null even if scope keys are in the query.
        val queryScope = if (commandClawId == null) {
            null
        } else {
            query.scheduleRouteQueryScope()
        }
        // "from" defaults to "calendar". The status override must match a ScheduleStatus name
        // exactly, and otherwise it is null. The command target is built only when both the
        // command claw id and the decoded schedule id are non-blank, and it reuses the schedule id
        // as its uid.
        return CozeScheduleDetailRouteArgs(
            scheduleId = decodedTaskId,
            fromType = routeDecode(query["from"].orEmpty()).ifBlank { "calendar" },
            clawId = query["clawId"]?.let(::routeDecode)?.takeIf { it.isNotBlank() },
            instanceStart = routeDecode(query["instanceStart"].orEmpty()),
            instanceEnd = routeDecode(query["instanceEnd"].orEmpty()),
            instanceRealStart = routeDecode(query["instanceRealStart"].orEmpty()),
            statusOverride = routeDecode(query["status"].orEmpty())
                .let { raw -> ScheduleStatus.entries.firstOrNull { it.name == raw } },
            commandTarget = commandClawId
                ?.takeIf { decodedTaskId.isNotBlank() }
                ?.let { clawId ->
                    ScheduleCommandTarget(
                        commandClawId = clawId,
                        uid = decodedTaskId,
                        instanceStartMillis = commandInstanceStartMillis,
                        queryScope = queryScope,
                    )
                },
            queryScope = queryScope,
        )
    }

/**
 * Splits on commas, trims, drops blanks and duplicates, and keeps first-seen order. For example, "
 * a, b,,a " becomes ["a", "b"].
 */
internal fun String.toArticleDisplayedIds(): List<String> =
        split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()

/**
 * True only when the path, with query and fragment removed, starts with the prefix, ends with the
 * suffix, and leaves a non-blank middle. With prefix "coding/" and suffix "/welcome",
 * "coding/p1/welcome?type=web" matches, while "coding//welcome" leaves an empty id and fails. The
 * middle may contain "/".
 */
internal fun String.isReleaseRouteAlias(
    prefix: String,
    suffix: String,
): Boolean {
    // The query is cut before the fragment, so "?" and "#" are both removed from the path.
    val path = substringBefore("?").substringBefore("#")
    if (!path.startsWith(prefix)) {
        return false
    }
    val candidate = path.removePrefix(prefix)
    return candidate.endsWith(suffix) && candidate.removeSuffix(suffix).isNotBlank()
}

/**
 * Does no matching of its own, so call it after isReleaseRouteAlias. On a route without the prefix
 * or suffix, the unchanged text is decoded whole.
 */
internal fun String.releaseRouteAliasId(
    prefix: String,
    suffix: String,
): String =
    routeDecode(substringBefore("?").substringBefore("#").removePrefix(prefix).removeSuffix(suffix))

/**
 * The JvmName is required: this function and the String extension above both compile to a static
 * method taking three Strings, so without distinct JVM names the two would clash.
 */
@JvmName("isReleaseRouteAliasOf")
internal fun isReleaseRouteAlias(route: String, prefix: String, suffix: String): Boolean = route.isReleaseRouteAlias(prefix, suffix)

/**
 * Renamed on the JVM for the same signature clash as the wrapper above.
 */
@JvmName("releaseRouteAliasIdOf")
internal fun releaseRouteAliasId(route: String, prefix: String, suffix: String): String = route.releaseRouteAliasId(prefix, suffix)

/**
 * Inverse of cozeCodingWelcomeRoute. The project id is the decoded text between "coding/welcome/"
 * and "?". A missing or unknown "type" falls back to Web. For example,
 * "coding/welcome/abc?type=skill" gives tempSessionId "abc" and the Skill type.
 */
internal fun String.toCodingWelcomeRouteArgs(): CozeCodingWelcomeRouteArgs {
        val value = removePrefix("coding/welcome/")
        val query = value.substringAfter("?", "").toRouteQueryMap()
        val projectId = routeDecode(value.substringBefore("?"))
        val projectType = when (query["type"]?.let(::routeDecode)) {
            "mini_app" -> CodingWelcomeProjectType.MiniApp
            "skill" -> CodingWelcomeProjectType.Skill
            "mobile" -> CodingWelcomeProjectType.Mobile
            else -> CodingWelcomeProjectType.Web
        }
        return CozeCodingWelcomeRouteArgs(
            tempSessionId = projectId,
            initialProjectType = projectType,
        )
    }

/**
 * Alias form "coding/<id>/welcome". The id comes from releaseRouteAliasId, and the query is cut at
 * "#" before parsing. Type mapping and the Web fallback match the plain welcome parser.
 */
internal fun String.toCodingReleaseWelcomeRouteArgs(): CozeCodingWelcomeRouteArgs {
        val query = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
        val projectId = releaseRouteAliasId("coding/", "/welcome")
        val projectType = when (query["type"]?.let(::routeDecode)) {
            "mini_app" -> CodingWelcomeProjectType.MiniApp
            "skill" -> CodingWelcomeProjectType.Skill
            "mobile" -> CodingWelcomeProjectType.Mobile
            else -> CodingWelcomeProjectType.Web
        }
        return CozeCodingWelcomeRouteArgs(
            tempSessionId = projectId,
            initialProjectType = projectType,
        )
    }

/**
 * Missing optional chat fields become empty strings, and a missing message time becomes 0L, so
 * screens receive non-null values.
 */
internal fun CozeParsedProductionRoute.Chat.toChatRouteArgs(): CozeChatRouteArgs =
        CozeChatRouteArgs(
            sessionId = sessionId,
            initialInput = input.orEmpty(),
            draftHandoffToken = draftHandoffToken.orEmpty(),
            targetMessageId = messageId.orEmpty(),
            targetMessageTimeMillis = messageTimeMillis ?: 0L,
            pushId = pushId.orEmpty(),
            listeningMeetingId = listeningMeetingId.orEmpty(),
            listeningMeetingTitle = listeningMeetingTitle.orEmpty(),
        )

/**
 * Builds a claw image detail route for image attachments only; every other kind returns null. The
 * candidate images are handed to clawImageRouteSelection together with the requested index and
 * policy. A null selection means no route.
 */
internal fun cozeChatAttachmentImageRoute(
    attachment: ChatAttachmentRoute,
    sessionId: String,
    from: String,
    actionPolicy: ClawImageActionPolicy,
    shareId: String = "",
    projectId: String = "",
    allowAgentChatlogShare: Boolean = true,
): String? {
    if (attachment.kind != ChatAttachmentKind.Image) {
        return null
    }
    val images = if (attachment.imageList.isEmpty()) {
        // Without an image list the attachment itself is the only image, kept only if it has a usable source.
        listOf(
            ClawImageRouteItem(
                imageUrl = attachment.previewUrl.orEmpty()
                    .ifBlank { attachment.url.orEmpty() }
                    .ifBlank { attachment.uri },
                fileUri = attachment.uri,
                fileUrl = attachment.url.orEmpty(),
                fileName = attachment.name,
                isAiGenerated = attachment.isAiGenerated,
                width = attachment.width,
                height = attachment.height,
            ),
        ).filter { it.imageUrl.isNotBlank() || it.fileUri.isNotBlank() }
    } else {
        // Each listed image uses its preview URL, then its url, then its uri as the display URL.
        // Unlike the single-image branch, these items are not filtered for blank sources.
        attachment.imageList.map { image ->
            ClawImageRouteItem(
                imageUrl = image.previewImageUrl(ChatAttachmentKind.Image).orEmpty()
                    .ifBlank { image.url.orEmpty() }
                    .ifBlank { image.uri },
                fileUri = image.uri,
                fileUrl = image.url.orEmpty(),
                fileName = image.name,
                isAiGenerated = image.isAiGenerated,
                width = image.width,
                height = image.height,
            )
        }
    }
    // The selection decides both the final image list and the valid initial index. Indexing
    // selection.images below relies on that index being in range.
    val selection = clawImageRouteSelection(
        routeItems = images,
        requestedIndex = attachment.index,
        actionPolicy = actionPolicy,
    ) ?: return null
    // The top-level fileUri, imageUrl and fileName come from the selected image, while the full
    // list travels in the encoded imageList.
    val initialImage = selection.images[selection.initialIndex]
    return cozeClawImageDetailRoute(
        fileUri = initialImage.fileUri,
        imageUrl = initialImage.imageUrl,
        sessionId = sessionId,
        fileName = initialImage.fileName,
        from = from,
        initialIndex = selection.initialIndex,
        images = selection.images,
        actionPolicy = actionPolicy,
        shareId = shareId,
        projectId = projectId,
        allowAgentChatlogShare = allowAgentChatlogShare,
    )
}

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 ms. formatRelativeTime uses the same value as a literal.
 */
internal const val DAY_MILLIS = 24L * 60L * 60L * 1000L
/**
 * 3,600,000 ms.
 */
internal const val HOUR_MILLIS = 60L * 60L * 1000L
/**
 * 60,000 ms.
 */
internal const val MINUTE_MILLIS = 60L * 1000L
/**
 * The same text that clawIdFromDataVolumeUri splits on.
 */
internal const val CLAW_DATA_VOLUME_URI_DELIMITER = "-data_volume/"

/**
 * Lowercase extensions that cozeTaskFileRoute sends to the image detail screen. This set includes
 * "heif", which the cloud drive image sets below do not.
 */
private val TaskImageFileExtensions = setOf(
    "jpg",
    "jpeg",
    "png",
    "gif",
    "webp",
    "bmp",
    "heic",
    "heif",
)

/**
 * Equal to the six entries that toSessionSearchHistory and toSessionSearchHistoryText keep.
 */
internal const val SESSION_SEARCH_HISTORY_LIMIT = 6

/**
 * The exhaustive when makes a new CodingWelcomeProjectType entry a compile error here until it
 * gets a wire value. These values match the ones toCodingWelcomeRouteArgs parses back.
 */
internal fun cozeCodingWelcomeRoute(
    id: String,
    initialProjectType: CodingWelcomeProjectType,
): String {
    val projectType = when (initialProjectType) {
        CodingWelcomeProjectType.Web -> "web"
        CodingWelcomeProjectType.Mobile -> "mobile"
        CodingWelcomeProjectType.MiniApp -> "mini_app"
        CodingWelcomeProjectType.Skill -> "skill"
    }
    return "coding/welcome/${routeEncode(id)}?type=$projectType"
}

/**
 * The decoded project id serves as both the session id and the search project id, and the search
 * session type is fixed to "project". The message id is looked up under "message_id" and
 * "target_message_id". A non-numeric message time becomes 0. workspace_child_entry counts only as
 * "1" or "true".
 */
internal fun String.toProjectChatRouteArgs(): CozeChatRouteArgs {
    val rawArgs = removePrefix("project/")
    val projectId = routeDecode(rawArgs.substringBefore("?"))
    val query = rawArgs.substringAfter("?", "").toRouteQueryMap()
    return CozeChatRouteArgs(
        sessionId = projectId,
        initialInput = routeDecode(query["input"].orEmpty()),
        draftHandoffToken = routeDecode(query["draft_handoff"].orEmpty()),
        targetMessageId = query.decodedQueryValue("message_id", "target_message_id"),
        targetMessageTimeMillis = query.decodedQueryValue("message_time").toLongOrNull() ?: 0L,
        pushId = query.decodedQueryValue("push_id"),
        listeningMeetingId = routeDecode(query["listening_meeting_id"].orEmpty()),
        listeningMeetingTitle = routeDecode(query["listening_meeting_title"].orEmpty()),
        searchProjectId = projectId,
        searchSessionType = "project",
        searchIsVideo = false,
        workspaceId = query.decodedQueryValue("workspace_id"),
        workspaceChildEntry = query.decodedQueryValue("workspace_child_entry") in setOf("1", "true"),
    )
}

/**
 * The caller supplies the prefix. The thread id is the decoded text up to the first "?", and only
 * "draft_handoff" is read from the query.
 */
internal fun String.toDraftRouteArgs(prefix: String): CozeDraftRouteArgs {
    val rawArgs = removePrefix(prefix)
    val threadId = rawArgs.substringBefore("?")
    val query = rawArgs.substringAfter("?", "").toRouteQueryMap()
    return CozeDraftRouteArgs(
        id = routeDecode(threadId),
        draftHandoffToken = routeDecode(query["draft_handoff"].orEmpty()),
    )
}

/**
 * Alias form of the draft route. The id is found between the prefix and suffix, and the query is
 * cut at "#" first.
 */
internal fun String.toReleaseDraftRouteArgs(prefix: String, suffix: String): CozeDraftRouteArgs {
    val query = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeDraftRouteArgs(
        id = releaseRouteAliasId(prefix, suffix),
        draftHandoffToken = routeDecode(query["draft_handoff"].orEmpty()),
    )
}

/**
 * Without a "?", the whole remainder is the session id. isVideo compares the raw, undecoded value
 * with "1" or "true".
 */
internal fun String.toSessionSearchRouteArgs(prefix: String = "session/search/"): CozeSessionSearchRouteArgs {
    val route = removePrefix(prefix)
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

/**
 * Delegates to the kind-and-id overload using the summary's kind and id.
 */
internal fun cozeDeviceDetailRoute(device: DeviceSummary): String = cozeDeviceDetailRoute(
    kind = device.kind,
    deviceId = device.id,
)

/**
 * Writes the kind's routeValue and the device id as two encoded path segments. toDeviceKindAndId
 * splits them back at the first "/".
 */
internal fun cozeDeviceDetailRoute(kind: DeviceKind, deviceId: String): String =
    "device/detail/${routeEncode(kind.routeValue)}/${routeEncode(deviceId)}"

/**
 * Same two-segment layout as the detail route, under "device/edit-name/".
 */
internal fun cozeDeviceEditNameRoute(kind: DeviceKind, deviceId: String): String =
    "device/edit-name/${routeEncode(kind.routeValue)}/${routeEncode(deviceId)}"

/**
 * Adds only the parameters that differ from their defaults, so an all-default call returns the
 * bare "device/expansion". For example, deviceId "d1" with hideMobile true gives
 * "device/expansion?deviceId=d1&hideMobile=true". toDeviceExpansionRouteArgs reads the same keys.
 */
internal fun cozeDeviceExpansionRoute(
    deviceId: String? = null,
    hideMobile: Boolean = false,
    fromEntrance: String = "",
    position: String = "",
): String {
    val query = buildList {
        deviceId?.takeIf { it.isNotBlank() }?.let { add("deviceId=${routeEncode(it)}") }
        if (hideMobile) add("hideMobile=true")
        if (fromEntrance.isNotBlank()) add("from_entrance=${routeEncode(fromEntrance)}")
        if (position.isNotBlank()) add("position=${routeEncode(position)}")
    }
    return if (query.isEmpty()) "device/expansion" else "device/expansion?${query.joinToString("&")}"
}

/**
 * "from" is always written, even when blank, which opens the query. That lets the version tab and
 * the campaign attribution safely start with "&".
 */
internal fun cozeSubscriptionDetailRoute(
    from: String,
    defaultVersionTab: SubscriptionVersionTab? = null,
    campaignPlacement: CampaignPlacement? = null,
): String = buildString {
    append("settings/subscription")
    append("?from=")
    append(routeEncode(from))
    defaultVersionTab?.let {
        append("&default_version_tab=")
        append(routeEncode(it.wireValue))
    }
    appendCampaignAttribution(campaignPlacement)
}

/**
 * Changes only routes whose path is exactly "settings/subscription"; any other route is returned
 * unchanged. The attribution is inserted before any "#" fragment, using "?" or "&" depending on
 * whether a query exists. For example, "settings/subscription#x" becomes
 * "settings/subscription?activity_id=…&activity_name=…#x". Here activity_id is written even when
 * blank, and audience_id only when non-blank.
 */
internal fun String.withCampaignAttribution(placement: CampaignPlacement): String {
    val routePath = substringBefore('?').substringBefore('#')
    if (routePath != "settings/subscription") return this
    val fragment = substringAfter('#', missingDelimiterValue = "")
    val base = substringBefore('#')
    return buildString {
        append(base)
        append(if (base.contains('?')) '&' else '?')
        append("activity_id=")
        append(routeEncode(placement.activityId))
        append("&activity_name=")
        append(routeEncode(placement.name))
        placement.audienceId?.takeIf { it.isNotBlank() }?.let {
            append("&audience_id=")
            append(routeEncode(it))
        }
        if (fragment.isNotEmpty()) {
            append('#')
            append(fragment)
        }
    }
}

/**
 * Assumes a query is already open, since every pair starts with "&". Writes nothing when the
 * placement is null or its activity id is blank.
 */
private fun StringBuilder.appendCampaignAttribution(placement: CampaignPlacement?) {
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

/**
 * Every pair goes through upgradePaymentRouteQuery, so blank values such as a missing header image
 * or empty action ids are left out. The secondary action text and hint are forced blank, and
 * therefore dropped, unless a secondary action id is given. recommend_level and
 * show_upgrade_plan_selector always carry their text.
 */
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

/**
 * Modal variant of the upgrade route. It writes presentation "modal" and a benefit code, has no
 * plan selector or secondary action, and drops blank values the same way.
 */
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

/**
 * Returns a copy, so the receiver is left unchanged. Benefit types other than the two listed keep
 * their existing contentScene. For example, modelConfigKey "m1" with type 276 gives
 * "model-quota:m1".
 */
internal fun UpgradeDialogRequest.withModelUpgradeContentScene(
    modelConfigKey: String,
): UpgradeDialogRequest {
    // Benefit type 272 is model access, 276 is model quota.
    val contentScene = when (benefitType.value) {
        272 -> "model-access:$modelConfigKey"
        276 -> "model-quota:$modelConfigKey"
        else -> contentScene
    }
    return copy(contentScene = contentScene)
}

/**
 * Produces the same request as withModelUpgradeContentScene(modelConfigKey).
 */
internal fun UpgradeDialogRequest.withModelUpgradeUnavailableText(
    config: UpgradeDialogSettings,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeContentScene(modelConfigKey)

/**
 * Forwards to withModelUpgradeUnavailableText, and so ends in withModelUpgradeContentScene.
 */
internal fun UpgradeDialogRequest.withModelAccessUnavailableText(
    config: UpgradeDialogSettings,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeUnavailableText(config, modelConfigKey)

/**
 * Suspend overload that returns the same result as withModelUpgradeContentScene(modelConfigKey).
 */
internal suspend fun UpgradeDialogRequest.withModelUpgradeUnavailableText(
    repositories: CozeProductionRepositories,
    modelConfigKey: String,
): UpgradeDialogRequest = withModelUpgradeContentScene(modelConfigKey)

/**
 * mutationToken is appended only when non-blank, and source is always written.
 */
fun cozeAssetDetailRoute(type: String, assetId: String, source: String, mutationToken: String): String {
    val mutationQuery = mutationToken.takeIf { it.isNotBlank() }?.let { "&mutationToken=${routeEncode(it)}" }.orEmpty()
    return "asset/detail/${routeEncode(type)}/${routeEncode(assetId)}?source=${routeEncode(source)}$mutationQuery"
}

/**
 * task_id is always present, even when empty. toShareProductRouteArgs reads file_uri, filename and
 * task_id back.
 */
fun cozeShareProductRoute(fileUri: String, fileName: String, taskId: String = ""): String {
    return "share-product?file_uri=${routeEncode(fileUri)}&filename=${routeEncode(fileName)}&task_id=${routeEncode(taskId)}"
}

/**
 * Returns null when the file has neither uri nor url. replay_attachment=1 makes the parser set
 * replayAttachment.
 */
fun cozeShareTaskFileRoute(file: ShareTaskFile, taskId: String, shareId: String, secret: String): String? {
    if (file.uri.isBlank() && file.url.isBlank()) return null
    return "share-product?file_uri=${routeEncode(file.uri)}&fileUrl=${routeEncode(file.url)}&filename=${routeEncode(file.name)}&share_id=${routeEncode(shareId)}&secret=${routeEncode(secret)}&task_id=${routeEncode(taskId)}&replay_attachment=1"
}

/**
 * fileUrl is added only when non-blank. The artifact kind adds nothing for RegularFile.
 * toFileViewerRouteArgs parses these keys.
 */
fun cozeFileViewerRoute(
    fileUri: String,
    fileName: String,
    from: String,
    taskId: String = "",
    taskKey: String = "",
    fileUrl: String = "",
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
): String {
    return "file-viewer?fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&taskKey=${routeEncode(taskKey)}&taskId=${routeEncode(taskId)}" +
        (fileUrl.takeIf { it.isNotBlank() }?.let { "&fileUrl=${routeEncode(it)}" }.orEmpty()) +
        artifactKind.routeQuerySuffix()
}

/**
 * Every key is always written, with isSessionShare as "1" or "0". The only exceptions are the
 * rating pairs, added when ratingSessionId is non-blank, and artifactKind, added when it is not
 * RegularFile.
 */
fun cozeFileClawViewerRoute(
    fileUri: String,
    fileName: String,
    from: String,
    fileUrl: String = "",
    sessionId: String = "",
    projectId: String = "",
    messageId: String = "",
    isSessionShare: Boolean = false,
    shareId: String = "",
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
    ratingSessionId: String = "",
    ratingClawId: String = "",
    ratingPrePage: String = "",
    ratingPreComponent: String = "",
): String {
    return "file-claw-viewer?fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&fileUrl=${routeEncode(fileUrl)}&sessionId=${routeEncode(sessionId)}&projectId=${routeEncode(projectId)}&messageId=${routeEncode(messageId)}&isSessionShare=${if (isSessionShare) "1" else "0"}&shareId=${routeEncode(shareId)}${ratingPromptRouteQuerySuffix(ratingSessionId, ratingClawId, ratingPrePage, ratingPreComponent)}${artifactKind.routeQuerySuffix()}"
}

/**
 * A blank sessionId turns the whole suffix off. Otherwise all four keys are written, even if the
 * others are blank.
 */
fun ratingPromptRouteQuerySuffix(
    sessionId: String,
    clawId: String,
    prePage: String,
    preComponent: String,
): String {
    if (sessionId.isBlank()) return ""
    return "&ratingSessionId=${routeEncode(sessionId)}" +
        "&ratingClawId=${routeEncode(clawId)}" +
        "&ratingPrePage=${routeEncode(prePage)}" +
        "&ratingPreComponent=${routeEncode(preComponent)}"
}

/**
 * Uses the uri, or the url when the uri is blank, as the route uri. Returns null when both are
 * blank. The original fileUrl is passed along separately.
 */
fun cozeVideoProjectFileViewerRoute(
    fileUri: String,
    fileUrl: String,
    fileName: String,
): String? {
    val routeUri = fileUri.ifBlank { fileUrl }.takeIf { it.isNotBlank() } ?: return null
    return cozeFileClawViewerRoute(routeUri, fileName, "video-material", fileUrl)
}

/**
 * Same uri-or-url rule as the video project viewer, tagged "email_attachment".
 */
fun cozeEmailAttachmentViewerRoute(attachment: EmailAttachment): String? {
    val routeUri = attachment.fileUri.ifBlank { attachment.fileUrl }.takeIf { it.isNotBlank() } ?: return null
    return cozeFileClawViewerRoute(routeUri, attachment.name, "email_attachment", attachment.fileUrl)
}

/**
 * All three keys are always written. The parser also accepts "favoriteId".
 */
fun cozeFavoritePreviewRoute(favoriteId: String, from: String, sessionId: String): String {
    return "favorite-preview?favorite_id=${routeEncode(favoriteId)}&from=${routeEncode(from)}&sessionId=${routeEncode(sessionId)}"
}

/**
 * isClaw is written as "1" or "0", and toPodcastDetailRouteArgs treats only "1" as true.
 */
fun cozePodcastDetailRoute(
    fileUri: String,
    fileUrl: String,
    fileName: String,
    from: String,
    isClaw: Boolean = false,
): String {
    return "podcast/detail?fileUri=${routeEncode(fileUri)}&fileUrl=${routeEncode(fileUrl)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&isClaw=${if (isClaw) "1" else "0"}"
}

/**
 * The order of the branches decides the screen. Image presentations get no route even when they
 * have sources. Live photos are checked before extensions. The image extension test ignores case,
 * while the ".podcast" and ".cvp" endsWith checks do not, so "a.PNG" opens the image detail screen
 * but "a.Podcast" falls through to the file viewer.
 */
fun cozeTaskFileRoute(file: TaskFile, taskId: String, source: String): String? {
    // Returns null when no source exists at all, whether uri, url or live photo image.
    if (file.uri.isBlank() && file.url.isBlank() && file.livePhotoImageUrl.isBlank()) return null
    return when {
        file.artifactKind == FileArtifactKind.ImagePresentation -> null
        // The live photo display image falls back from the live photo URL to the thumbnail and
        // then to the file url.
        file.livePhotoImageUrl.isNotBlank() || file.type.equals("Livephoto", ignoreCase = true) -> {
            CozeRoutes.imageDetail(
                imageUrl = file.livePhotoImageUrl.ifBlank { file.thumbnailUrl.ifBlank { file.url } },
                fileUri = file.uri,
                videoUrl = file.livePhotoVideoUrl,
                taskId = taskId,
                fileName = file.name,
                from = source,
            )
        }

        // A still image prefers the file url and falls back to the thumbnail.
        file.name.substringAfterLast('.', "").lowercase() in TaskImageFileExtensions -> CozeRoutes.imageDetail(
            imageUrl = file.url.ifBlank { file.thumbnailUrl },
            fileUri = file.uri,
            taskId = taskId,
            fileName = file.name,
            from = source,
        )

        file.name.endsWith(".podcast") -> CozeRoutes.podcastDetail(
            fileUri = file.uri,
            fileUrl = file.url,
            taskId = taskId,
            fileName = file.name,
            from = source,
        )

        file.name.endsWith(".cvp") -> CozeRoutes.videoDetail(
            fileUri = file.uri,
            fileName = file.name,
            fileUrl = file.url,
            taskId = taskId,
            from = source,
        )

        else -> cozeFileViewerRoute(file.uri, file.name, source, taskId = taskId, fileUrl = file.url, artifactKind = file.artifactKind)
    }
}

/**
 * Field-by-field copy between the video and chat request types.
 */
fun VideoChatSenderNavigationRequest.toChatSenderNavigationRequest(): ChatSenderNavigationRequest {
    return ChatSenderNavigationRequest(
        senderType = senderType,
        senderId = senderId,
        fromSource = fromSource,
        projectId = projectId,
        sessionId = sessionId,
    )
}

/**
 * Exhaustive mapping. A failure keeps both its error and its source.
 */
fun ChatSystemShareResult.toVideoChatSystemShareResult(): VideoChatSystemShareResult {
    return when (this) {
        ChatSystemShareResult.Success -> VideoChatSystemShareResult.Success
        ChatSystemShareResult.Cancelled -> VideoChatSystemShareResult.Cancelled
        is ChatSystemShareResult.Failed -> VideoChatSystemShareResult.Failed(error = error, source = source)
    }
}

/**
 * The kind mapping is exhaustive, so a new VideoChatAttachmentKind entry fails to compile here.
 * The other fields are copied unchanged.
 */
fun VideoChatAttachmentRoute.toChatAttachmentRoute(): ChatAttachmentRoute {
    return ChatAttachmentRoute(
        name = name,
        uri = uri,
        url = url,
        kind = when (kind) {
            VideoChatAttachmentKind.File -> ChatAttachmentKind.File
            VideoChatAttachmentKind.Web -> ChatAttachmentKind.Web
            VideoChatAttachmentKind.Image -> ChatAttachmentKind.Image
            VideoChatAttachmentKind.Audio -> ChatAttachmentKind.Audio
            VideoChatAttachmentKind.Video -> ChatAttachmentKind.Video
        },
        previewUrl = previewUrl,
        isReference = isReference,
        sourceMessageId = sourceMessageId,
        index = index,
        imageList = imageList,
        isAiGenerated = isAiGenerated,
    )
}

/**
 * Uses the conversation id as the session id, or the project id when the conversation id is blank.
 * Images go through the chat image route with the video project policy. Other kinds choose
 * podcast, video project editor or file viewer by extension.
 */
internal fun cozeVideoChatAttachmentRoute(
    attachment: ChatAttachmentRoute,
    projectId: String,
    conversationId: String,
    workspaceId: String,
    ratingSessionId: String,
    ratingClawId: String?,
    ratingPrePage: String,
    ratingPreComponent: String,
): String? {
    val sessionId = conversationId.ifBlank { projectId }
    return when (attachment.kind) {
        ChatAttachmentKind.Image -> cozeChatAttachmentImageRoute(
            attachment = attachment,
            sessionId = sessionId,
            from = "chat_file",
            actionPolicy = ClawImageActionPolicy.VideoProjectChat,
            projectId = projectId,
        )

        else -> {
            val fileName = attachment.name
            // The target is the non-blank uri, else the url, else "". It is used for the null
            // check and the extension test.
            val target = attachment.uri.takeIf { it.isNotBlank() } ?: attachment.url ?: ""
            when {
                target.isBlank() -> null
                // The extension is matched on either the target or the file name, ignoring case,
                // query and fragment. Podcast is checked before cvp.
                target.hasExactFileExtension("podcast") ||
                    fileName.hasExactFileExtension("podcast") -> {
                    CozeRoutes.podcastDetail(
                        fileUri = attachment.uri,
                        fileUrl = attachment.url ?: "",
                        fileName = fileName,
                        from = "chat_file",
                        isClaw = true,
                    )
                }

                target.hasExactFileExtension("cvp") ||
                    fileName.hasExactFileExtension("cvp") -> {
                    // The editor gets the uri, or the url when the uri is blank, together with the
                    // project, conversation and workspace ids.
                    CozeRoutes.videoProjectEditor(
                        cvpUri = attachment.uri.ifBlank { attachment.url ?: "" },
                        projectId = projectId,
                        conversationId = conversationId,
                        workspaceId = workspaceId,
                    )
                }

                else -> {
                    // Other files open in the claw file viewer with the source message id and
                    // rating context. A null rating claw id is written as "".
                    cozeFileClawViewerRoute(
                        fileUri = attachment.uri,
                        fileName = fileName,
                        from = "chat_file",
                        fileUrl = attachment.url ?: "",
                        sessionId = sessionId,
                        projectId = projectId,
                        messageId = attachment.sourceMessageId,
                        ratingSessionId = ratingSessionId,
                        ratingClawId = ratingClawId ?: "",
                        ratingPrePage = ratingPrePage,
                        ratingPreComponent = ratingPreComponent,
                    )
                }
            }
        }
    }
}

/** Compares the extension of the last path segment, ignoring any query or fragment. */
fun String.hasExactFileExtension(extension: String): Boolean =
    substringBefore('#')
        .substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
        .equals(extension, ignoreCase = true)

/**
 * Writes only these four keys. The other fields read by toImageDetailRouteArgs are not in this
 * route.
 */
internal fun cozeImageDetailRoute(
    imageUrl: String,
    fileName: String,
    from: String,
    fileUri: String = "",
): String =
    "image-detail?imageUrl=${routeEncode(imageUrl)}&fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}"

/**
 * The podcast extension is checked first. Otherwise a file is an image when its MIME type starts
 * with "image/" or its lowercase extension is in the listed set. Images open the claw image screen
 * with an empty image URL and a one-item list keyed by fileUri. Everything else opens the claw
 * file viewer. Session and project ids are always empty.
 */
internal fun cloudDriveFilePreviewRoute(file: DriveItem.File): String {
    if (file.name.hasExactFileExtension("podcast")) {
        return CozeRoutes.podcastDetail(
            fileUri = file.fileUri,
            fileUrl = file.fileUrl ?: "",
            fileName = file.name,
            from = "cloud-drive",
            isClaw = true,
        )
    }
    // The mimeType check is null-safe, and a name without a dot gives an empty extension that
    // never matches.
    val isImage = file.mimeType?.startsWith("image/") == true ||
        file.name.substringAfterLast('.', "").lowercase() in setOf(
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "heic",
        )
    return if (isImage) {
        cozeClawImageDetailRoute(
            fileUri = file.fileUri,
            imageUrl = "",
            sessionId = "",
            fileName = file.name,
            from = "cloud-drive",
            initialIndex = 0,
            images = listOf(
                ClawImageRouteItem(
                    imageUrl = "",
                    fileUri = file.fileUri,
                    fileUrl = file.fileUrl ?: "",
                    fileName = file.name,
                    isAiGenerated = file.isAiGenerated,
                ),
            ),
            actionPolicy = ClawImageActionPolicy.CloudDrive,
        )
    } else {
        cozeFileClawViewerRoute(
            fileUri = file.fileUri,
            fileName = file.name,
            from = "cloud-drive",
            fileUrl = file.fileUrl ?: "",
            sessionId = "",
            projectId = "",
        )
    }
}

/**
 * Same decision order as cloudDriveFilePreviewRoute. Here the file url serves as image URL, list
 * image URL and fileUrl, and the source is tagged "cloud-drive-search".
 */
internal fun cloudDriveSearchFilePreviewRoute(file: DriveItem.File): String {
    val imageUrl = file.fileUrl.orEmpty()
    if (file.name.hasExactFileExtension("podcast")) {
        return CozeRoutes.podcastDetail(
            fileUri = file.fileUri,
            fileUrl = imageUrl,
            fileName = file.name,
            from = "cloud-drive-search",
            isClaw = true,
        )
    }
    val isImage = file.mimeType?.startsWith("image/") == true ||
        file.name.substringAfterLast('.', "").lowercase() in setOf(
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "heic",
        )
    return if (isImage) {
        cozeClawImageDetailRoute(
            fileUri = file.fileUri,
            imageUrl = imageUrl,
            sessionId = "",
            fileName = file.name,
            from = "cloud-drive-search",
            images = listOf(
                ClawImageRouteItem(
                    imageUrl = imageUrl,
                    fileUri = file.fileUri,
                    fileUrl = imageUrl,
                    fileName = file.name,
                    isAiGenerated = file.isAiGenerated,
                ),
            ),
            actionPolicy = ClawImageActionPolicy.CloudDrive,
        )
    } else {
        cozeFileClawViewerRoute(
            fileUri = file.fileUri,
            fileName = file.name,
            from = "cloud-drive-search",
            fileUrl = imageUrl,
            sessionId = "",
            projectId = "",
        )
    }
}

/**
 * The image URL is the document url, else its thumbnail, else "". It opens as a single-item list
 * under the workspace files policy.
 */
internal fun workspaceFileImagePreviewRoute(
    document: FileDocumentItem,
    sessionId: String,
    projectId: String,
): String {
    val fileUri = document.uri
    val imageUrl = document.url
        .takeIf { it.isNotBlank() }
        ?: document.thumbnailUrl
        ?: ""
    val fileName = document.name
    return cozeClawImageDetailRoute(
        fileUri = fileUri,
        imageUrl = imageUrl,
        sessionId = sessionId,
        fileName = fileName,
        from = "workspace-files",
        images = listOf(
            ClawImageRouteItem(
                fileUri = document.uri,
                fileUrl = document.url,
                imageUrl = imageUrl,
                fileName = document.name,
                isAiGenerated = document.isAiGenerated,
            ),
        ),
        actionPolicy = ClawImageActionPolicy.WorkspaceFiles,
        projectId = projectId,
    )
}

/**
 * actionPolicy.routeValue is written without encoding, and allowAgentChatlogShare as "1" or "0".
 * toClawImageDetailRouteArgs treats anything but "0" as allowed, so a missing key also means
 * allowed.
 */
internal fun cozeClawImageDetailRoute(
    fileUri: String,
    imageUrl: String,
    sessionId: String,
    fileName: String,
    from: String,
    initialIndex: Int = 0,
    images: List<ClawImageRouteItem> = emptyList(),
    actionPolicy: ClawImageActionPolicy = ClawImageActionPolicy.Editor,
    shareId: String = "",
    projectId: String = "",
    answerId: String = "",
    operation: String = "",
    allowAgentChatlogShare: Boolean = true,
): String {
    // index and imageList are added only for a non-empty list. For example, two images with
    // initialIndex 1 add "&index=1&imageList=" followed by the encoded list.
    val imageListSuffix = if (images.isEmpty()) {
        ""
    } else {
        "&index=$initialIndex&imageList=${routeEncode(encodeClawImageRouteItems(images))}"
    }
    return "claw-image-detail?fileUri=${routeEncode(fileUri)}&imageUrl=${routeEncode(imageUrl)}&sessionId=${routeEncode(sessionId)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&actionPolicy=${actionPolicy.routeValue}&shareId=${routeEncode(shareId)}&projectId=${routeEncode(projectId)}&answerId=${routeEncode(answerId)}&operation=${routeEncode(operation)}&allowAgentChatlogShare=${if (allowAgentChatlogShare) "1" else "0"}$imageListSuffix"
}

/**
 * A non-blank project id gives a "project/…" route, which toProjectChatRouteArgs parses. Otherwise
 * the chat route for the session is used.
 */
internal fun cozeClawImageConversationRoute(sessionId: String, projectId: String): String =
    if (projectId.isNotBlank()) {
        "project/${routeEncode(projectId)}"
    } else {
        cozeChatRoute(sessionId)
    }

/**
 * Shared-session attachments open images under the session share policy with an empty session id.
 * Other files open with isSessionShare set. Returns null when neither uri nor url is usable.
 */
internal fun cozeShareSessionAttachmentRoute(
    attachment: ChatAttachmentRoute,
    shareId: String,
): String? {
    return when (attachment.kind) {
        ChatAttachmentKind.Image -> cozeChatAttachmentImageRoute(
            attachment = attachment,
            sessionId = "",
            from = "session_share",
            actionPolicy = ClawImageActionPolicy.SessionShare,
            shareId = shareId,
        )

        else -> {
            val target = attachment.uri.takeIf { it.isNotBlank() } ?: attachment.url ?: ""
            if (target.isBlank()) {
                null
            } else {
                cozeFileClawViewerRoute(
                    fileUri = attachment.uri,
                    fileName = attachment.name,
                    from = "session_share",
                    fileUrl = attachment.url ?: "",
                    isSessionShare = true,
                    shareId = shareId,
                )
            }
        }
    }
}

/**
 * The field name is encoded as a single query value.
 */
fun cozeUserInfoEditRoute(field: String): String =
    "user-info-edit?field=${routeEncode(field)}"

/**
 * "from" is added only when non-blank, and the other three keys are always written.
 */
internal fun cozeTaskDetailRoute(
    taskId: String,
    query: String,
    taskType: String,
    from: String = "",
): String {
    val fromSuffix = from
        .takeIf { it.isNotBlank() }
        ?.let { "&from=${routeEncode(it)}" }
        .orEmpty()
    return "task?id=${routeEncode(taskId)}&query=${routeEncode(query)}&taskType=${routeEncode(taskType)}$fromSuffix"
}

/**
 * Every key is written, even when empty. The displayed ids are joined with "," and then encoded,
 * so toArticleDisplayedIds can split them back. For example, ["a", "b"] travels as "a,b".
 */
internal fun cozeArticleDetailRoute(
    articleId: String,
    refererScene: String,
    contentType: String,
    path: String = "",
    from: String,
    sessionId: String,
    taskId: String = "",
    displayedArticleIds: List<String>,
): String {
    val base = "article/detail/" +
        routeEncode(articleId) +
        "?referer_scene=${routeEncode(refererScene)}" +
        "&content_type=${routeEncode(contentType)}" +
        "&path=${routeEncode(path)}" +
        "&from=${routeEncode(from)}" +
        "&session_id=${routeEncode(sessionId)}" +
        "&task_id=${routeEncode(taskId)}" +
        "&displayed_article_ids=${routeEncode(displayedArticleIds.joinToString(","))}"
    return base
}

/**
 * The project id is a path segment and the deploy id a query value.
 * toCodingProjectDeployDetailRouteArgs reverses this.
 */
internal fun cozeCodingProjectDeployDetailRoute(
    projectId: String,
    deployId: String,
): String =
    "coding/project/deploy-detail/" +
        "${routeEncode(projectId)}?deployId=${routeEncode(deployId)}"

/**
 * commit_id is added only for a non-blank hash. The parser maps a missing or blank value back to
 * null.
 */
internal fun cozeCodingProjectDeployRoute(
    projectId: String,
    commitHash: String? = null,
): String =
    "coding/project/deploy/" +
        routeEncode(projectId) +
        commitHash?.takeIf { it.isNotBlank() }?.let { "?commit_id=${routeEncode(it)}" }.orEmpty()

/** Splits the part after [prefix] into a decoded device kind and id, separated by the first "/". */
fun String.toDeviceKindAndId(prefix: String): CozeDeviceKindAndIdArgs {
    // Everything after the prefix is split at the first "/".
    val rest = removePrefix(prefix)
    // Without a "/", both kind and id become "". For example, a remainder "phone" yields an empty
    // kind and an empty id.
    val kind = routeDecode(rest.substringBefore("/", ""))
    val id = routeDecode(rest.substringAfter("/", ""))
    // Turning the decoded kind text into a DeviceKind is left to DeviceKind.fromRoute.
    return CozeDeviceKindAndIdArgs(DeviceKind.fromRoute(kind), id)
}

/**
 * Any parse failure, a non-object root, a non-primitive value, or a missing or null "claw_id"
 * gives "". runCatching absorbs the exceptions that the JSON accessors throw.
 */
fun String.clawIdFromExtraParams(): String = runCatching {
    val root = Json.parseToJsonElement(this).jsonObject
    root["claw_id"]?.jsonPrimitive?.contentOrNull
}.getOrNull().orEmpty()

// Uses the text before "-data_volume/" only when it is a single, non-blank path segment.
fun String.clawIdFromDataVolumeUri(): String {
    // For example, "abc-data_volume/x" gives "abc", "a/b-data_volume/x" gives "", and a uri
    // without the delimiter gives "".
    val prefix = substringBefore("-data_volume/", "")
    return prefix.takeIf { it.isNotBlank() && '/' !in it }.orEmpty()
}

/**
 * fileUri falls back from "file_uri" to "uri". The task id goes through four sources in order:
 * "task_id", "claw_id", the claw_id inside extra_params, and the data-volume prefix of the file
 * uri. The is_claw, hide_toc and replay_attachment flags compare raw values with "1".
 */
fun String.toShareProductRouteArgs(): CozeShareProductRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    val fileUri = params.decodedShareProductValue("file_uri", "uri")
    val extraParams = params.decodedShareProductValue("extra_params")
    return CozeShareProductRouteArgs(
        fileUri = fileUri,
        extraParams = extraParams,
        fileUrl = params.decodedShareProductValue("fileUrl", "file_url"),
        uri = params.decodedShareProductValue("uri"),
        fileName = params.decodedShareProductValue("filename", "file_name"),
        isClaw = params["is_claw"] == "1",
        shareId = params.decodedShareProductValue("share_id"),
        secret = params.decodedShareProductValue("secret"),
        taskId = params.decodedShareProductValue("task_id", "claw_id")
            .ifBlank { extraParams.clawIdFromExtraParams() }
            .ifBlank { fileUri.clawIdFromDataVolumeUri() },
        hideToc = params["hide_toc"] == "1",
        replayAttachment = params["replay_attachment"] == "1",
    )
}

/**
 * isClaw comes from the caller, not the query. isSessionShare accepts "1" or "true". An unknown or
 * missing artifactKind becomes RegularFile.
 */
fun String.toFileViewerRouteArgs(isClaw: Boolean): CozeFileViewerRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeFileViewerRouteArgs(
        fileUri = params.decodedQueryValue("fileUri"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        taskKey = params.decodedQueryValue("taskKey"),
        taskId = params.decodedQueryValue("taskId"),
        fileUrl = params.decodedQueryValue("fileUrl"),
        sessionId = params.decodedQueryValue("sessionId"),
        projectId = params.decodedQueryValue("projectId"),
        messageId = params.decodedQueryValue("messageId"),
        isSessionShare = params["isSessionShare"] == "1" || params["isSessionShare"] == "true",
        isClaw = isClaw,
        shareId = params.decodedQueryValue("shareId"),
        artifactKind = params.decodedQueryValue("artifactKind").toFileArtifactKind(),
        ratingSessionId = params.decodedQueryValue("ratingSessionId"),
        ratingClawId = params.decodedQueryValue("ratingClawId"),
        ratingPrePage = params.decodedQueryValue("ratingPrePage"),
        ratingPreComponent = params.decodedQueryValue("ratingPreComponent"),
    )
}

/**
 * A local save publishes the candidate at once. An enqueued transfer only registers it under the
 * transfer's task id.
 */
fun RatingPromptCoordinator.acceptExportOutcome(
    outcome: FileViewerExportOutcome,
    candidate: RatingPromptCandidate,
) {
    when (outcome) {
        FileViewerExportOutcome.SavedLocally -> publish(candidate)
        is FileViewerExportOutcome.TransferEnqueued -> registerTransferCandidate(outcome.taskId, candidate)
    }
}

/**
 * Paired with toFileArtifactKind below. RegularFile writes nothing, and a missing key parses back
 * to RegularFile.
 */
fun FileArtifactKind.routeQuerySuffix(): String = when (this) {
    FileArtifactKind.RegularFile -> ""
    FileArtifactKind.ImagePresentation -> "&artifactKind=image_presentation"
    FileArtifactKind.CozeWebPresentation -> "&artifactKind=web_presentation"
    FileArtifactKind.CozeWebDocument -> "&artifactKind=web_document"
}


/**
 * Any unrecognised text, including "", maps to RegularFile.
 */
fun String.toFileArtifactKind(): FileArtifactKind = when (this) {
    "image_presentation" -> FileArtifactKind.ImagePresentation
    "web_presentation" -> FileArtifactKind.CozeWebPresentation
    "web_document" -> FileArtifactKind.CozeWebDocument
    else -> FileArtifactKind.RegularFile
}

/**
 * The favorite id is read from "favorite_id" or "favoriteId".
 */
internal fun String.toFavoritePreviewRouteArgs(): CozeFavoritePreviewRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeFavoritePreviewRouteArgs(
        favoriteId = params.decodedQueryValue("favorite_id", "favoriteId"),
        from = params.decodedQueryValue("from"),
        sessionId = params.decodedQueryValue("sessionId"),
    )
}

/**
 * The article id is the decoded path text before "?". Most keys are accepted in snake or camel
 * case. A blank content type becomes "article_card", and the displayed ids are split with
 * toArticleDisplayedIds.
 */
fun String.toArticleDetailRouteArgs(): CozeArticleDetailRouteArgs {
    val detailPath = removePrefix("article/detail/")
    val encodedId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeArticleDetailRouteArgs(
        articleId = encodedId.routeDecode(),
        topicId = params.decodedQueryValue("topic_id", "topicId"),
        refererScene = params.decodedQueryValue("referer_scene", "refererScene"),
        contentType = params.decodedQueryValue("content_type", "contentType").ifBlank { "article_card" },
        path = params.decodedQueryValue("path"),
        from = params.decodedQueryValue("from"),
        topicTag = params.decodedQueryValue("topic_tag", "topicTag"),
        sessionId = params.decodedQueryValue("session_id", "sessionId"),
        taskId = params.decodedQueryValue("task_id", "taskId"),
        displayedArticleIds = params.decodedQueryValue("displayed_article_ids", "displayed")
            .toArticleDisplayedIds(),
    )
}

/**
 * Reads the image detail keys, including videoUrl and taskId written by the task file routes.
 */
fun String.toImageDetailRouteArgs(): CozeImageDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeImageDetailRouteArgs(
        imageUrl = params.decodedQueryValue("imageUrl"),
        fileUri = params.decodedQueryValue("fileUri"),
        videoUrl = params.decodedQueryValue("videoUrl"),
        taskId = params.decodedQueryValue("taskId"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        answerId = params.decodedQueryValue("answerId"),
        operation = params.decodedQueryValue("operation"),
    )
}

/**
 * A non-numeric index becomes 0. The image list is decoded from the same encoded text that
 * cozeClawImageDetailRoute writes. allowAgentChatlogShare is false only for a raw "0".
 */
internal fun String.toClawImageDetailRouteArgs(): CozeClawImageDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeClawImageDetailRouteArgs(
        imageUrl = params.decodedQueryValue("imageUrl"),
        fileUri = params.decodedQueryValue("fileUri"),
        sessionId = params.decodedQueryValue("sessionId"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        answerId = params.decodedQueryValue("answerId"),
        operation = params.decodedQueryValue("operation"),
        initialIndex = params.decodedQueryValue("index").toIntOrNull() ?: 0,
        images = decodeClawImageRouteItems(params.decodedQueryValue("imageList")),
        actionPolicy = ClawImageActionPolicy.fromRouteValue(params.decodedQueryValue("actionPolicy")),
        shareId = params.decodedQueryValue("shareId"),
        projectId = params.decodedQueryValue("projectId"),
        allowAgentChatlogShare = params["allowAgentChatlogShare"] != "0",
    )
}

/**
 * autoPlay is true for any non-blank auto_play value, "0" included. isClaw and isSessionShare need
 * exactly "1".
 */
fun String.toPodcastDetailRouteArgs(): CozePodcastDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozePodcastDetailRouteArgs(
        fileUri = params["fileUri"].orEmpty().routeDecode(),
        fileUrl = params["fileUrl"].orEmpty().routeDecode(),
        taskId = params["taskId"].orEmpty().routeDecode(),
        fileName = params["fileName"].orEmpty().routeDecode(),
        from = params["from"].orEmpty().routeDecode(),
        shareId = params["share_id"].orEmpty().routeDecode(),
        isClaw = params["isClaw"] == "1",
        isSessionShare = params["isSessionShare"] == "1",
        autoPlay = params["auto_play"].orEmpty().isNotBlank(),
    )
}

/**
 * Reads only task_id from the query; the path is ignored.
 */
fun String.toPlanDocTaskId(): String = substringAfter("?", "").toRouteQueryMap().decodedQueryValue("task_id")

/**
 * Inverse of cozeCodingProjectDeployDetailRoute. A missing deployId becomes "".
 */
fun String.toCodingProjectDeployDetailRouteArgs(): CozeCodingProjectDeployDetailRouteArgs {
    val detailPath = removePrefix("coding/project/deploy-detail/")
    val encodedProjectId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeCodingProjectDeployDetailRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        deployId = params["deployId"].orEmpty().routeDecode(),
    )
}

/**
 * Alias "coding/<id>/deploy-detail". The deploy id comes from "deployId" or "id" in the query,
 * which is cut at "#".
 */
fun String.toCodingProjectDeployDetailReleaseRouteArgs(): CozeCodingProjectDeployDetailRouteArgs {
    val params = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeCodingProjectDeployDetailRouteArgs(
        projectId = releaseRouteAliasId(prefix = "coding/", suffix = "/deploy-detail"),
        deployId = params.decodedQueryValue("deployId", "id"),
    )
}

/**
 * Inverse of cozeCodingProjectDeployRoute. A blank commit id becomes null.
 */
fun String.toCodingProjectDeployRouteArgs(): CozeCodingProjectDeployRouteArgs {
    val detailPath = removePrefix("coding/project/deploy/")
    val encodedProjectId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeCodingProjectDeployRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        commitHash = params["commit_id"]?.routeDecode()?.takeIf { it.isNotBlank() },
    )
}

/**
 * Alias "coding/<id>/deploy", with the same commit_id rule.
 */
fun String.toCodingProjectDeployReleaseRouteArgs(): CozeCodingProjectDeployRouteArgs {
    val params = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeCodingProjectDeployRouteArgs(
        projectId = releaseRouteAliasId(prefix = "coding/", suffix = "/deploy"),
        commitHash = params["commit_id"]?.routeDecode()?.takeIf { it.isNotBlank() },
    )
}

/**
 * The caller can override the prefix. The project id is the decoded path text before "?". cvp_uri,
 * task, session and conversation ids are each accepted in snake or camel case, and workspace_id
 * only in snake case.
 */
fun String.toVideoProjectEditorRouteArgs(
    prefix: String = "video/project/editor/",
): CozeVideoProjectEditorRouteArgs {
    val editorPath = removePrefix(prefix)
    val encodedProjectId = editorPath.substringBefore("?", editorPath)
    val params = editorPath.substringAfter("?", "").toRouteQueryMap()
    return CozeVideoProjectEditorRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        cvpUri = params.decodedQueryValue("cvp_uri", "cvpUri"),
        taskId = params.decodedQueryValue("task_id", "taskId"),
        sessionId = params.decodedQueryValue("session_id", "sessionId"),
        conversationId = params.decodedQueryValue("conversation_id", "conversationId"),
        workspaceId = params.decodedQueryValue("workspace_id"),
    )
}

/**
 * The target message id is looked up under three keys. A non-numeric message time becomes 0.
 */
fun String.toVideoProjectRouteArgs(prefix: String = "video/project/"): CozeVideoProjectRouteArgs {
    val route = removePrefix(prefix)
    val projectId = route.substringBefore("?", route)
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    return CozeVideoProjectRouteArgs(
        projectId = projectId.routeDecode(),
        conversationId = query.decodedQueryValue("conversationId", "conversation_id"),
        targetMessageId = query.decodedQueryValue("targetMessageId", "target_message_id", "message_id"),
        targetMessageTimeMillis = query.decodedQueryValue("message_time").toLongOrNull() ?: 0L,
        pushId = query.decodedQueryValue("push_id"),
        draftHandoffToken = query.decodedQueryValue("draft_handoff"),
        workspaceId = query.decodedQueryValue("workspace_id"),
    )
}

/**
 * hideMobile is set only by the exact "true" that cozeDeviceExpansionRoute writes. A blank device
 * id becomes null.
 */
fun String.toDeviceExpansionRouteArgs(): CozeDeviceExpansionRouteArgs {
    val query = toRouteQueryMap(substringAfter("?", ""))
    return CozeDeviceExpansionRouteArgs(
        deviceId = query["deviceId"]?.routeDecode()?.takeIf { it.isNotBlank() },
        hideMobile = query["hideMobile"] == "true",
        fromEntrance = query.decodedQueryValue("from_entrance"),
        position = query.decodedQueryValue("position"),
    )
}

/**
 * The prefix is written as given. The agent id, value and deployType are encoded, and
 * toAgentTextEditRouteArgs reverses this.
 */
internal fun cozeAgentTextEditRoute(
    prefix: String,
    agentId: String,
    value: String,
    deployType: String,
): String = "$prefix${agentId.routeEncode()}?value=${value.routeEncode()}&deployType=${deployType.routeEncode()}"

/**
 * The agent id is the decoded text between the prefix and "?". A missing value or deployType
 * becomes "".
 */
internal fun String.toAgentTextEditRouteArgs(prefix: String): CozeAgentTextEditRouteArgs {
    val route = removePrefix(prefix)
    val agentId = route.substringBefore("?")
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    return CozeAgentTextEditRouteArgs(
        agentId = agentId.routeDecode(),
        value = query["value"].orEmpty().routeDecode(),
        deployType = query["deployType"].orEmpty().routeDecode(),
    )
}

/**
 * autoReconnect needs the decoded text "true". The same query supplies the optional preview
 * conversation, tied to the decoded agent id.
 */
internal fun String.toAgentProfileRouteArgs(): CozeAgentProfileRouteArgs {
    val route = removePrefix("agent/profile/")
    val rawAgentId = route.substringBefore("?")
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    return CozeAgentProfileRouteArgs(
        agentId = rawAgentId.routeDecode(),
        fromSource = query["from_source"].orEmpty().routeDecode(),
        projectId = query["project_id"].orEmpty().routeDecode(),
        sessionId = query["session_id"].orEmpty().routeDecode(),
        autoReconnect = query["auto_reconnect"].orEmpty().routeDecode() == "true",
        previewConversation = query.toAgentProfilePreview(rawAgentId.routeDecode()),
    )
}

/**
 * Needs a distinct JVM name, because the extension it wraps has the same (String, String) JVM
 * signature.
 */
@JvmName("isAgentReleaseRouteAliasOf")
internal fun isAgentReleaseRouteAlias(route: String, profilePath: String): Boolean = route.isAgentReleaseRouteAlias(profilePath)

/**
 * Renamed on the JVM for the same signature clash.
 */
@JvmName("agentReleaseRouteAgentIdOf")
fun agentReleaseRouteAgentId(route: String, profilePath: String): String = route.agentReleaseRouteAgentId(profilePath)

/**
 * With "/profile", "agent/a%20b/profile" matches. "agent/a/b/profile" fails because the id
 * contains "/". "agent/a%2/profile" fails the percent check. An id that decodes to blank also
 * fails.
 */
internal fun String.isAgentReleaseRouteAlias(profilePath: String): Boolean {
    val route = substringBefore("?", this).substringBefore("#")
    if (!route.startsWith("agent/")) return false
    val rest = route.removePrefix("agent/")
    if (!rest.endsWith(profilePath)) return false
    val rawAgentId = rest.removeSuffix(profilePath)
    return rawAgentId.isNotBlank() &&
        !rawAgentId.contains('/') &&
        rawAgentId.hasValidPercentEncoding() &&
        rawAgentId.routeDecode().isNotBlank()
}

// Every '%' must be followed by two hexadecimal digits.
private fun String.hasValidPercentEncoding(): Boolean {
    // Walks the text and jumps three characters past each complete escape. For example, "%4" fails
    // because fewer than two characters follow the "%".
    var index = 0
    while (index < length) {
        if (this[index] == '%') {
            if (index + 2 >= length) return false
            if (this[index + 1].digitToIntOrNull(16) == null ||
                this[index + 2].digitToIntOrNull(16) == null
            ) {
                return false
            }
            index += 3
        } else {
            index++
        }
    }
    return true
}

/**
 * Does no validation of its own, so use it after isAgentReleaseRouteAlias. Text without the prefix
 * or suffix is decoded whole.
 */
fun String.agentReleaseRouteAgentId(profilePath: String): String =
    substringBefore("?", this)
        .substringBefore("#")
        .removePrefix("agent/")
        .removeSuffix(profilePath)
        .routeDecode()

/**
 * Alias profile parser. The query is cut at "#", and no preview conversation is passed, unlike
 * toAgentProfileRouteArgs.
 */
internal fun String.toAgentReleaseProfileRouteArgs(): CozeAgentProfileRouteArgs {
    val query = toRouteQueryMap(substringAfter("?", "").substringBefore("#"))
    return CozeAgentProfileRouteArgs(
        agentId = agentReleaseRouteAgentId("/profile"),
        fromSource = query["from_source"].orEmpty().routeDecode(),
        projectId = query["project_id"].orEmpty().routeDecode(),
        sessionId = query["session_id"].orEmpty().routeDecode(),
        autoReconnect = query["auto_reconnect"].orEmpty().routeDecode() == "true",
    )
}

/**
 * The caller gives the profile path suffix that sits after the agent id. value and deployType
 * decode as in the plain text edit parser.
 */
internal fun String.toAgentReleaseTextEditRouteArgs(profilePath: String): CozeAgentTextEditRouteArgs {
    val query = toRouteQueryMap(substringAfter("?", "").substringBefore("#"))
    return CozeAgentTextEditRouteArgs(
        agentId = agentReleaseRouteAgentId(profilePath),
        value = query["value"].orEmpty().routeDecode(),
        deployType = query["deployType"].orEmpty().routeDecode(),
    )
}

/**
 * readOnly and isOwner are written as the unencoded text "true" or "false".
 */
fun cozeAgentSkillsRoute(
    agentId: String,
    projectId: String,
    deployType: String,
    readOnly: Boolean,
    isOwner: Boolean,
): String =
    "agent/skills/${agentId.routeEncode()}?projectId=${projectId.routeEncode()}&deployType=${deployType.routeEncode()}&readOnly=$readOnly&isOwner=$isOwner"

fun SessionSearchFile.toCozeFileRef(): CozeFileRef = CozeFileRef(uri = uri, name = name)

/**
 * Storage key with one entry per session id.
 */
fun sessionSearchHistoryKey(sessionId: String): String = "coze_session_search_history_$sessionId"

/**
 * Lines are trimmed, and blanks and repeats are dropped, keeping the first occurrence. At most six
 * entries survive.
 */
internal fun String.toSessionSearchHistory(): List<String> = lineSequence()
    .map { it.trim() }
    .filter { it.isNotBlank() }
    .distinct()
    .take(6)
    .toList()

/**
 * Newlines inside an entry become spaces so that each entry stays on one line. For example, "a\nb"
 * is stored as "a b" and comes back through toSessionSearchHistory as one entry.
 */
internal fun List<String>.toSessionSearchHistoryText(): String = asSequence()
    .map { it.trim().replace("\n", " ") }
    .filter { it.isNotBlank() }
    .distinct()
    .take(6)
    .joinToString("\n")

/**
 * Upgrade and points go through the navigate callback as routes. Invite uses its own callback
 * instead of a route.
 */
internal fun handleUsageTipsAction(
    action: UsageTipsAction,
    navigate: (String) -> Unit,
    openInviteReward: () -> Unit,
) {
    when (action) {
        UsageTipsAction.Upgrade -> navigate("settings/subscription")
        UsageTipsAction.BuyPoints -> navigate("points")
        UsageTipsAction.Invite -> openInviteReward()
    }
}

/**
 * A non-empty trimmed prompt wins as is. Otherwise a blank name gives "", and a name gives either
 * the MCP phrase or the bracketed-name phrase.
 */
internal fun createExtensionUsePrompt(
    extensionName: String,
    isMcp: Boolean = false,
    prompt: String? = null,
): String {
    prompt?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    val name = extensionName.trim().takeIf { it.isNotEmpty() } ?: return ""
    return if (isMcp) "使用 $name MCP，" else "使用【$name】"
}

/**
 * An MCP item, or one without a usable plugin id or name, becomes a text-only draft. That draft is
 * empty when no prompt text results. Otherwise the draft holds a plugin segment, followed by the
 * trimmed prompt as a recommendation segment when one is given.
 */
internal fun createExtensionUseDraft(
    item: ExtensionSummary,
    isMcp: Boolean = false,
    prompt: String? = null,
): InputDraft {
    val cleanPrompt = prompt?.trim()?.takeIf { it.isNotEmpty() }
    if (isMcp) {
        val text = createExtensionUsePrompt(item.name, isMcp = true, prompt = cleanPrompt)
        return InputDraft(
            bodySegments = listOfNotNull(
                text.takeIf { it.isNotEmpty() }?.let { InputSegment.Text(id = "extension-use-prompt", text = it) },
            ),
        )
    }
    // Uses the trimmed entity id, or the trimmed item id when that is empty.
    val pluginId = item.entityId.trim().ifEmpty { item.id.trim() }
    if (pluginId.isEmpty() || item.name.isBlank()) {
        val text = createExtensionUsePrompt(item.name, isMcp = false, prompt = cleanPrompt)
        return InputDraft(
            bodySegments = listOfNotNull(
                text.takeIf { it.isNotEmpty() }?.let { InputSegment.Text(id = "extension-use-prompt", text = it) },
            ),
        )
    }
    return InputDraft(
        bodySegments = buildList {
            add(
                createCozeClawPluginSegment(
                    CozeClawPluginSegmentData(
                        iconUrl = item.iconUrl.trim().takeIf { it.isNotEmpty() },
                        id = pluginId,
                        name = item.name,
                    ),
                ),
            )
            cleanPrompt?.let {
                // This segment id differs from the "extension-use-prompt" id used in the text-only
                // drafts.
                add(InputSegment.Text(id = "extension-use-recommendation", text = it))
            }
        },
    )
}

/**
 * Returns "" for non-positive timestamps. Otherwise it uses minutes under one hour, whole hours
 * under one day, and whole days after that. For example, a diff of 5,400,000 ms shows 1 hour.
 */
fun formatRelativeTime(timestampMillis: Long): String {
    if (timestampMillis <= 0L) return ""
    val diff = Clock.System.now().toEpochMilliseconds() - timestampMillis
    return when {
        // Values under one minute are floored to 1. Future timestamps give a negative diff and so
        // also show 1 minute.
        diff < 3_600_000L -> "${maxOf(1L, diff / 60_000L)}分钟前"
        diff < 86_400_000L -> "${diff / 3_600_000L}小时前"
        else -> "${diff / 86_400_000L}天前"
    }
}

fun cozeBindPhoneRoute(): String = "bind-phone"
