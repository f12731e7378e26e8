package com.elroren.launcher

/**
 * Arguments for the chat route.
 */
data class CozeChatRouteArgs(
    val sessionId: String,
    val initialInput: String,
    val draftHandoffToken: String = "",
    val targetMessageId: String,

    val targetMessageTimeMillis: Long = 0L,
    val pushId: String = "",
    val listeningMeetingId: String = "",
    val listeningMeetingTitle: String = "",
    val searchProjectId: String = "",
    val searchSessionType: String = "",
    val searchIsVideo: Boolean = false,
    val workspaceId: String = "",
    val workspaceChildEntry: Boolean = false,
)
