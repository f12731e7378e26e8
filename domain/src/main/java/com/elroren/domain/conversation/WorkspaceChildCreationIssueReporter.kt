/*
 * Being a fun interface, a reporter can be a lambda; None is a reporter whose report does nothing.
 */
package com.elroren.domain.conversation

fun interface WorkspaceChildCreationIssueReporter {
    fun report(issue: WorkspaceChildCreationIssue)

    companion object {
        val None: WorkspaceChildCreationIssueReporter = WorkspaceChildCreationIssueReporter { }
    }
}
