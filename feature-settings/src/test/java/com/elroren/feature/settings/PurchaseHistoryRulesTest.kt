/*
 * Tests purchase history paging and the related subscription rules. loadMore runs against a
 * MutableState holding PurchaseHistoryState, with a fake repository that serves queued pages and
 * logs each request. The pure transitions beginInitial, beginLoadMore, completeSuccess and
 * completeFailure are checked directly. Further tests cover tab-to-kind mapping for enterprise
 * accounts, the refund-decision context, and cancelling a managed subscription.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.PurchaseOrderSummary
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.UpgradeRefundDecisionCandidate
import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PurchaseHistoryRulesTest {
    /**
     * Records the order kind and page token of each repository call, in call order.
     */
    private val requests = mutableListOf<Pair<PurchaseOrderKind, String?>>()
    /**
     * Each call takes the next queued result. removeFirst throws on an empty queue, so an
     * unexpected extra request fails the test.
     */
    private val pages = ArrayDeque<Result<PurchaseOrderPage>>()
    private val failures = mutableListOf<PurchaseHistoryFailureEvent>()

    private val unused = Proxy.newProxyInstance(
        CommerceRepository::class.java.classLoader,
        arrayOf(CommerceRepository::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as CommerceRepository

    private val repository = object : CommerceRepository by unused {
        override suspend fun getPurchaseOrders(kind: PurchaseOrderKind, pageToken: String?, count: Int): Result<PurchaseOrderPage> {
            requests += kind to pageToken
            return pages.removeFirst()
        }
    }

    private fun order(id: String) = PurchaseOrderSummary(
        id = id, orderId = id, productName = id, productDesc = "", productIcon = "", amountText = "",
        durationText = "", purchaseTimestampSeconds = 0L, payChannelName = "", isProductValid = true,
    )

    /**
     * Account generation 3 is the value the failure event must carry.
     */
    private val history = mutableStateOf(PurchaseHistoryState(accountGeneration = 3L))
    /**
     * A personal account, so loadMore reads the non-enterprise order kinds, such as Points for the
     * Points tab.
     */
    private val personal = mutableStateOf<EnterpriseAccountState?>(EnterpriseAccountState(isPersonal = true))

    /**
     * Reads the current state of a tab from the shared history state.
     */
    private fun tab(tab: PurchaseHistoryTab = PurchaseHistoryTab.Points) = history.value.tabState(tab)

    @Test
    fun pagesLoadInTurnAndARepeatedTokenEndsThePaging() = runTest {
        pages += Result.success(PurchaseOrderPage(listOf(order("a")), nextPageToken = "t1", hasMore = true))
        // The second page repeats the token "t1" from the first and still claims more pages.
        pages += Result.success(PurchaseOrderPage(listOf(order("b")), nextPageToken = "t1", hasMore = true))
        val load = { loadMore(this, history, personal, { failures += it }, repository, PurchaseHistoryTab.Points) }

        load()
        testScheduler.advanceUntilIdle()
        load()
        testScheduler.advanceUntilIdle()
        // The third load sends no request, because the repeated token ended the paging.
        load()

        // Only two requests were sent: the first with no token and the second with "t1".
        assertEquals(listOf(PurchaseOrderKind.Points to null, PurchaseOrderKind.Points to "t1"), requests)
        assertEquals(listOf("a", "b"), tab().page?.orders?.map { it.id })
        // hasMore is false even though the page said true, because its token was repeated.
        assertFalse(tab().page!!.hasMore)
        assertEquals(PurchaseHistoryPresentationState.Content, tab().presentationState())
    }

    @Test
    fun aFailedFirstPageIsReportedShownAndRetriedAsTheFirstPage() = runTest {
        pages += Result.failure(IllegalStateException("offline"))
        // An empty successful page, used by the retry.
        pages += Result.success(PurchaseOrderPage(emptyList()))
        val load = { loadMore(this, history, personal, { failures += it }, repository, PurchaseHistoryTab.Points) }

        load()
        testScheduler.advanceUntilIdle()
        assertEquals(PurchaseHistoryPresentationState.Error, tab().presentationState())
        assertEquals("offline", tab().errorText)
        assertTrue(failures.single().initialLoad)
        // The failure event is marked as an initial load and carries the account generation from
        // the state.
        assertEquals(3L, failures.single().accountGeneration)

        load()
        testScheduler.advanceUntilIdle()
        // The retry is sent again with a null token, as a first page, not as a continuation.
        assertEquals(listOf<String?>(null, null), requests.map { it.second })
        // An empty first page shows as Empty, not Content.
        assertEquals(PurchaseHistoryPresentationState.Empty, tab().presentationState())
    }

    @Test
    fun onlyTheLatestRequestOfTheCurrentAccountIsApplied() {
        // Starts a subscription load for account generation 1 and keeps its request.
        val first = PurchaseHistoryState(accountGeneration = 1L).beginInitial(PurchaseHistoryTab.Subscription)
        // Starting again while the first load runs issues a newer request that replaces the first.
        val second = first.state.beginInitial(PurchaseHistoryTab.Subscription)
        val page = PurchaseOrderPage(listOf(order("a")))

        // A result for the replaced request leaves the state unchanged.
        assertEquals(second.state, second.state.completeSuccess(first.request!!, page))
        val done = second.state.completeSuccess(second.request!!, page)
        assertEquals(listOf("a"), done.tabState(PurchaseHistoryTab.Subscription).page?.orders?.map { it.id })
        // A failure that arrives after its request has already completed is ignored.
        assertEquals(done, done.completeFailure(second.request!!, "late"))
        // A load already running, or a page with no further token, starts nothing.
        assertNull(second.state.beginLoadMore(PurchaseHistoryTab.Subscription).request)
        assertNull(done.beginLoadMore(PurchaseHistoryTab.Subscription).request)
    }

    @Test
    fun enterpriseAccountsReadTeamPlanRecordsAndSeeTheSeatTab() {
        // Enterprise accounts read team plan orders for subscriptions and team resource points for
        // points. Personal accounts read plain subscriptions.
        assertEquals(PurchaseOrderKind.TeamPlan, orderKind(PurchaseHistoryTab.Subscription, isEnterprise = true))
        assertEquals(PurchaseOrderKind.TeamPlanResourcePoint, orderKind(PurchaseHistoryTab.Points, isEnterprise = true))
        assertEquals(PurchaseOrderKind.Subscription, orderKind(PurchaseHistoryTab.Subscription, isEnterprise = false))
        // The team seat tab is shown only to enterprise accounts.
        assertTrue(PurchaseHistoryTab.TeamSeat in purchaseHistoryVisibleTabs(isEnterprise = true))
        assertFalse(PurchaseHistoryTab.TeamSeat in purchaseHistoryVisibleTabs(isEnterprise = false))
    }

    @Test
    fun aPlanOwingARefundChoiceNamesItsLowerPlan() {
        val copy = UpgradeRefundDecisionCopy()
        val lower = SubscriptionPlanRecord("low", 1, "Basic", SubscriptionPlanType.Monthly)
        val upgraded = SubscriptionPlanRecord(
            "high", 2, "Pro", SubscriptionPlanType.Monthly,
            upgradeRefundDecisionCandidate = UpgradeRefundDecisionCandidate("low", 1, 12.0),
        )

        val context = upgradeRefundDecisionContext(upgraded, listOf(lower, upgraded), copy)!!
        assertEquals(UpgradeRefundDecisionSource.SubscriptionManagement, context.source)
        // The lower plan's id and name come from the matching record, and the target name comes
        // from the upgraded plan.
        assertEquals(listOf("low", "Basic", "Pro"), listOf(context.lowerSubscriptionId, context.originPlanName, context.targetPlanName))
        // When the lower plan is not in the list, the copy's fallback name is used.
        assertEquals(copy.fallbackPlanName, upgradeRefundDecisionContext(upgraded, listOf(upgraded), copy)!!.originPlanName)
        // A plan with no refund candidate yields no context.
        assertNull(upgradeRefundDecisionContext(lower, listOf(lower, upgraded), copy))
    }

    @Test
    fun cancellingAutoRenewalReloadsThePlansUnlessTheRequestWentStale() = runTest {
        val plan = SubscriptionPlanRecord("sub-1", 2, "Pro", SubscriptionPlanType.Monthly)
        val request = ManagedSubscriptionCancellationRequest(Any(), 1L, "u", "", "", "sub-1")
        var current = true
        val cancelled = mutableListOf<String>()
        val run: suspend (Result<Unit>) -> ManagedSubscriptionCancellationResult = { outcome ->
            executeManagedSubscriptionCancellation(request, plan, { it == request && current }, {
                cancelled += it.subscribeId
                outcome
            }, { Result.success(listOf(plan)) })
        }

        // A successful cancel reloads the plans and returns them in Completed.
        assertEquals(ManagedSubscriptionCancellationResult.Completed(listOf(plan)), run(Result.success(Unit)))
        // A failed cancel yields CancelFailed.
        assertTrue(run(Result.failure(IllegalStateException())) is ManagedSubscriptionCancellationResult.CancelFailed)
        current = false
        // Once the request is stale, the result is Stale.
        assertEquals(ManagedSubscriptionCancellationResult.Stale, run(Result.success(Unit)))
        // There are two cancel calls for three runs, so the stale run stopped before calling
        // cancel.
        assertEquals(listOf("sub-1", "sub-1"), cancelled)
    }
}
