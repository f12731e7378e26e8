/*
 * Protocol issue record holding its kind, a mode string and an objectType that may be null.
 */
package com.elroren.data.conversation

data class HomeConversationProtocolIssue(
    val kind: HomeConversationProtocolIssueKind,
    val mode: String,
    val objectType: String?,
)
