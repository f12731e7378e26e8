package com.elroren.feature.listening

/**
 * Only minuteId and meetingId are required; every other field defaults to null.
 */
data class ListeningMinuteRouteArgs(
    val minuteId: String,
    val meetingId: String,
    val accountId: String? = null,
    val carrierSessionId: String? = null,
    val sourceMessageId: String? = null,
    val agentName: String? = null,
    val audioUrl: String? = null,
    val audioDurationMillis: Long? = null,
)
