/*
 * Turns chat message content into listening cards. A2UI instruction streams become minute-card
 * payloads, and raw status JSON becomes status-card payloads; a separate mapping turns a status
 * string into layout, tone and a compact title. The minute parser takes instructions from the code
 * field, or else from the raw content. It pairs a listening surface with its latest complete
 * data-model update, then reads many alias keys from that update's value, with the outer raw JSON
 * supplying the account and time context. Minute cards render through a composition local that
 * holds null unless a host provides a renderer.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * This is a static local, so changing the provided renderer recomposes everything below the
 * provider rather than only its readers.
 */
val LocalChatListeningMinuteCardRenderer =
    staticCompositionLocalOf<(@Composable (ChatListeningMinuteCardPayload) -> Unit)?> { null }

fun parseChatListeningMinuteCard(
    payload: ChatA2uiPayload,
    sourceMessageId: String? = null
): ChatListeningMinuteCardPayload? {
    // The code field is tried before rawContent, and values that fail to parse are dropped. The
    // first root whose instruction stream is non-empty is used.
    val roots = listOf(payload.code, payload.rawContent)
        .mapNotNull(::parseChatListeningJsonValueOrNull)
    // rawRoot is kept apart from the update value because the account id, the sender and the
    // display time are also read from the outer message.
    val rawRoot = parseChatListeningJsonValueOrNull(payload.rawContent) as? SimpleJsonValue.ObjectValue
    val instructions = roots
        .asSequence()
        .map { it.toA2uiInstructionStream() }
        .firstOrNull { it.isNotEmpty() }
        ?: return null
    val createSurfaces = instructions.mapNotNull { it.createSurfaceOrNull() }
    val updates = instructions.mapNotNull { it.updateDataModelOrNull() }
    val listeningSurfaces = createSurfaces.filter { it.isListening }
    // Walks the listening surfaces in creation order. For each one it takes the most recent
    // complete update with the same surface id, and the first surface that has such an update
    // supplies the pair.
    val listeningPair = listeningSurfaces
        .asSequence()
        .mapNotNull { surface ->
            updates.asReversed()
                .firstOrNull { it.surfaceId == surface.surfaceId && it.hasCompleteMinuteValue }
                ?.let { update -> A2uiMinutePair(surface, update) }
        }
        .firstOrNull()
    val surface = listeningPair?.create
    // If any listening surface exists but none has a complete update, the card is rejected; it
    // does not fall back to unrelated updates.
    val update = if (listeningSurfaces.isNotEmpty()) {
        listeningPair?.update ?: return null
    } else {
        // With no listening surface, only the latest complete update marked as an explicit
        // fallback is accepted, and surface stays null.
        updates
            .asReversed()
            .firstOrNull { it.hasCompleteMinuteValue && it.isExplicitListeningFallback }
            ?: return null
    }
    val root = update.value
    // meetingId is the only required field here; a missing one returns null.
    val meetingId = root.firstText("meetingId", "meeting_id") ?: return null
    val minuteId = root.firstText("minuteId", "minute_id")
    // For example, with no minuteId and surface "s1", the id is "s1". In the fallback branch with
    // no update surface id, the id falls through to meetingId.
    val id = minuteId ?: surface?.surfaceId ?: update.surfaceId ?: meetingId
    val status = root.resolveListeningMinuteStatus()
    val participantRoot = root
    val participantAvatarsJson = participantRoot.firstArray(
        "participantAvatarUrls",
        "participant_avatar_urls",
        "participantAvatars",
        "participant_avatars",
        "avatars",
        "participants",
        "attendees",
        "speakers"
    )
    // Entries may be URL strings or objects that carry an avatar field. Blank strings and other
    // value types are dropped, and at most five URLs are kept.
    val participantAvatarUrls = participantAvatarsJson
        ?.mapNotNull { value ->
            when (value) {
                is SimpleJsonValue.StringValue -> value.value.takeIf { it.isNotBlank() }
                is SimpleJsonValue.ObjectValue -> value.stringValue("avatarUrl")
                    ?: value.stringValue("avatar_url")
                    ?: value.stringValue("avatar")
                    ?: value.stringValue("iconUrl")
                    ?: value.stringValue("icon_url")
                else -> null
            }
        }
        .orEmpty()
        .take(5)
    // Counting uses a narrower alias set than the avatar search, which also accepts explicit
    // avatar-url arrays.
    val participants = root.firstArray("participants", "attendees", "speakers")
    val todos = root.firstArray("todos", "todoList", "todo_list", "todoItems", "todo_items", "tasks", "taskList", "actionItems", "action_items", "summary_todo")
    // The outer raw JSON wins over the update value, and the sender object's account id is the
    // last resort.
    val accountId = rawRoot?.firstText("_account_id", "account_id", "accountId")
        ?: root.firstText("_account_id", "account_id", "accountId")
        ?: rawRoot?.objectValue("sender")?.firstText("account_id", "accountId")
    val carrierSessionId = root.firstText("carrierSessionId", "carrier_session_id", "sessionId", "session_id")
    // An id inside the update wins over the caller's sourceMessageId, which is used only when it
    // is non-blank.
    val sourceMessageId = root.firstText("sourceMessageId", "source_message_id", "messageId", "message_id")
        ?: sourceMessageId?.takeIf { it.isNotBlank() }
    val recordingSessionId = root.firstText(
        "recordingSessionId",
        "recording_session_id",
        "recordingId",
        "recording_id"
    )
    val title = root.resolveListeningMinuteTitle(status)
    val displayTimeText = root.resolveListeningMinuteDisplayTimeText(rawRoot)
    val audioUrl = root.firstText("audioUrl", "audio_url", "meetingAudioUrl", "meeting_audio_url")
    // A duration that is non-numeric, zero or negative becomes null.
    val durationMillis = root.firstText("audioDurationMs", "audio_duration_ms", "audioDurationMillis")
        ?.toLongOrNull()
        ?.takeIf { it > 0L }
    val todoCount = root.firstText("todoCount", "todo_count", "taskCount", "task_count")
        ?.toIntOrNull()
        ?: todos?.size
        ?: 0
    val participantCount = root.firstText(
        "participantCount",
        "participant_count",
        "attendeeCount",
        "attendee_count",
        "speakerCount",
        "speaker_count"
    )?.toIntOrNull()
        ?: participants?.size
        ?: participantAvatarUrls.size

    return ChatListeningMinuteCardPayload(
        minuteId = id,
        meetingId = meetingId,
        businessMinuteId = minuteId,
        accountId = accountId,
        carrierSessionId = carrierSessionId,
        sourceMessageId = sourceMessageId,
        recordingSessionId = recordingSessionId,
        status = status,
        title = title,
        displayTimeText = displayTimeText,
        audioUrl = audioUrl,
        audioDurationMillis = durationMillis,
        todoCount = todoCount,
        participantAvatarUrls = participantAvatarUrls,
        participantCount = participantCount
    )
}

/**
 * Needs message_data, then listening_session_status, then a session id; any missing level returns
 * null. Snake_case keys are tried before camelCase ones.
 */
fun parseChatListeningStatusCard(rawContent: String): ChatListeningStatusCardPayload? {
    val root = SimpleJsonParser(rawContent).parseObjectOrNull() ?: return null
    val messageData = root.objectValue("message_data") ?: return null
    val statusData = messageData.objectValue("listening_session_status") ?: return null
    val sessionId = statusData.stringValue("session_id") ?: statusData.stringValue("sessionId") ?: return null
    val status = normalizeChatListeningSessionStatus(statusData.stringValue("status"))
    val meetingId = statusData.stringValue("meeting_id") ?: statusData.stringValue("meetingId")
    // A missing status text falls back to the default text for the normalized status.
    val statusText = statusData.stringValue("status_text")
        ?: statusData.stringValue("statusText")
        ?: defaultChatListeningStatusText(status)
    // Blank elapsed text is treated as absent.
    val elapsedText = (statusData.stringValue("elapsed_text") ?: statusData.stringValue("elapsedText"))
        ?.trim()
        ?.takeIf(String::isNotEmpty)
    return ChatListeningStatusCardPayload(
        sessionId = sessionId,
        meetingId = meetingId,
        status = status,
        statusText = statusText,
        elapsedText = elapsedText
    )
}

fun resolveChatListeningStatusCardPresentation(rawStatus: String): ChatListeningStatusCardPresentation {
    val status = normalizeChatListeningSessionStatus(rawStatus)
    // completed, failed, voiceprintRequired and permissionBlocked are Compact, the active states
    // are Running, and anything else, including paused, is Static.
    val layout = when (status) {
        "completed", "failed", "voiceprintRequired", "permissionBlocked" -> ChatListeningStatusCardLayout.Compact
        "preparing", "generating", "recording", "checking", "stopping", "offlineRecording" -> ChatListeningStatusCardLayout.Running
        else -> ChatListeningStatusCardLayout.Static
    }
    // permissionBlocked shares the Error tone with failed, while paused is a Warning even though
    // its layout is Static.
    val tone = when (status) {
        "completed" -> ChatListeningStatusCardTone.Success
        "failed" -> ChatListeningStatusCardTone.Error
        "paused", "voiceprintRequired" -> ChatListeningStatusCardTone.Warning
        "permissionBlocked" -> ChatListeningStatusCardTone.Error
        else -> ChatListeningStatusCardTone.Neutral
    }
    // Only the four Compact statuses get a title; every other status leaves it null.
    return ChatListeningStatusCardPresentation(
        layout = layout,
        tone = tone,
        compactTitle = when (status) {
            "completed" -> "旁听完成"
            "failed" -> "旁听异常"
            "voiceprintRequired" -> "需要录入声纹"
            "permissionBlocked" -> "需要麦克风权限"
            else -> null
        }
    )
}
