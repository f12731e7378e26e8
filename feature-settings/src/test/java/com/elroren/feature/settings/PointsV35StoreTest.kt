/*
 * Checks that PointsV35Store, opened on the usage tab with an acquisition status filter in its
 * launch params, still finishes its usage loads. The acquisition meta it receives offers no status
 * options. The fake repository uses small delays so the meta arrives while the entity usage page
 * is still in flight. Balance calls fail or return nothing, because the test only checks the usage
 * loading flags.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.domain.commerce.PointsV35AcquisitionMeta
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35Balance
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35EntityUsagePageParams
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.PointsV35TokenPage
import com.elroren.domain.commerce.PointsV35UsageMeta
import com.elroren.domain.commerce.PointsV35UsageSummary
import com.elroren.domain.commerce.PointsV35UsageSummaryParams
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Test

class PointsV35StoreTest {
    // Only the members the store calls on the usage tab are answered; any other call fails.
    private val unused = Proxy.newProxyInstance(
        PointsV35Repository::class.java.classLoader,
        arrayOf(PointsV35Repository::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as PointsV35Repository

    @Test
    fun acquisitionMetaDroppingTheSavedStatusLeavesTheUsageLoadRunning() = runTest {
        val repository = object : PointsV35Repository by unused {
            // No balance query is offered, and the direct balance call fails. The test only
            // asserts on the usage flags.
            override fun getBalanceQuery(account: PointsV35AccountContext) = null
            override suspend fun getBalance(account: PointsV35AccountContext) = Result.failure<PointsV35Balance>(IllegalStateException())
            override suspend fun getUsageMeta(account: PointsV35AccountContext) = PointsV35UsageMeta(categoryOptions = emptyList())
            override suspend fun getAcquisitionMeta(account: PointsV35AccountContext): PointsV35AcquisitionMeta {
                // Resolves after 1 ms of virtual time. That is after the usage loads start but
                // before the 10 ms entity page returns.
                delay(1)
                return PointsV35AcquisitionMeta(typeOptions = emptyList(), statusOptions = emptyList())
            }
            override suspend fun getUsageSummary(account: PointsV35AccountContext, params: PointsV35UsageSummaryParams) =
                Result.success(PointsV35UsageSummary())
            override suspend fun getEntityUsagePage(account: PointsV35AccountContext, params: PointsV35EntityUsagePageParams): Result<PointsV35TokenPage<PointsV35EntityUsageItem>> {
                // The longer delay keeps the entity usage load running when the acquisition meta
                // arrives.
                delay(10)
                return Result.success(PointsV35TokenPage(emptyList()))
            }
        }
        // The clock provider also returns 0, so "today" and the custom range both fall on the
        // single day at epoch zero.
        val today = PointsUsageDate.fromEpochMillis(0L)
        val store = PointsV35Store(
            scope = this,
            repository = repository,
            initialState = createPointsV35InitialState(
                account = PointsV35AccountContext(userId = "1", accountType = PointsV35AccountType.Personal, isRootUser = true),
                launchParams = PointsV35LaunchParams(activeTab = PointsV35Tab.Usage, acquisitionStatus = PointsV35AcquisitionStatusFilter.Frozen),
                customUsageRange = UsageDateRange(today, today),
            ),
            currentTimeMillisProvider = { 0L },
        )
        // Moves virtual time past both delays, so every load launched by the store either finishes
        // or stays stuck.
        advanceUntilIdle()

        // Both flags are false, which shows the meta dropping the saved status did not leave
        // either usage load marked as loading.
        assertFalse(store.state.value.entityUsage.loading)
        assertFalse(store.state.value.usageSummaryLoading)
        store.close()
    }
}
