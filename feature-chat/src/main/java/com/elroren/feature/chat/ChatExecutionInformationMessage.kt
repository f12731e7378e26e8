/*
 * One execution information entry; pairedStartEventId optionally refers to a paired start event by
 * its id.
 */
package com.elroren.feature.chat

data class ChatExecutionInformationMessage(
    val eventId: String,
    val pairedStartEventId: String? = null,
    val kind: ChatExecutionInformationKind,
    val status: ChatExecutionInformationStatus,
    val summary: String,
    val detail: String? = null,
)
