/*
 * Tests the organization list rules using plain state objects and a coroutine test scope, with no
 * running UI. Each fake repository delegates to a proxy that throws for every call, so a test
 * overrides only the method it expects, and any other call fails with an
 * UnsupportedOperationException that names the method. The tests cover loadMore paging and
 * deduplication, how the request guard handles stale responses and retries, the pagination
 * trigger's once-per-arrival rule, the expired-plan gate actions, and the apply-to-join flow with
 * its toasts.
 */
package com.elroren.feature.enterprise

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.enterprise.EnterpriseGateBlockReason
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.domain.enterprise.OrganizationSearchPage
import com.elroren.ui.components.toast.CozeToastManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OrganizationListRulesTest {
    private val query = OrganizationListQuery("e1", joined = true, keyword = "")
    /**
     * Sets only the enterprise and organization ids, so the assertions tell organizations apart by
     * id alone.
     */
    private fun org(id: String) = OrganizationInfo(enterpriseId = "e1", organizationId = id)

    // Only searchOrganizations is answered; any other call fails the test.
    private val unused = Proxy.newProxyInstance(
        EnterpriseRepository::class.java.classLoader,
        arrayOf(EnterpriseRepository::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as EnterpriseRepository

    @Test
    fun loadMoreRequestsTheNextPageAndAppendsOnlyNewOrganizations() = runTest {
        // Records each page number sent to the repository, which shows whether the refused second
        // call ever reached it.
        val requestedPages = mutableListOf<Int>()
        val repository = object : EnterpriseRepository by unused {
            override suspend fun searchOrganizations(
                enterpriseId: String, joined: Boolean, keyword: String, page: Int, pageSize: Int,
            ): Result<OrganizationSearchPage> {
                requestedPages += page
                // Every response holds b, which the list already has, and c twice, with a total of
                // 3; only one c is expected to be appended.
                return Result.success(OrganizationSearchPage(listOf(org("b"), org("c"), org("c")), page, pageSize, 3))
            }
        }
        // Starting the first page for the same query is what lets the guard grant a load-more from
        // page 0, which then asks for page 1.
        val guard = OrganizationListRequestGuard().apply { beginFirstPage(query) }
        val pageState = mutableIntStateOf(0)
        val loadingMore = mutableStateOf(false)
        val hasMore = mutableStateOf(true)
        val organizations = mutableStateListOf(org("a"), org("b"))
        val store = OrganizationManageSnapshotStore()
        // this is the runTest scope, so work that loadMore launches waits until the scheduler is
        // advanced.
        val load = {
            loadMore(
                guard, this, mutableStateOf("e1"), mutableStateOf(false), loadingMore, hasMore,
                mutableStateOf(true), mutableStateOf(""), pageState, mutableStateOf(null), mutableStateOf(null),
                repository, organizations, store, OrganizationTechnicalReporter.None,
            )
        }
        load()
        load() // refused while the first load-more runs
        advanceUntilIdle()

        assertEquals(listOf(1), requestedPages)
        assertEquals(listOf("a", "b", "c"), organizations.map { it.organizationId })
        // Page 1 was the only page fetched, so the counter moves from 0 to 1.
        assertEquals(1, pageState.intValue)
        assertFalse(loadingMore.value)
        // The response reported a total of 3 and the list now holds 3, and no further page is
        // expected.
        assertFalse(hasMore.value)
        assertEquals(listOf("a", "b", "c"), store.currentSnapshot()?.organizations?.map { it.organizationId })
    }

    @Test
    fun guardDropsStaleResponsesAndLetsAFailedPageBeRequestedAgain() {
        val guard = OrganizationListRequestGuard()
        guard.beginFirstPage(query)
        // An in-flight load-more token for the original query, kept so it can be answered after
        // the query changes.
        val stale = guard.beginLoadMore(query, 0)!!
        // The same page cannot be granted again while its first request is outstanding.
        assertNull(guard.beginLoadMore(query, 0))
        val other = query.copy(keyword = "x")
        // Beginning the first page of a different query makes every earlier token stale.
        val first = guard.beginFirstPage(other)
        // The stale token is rejected, so its response must not reach the list, while the new
        // query's token is accepted.
        assertFalse(guard.acceptSuccess(stale, query, 0))
        assertTrue(guard.acceptSuccess(first, other, 0))

        // The cursor moved to 1 with the first page; a failure there leaves it for a retry.
        assertNull(guard.beginLoadMore(other, 0))
        val failed = guard.beginLoadMore(other, 1)!!
        assertTrue(guard.acceptFailure(failed, other, 1))
        // After the failure, page 1 can be requested again.
        assertNotNull(guard.beginLoadMore(other, 1))

        // invalidate blocks even the page that was retryable a moment ago.
        guard.invalidate()
        assertNull(guard.beginLoadMore(other, 1))
    }

    @Test
    fun paginationTriggerFiresOncePerArrivalAtTheBottom() {
        val trigger = OrganizationListPaginationTrigger()
        // The first arrival at the bottom, with a request allowed, fires.
        assertTrue(trigger.onViewport(query, 1, atBottom = true, canRequest = true, isScrollInProgress = false))
        assertFalse(trigger.onViewport(query, 1, atBottom = true, canRequest = true, isScrollInProgress = false))
        // Leaving the bottom through layout alone does not re-arm it; a scroll does.
        assertFalse(trigger.onViewport(query, 1, atBottom = false, canRequest = true, isScrollInProgress = false))
        assertFalse(trigger.onViewport(query, 1, atBottom = true, canRequest = true, isScrollInProgress = false))
        // A scroll re-arms the trigger; this call's result is not checked.
        trigger.onViewport(query, 1, atBottom = false, canRequest = true, isScrollInProgress = true)
        assertTrue(trigger.onViewport(query, 1, atBottom = true, canRequest = true, isScrollInProgress = false))
        // A new page re-arms it, but not while a request cannot be made.
        assertFalse(trigger.onViewport(query, 2, atBottom = true, canRequest = false, isScrollInProgress = false))
        assertTrue(trigger.onViewport(query, 2, atBottom = true, canRequest = true, isScrollInProgress = false))
    }

    @Test
    fun expiredPlanActionsDependOnTeamAndRootUser() {
        fun actions(isTeam: Boolean, isRootUser: Boolean) =
            enterpriseGateBlockingPresentation(EnterpriseGateBlockReason.PlanExpired, isTeam, isRootUser)
                .actions.map { it.type }

        // A team root user may switch to the personal account or subscribe to a team plan, in that
        // order.
        assertEquals(
            listOf(EnterpriseGateActionType.SelectPersonalAccount, EnterpriseGateActionType.SubscribeTeam),
            actions(isTeam = true, isRootUser = true),
        )
        // Outside a team, the root user is offered the personal account or logout.
        assertEquals(
            listOf(EnterpriseGateActionType.SelectPersonalAccount, EnterpriseGateActionType.Logout),
            actions(isTeam = false, isRootUser = true),
        )
        // A team member who is not the root user can only log out.
        assertEquals(listOf(EnterpriseGateActionType.Logout), actions(isTeam = true, isRootUser = false))
    }

    @Test
    fun applyingToJoinAnOrganizationMarksItPendingAndATapWhilePendingSendsNothing() = runTest {
        val applied = mutableListOf<String>()
        val repository = object : EnterpriseRepository by unused {
            override suspend fun applyJoinOrganization(organizationId: String) = Result.success(Unit).also { applied += organizationId }
        }
        val toasts = mutableListOf<String>()
        // Collected on an unconfined dispatcher inside backgroundScope, so each toast is recorded
        // as soon as it is emitted and the collector ends with the test.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { CozeToastManager.toastFlow.collect { toasts += it.message } }
        val organizations = mutableStateListOf(org("a"), org("b"))
        val selected = mutableListOf<OrganizationInfo>()
        // Each tap builds a fresh OrganizationSelectAction over the shared list and invokes it at
        // once.
        val tap = { o: OrganizationInfo ->
            OrganizationSelectAction(o, repository, OrganizationTechnicalReporter.None, this, { selected += it }, organizations)()
        }
        tap(organizations[0])
        advanceUntilIdle()
        // This reads organizations[0] again, which by now should be the copy marked as applying,
        // so only the pending toast is expected.
        tap(organizations[0])
        advanceUntilIdle()

        assertEquals(listOf("a"), applied)
        // Only a was marked pending, because b was never tapped.
        assertEquals(listOf(true, false), organizations.map { it.isApplying })
        assertEquals(listOf("申请成功，请等待管理员审核", "组织申请审核中"), toasts)
        // Both taps went down the apply path, so nothing was selected.
        assertTrue(selected.isEmpty())
    }
}
