/*
 * Given a token, it gets an attached token from the store for the command's lowerSubscriptionId,
 * submits under that action id and returns the id.
 */
package com.elroren.feature.subscription

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlin.jvm.internal.Ref

// Runs the submission inside a tracked action, recording its progress in the shared refs.
private class SubmissionActionBlock(
    private val blockStarted: Ref.BooleanRef,
    private val store: UpgradeRefundDecisionStore,
    private val execution: ActionExecutionContract,
    private val command: UpgradeRefundDecisionStore.SubmissionCommand,
    private val actionId: Ref.ObjectRef<String?>,
    private val submit: suspend (String) -> Unit,
    private val businessSucceeded: Ref.BooleanRef,
) {
    suspend operator fun invoke(token: ActionToken): String {
        // Set first, so it stays true even if attaching or submitting throws.
        blockStarted.element = true
        val attachedToken = store.attachOperationBestEffort(
            execution,
            token,
            command.context.lowerSubscriptionId,
        )
        // Recorded before submit, so the id is kept even if submit fails.
        actionId.element = attachedToken.actionId
        submit(attachedToken.actionId)
        // Reached only when submit returns normally.
        businessSucceeded.element = true
        return attachedToken.actionId
    }
}
