/*
 * Holds a message's follow-up items, an empty list by default.
 */
package com.elroren.inputarea

data class MessageFollowUpContent(
    val followUpList: List<MessageFollowUpItem> = emptyList(),
)
