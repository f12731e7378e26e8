package com.elroren.launcher

import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.previewImageUrl
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.clawImageRouteSelection

/**
 * A route value equal to this literal string counts as missing, the same as a blank one.
 */
internal const val JS_UNDEFINED_ROUTE_VALUE = "undefined"

internal const val WorkspaceChildEntryQueryKey = "workspace_child_entry"

internal const val LegacyUpgradePaymentPresentationWireValue = "upgrade_payment"
internal const val UpgradePaymentPresentationWireValue = "upgrade-payment"

/**
 * Returns the first key, in argument order, whose decoded value is non-blank and not the literal
 * "undefined", or an empty string if none qualify. For keys ("a", "b") with a = "undefined" and b
 * = "x", the result is "x".
 */
internal fun Map<String, String>.decodedShareProductValue(
    vararg keys: String,
): String =
    keys.asSequence()
        .mapNotNull { key -> this[key] }
        .map(::routeDecode)
        .firstOrNull { it.isNotBlank() && it != JS_UNDEFINED_ROUTE_VALUE }
        .orEmpty()

internal fun Map<String, String>.toAgentProfilePreview(agentId: String): ConversationSummary? {
        // Without a non-blank preview session id, there is no preview.
        val sessionId = routeDecode(this["preview_session_id"].orEmpty()).takeIf { it.isNotBlank() } ?: return null
        return ConversationSummary(
            id = SessionId(sessionId),
            title = routeDecode(this["preview_name"].orEmpty()).ifBlank { "Agent" },
            preview = this["preview_description"]?.let(::routeDecode),
            kind = ConversationKind.Agent,
            avatarUrl = this["preview_avatar_url"]?.let(::routeDecode),
            pinned = routeDecode(this["preview_pinned"].orEmpty()) == "true",
            agentId = agentId,
            agentDeployType = this["preview_deploy_type"]
                ?.let(::routeDecode)
                ?.let { routeValue ->
                    ConversationAgentDeployType.entries.firstOrNull { it.name == routeValue }
                },
            agentFramework = this["preview_framework"]?.let(::routeDecode),
        )
    }

internal fun String.toScheduleDetailRouteArgs(): CozeScheduleDetailRouteArgs {
        val value = removePrefix("schedule/detail/")
        val routeId = value.substringBefore("?")
        val query = value.substringAfter("?", "").toRouteQueryMap()
        val decodedTaskId = routeDecode(routeId)
        val commandClawId = query["commandClawId"]
            ?.let(::routeDecode)
            ?.takeIf { it.isNotBlank() }
        // Zero is kept here but negative values are dropped. The range bounds in the query scope
        // also drop zero.
        val commandInstanceStartMillis = query["commandInstanceStartMillis"]
            ?.let(::routeDecode)
            ?.toLongOrNull()
            ?.takeIf { it >= 0L }
        // The query scope is parsed only when a command claw id is present. Without one, any scope
        // parameters in the query are ignored.
        val queryScope = if (commandClawId == null) {
            null
        } else {
            query.scheduleRouteQueryScope()
        }
        return CozeScheduleDetailRouteArgs(
            taskId = decodedTaskId,
            sourceRoute = routeDecode(query["from"].orEmpty()).ifBlank { "calendar" },
            clawId = query["clawId"]?.let(::routeDecode)?.takeIf { it.isNotBlank() },
            initialInstanceStart = routeDecode(query["instanceStart"].orEmpty()),
            initialInstanceEnd = routeDecode(query["instanceEnd"].orEmpty()),
            initialInstanceRealStart = routeDecode(query["instanceRealStart"].orEmpty()),
            initialStatus = routeDecode(query["status"].orEmpty())
                .let { raw -> ScheduleStatus.entries.firstOrNull { it.name == raw } },
            commandTarget = commandClawId
                ?.takeIf { decodedTaskId.isNotBlank() }
                ?.let { clawId ->
                    ScheduleCommandTarget(
                        clawId = clawId,
                        taskId = decodedTaskId,
                        instanceStartMillis = commandInstanceStartMillis,
                        queryScope = queryScope,
                    )
                },
            commandQueryScope = queryScope,
        )
    }

private fun Map<String, String>.scheduleRouteQueryScope(): ScheduleQueryScope? {
        // Splits a comma-separated id list, decoding and trimming each entry and dropping empty ones.
        fun decodeIds(value: String): List<String> =
            value.split(',')
                .map(::routeDecode)
                .map { it.trim() }
                .filter { it.isNotEmpty() }

        // The whole scope becomes null when its isEmpty reports true, so callers never receive an
        // empty scope object.
        return ScheduleQueryScope(
            localTimezone = routeDecode(this["commandLocalTimezone"].orEmpty()).takeIf { it.isNotBlank() },
            rangeStartMillis = this["commandRangeStartMillis"]
                ?.let(::routeDecode)
                ?.toLongOrNull()
                ?.takeIf { it > 0L },
            rangeEndMillis = this["commandRangeEndMillis"]
                ?.let(::routeDecode)
                ?.toLongOrNull()
                ?.takeIf { it > 0L },
            initiatorTimes = decodeIds(routeDecode(this["commandInitiatorTimes"].orEmpty()))
                .takeIf { it.isNotEmpty() },
        ).takeIf { it.isEmpty.not() }
    }

/**
 * Duplicates are removed, keeping the order of first occurrence.
 */
internal fun String.toArticleDisplayedIds(): List<String> =
        split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()

internal fun String.isReleaseRouteAlias(
    prefix: String,
    suffix: String,
): Boolean {
    // The query and fragment are ignored. Between prefix and suffix there must be a non-blank id.
    // With prefix "coding/" and suffix "/welcome", "coding/abc/welcome?x=1" matches but
    // "coding//welcome" does not.
    val path = substringBefore("?").substringBefore("#")
    if (!path.startsWith(prefix)) {
        return false
    }
    val candidate = path.removePrefix(prefix)
    return candidate.endsWith(suffix) && candidate.removeSuffix(suffix).isNotBlank()
}

/**
 * This does not check the shape. On a path that doesn't match, it returns whatever is left after
 * removing whichever of the prefix and suffix are present.
 */
internal fun String.releaseRouteAliasId(
    prefix: String,
    suffix: String,
): String =
    routeDecode(substringBefore("?").substringBefore("#").removePrefix(prefix).removeSuffix(suffix))

internal fun String.toCodingWelcomeRouteArgs(): CozeCodingWelcomeRouteArgs {
        val value = removePrefix("coding/welcome/")
        val query = value.substringAfter("?", "").toRouteQueryMap()
        val projectId = routeDecode(value.substringBefore("?"))
        // A missing or unrecognised type falls back to Web. These strings must stay in step with
        // the ones written by cozeCodingWelcomeRoute.
        val projectType = when (query["type"]?.let(::routeDecode)) {
            "mini_app" -> CodingWelcomeProjectType.MiniApp
            "skill" -> CodingWelcomeProjectType.Skill
            "mobile" -> CodingWelcomeProjectType.Mobile
            else -> CodingWelcomeProjectType.Web
        }
        return CozeCodingWelcomeRouteArgs(
            projectId = projectId,
            initialProjectType = projectType,
        )
    }

internal fun String.toCodingReleaseWelcomeRouteArgs(): CozeCodingWelcomeRouteArgs {
        // Unlike the plain welcome route, the fragment is cut off before the query is parsed.
        val query = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
        val projectId = releaseRouteAliasId("coding/", "/welcome")
        val projectType = when (query["type"]?.let(::routeDecode)) {
            "mini_app" -> CodingWelcomeProjectType.MiniApp
            "skill" -> CodingWelcomeProjectType.Skill
            "mobile" -> CodingWelcomeProjectType.Mobile
            else -> CodingWelcomeProjectType.Web
        }
        return CozeCodingWelcomeRouteArgs(
            projectId = projectId,
            initialProjectType = projectType,
        )
    }

/**
 * Absent optional values become empty strings, and an absent message time becomes 0.
 */
internal fun CozeParsedProductionRoute.Chat.toChatRouteArgs(): CozeChatRouteArgs =
        CozeChatRouteArgs(
            sessionId = sessionId,
            initialDraft = input.orEmpty(),
            draftHandoffToken = draftHandoffToken.orEmpty(),
            scrollToLatestKey = messageId.orEmpty(),
            topReferenceTimeMillis = messageTimeMillis ?: 0L,
            resumeTaskId = pushId.orEmpty(),
            meetingId = listeningMeetingId.orEmpty(),
            meetingInitialIntroduction = listeningMeetingTitle.orEmpty(),
        )

internal fun cozeChatAttachmentImageRoute(
    attachment: ChatAttachmentRoute,
    sessionId: String,
    from: String,
    actionPolicy: ClawImageActionPolicy,
    shareId: String,
    projectId: String,
    allowAgentChatlogShare: Boolean,
): String? {
    // Only image attachments produce a route; every other kind yields null.
    if (attachment.kind != ChatAttachmentKind.Image) {
        return null
    }
    // The displayed URL falls back in order: preview URL, then file URL, then URI.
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
        attachment.imageList.map { image ->
            ClawImageRouteItem(
                imageUrl = previewImageUrl(image, ChatAttachmentKind.Image).orEmpty()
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
    // When no selection is made, no route is built. From here on, the selection's own list and
    // index are used instead of the attachment's index.
    val selection = clawImageRouteSelection(
        images = images,
        initialIndex = attachment.index,
        actionPolicy = actionPolicy,
    ) ?: return null
    val initialImage = selection.images[selection.initialIndex]
    return cozeClawImageDetailRoute(
        fileUri = initialImage.fileUri,
        imageUrl = initialImage.imageUrl,
        sessionId = sessionId,
        fileName = initialImage.fileName,
        from = from,
        index = selection.initialIndex,
        images = selection.images,
        actionPolicy = actionPolicy,
        shareId = shareId,
        projectId = projectId,
        allowAgentChatlogShare = allowAgentChatlogShare,
    )
}

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
 */
internal const val DAY_MILLIS = 24L * 60L * 60L * 1000L
internal const val HOUR_MILLIS = 60L * 60L * 1000L
internal const val MINUTE_MILLIS = 60L * 1000L
internal const val CLAW_DATA_VOLUME_URI_DELIMITER = "-data_volume/"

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

internal const val SESSION_SEARCH_HISTORY_LIMIT = 6

internal fun cozeCodingWelcomeRoute(
    id: String,
    initialProjectType: CodingWelcomeProjectType,
): String {
    // These wire values are the ones parsed back by the welcome route parsers. Renaming one here
    // silently turns it into Web when read.
    val projectType = when (initialProjectType) {
        CodingWelcomeProjectType.Web -> "web"
        CodingWelcomeProjectType.Mobile -> "mobile"
        CodingWelcomeProjectType.MiniApp -> "mini_app"
        CodingWelcomeProjectType.Skill -> "skill"
    }
    return "coding/welcome/${routeEncode(id)}?type=$projectType"
}
