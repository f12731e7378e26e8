package com.elroren.data.commerce

import com.elroren.api.trade.BenefitPublicGetBenefitMetaRequest
import com.elroren.api.trade.BillAdminListUserCreditRequest
import com.elroren.api.trade.BillOrderByField
import com.elroren.api.trade.BillOrderByType
import com.elroren.api.trade.BillPublicGetCreditBalanceDetailRequest
import com.elroren.api.trade.BillPublicGetCreditBalanceRequest
import com.elroren.api.trade.BillPublicGetCreditUsageByDateRequest
import com.elroren.api.trade.BillPublicGetCreditUsageSummaryRequest
import com.elroren.api.trade.BillPublicGetEntityCreditDetailRequest
import com.elroren.api.trade.BillPublicListCreditRequestDetailRequest
import com.elroren.api.trade.BillPublicListEntityCreditSummaryRequest
import com.elroren.api.trade.BillQueryType
import com.elroren.api.trade.BillUserBenefitSourceType
import com.elroren.api.trade.CommonCreditBalanceDisplayStatus
import com.elroren.api.trade.CommonCreditBalanceType
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionMeta
import com.elroren.domain.commerce.PointsV35AcquisitionPage
import com.elroren.domain.commerce.PointsV35AcquisitionPageParams
import com.elroren.domain.commerce.PointsV35AcquisitionStatus
import com.elroren.domain.commerce.PointsV35AdminDimension
import com.elroren.domain.commerce.PointsV35AdminUsageItem
import com.elroren.domain.commerce.PointsV35AdminUsagePageParams
import com.elroren.domain.commerce.PointsV35Balance
import com.elroren.domain.commerce.PointsV35DailyUsageItem
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35EntityTypeTotal
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35EntityUsagePageParams
import com.elroren.domain.commerce.PointsV35NumberedPage
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.PointsV35RequestDetailItem
import com.elroren.domain.commerce.PointsV35TokenPage
import com.elroren.domain.commerce.PointsV35UsageCategoryTotal
import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.domain.commerce.PointsV35UsageDetailParams
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.domain.commerce.PointsV35UsageMeta
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.PointsV35UsageSummary
import com.elroren.domain.commerce.PointsV35UsageSummaryParams
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import kotlinx.datetime.Clock
import java.util.concurrent.CancellationException

/**
 * Every call checks the response code through apiErrorMapper; list and detail methods return
 * Result, and the meta methods return defaults on failure. The currentEpochSeconds clock drives
 * acquisition status unless params supply a time.
 */
class CozePointsV35Repository internal constructor(
    private val tradeApi: TradeApi,
    private val apiErrorMapper: ApiErrorMapper,
    private val metaFallbackReporter: PointsV35MetaFallbackReporter,
    private val currentEpochSeconds: () -> Long = { Clock.System.now().epochSeconds },
    private val queryClient: CozeQueryClient = CozeQueryClient(),
) : PointsV35Repository {
    // The cache key is the namespace plus the account's balance cache identity; accounts sharing
    // that identity share one cached balance.
    override fun getBalanceQuery(account: PointsV35AccountContext): DataQuery<PointsV35Balance> {
        return queryClient.query(
            key = DataQueryKey(PointsBalanceQueryNamespace, account.balanceCacheIdentity()),
            policy = PointsBalanceQueryPolicy,
            load = { loadBalance(account) },
        )
    }

    // Always asks the query for a forced refresh instead of returning whatever value it already
    // holds.
    override suspend fun getBalance(account: PointsV35AccountContext): Result<PointsV35Balance> =
        getBalanceQuery(account).refresh(force = true)

    // Throws instead of returning Result, since failures are reported through the query. A success
    // with no data yields zero totals and no items.
    private suspend fun loadBalance(account: PointsV35AccountContext): PointsV35Balance {
        val identity = account.balanceIdentity()
        val response = tradeApi.publicGetCreditBalance(
            BillPublicGetCreditBalanceRequest(
                accountType = identity.accountType,
                accountId = identity.accountId,
                enterpriseId = identity.enterpriseId,
            ),
        ).getOrThrow()
        // A transport success can still carry a non-success code; it is rejected here before data
        // is read.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        val data = response.data
        return PointsV35Balance(
            totalBalance = data?.totalBalance.orZero(),
            totalRemain = data?.totalRemain.orZero(),
            items = data?.items.orEmpty().map { mapBalanceItem(it) },
        )
    }

    override suspend fun getUsageSummary(
        account: PointsV35AccountContext,
        params: PointsV35UsageSummaryParams,
    ): Result<PointsV35UsageSummary> {
        return try {
            // Validation throws inside the try, so an invalid range becomes a failed Result rather
            // than an exception.
            requireValidRange(params)
            val identity = account.usageIdentity(params.scope)
            val response = tradeApi.publicGetCreditUsageSummary(
                BillPublicGetCreditUsageSummaryRequest(
                    startTime = params.startTimestampSeconds.toString(),
                    endTime = params.endTimestampSeconds.toString(),
                    accountId = identity.accountId,
                    accountType = identity.accountType,
                    enterpriseId = identity.enterpriseId,
                    billOwner = identity.billOwner,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            Result.success(
                PointsV35UsageSummary(
                    total = data?.total ?: 0.0,
                    categoryTotals = data?.categoryTotal.orEmpty().map {
                        // A category with no total counts as 0.0 rather than being dropped.
                        PointsV35UsageCategoryTotal(it.category.toDomain(), it.total ?: 0.0)
                    },
                    entityTypeTotals = data?.entityTotal.orEmpty().map {
                        PointsV35EntityTypeTotal(it.entityType.toDomain(), it.total ?: 0.0)
                    },
                    cozeSpaceTotal = data?.cozeSpaceTotal ?: 0.0,
                    vibeTotal = data?.vibeTotal ?: 0.0,
                ),
            )
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates; the Throwable catch below would
            // otherwise turn it into an ordinary failed Result.
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Never fails: any error, including missing metadata, is reported and replaced by default
    // metadata. The identity is always resolved for the personal scope, whatever scope the caller
    // later queries.
    override suspend fun getUsageMeta(account: PointsV35AccountContext): PointsV35UsageMeta {
        return try {
            val identity = account.usageIdentity(PointsV35UsageScope.Personal)
            val response = tradeApi.publicGetBenefitMeta(
                BenefitPublicGetBenefitMetaRequest(
                    accountType = identity.accountType,
                    accountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Missing metadata is turned into an exception so it takes the same fallback path as a
            // transport error, instead of mapping to empty lists.
            val creditUsage = response.data?.creditUsage
                ?: throw IllegalStateException("Credit usage metadata is missing")
            mapUsageMeta(
                creditUsage.categories.orEmpty(),
                creditUsage.categoryFilterValues.orEmpty(),
                creditUsage.requestDetail?.queryTimeRange?.minTimestamp,
                creditUsage.requestDetail?.queryTimeRange?.maxTimestamp,
                creditUsage.requestDetail?.queryTimeRange?.maxRangeDays,
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            reportMetaFallback(account, error)
            defaultUsageMeta(true)
        }
    }

    override suspend fun getEntityUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35EntityUsagePageParams,
    ): Result<PointsV35TokenPage<PointsV35EntityUsageItem>> {
        return try {
            requireValidRange(params)
            val identity = account.usageIdentity(params.scope)
            // An empty entity type filter is sent as absent rather than as an empty list.
            val response = tradeApi.publicListEntityCreditSummary(
                BillPublicListEntityCreditSummaryRequest(
                    startTime = params.startTimestampSeconds.toString(),
                    endTime = params.endTimestampSeconds.toString(),
                    accountId = identity.accountId,
                    accountType = identity.accountType,
                    enterpriseId = identity.enterpriseId,
                    billOwner = identity.billOwner,
                    userId = identity.userId,
                    bizType = params.bizType?.toApi(),
                    entityTypes = params.entityTypes.map { it.toApi() }.takeIf { it.isNotEmpty() },
                    entityId = params.entityId.normalized(),
                    category = params.category?.toApi(),
                    pageSize = params.pageSize.normalizedPageSize(),
                    pageToken = params.pageToken.normalized(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            val nextPageToken = data?.pageToken.normalized().orEmpty()
            // More pages are reported only when the server says so and also returns a non-empty
            // token; a true flag with a blank token ends paging, so a caller is never handed an
            // empty token to request again.
            val hasMore = data?.hasMore == true && nextPageToken.isNotEmpty()
            Result.success(
                PointsV35TokenPage(
                    items = data?.items.orEmpty().map { mapEntityUsageItem(it) },
                    nextPageToken = if (hasMore) nextPageToken else "",
                    hasMore = hasMore,
                    totalCount = data?.total?.toLongOrNull(),
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getAdminUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35AdminUsagePageParams,
    ): Result<PointsV35NumberedPage<PointsV35AdminUsageItem>> {
        return try {
            requireValidRange(params)
            // Admin usage needs an enterprise account with a non-blank enterprise id; otherwise
            // the call fails before any request.
            require(account.isEnterprise) { "Admin points usage requires an enterprise account" }
            val enterpriseId = account.enterpriseId.normalized()
                ?: throw IllegalArgumentException("Enterprise id is blank")
            // Pages are 1-based; 0 or a negative page is sent as page 1.
            val safePage = params.page.coerceAtLeast(1)
            val safePageSize = params.pageSize.normalizedPageSize()
            // Rows are ordered by total balance, highest first.
            val response = tradeApi.publicAdminListUserCredit(
                BillAdminListUserCreditRequest(
                    queryType = when (params.dimension) {
                        PointsV35AdminDimension.Organization -> BillQueryType.Org
                        PointsV35AdminDimension.Member -> BillQueryType.User
                    },
                    orderByField = BillOrderByField.BalanceTotal,
                    orderByType = BillOrderByType.Desc,
                    startTime = params.startTimestampSeconds.toString(),
                    endTime = params.endTimestampSeconds.toString(),
                    enterpriseId = enterpriseId,
                    page = safePage.toDouble(),
                    pageSize = safePageSize,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            // The display name falls back from userName to nickName to entityId, skipping blank
            // values.
            val items = data?.userCreditInfos.orEmpty().map { item ->
                PointsV35AdminUsageItem(
                    entityId = item.entityId.orEmpty(),
                    cozeUserId = item.cozeUserId.orEmpty(),
                    name = item.userName?.takeIf { it.isNotBlank() }
                        ?: item.nickName?.takeIf { it.isNotBlank() }
                        ?: item.entityId.orEmpty(),
                    avatarUrl = item.avatar.orEmpty(),
                    totalCredit = item.totalCredit ?: 0.0,
                    monthlyCredit = item.monthlyCredit ?: 0.0,
                )
            }
            Result.success(
                PointsV35NumberedPage(
                    items = items,
                    nextPage = safePage + 1,
                    hasMore = data?.hasMore ?: (items.size >= safePageSize.toInt()),
                    totalCount = data?.total?.toLong(),
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Reads the same benefit meta endpoint as getUsageMeta but with the balance identity, and
    // falls back to default metadata on any error.
    override suspend fun getAcquisitionMeta(
        account: PointsV35AccountContext,
    ): PointsV35AcquisitionMeta {
        return try {
            val identity = account.balanceIdentity()
            val response = tradeApi.publicGetBenefitMeta(
                BenefitPublicGetBenefitMetaRequest(
                    accountType = identity.accountType,
                    accountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val creditBalanceDetail = response.data?.creditBalanceDetail
                ?: throw IllegalStateException("Credit balance metadata is missing")
            mapAcquisitionMeta(
                creditBalanceDetail.creditBalanceTypes.orEmpty(),
                creditBalanceDetail.creditBalanceTypeFilterValues.orEmpty(),
                creditBalanceDetail.displayStatuses.orEmpty(),
                creditBalanceDetail.displayStatusFilterValues.orEmpty(),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            reportMetaFallback(account, error)
            defaultAcquisitionMeta(true)
        }
    }

    override suspend fun getAcquisitionPage(
        account: PointsV35AccountContext,
        params: PointsV35AcquisitionPageParams,
    ): Result<PointsV35AcquisitionPage> {
        return try {
            val identity = account.balanceIdentity()
            val safePage = params.page.coerceAtLeast(1)
            val safePageSize = params.pageSize.normalizedPageSize()
            // A caller-supplied time keeps status derivation consistent across the pages of one
            // listing; only when it is absent is the clock read.
            val nowEpochSeconds = params.nowEpochSeconds ?: currentEpochSeconds()
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = identity.accountType,
                    accountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                    pageSize = safePageSize,
                    page = safePage.toDouble(),
                    displayStatus = params.status.toApi(),
                    creditBalanceType = params.type.toApi(),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val apiItems = response.data.acquisitionItems()
            // Filtering uses the status that mapAcquisitionItem derives with nowEpochSeconds, not
            // the requested server status alone, so a page can come back shorter than pageSize
            // even when more pages exist.
            val pageItems = apiItems.map { item ->
                mapAcquisitionItem(item, nowEpochSeconds)
            }.filter { accepts(params.status, it.status) }
            // The result carries every item seen so far, not just this page: the caller's
            // accumulatedItems plus this page, deduplicated and then sorted, so items repeated
            // across page boundaries appear once.
            val accumulatedItems = stableSortAcquisitionItems(
                (params.accumulatedItems + pageItems).deduplicateAcquisitionItems(),
            )
            val totalCount = response.data?.total?.toLongOrNull()
            val hasMore = when {
                // With a positive total, more pages exist while page × pageSize is below it: page
                // 3 of size 20 against total 55 gives 60 < 55, so no more; against total 70 it is
                // true. The product is taken in Long so large pages cannot overflow Int. Without a
                // usable total, the server's hasMore flag decides, and only then a full raw page
                // (counted before filtering) suggests more.
                totalCount != null && totalCount > 0L -> safePage.toLong() * safePageSize.toLong() < totalCount
                response.data?.hasMore != null -> response.data?.hasMore == true
                else -> apiItems.size >= safePageSize.toInt()
            }
            Result.success(
                PointsV35AcquisitionPage(
                    items = accumulatedItems,
                    nextPage = safePage + 1,
                    hasMore = hasMore,
                    totalCount = totalCount,
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Unlike getAcquisitionPage, this listing does not accumulate earlier pages, always uses the
    // current clock, and trusts only the server's hasMore flag.
    override suspend fun getFrozenActivityAcquisitionPage(
        account: PointsV35AccountContext,
        page: Int,
        pageSize: Int,
    ): Result<PointsV35AcquisitionPage> {
        return try {
            val identity = account.balanceIdentity()
            val safePage = page.coerceAtLeast(1)
            val safePageSize = pageSize.normalizedPageSize()
            val nowEpochSeconds = currentEpochSeconds()
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = identity.accountType,
                    accountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                    pageSize = safePageSize,
                    page = safePage.toDouble(),
                    displayStatus = CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen,
                    creditBalanceType = CommonCreditBalanceType.CreditBalanceTypeGift,
                    source = BillUserBenefitSourceType.UserBenefitSourceTypeActivity,
                    isFilterGiftOutOfProjectSource = true,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // The server is already asked for frozen activity gifts, and the same source and
            // display status are checked again here; survivors are forced to Frozen whatever
            // status the clock would derive for them.
            val unlockItems = response.data.frozenActivityItems()
                .filter { item ->
                    item.source == BillUserBenefitSourceType.UserBenefitSourceTypeActivity &&
                        item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen
                }
                .map { item ->
                    mapAcquisitionItem(item, nowEpochSeconds)
                        .copy(status = PointsV35AcquisitionStatus.Frozen)
                }
            Result.success(
                PointsV35AcquisitionPage(
                    items = stableSortAcquisitionItems(unlockItems.deduplicateAcquisitionItems()),
                    nextPage = safePage + 1,
                    hasMore = response.data?.hasMore == true,
                    totalCount = response.data?.total?.toLongOrNull(),
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getUsageDetail(
        account: PointsV35AccountContext,
        params: PointsV35UsageDetailParams,
    ): Result<PointsV35UsageDetail> {
        // None returns before any validation, so it succeeds even with a bad range, blank entity
        // id or unknown entity type.
        if (params.detailType == PointsV35UsageDetailType.None) {
            return Result.success(PointsV35UsageDetail.None)
        }
        return try {
            requireValidRange(params)
            // Detail requests need a concrete entity; a blank id or unknown type fails before any
            // call.
            if (params.entityId.isBlank()) throw IllegalArgumentException("Points usage entity id is blank")
            if (params.entityType == PointsV35EntityType.Unknown) {
                throw IllegalArgumentException("Points usage entity type is unknown")
            }
            val identity = account.usageIdentity(params.scope)
            Result.success(
                when (params.detailType) {
                    // Unreachable after the early return above, but the when must stay exhaustive.
                    PointsV35UsageDetailType.None -> PointsV35UsageDetail.None
                    PointsV35UsageDetailType.RequestDetail -> getRequestDetail(identity, params)
                    PointsV35UsageDetailType.ResourceDistribution -> getResourceDistribution(identity, params)
                    PointsV35UsageDetailType.DailyReport -> getDailyReport(identity, params)
                },
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    private suspend fun getRequestDetail(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.RequestDetails {
        val response = tradeApi.publicListCreditRequestDetail(
            BillPublicListCreditRequestDetailRequest(
                startTime = params.startTimestampSeconds.toString(),
                endTime = params.endTimestampSeconds.toString(),
                accountId = identity.accountId,
                accountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                userId = identity.userId,
                bizType = params.bizType?.toApi(),
                entityId = params.entityId,
                entityType = params.entityType.toApi(),
                pageSize = params.pageSize.normalizedPageSize(),
                pageToken = params.pageToken.normalized(),
                category = params.category?.toApi(),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        val data = response.data
        val nextPageToken = data?.pageToken.normalized().orEmpty()
        val hasMore = data?.hasMore == true && nextPageToken.isNotEmpty()
        val page = PointsV35TokenPage(
            items = data?.items.orEmpty().map { item ->
                PointsV35RequestDetailItem(
                    createdAtEpochSeconds = item.consumeAt?.toLongOrNull(),
                    title = item.displayInfo?.displayText?.takeIf { it.isNotBlank() }
                        ?: item.bizScene?.takeIf { it.isNotBlank() }
                        ?: "暂无可展示内容",
                    scene = item.bizScene.orEmpty(),
                    description = item.displayInfo?.copyInfos.orEmpty(),
                    consumedCredit = item.changeAmountStr.orZero(),
                    refundedCredit = item.refundAmountStr.orZero(),
                )
            },
            nextPageToken = if (hasMore) nextPageToken else "",
            hasMore = hasMore,
        )
        // leftoverCredit carries the change amount the response leaves unattributed to any listed
        // request.
        return PointsV35UsageDetail.RequestDetails(
            page = page,
            leftoverCredit = data?.unattributedChangeAmountStr.orZero(),
        )
    }

    // Resource distribution is not paginated; all items come back in one response.
    private suspend fun getResourceDistribution(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.ResourceDistribution {
        val response = tradeApi.publicGetEntityCreditDetail(
            BillPublicGetEntityCreditDetailRequest(
                startTime = params.startTimestampSeconds.toString(),
                endTime = params.endTimestampSeconds.toString(),
                accountId = identity.accountId,
                accountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                userId = identity.userId,
                bizType = params.bizType?.toApi(),
                entityId = params.entityId,
                entityType = params.entityType.toApi(),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        return PointsV35UsageDetail.ResourceDistribution(
            items = response.data?.items.orEmpty().map { mapResourceUsageItem(it) },
        )
    }

    private suspend fun getDailyReport(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.DailyReport {
        val response = tradeApi.publicGetCreditUsageByDate(
            BillPublicGetCreditUsageByDateRequest(
                startTime = params.startTimestampSeconds.toString(),
                endTime = params.endTimestampSeconds.toString(),
                accountId = identity.accountId,
                accountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                userId = identity.userId,
                entityType = params.entityType.toApi(),
                entityId = params.entityId,
                bizType = params.bizType?.toApi(),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Days are listed newest first.
        return PointsV35UsageDetail.DailyReport(
            items = response.data?.items.orEmpty().map { summary ->
                PointsV35DailyUsageItem(
                    dateEpochSeconds = summary.date.normalizedDate(),
                    total = summary.total ?: 0.0,
                )
            }.sortedByDescending { it.dateEpochSeconds },
        )
    }

    // Cancellation is still rethrown here; any other reporter error is swallowed.
    private fun reportMetaFallback(account: PointsV35AccountContext, error: Throwable) {
        try {
            metaFallbackReporter.report(
                PointsV35MetaFallbackEvent(accountType = account.accountType, cause = error),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (ignored: Throwable) {
            // Reporting is best effort; a failing reporter must not break the fallback.
        }
    }
}
