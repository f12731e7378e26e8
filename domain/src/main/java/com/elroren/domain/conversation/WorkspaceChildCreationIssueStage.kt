/*
 * Lists the stages an issue can occur in, each paired with a string wire value.
 */
package com.elroren.domain.conversation

enum class WorkspaceChildCreationIssueStage(val wireValue: String) {
    SnapshotSync("snapshot_sync"),
}
