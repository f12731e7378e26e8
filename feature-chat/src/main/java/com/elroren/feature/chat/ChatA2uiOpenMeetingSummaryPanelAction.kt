/*
 * Identifies a meeting by id, with an optional source message id.
 */
package com.elroren.feature.chat

data class ChatA2uiOpenMeetingSummaryPanelAction(
    val meetingId: String,
    val sourceMessageId: String? = null,
)
