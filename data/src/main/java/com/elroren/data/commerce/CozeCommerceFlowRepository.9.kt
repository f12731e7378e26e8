package com.elroren.data.commerce

import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
    private val cachedUserInfoProvider: @JvmSuppressWildcards () -> UserInfo?,
    private val accountContextProvider: @JvmSuppressWildcards () -> CommerceAccountContext?,
    private val queryClient: CozeQueryClient,
) {
    suspend fun getCreditUsageSummary(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageSummary> = withCurrentUserId { userId ->
        commerceDataSource.getCreditUsageSummary(
            userId,
            startTimestampSeconds,
            endTimestampSeconds,
            scope,
            enterpriseId,
            organizationId,
        )
    }

    suspend fun getCreditUsageRecordPage(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageRecordPage> = withCurrentUserId { userId ->
        commerceDataSource.getCreditUsageRecordPage(
            userId,
            startTimestampSeconds,
            endTimestampSeconds,
            category,
            pageToken,
            pageSize,
            scope,
            enterpriseId,
            organizationId,
        )
    }

    suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int,
    ): Result<PurchaseOrderPage> = commerceDataSource.getPurchaseOrders(kind, pageToken, count)

    suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int,
    ): Result<PurchaseOrderPage> = commerceDataSource.getSkillPurchaseOrders(
        pageToken = pageToken,
        count = count,
    )

    /**
     * The initial cursor is an empty string, which the loader sends as a null page token to fetch
     * the first page.
     */
    fun getSkillPurchaseOrderQuery(count: Int): InfiniteDataQuery<String, PurchaseOrderPage> {
        // User and account are read once, when the query is built, not per page. Missing values
        // become empty strings, so all such callers share one cache entry.
        val userInfo = cachedUserInfoProvider()
        val accountContext = accountContextProvider()
        // The query is cached per user, account, enterprise and page size.
        return queryClient.infiniteQuery<String, PurchaseOrderPage>(
            key = DataQueryKey(
                SkillPurchaseOrderQueryNamespace,
                listOf(
                    userInfo?.userId.orEmpty(),
                    accountContext?.accountId.orEmpty(),
                    accountContext?.enterpriseId.orEmpty(),
                    count.coerceIn(1, 50).toString(),
                ),
            ),
            initialParam = "",
            policy = QueryPolicy(Duration.ZERO, 5.minutes, null),
        ) { cursor ->
            val pageToken = cursor.takeIf(String::isNotBlank)
            // This must match the clamp in the cache key, so one entry always holds one page size.
            // For example, 0 becomes 1 and 80 becomes 50.
            val pageSize = count.coerceIn(1, 50)
            // getOrThrow turns a failed Result into an exception so the query client sees the page
            // load as failed. A blank or absent next token, or hasMore false, yields a null next
            // param, which ends paging.
            commerceDataSource.getSkillPurchaseOrders(
                pageToken = pageToken,
                count = pageSize,
            ).getOrThrow().let { page ->
                InfiniteQueryPage(
                    page,
                    page.nextPageToken
                        .takeIf { page.hasMore && it.isNotBlank() },
                )
            }
        }
    }
}
