/*
 * Builds navigation route strings for the chat screens: a base path plus optional query
 * parameters, with each text value passed through routeEncode. The draft overload first hands the
 * draft to CozeComposerDraftHandoff. It then puts the returned token into a route chosen by
 * conversation kind. The extension-use variant delegates to that overload unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.inputarea.InputDraft

internal fun cozeChatRoute(
    sessionId: String,
    initialInput: String = "",
    draftHandoffToken: String = "",
    targetMessageId: String = "",
    targetMessageTimeMillis: Long = 0L,
    pushId: String = "",
    listeningMeetingId: String = "",
    listeningMeetingTitle: String = "",
): String {
    val route = "chat/${routeEncode(sessionId)}"
    // Blank strings and a non-positive time are skipped, so the defaults add nothing; e.g. only
    // targetMessageTimeMillis = 5 gives "chat/<encoded id>?message_time=5".
    val params = buildList {
        if (initialInput.isNotBlank()) add("input=${routeEncode(initialInput)}")
        if (draftHandoffToken.isNotBlank()) add("draft_handoff=${routeEncode(draftHandoffToken)}")
        if (targetMessageId.isNotBlank()) add("message_id=${routeEncode(targetMessageId)}")
        if (targetMessageTimeMillis > 0L) add("message_time=$targetMessageTimeMillis")
        if (pushId.isNotBlank()) add("push_id=${routeEncode(pushId)}")
        if (listeningMeetingId.isNotBlank()) {
            add("listening_meeting_id=${routeEncode(listeningMeetingId)}")
        }
        if (listeningMeetingTitle.isNotBlank()) {
            add("listening_meeting_title=${routeEncode(listeningMeetingTitle)}")
        }
    }
    // With no parameters the route carries no trailing '?'.
    return if (params.isEmpty()) route else "$route?${params.joinToString("&")}"
}

internal fun cozeChatRoute(
    sessionId: String,
    draft: InputDraft,
    conversationKind: ConversationKind = ConversationKind.Agent,
): String {
    // The token is taken before the kind is checked, so every kind receives a draft_handoff
    // parameter.
    val token = CozeComposerDraftHandoff.put(draft)
    return when (conversationKind) {
        // Only Agent goes through the general builder; the other kinds build their paths directly,
        // with draft_handoff as their sole parameter.
        ConversationKind.Agent -> cozeChatRoute(sessionId = sessionId, draftHandoffToken = token)
        ConversationKind.Project -> "project/${routeEncode(sessionId)}?draft_handoff=${routeEncode(token)}"
        ConversationKind.Video -> "video/project/${routeEncode(sessionId)}?draft_handoff=${routeEncode(token)}"
        ConversationKind.Code -> "coding/project/chat/${routeEncode(sessionId)}?draft_handoff=${routeEncode(token)}"
    }
}

internal fun cozeExtensionUseChatRoute(
    sessionId: String,
    draft: InputDraft,
    conversationKind: ConversationKind = ConversationKind.Agent,
): String = cozeChatRoute(sessionId = sessionId, draft = draft, conversationKind = conversationKind)
