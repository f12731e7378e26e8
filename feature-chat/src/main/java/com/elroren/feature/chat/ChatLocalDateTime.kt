/*
 * Pairs a chat date with an hour and minute, with no seconds or time zone.
 */
package com.elroren.feature.chat

data class ChatLocalDateTime(
    val date: ChatLocalDate,
    val hour: Int,
    val minute: Int
)
