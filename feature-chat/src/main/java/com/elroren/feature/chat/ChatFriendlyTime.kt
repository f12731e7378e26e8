package com.elroren.feature.chat

/**
 * day may be absent, and time is always present and follows day.
 */
data class ChatFriendlyTime(
    val day: String?,
    val time: String,
)
