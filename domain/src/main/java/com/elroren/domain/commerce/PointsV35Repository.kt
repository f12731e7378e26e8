/*
 * Declares suspend lookups for a points account's balance, acquisitions, usage summaries, entity
 * and admin usage pages and usage details, each taking the account context. Most calls return
 * Result; acquisition meta returns a nullable value instead, while usage meta and the balance
 * query have default bodies.
 */
package com.elroren.domain.commerce

import com.elroren.domain.query.DataQuery

interface PointsV35Repository {
    suspend fun getBalance(account: PointsV35AccountContext): Result<PointsV35Balance>

    /**
     * Defaults to null, so implementations without a queryable balance source need not override
     * it, and callers must handle the null case.
     */
    fun getBalanceQuery(account: PointsV35AccountContext): DataQuery<PointsV35Balance>? = null

    suspend fun getAcquisitionPage(
        account: PointsV35AccountContext,
        params: PointsV35AcquisitionPageParams,
    ): Result<PointsV35AcquisitionPage>

    suspend fun getAcquisitionMeta(
        account: PointsV35AccountContext,
    ): PointsV35AcquisitionMeta?

    suspend fun getUsageMeta(
        account: PointsV35AccountContext,
    ): PointsV35UsageMeta = PointsV35UsageMeta(
        categoryOptions = emptyList(),
    )

    suspend fun getFrozenActivityAcquisitionPage(
        account: PointsV35AccountContext,
        page: Int,
        pageSize: Int,
    ): Result<PointsV35AcquisitionPage>

    suspend fun getUsageSummary(
        account: PointsV35AccountContext,
        params: PointsV35UsageSummaryParams,
    ): Result<PointsV35UsageSummary>

    suspend fun getEntityUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35EntityUsagePageParams,
    ): Result<PointsV35TokenPage<PointsV35EntityUsageItem>>

    suspend fun getUsageDetail(
        account: PointsV35AccountContext,
        params: PointsV35UsageDetailParams,
    ): Result<PointsV35UsageDetail>

    /**
     * Unlike entity usage, which pages by token, admin usage pages by number and may carry a total
     * count.
     */
    suspend fun getAdminUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35AdminUsagePageParams,
    ): Result<PointsV35NumberedPage<PointsV35AdminUsageItem>>
}
