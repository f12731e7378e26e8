/*
 * Holds one project id with a list of message ids; as a data class, entries compare by value.
 */
package com.elroren.feature.chat

data class ChatProjectReportFormEntry(
    val projectId: String,
    val messageIds: List<String>,
)
