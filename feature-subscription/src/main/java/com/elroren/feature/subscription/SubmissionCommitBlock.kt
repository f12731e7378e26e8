package com.elroren.feature.subscription

import kotlin.jvm.internal.Ref

// Submits the command under the given action id and records whether it was applied.
private class SubmissionCommitBlock(
    private val applied: Ref.BooleanRef,
    private val store: UpgradeRefundDecisionStore,
    private val command: UpgradeRefundDecisionStore.SubmissionCommand,
) {
    /**
     * Overwritten on every call, so the ref holds only the latest submitAndCommit result.
     */
    suspend operator fun invoke(actionId: String) {
        applied.element = store.submitAndCommit(command, actionId)
    }
}
