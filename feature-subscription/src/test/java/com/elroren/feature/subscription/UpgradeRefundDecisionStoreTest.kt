/*
 * Tests UpgradeRefundDecisionStore, running in the test's backgroundScope with fake repository,
 * refresher and diagnostics. presentAndAwait hands a decision context to the store and returns a
 * Boolean; intents move the dialog through its steps, state holds the dialog (null when closed)
 * and effects is a flow of one-off events. runCurrent lets the store's loop process queued work
 * between steps.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionContext
import com.elroren.domain.commerce.UpgradeRefundDecisionRepository
import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class UpgradeRefundDecisionStoreTest {
    @Test
    fun aConfirmedRefundOfTheOldPlanIsSubmittedClosesTheDialogAndRefreshesTheAccount() = runTest {
        // Records what reaches the server and the refresher so their content and count can be
        // checked.
        val submitted = mutableListOf<Pair<String, UpgradeRefundDecision>>()
        val refreshed = mutableListOf<UpgradeRefundDecision>()
        val store = UpgradeRefundDecisionStore(
            scope = backgroundScope,
            repository = object : UpgradeRefundDecisionRepository {
                override suspend fun submitUpgradeRefundDecision(lowerSubscriptionId: String, decision: UpgradeRefundDecision) =
                    Result.success(Unit).also { submitted += lowerSubscriptionId to decision }
            },
            refresher = object : UpgradeRefundDecisionSuccessRefresher {
                override suspend fun refresh(request: UpgradeRefundDecisionRefreshRequest) =
                    Result.success(Unit).also { refreshed += request.decision }
            },
            diagnostics = object : UpgradeRefundDecisionDiagnostics {
                override fun reportRefreshFailure(failure: UpgradeRefundDecisionRefreshFailure) = Unit
            },
            actionExecution = null,
            transitionObserver = NoOpTransitionObserver,
            accountGenerationProvider = { 1L },
        )
        val effects = mutableListOf<UpgradeRefundDecisionEffect>()
        // Collects on an unconfined dispatcher so each emitted effect lands in the list as soon as
        // it is sent.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        // "sub-old" is the subscription id the decision is submitted for.
        val context = UpgradeRefundDecisionContext(UpgradeRefundDecisionSource.PurchaseResult, "sub-old", originPlanName = "标准版", targetPlanName = "高级版")

        // Here presentAndAwait returns before any intent is sent, so the dialog is up when
        // RequestRefund arrives.
        store.presentAndAwait(context)
        // RequestRefund only moves to the confirm step; nothing is submitted until ConfirmRefund.
        store.dispatch(UpgradeRefundDecisionIntent.RequestRefund)
        runCurrent()
        assertEquals(UpgradeRefundDecisionStep.RefundConfirm, store.state.value?.step)
        store.dispatch(UpgradeRefundDecisionIntent.ConfirmRefund)
        runCurrent()

        // One Refund submission for sub-old, then the dialog closes and the refresher runs with
        // the same decision.
        assertEquals(listOf("sub-old" to UpgradeRefundDecision.Refund), submitted)
        assertNull(store.state.value)
        assertEquals(listOf(UpgradeRefundDecision.Refund), refreshed)
        // DecisionCommitted is emitted before RefundSubmitted.
        assertEquals(
            listOf(UpgradeRefundDecisionEffect.DecisionCommitted::class, UpgradeRefundDecisionEffect.RefundSubmitted::class),
            effects.map { it::class },
        )
        store.close()
    }

    @Test
    fun closingTheStoreAnswersPresentsThatAreStillWaiting() = runTest {
        val store = UpgradeRefundDecisionStore(
            scope = backgroundScope,
            repository = object : UpgradeRefundDecisionRepository {
                override suspend fun submitUpgradeRefundDecision(lowerSubscriptionId: String, decision: UpgradeRefundDecision) =
                    Result.success(Unit)
            },
            refresher = object : UpgradeRefundDecisionSuccessRefresher {
                override suspend fun refresh(request: UpgradeRefundDecisionRefreshRequest) = Result.success(Unit)
            },
            diagnostics = object : UpgradeRefundDecisionDiagnostics {
                override fun reportRefreshFailure(failure: UpgradeRefundDecisionRefreshFailure) = Unit
            },
            actionExecution = null,
            transitionObserver = NoOpTransitionObserver,
            accountGenerationProvider = { 1L },
        )
        val context = UpgradeRefundDecisionContext(UpgradeRefundDecisionSource.PurchaseResult, "sub-old", originPlanName = "标准版", targetPlanName = "高级版")
        // Both are sent before the store's loop gets to run: the first is handed to the loop, the
        // second waits in the queue.
        val first = backgroundScope.async(start = CoroutineStart.UNDISPATCHED) { store.presentAndAwait(context) }
        // UNDISPATCHED runs each call until it first suspends, so both presents are sent before
        // close.
        val second = backgroundScope.async(start = CoroutineStart.UNDISPATCHED) { store.presentAndAwait(context) }

        // Closing before runCurrent means the loop never shows either dialog.
        store.close()
        runCurrent()

        assertEquals(listOf(true, true), listOf(first.isCompleted, second.isCompleted))
        // Both waiting presents complete with false, so a closed store does not leave callers
        // suspended.
        assertFalse(first.await() || second.await())
    }
}
