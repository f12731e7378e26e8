/*
 * Records an issue's stage, the exception behind it, and whether the work recovered.
 */
package com.elroren.domain.conversation

data class WorkspaceChildCreationIssue(
    val stage: WorkspaceChildCreationIssueStage,
    val cause: Throwable,
    val recovered: Boolean,
)
