/*
 * Adapts the input area's launcher context into the listening start request, and chooses the route
 * for an active ask from a listening meeting.
 */
package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.feature.listening.ListeningActiveAskContext
import com.elroren.feature.listening.ListeningApplicationEntry
import com.elroren.inputarea.ListeningEntryContext

/**
 * Provides the launcher-owned listening implementation.
 */
val LocalCozeProductionListeningEntry = staticCompositionLocalOf<ListeningApplicationEntry?> { null }

/**
 * Fixed title sent as listening_meeting_title in both the project route and the chat route.
 */
private const val LISTENING_ACTIVE_ASK_TITLE = "新录音"

/** Converts the input-area-owned launcher context into the listening feature domain request. */
fun ListeningEntryContext.toListeningStartRequest(projectId: String? = null): ListeningStartRequest = ListeningStartRequest(
    clawId = agentId,
    clawName = agentName,
    clawAvatarUrl = agentAvatarUrl,
    carrierSessionId = sessionId.ifBlank { null },
    projectId = projectId?.takeIf { it.isNotBlank() },
    source = ListeningEntrySource.PlusMenu,
)

/**
 * Tries three sources in order: a trimmed non-empty project id gives a project route, then a
 * non-empty carrier session id, then the agent's main session. The main-session lookup runs only
 * when the first two are missing or blank, and the result is null if all three are. For example,
 * projectId "  " with carrierSessionId " s1 " yields the chat route for "s1".
 */
internal suspend fun resolveCozeProductionListeningAskRoute(
    context: ListeningActiveAskContext,
    resolveMainSessionId: suspend (agentId: String) -> String?,
): String? = context.projectId?.trim()
    ?.takeIf(String::isNotEmpty)
    ?.let { projectId ->
        "project/${routeEncode(projectId)}" +
            "?listening_meeting_id=${routeEncode(context.meetingId)}" +
            "&listening_meeting_title=${routeEncode(LISTENING_ACTIVE_ASK_TITLE)}"
    }
    ?: (
        context.carrierSessionId?.trim()?.takeIf(String::isNotEmpty)
            ?: resolveMainSessionId(context.agentId)?.trim()?.takeIf(String::isNotEmpty)
    )?.let { sessionId ->
        cozeChatRoute(
            sessionId = sessionId,
            listeningMeetingId = context.meetingId,
            listeningMeetingTitle = LISTENING_ACTIVE_ASK_TITLE,
        )
    }
