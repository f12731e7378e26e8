/*
 * Callback for protocol issues; None is a shared no-op that discards every issue.
 */
package com.elroren.data.conversation

fun interface HomeConversationProtocolIssueReporter {
    fun report(issue: HomeConversationProtocolIssue)

    companion object {
        val None: HomeConversationProtocolIssueReporter =
            HomeConversationProtocolIssueReporter { _ -> }
    }
}
