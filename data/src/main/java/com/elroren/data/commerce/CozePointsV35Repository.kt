/*
 * Turns the trade API's credit, benefit and bill responses into domain points models for balances,
 * usage summaries, paged usage lists, acquisition records and filter metadata. Each public method
 * resolves an account identity from the context, builds one request, unwraps the transport result
 * with getOrThrow, checks the business code through ApiErrorMapper, and then maps nullable wire
 * fields to defaults such as "0", 0.0 or empty lists. Balance reads go through a cached query
 * keyed by the account's identity strings, while other reads call the API directly and wrap any
 * failure in a Result, rethrowing coroutine cancellation. Metadata reads never fail: on any error
 * they report the problem and return built-in fallback options. Acquisition pages are merged with
 * earlier pages, deduplicated by stable id or a derived key, and sorted by status priority.
 */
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
import com.elroren.data.query.requireQueryData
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
import com.elroren.api.BamValue
import com.elroren.api.trade.BenefitMetaOption
import com.elroren.api.trade.BillBillItemType
import com.elroren.api.trade.BillBillOwner
import com.elroren.api.trade.BillCreditBalanceDetailData
import com.elroren.api.trade.BillCreditBalanceItem
import com.elroren.api.trade.BillEntityCreditDetailType
import com.elroren.api.trade.BillEntityCreditSummaryItem
import com.elroren.api.trade.BillEntityResourceUsageSummary
import com.elroren.api.trade.BillEntityStatus
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.CommonCozeBizType
import com.elroren.api.trade.CommonCreditCategory
import com.elroren.api.trade.CommonCreditChangeType
import com.elroren.api.trade.CommonEntityBenefitStatus
import com.elroren.api.trade.CommonUserLevel
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AcquisitionStatusOption
import com.elroren.domain.commerce.PointsV35AcquisitionType
import com.elroren.domain.commerce.PointsV35AcquisitionTypeOption
import com.elroren.domain.commerce.PointsV35BalanceItem
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityStatus
import com.elroren.domain.commerce.PointsV35RequestDetailTimeRangeMeta
import com.elroren.domain.commerce.PointsV35ResourceType
import com.elroren.domain.commerce.PointsV35ResourceUsageItem
import com.elroren.domain.commerce.PointsV35ResourceUsageSubItem
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageCategoryOption
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implements PointsV35Repository over TradeApi. The clock is injectable so acquisition status
 * checks against a fixed "now" can be reproduced, and the query client defaults to a new
 * CozeQueryClient, so cached balances live as long as this repository's client instance.
 */
class CozePointsV35Repository internal constructor(
    private val tradeApi: TradeApi,
    private val apiErrorMapper: ApiErrorMapper,
    private val metaFallbackReporter: PointsV35MetaFallbackReporter,
    private val currentEpochSeconds: () -> Long = { Clock.System.now().epochSeconds },
    private val queryClient: CozeQueryClient = CozeQueryClient(),
) : PointsV35Repository {
    // Builds the cached balance query; contexts whose eight cache-identity strings match share one
    // cache entry, and any difference, even only isEnterprise, gives a separate entry.
    override fun getBalanceQuery(account: PointsV35AccountContext): DataQuery<PointsV35Balance> {
        // The fetcher captures this account context, so a refresh always reloads the balance for
        // the context the query was first built with.
        return queryClient.query(
            key = DataQueryKey(PointsBalanceQueryNamespace, account.balanceCacheIdentity()),
            policy = PointsBalanceQueryPolicy,
            fetcher = { loadBalance(account) },
        )
    }

    // Forces a refresh of the shared query even if cached data exists, and the outcome is turned
    // into a Result by requireQueryData.
    override suspend fun getBalance(account: PointsV35AccountContext): Result<PointsV35Balance> =
        getBalanceQuery(account).refresh(force = true).requireQueryData()

    // Runs inside the query fetcher without its own try, so transport errors, business-code errors
    // and a blank personal account id all surface as exceptions to the query client.
    private suspend fun loadBalance(account: PointsV35AccountContext): PointsV35Balance {
        // Uses the benefit account when one is set, so the balance can belong to a different
        // account than the usage views; this throws for a blank personal id.
        val identity = account.balanceIdentity()
        val response = tradeApi.publicGetCreditBalance(
            BillPublicGetCreditBalanceRequest(
                accountType = identity.accountType,
                cozeAccountId = identity.accountId,
                enterpriseId = identity.enterpriseId,
            ),
        ).getOrThrow()
        // The transport result may succeed while the business code reports failure; ensureSuccess
        // is called with the response code and message before any data is read.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // A missing data block still yields a balance of "0" total and "0" remaining with no items
        // rather than an error.
        val data = response.data
        return PointsV35Balance(
            totalBalance = data?.totalBalance.orZero(),
            totalRemain = data?.totalRemain.orZero(),
            items = data?.items.orEmpty().map { mapBalanceItem(it) },
        )
    }

    // Validates the time range and account before calling the API, so invalid input returns a
    // failed Result without a network call.
    override suspend fun getUsageSummary(
        account: PointsV35AccountContext,
        params: PointsV35UsageSummaryParams,
    ): Result<PointsV35UsageSummary> {
        return try {
            // Throws IllegalArgumentException for a negative start or an end before the start; an
            // equal start and end is allowed.
            params.requireValidRange()
            // Enterprise scope requires an enterprise account and bills to the Volc account owner;
            // other scopes also require a non-blank user id.
            val identity = account.usageIdentity(params.scope)
            // Timestamps are sent as decimal strings of epoch seconds, for example 1700 becomes
            // "1700".
            val response = tradeApi.publicGetCreditUsageSummary(
                BillPublicGetCreditUsageSummaryRequest(
                    startTimestamp = params.startTimestampSeconds.toString(),
                    endTimestamp = params.endTimestampSeconds.toString(),
                    cozeAccountId = identity.accountId,
                    cozeAccountType = identity.accountType,
                    enterpriseId = identity.enterpriseId,
                    billOwner = identity.billOwner,
                ),
            ).getOrThrow()
            // Business-code failures thrown here are caught below and returned as Result.failure.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            Result.success(
                PointsV35UsageSummary(
                    total = data?.total ?: 0.0,
                    categoryTotals = data?.categoryTotal.orEmpty().map {
                        // Categories missing from the response map to Unknown, and missing totals
                        // count as 0.0.
                        PointsV35UsageCategoryTotal(it.category.toDomain(), it.total ?: 0.0)
                    },
                    entityTotals = data?.entityTotal.orEmpty().map {
                        // A null entity type maps to Unknown here rather than throwing, unlike the
                        // request direction where Unknown cannot be sent.
                        PointsV35EntityTypeTotal(it.entityType.toDomain(), it.total ?: 0.0)
                    },
                    cozeSpaceTotal = data?.cozeSpaceTotal ?: 0.0,
                    vibeTotal = data?.vibeTotal ?: 0.0,
                ),
            )
        } catch (cancellation: CancellationException) {
            // Coroutine cancellation is rethrown so that cancelling the caller is not reported as
            // an ordinary failed Result.
            throw cancellation
        } catch (error: Throwable) {
            // Every other throwable, including validation errors, network errors and mapping
            // errors, becomes a failed Result.
            Result.failure(error)
        }
    }

    // Returns metadata even when loading fails: any error is reported and replaced by fallback
    // metadata with isFallback set to true.
    override suspend fun getUsageMeta(account: PointsV35AccountContext): PointsV35UsageMeta {
        return try {
            // Always uses Personal scope, so a context with a blank user id fails here and falls
            // back to default metadata.
            val identity = account.usageIdentity(PointsV35UsageScope.Personal)
            // Uses the usage account id and type, not the benefit account, unlike
            // getAcquisitionMeta which reads the same endpoint with the balance identity.
            val response = tradeApi.publicGetBenefitMeta(
                BenefitPublicGetBenefitMetaRequest(
                    accountType = identity.accountType,
                    cozeAccountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                ),
            ).getOrThrow()
            // A failed business code is thrown into the catch below and leads to fallback metadata
            // rather than an error for the caller.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A successful response without a credit usage block is treated as an error so that
            // the fallback path is taken.
            val creditUsage = response.data?.creditUsage
                ?: throw IllegalStateException("Credit usage metadata is missing")
            // The request-detail time range is passed as raw strings and a raw day count;
            // mapUsageMeta decides whether they form a usable range.
            mapUsageMeta(
                creditUsage.categories.orEmpty(),
                creditUsage.categoryFilterValues.orEmpty(),
                creditUsage.requestDetail?.queryTimeRange?.minTimestamp,
                creditUsage.requestDetail?.queryTimeRange?.maxTimestamp,
                creditUsage.requestDetail?.queryTimeRange?.maxRangeDays,
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is not converted into fallback metadata.
            throw cancellation
        } catch (error: Throwable) {
            // Reporting is done before building the fallback, and reporter failures are swallowed
            // inside reportMetaFallback.
            reportMetaFallback(account, error)
            // The fallback has no category options, so category filters are effectively hidden
            // whenever metadata cannot be loaded.
            defaultUsageMeta(true)
        }
    }

    // Loads one token-paged list of usage per entity for the given range and filters.
    override suspend fun getEntityUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35EntityUsagePageParams,
    ): Result<PointsV35TokenPage<PointsV35EntityUsageItem>> {
        return try {
            // Range validation happens first, so an invalid range fails before identity checks.
            params.requireValidRange()
            // Enterprise scope leaves userId null in the identity, so no user filter is sent for
            // enterprise-wide queries.
            val identity = account.usageIdentity(params.scope)
            // Optional filters are sent as null when absent: biz type, category, entity id when
            // blank, and entity types when the list is empty. An Unknown entity type in the list
            // throws while mapping and yields a failed Result.
            val response = tradeApi.publicListEntityCreditSummary(
                BillPublicListEntityCreditSummaryRequest(
                    startTimestamp = params.startTimestampSeconds.toString(),
                    endTimestamp = params.endTimestampSeconds.toString(),
                    cozeAccountId = identity.accountId,
                    cozeAccountType = identity.accountType,
                    enterpriseId = identity.enterpriseId,
                    billOwner = identity.billOwner,
                    cozeUserId = identity.userId,
                    cozeBizType = params.bizType?.toApi(),
                    entityTypes = params.entityTypes.map { it.toApi() }.takeIf { it.isNotEmpty() },
                    entityId = params.entityId.normalized(),
                    category = params.category?.toApi(),
                    pageSize = params.pageSize.normalizedPageSize(),
                    pageToken = params.pageToken.normalized(),
                ),
            ).getOrThrow()
            // Business-code failures turn into a failed Result through the catch below.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            // A blank or whitespace-only token from the server is treated as no token.
            val nextPageToken = data?.pageToken.normalized().orEmpty()
            // More pages are reported only when the server says so and also returns a usable
            // token; for example hasMore true with a blank token ends paging.
            val hasMore = data?.hasMore == true && nextPageToken.isNotEmpty()
            // When there are no more pages the next token is the empty string, never a stale
            // server token.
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

    // Lists per-organization or per-member credit usage for an enterprise, ordered by total
    // balance descending, using numbered pages.
    override suspend fun getAdminUsagePage(
        account: PointsV35AccountContext,
        params: PointsV35AdminUsagePageParams,
    ): Result<PointsV35NumberedPage<PointsV35AdminUsageItem>> {
        // Range, account kind and enterprise id are all checked before the request, and each
        // failure becomes a failed Result.
        return try {
            params.requireValidRange()
            // Only enterprise contexts may query admin usage; require throws
            // IllegalArgumentException otherwise.
            require(account.isEnterprise) { "Admin points usage requires an enterprise account" }
            // A blank or whitespace-only enterprise id is rejected rather than sent.
            val enterpriseId = account.enterpriseId.normalized()
                ?: throw IllegalArgumentException("Enterprise id is blank")
            // Page numbers below one are raised to one, so page 0 or -3 requests the first page.
            val safePage = params.page.coerceAtLeast(1)
            // Page size is clamped to 1..100 and sent as a Double, for example 250 becomes 100.0
            // and 0 becomes 1.0.
            val safePageSize = params.pageSize.normalizedPageSize()
            // Page numbers are sent as Double because the request type takes them that way.
            val response = tradeApi.publicAdminListUserCredit(
                BillAdminListUserCreditRequest(
                    queryType = when (params.dimension) {
                        // The admin dimension selects the server query type: organization rows or
                        // user rows.
                        PointsV35AdminDimension.Organization -> BillQueryType.Org
                        PointsV35AdminDimension.Member -> BillQueryType.User
                    },
                    orderByField = BillOrderByField.BalanceTotal,
                    orderByType = BillOrderByType.Desc,
                    startTimestamp = params.startTimestampSeconds.toString(),
                    endTimestamp = params.endTimestampSeconds.toString(),
                    enterpriseId = enterpriseId,
                    page = safePage.toDouble(),
                    pageSize = safePageSize,
                ),
            ).getOrThrow()
            // Business-code failures surface as a failed Result through the catch below.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Null data produces an empty item list with hasMore decided by the size fallback,
            // which is false because zero items is below any clamped page size.
            val data = response.data
            // The display name falls back from user name to nickname to entity id, skipping blank
            // names, so a row with a blank user name and nickname "A" shows "A".
            val items = data?.userCreditInfos.orEmpty().map { item ->
                PointsV35AdminUsageItem(
                    entityId = item.entityId.orEmpty(),
                    userId = item.cozeUserId.orEmpty(),
                    name = item.userName?.takeIf { it.isNotBlank() }
                        ?: item.nickName?.takeIf { it.isNotBlank() }
                        ?: item.entityId.orEmpty(),
                    avatarUrl = item.avatar.orEmpty(),
                    totalCredit = item.totalCredit ?: 0.0,
                    monthlyCredit = item.monthlyCredit ?: 0.0,
                )
            }
            // The next page is always the current page plus one; callers should stop on hasMore
            // rather than on nextPage.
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

    // Loads the acquisition type and status filter options; like getUsageMeta it never fails and
    // falls back to built-in options on any error.
    override suspend fun getAcquisitionMeta(
        account: PointsV35AccountContext,
    ): PointsV35AcquisitionMeta {
        return try {
            // Uses the balance identity, so a benefit account on the context decides whose
            // metadata is loaded.
            val identity = account.balanceIdentity()
            val response = tradeApi.publicGetBenefitMeta(
                BenefitPublicGetBenefitMetaRequest(
                    accountType = identity.accountType,
                    cozeAccountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                ),
            ).getOrThrow()
            // A failed business code goes to the catch and yields fallback metadata.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A response without a credit balance detail block is treated as an error so that the
            // fallback is used.
            val creditBalanceDetail = response.data?.creditBalanceDetail
                ?: throw IllegalStateException("Credit balance metadata is missing")
            // Type and status options with their filter values are resolved by mapAcquisitionMeta,
            // which itself fills gaps with default labels.
            mapAcquisitionMeta(
                creditBalanceDetail.creditBalanceTypes.orEmpty(),
                creditBalanceDetail.creditBalanceTypeFilterValues.orEmpty(),
                creditBalanceDetail.displayStatuses.orEmpty(),
                creditBalanceDetail.displayStatusFilterValues.orEmpty(),
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is not turned into fallback metadata.
            throw cancellation
        } catch (error: Throwable) {
            // The error is reported before the fallback is returned; reporter failures are
            // swallowed.
            reportMetaFallback(account, error)
            // The fallback lists four type options and six status options, all with fixed labels,
            // and is marked as a fallback.
            defaultAcquisitionMeta(true)
        }
    }

    // Loads one numbered page of acquisition records and merges it into the items the caller
    // already holds, returning the whole deduplicated, sorted list.
    override suspend fun getAcquisitionPage(
        account: PointsV35AccountContext,
        params: PointsV35AcquisitionPageParams,
    ): Result<PointsV35AcquisitionPage> {
        return try {
            // A blank personal account id throws here and becomes a failed Result.
            val identity = account.balanceIdentity()
            val safePage = params.page.coerceAtLeast(1)
            val safePageSize = params.pageSize.normalizedPageSize()
            // A caller-supplied "now" takes precedence over the injected clock so expiry status
            // can be computed against a fixed time.
            val nowEpochSeconds = params.nowEpochSeconds ?: currentEpochSeconds()
            // The status and type filters are sent to the server, and the status filter is applied
            // again locally after mapping.
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = identity.accountType,
                    cozeAccountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                    pageSize = safePageSize,
                    pageNum = safePage.toDouble(),
                    displayStatus = params.status.toApi(),
                    creditBalanceType = params.type.toApi(),
                ),
            ).getOrThrow()
            // Business-code failures become a failed Result through the catch below.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Collects items from both the plain item list and the per-source map in the response,
            // filling a missing source from the map key.
            val apiItems = response.data.acquisitionItems()
            // Local filtering is needed because the status derived by mapAcquisitionItem can
            // differ from the server's display status, for example an item past its expiry time
            // becomes Expired.
            val pageItems = apiItems.map { item ->
                mapAcquisitionItem(item, nowEpochSeconds)
            }.filter { params.status.accepts(it.status) }
            // Earlier items come first in the concatenation, so when a new item repeats an
            // existing key the earlier copy is kept; the result is then ordered by status
            // priority.
            val accumulatedItems = stableSortAcquisitionItems(
                deduplicateAcquisitionItems((params.accumulatedItems + pageItems)),
            )
            // A total that is not a number is treated as absent.
            val totalCount = response.data?.total?.toLongOrNull()
            // The paging decision prefers a positive server total, then the server flag, then
            // whether the raw page was full.
            val hasMore = when {
                // With a total, more pages exist while page times size is below it: page 2 of size
                // 20 with total 45 gives 40 < 45, true; page 3 gives 60, false.
                totalCount != null && totalCount > 0L -> safePage.toLong() * safePageSize.toLong() < totalCount
                // A present flag is used as given when no positive total is available.
                response.data?.hasMore != null -> response.data?.hasMore == true
                else -> apiItems.size >= safePageSize.toInt()
            }
            // items holds every accumulated item, not just this page, so the caller can replace
            // its list with it.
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

    // Loads one page of frozen gift credits that came from activities; it does not merge with
    // earlier pages.
    override suspend fun getFrozenActivityAcquisitionPage(
        account: PointsV35AccountContext,
        page: Int,
        pageSize: Int,
    ): Result<PointsV35AcquisitionPage> {
        return try {
            // Uses the balance identity and the injected clock; no caller override for "now"
            // exists here.
            val identity = account.balanceIdentity()
            val safePage = page.coerceAtLeast(1)
            val safePageSize = pageSize.normalizedPageSize()
            // The clock is still needed because mapAcquisitionItem computes expiry, even though
            // the status is then forced to Frozen.
            val nowEpochSeconds = currentEpochSeconds()
            // The request fixes the display status to frozen, the balance type to gift and the
            // benefit source to activity.
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = identity.accountType,
                    cozeAccountId = identity.accountId,
                    enterpriseId = identity.enterpriseId,
                    pageSize = safePageSize,
                    pageNum = safePage.toDouble(),
                    displayStatus = CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen,
                    creditBalanceType = CommonCreditBalanceType.CreditBalanceTypeGift,
                    userBenefitSourceType = BillUserBenefitSourceType.UserBenefitSourceTypeActivity,
                ),
            ).getOrThrow()
            // Business-code failures become a failed Result through the catch below.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Items come from the plain list plus the activity entry of the detail map, with
            // missing sources set to activity; the filter keeps only activity items whose display
            // status is frozen.
            val unlockItems = response.data.frozenActivityItems()
                .filter { item ->
                    item.source == BillUserBenefitSourceType.UserBenefitSourceTypeActivity &&
                        item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen
                }
                .map { item ->
                    mapAcquisitionItem(item, nowEpochSeconds)
                        .copy(status = PointsV35AcquisitionStatus.Frozen)
                }
            // Items are deduplicated and sorted like the main acquisition list, and paging relies
            // only on the server's hasMore flag.
            Result.success(
                PointsV35AcquisitionPage(
                    items = stableSortAcquisitionItems(deduplicateAcquisitionItems(unlockItems)),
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

    // Dispatches to one of three detail endpoints by detail type; the None type succeeds
    // immediately without validation or a network call.
    override suspend fun getUsageDetail(
        account: PointsV35AccountContext,
        params: PointsV35UsageDetailParams,
    ): Result<PointsV35UsageDetail> {
        // Returning before validation means a None request with a blank entity id or invalid range
        // still succeeds.
        if (params.detailType == PointsV35UsageDetailType.None) {
            return Result.success(PointsV35UsageDetail.None)
        }
        return try {
            // The range is checked before the entity fields, so a request that is invalid in both
            // ways reports the range error.
            params.requireValidRange()
            if (params.entityId.isBlank()) throw IllegalArgumentException("Points usage entity id is blank")
            // Unknown is rejected here because its conversion to the API type throws with a less
            // specific message.
            if (params.entityType == PointsV35EntityType.Unknown) {
                throw IllegalArgumentException("Points usage entity type is unknown")
            }
            // Identity rules are the same as for the summary and entity pages, including the
            // Enterprise-scope checks.
            val identity = account.usageIdentity(params.scope)
            Result.success(
                when (params.detailType) {
                    PointsV35UsageDetailType.None -> PointsV35UsageDetail.None
                    // Each branch makes exactly one request; exceptions from it are caught below
                    // and become a failed Result.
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

    // Loads one token page of individual credit requests for an entity, plus the change amount
    // that is not attributed to any listed request.
    private suspend fun getRequestDetail(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.RequestDetails {
        // The entity id and type are sent as given; getUsageDetail has already rejected a blank id
        // and an Unknown type.
        val response = tradeApi.publicListCreditRequestDetail(
            BillPublicListCreditRequestDetailRequest(
                startTimestamp = params.startTimestampSeconds.toString(),
                endTimestamp = params.endTimestampSeconds.toString(),
                cozeAccountId = identity.accountId,
                cozeAccountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                cozeUserId = identity.userId,
                cozeBizType = params.bizType?.toApi(),
                entityId = params.entityId,
                entityType = params.entityType.toApi(),
                pageSize = params.pageSize.normalizedPageSize(),
                pageToken = params.pageToken.normalized(),
                category = params.category?.toApi(),
            ),
        ).getOrThrow()
        // Business-code failures propagate as exceptions to getUsageDetail's catch.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        val data = response.data
        // A blank server token is treated as no token, and hasMore needs both the flag and a
        // usable token, as in the entity usage page.
        val nextPageToken = data?.pageToken.normalized().orEmpty()
        val hasMore = data?.hasMore == true && nextPageToken.isNotEmpty()
        // This page carries no total count.
        val page = PointsV35TokenPage(
            items = data?.items.orEmpty().map { item ->
                PointsV35RequestDetailItem(
                    consumeAtEpochSeconds = item.consumeAt?.toLongOrNull(),
                    description = item.displayInfo?.displayText?.takeIf { it.isNotBlank() }
                        ?: item.bizScene?.takeIf { it.isNotBlank() }
                        ?: "暂无可展示内容",
                    bizScene = item.bizScene.orEmpty(),
                    copyInfo = item.displayInfo?.copyInfos.orEmpty(),
                    changeAmount = item.changeAmountStr.orZero(),
                    refundAmount = item.refundAmountStr.orZero(),
                )
            },
            nextPageToken = if (hasMore) nextPageToken else "",
            hasMore = hasMore,
        )
        // A missing unattributed amount becomes "0".
        return PointsV35UsageDetail.RequestDetails(
            page = page,
            unattributedChangeAmount = data?.unattributedChangeAmountStr.orZero(),
        )
    }

    // Loads the per-resource breakdown of an entity's credit usage for the range, without paging.
    private suspend fun getResourceDistribution(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.ResourceDistribution {
        // No category or page parameters are sent to this endpoint.
        val response = tradeApi.publicGetEntityCreditDetail(
            BillPublicGetEntityCreditDetailRequest(
                startTimestamp = params.startTimestampSeconds.toString(),
                endTimestamp = params.endTimestampSeconds.toString(),
                cozeAccountId = identity.accountId,
                cozeAccountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                cozeUserId = identity.userId,
                cozeBizType = params.bizType?.toApi(),
                entityId = params.entityId,
                entityType = params.entityType.toApi(),
            ),
        ).getOrThrow()
        // Business-code failures propagate to getUsageDetail's catch.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Each resource row keeps its total and ratio, defaulting to 0.0, and its child rows have
        // the minus sign removed from their amount.
        return PointsV35UsageDetail.ResourceDistribution(
            items = response.data?.items.orEmpty().map { mapResourceUsageItem(it) },
        )
    }

    // Loads per-day usage totals for an entity over the range.
    private suspend fun getDailyReport(
        identity: PointsUsageIdentity,
        params: PointsV35UsageDetailParams,
    ): PointsV35UsageDetail.DailyReport {
        // The biz type is sent under the field name bizType for this endpoint, unlike cozeBizType
        // on the others.
        val response = tradeApi.publicGetCreditUsageByDate(
            BillPublicGetCreditUsageByDateRequest(
                startTimestamp = params.startTimestampSeconds.toString(),
                endTimestamp = params.endTimestampSeconds.toString(),
                cozeAccountId = identity.accountId,
                cozeAccountType = identity.accountType,
                enterpriseId = identity.enterpriseId,
                billOwner = identity.billOwner,
                cozeUserId = identity.userId,
                entityType = params.entityType.toApi(),
                entityId = params.entityId,
                bizType = params.bizType?.toApi(),
            ),
        ).getOrThrow()
        // Business-code failures propagate to getUsageDetail's catch.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Dates are normalized before sorting, so the comparator sees trimmed date strings cut to
        // their date prefix.
        return PointsV35UsageDetail.DailyReport(
            items = response.data?.items.orEmpty().map { summary ->
                PointsV35DailyUsageItem(
                    date = summary.date.normalizedDate(),
                    total = summary.total ?: 0.0,
                )
            }.sortedWith(CozePointsV35RepositoryDateDescending()),
        )
    }

    // Sends the account type and the error to the reporter.
    private fun reportMetaFallback(account: PointsV35AccountContext, error: Throwable) {
        try {
            metaFallbackReporter.report(
                PointsV35MetaFallbackEvent(accountType = account.accountType, error = error),
            )
        } catch (cancellation: CancellationException) {
            // Cancellation still propagates even from the reporter.
            throw cancellation
        } catch (ignored: Throwable) {
            // Reporting is best effort; a failing reporter must not break the fallback.
        }
    }
}

/**
 * Upper bound applied by normalizedPageSize to every paged request.
 */
private const val MAX_PAGE_SIZE = 100

/**
 * Lower bound applied by normalizedPageSize, so a page size of zero or less is sent as one.
 */
private const val MIN_PAGE_SIZE = 1

private val EMPTY_REQUEST_DESCRIPTION = "暂无可展示内容"

/**
 * Namespace that, together with balanceCacheIdentity, forms the cache key of balance queries.
 */
internal val PointsBalanceQueryNamespace = DataQueryNamespace<PointsV35Balance>(
    "commerce.points_v35_balance",
)

/**
 * Policy for balance queries: two durations, zero and thirty minutes, passed positionally to
 * QueryPolicy.
 */
internal val PointsBalanceQueryPolicy = QueryPolicy(
    Duration.ZERO,
    30.toDuration(DurationUnit.MINUTES),
)

/**
 * Cache key parts for the balance query; ids are trimmed and absent benefit-account fields become
 * empty strings, so an id with surrounding spaces shares an entry with its trimmed form.
 */
internal fun PointsV35AccountContext.balanceCacheIdentity(): List<String> =
    listOf(
        userId.trim(),
        accountType.name,
        organizationId.trim(),
        enterpriseId.trim(),
        isEnterprise.toString(),
        benefitAccount?.accountType?.name.orEmpty(),
        benefitAccount?.accountId?.trim().orEmpty(),
        benefitAccount?.enterpriseId?.trim().orEmpty(),
    )

/**
 * Resolves which account's balance to read: a benefit account, when present, supplies the type,
 * the id and the preferred enterprise id.
 */
internal fun PointsV35AccountContext.balanceIdentity(): PointsBalanceIdentity {
    val account = benefitAccount
    // The benefit account's type, when present, replaces the context's type and also drives the id
    // choice below.
    val accountType = account?.accountType ?: accountType
    // Without a benefit-account id, a personal account uses the user id and an organization
    // account uses the organization id.
    val accountId = (account?.accountId ?: when (accountType) {
        PointsV35AccountType.Personal -> userId
        PointsV35AccountType.Organization -> organizationId
    }).trim()
    // Only a blank personal id is rejected; an organization may have a blank id, in which case no
    // account id is sent.
    if (accountId.isEmpty() && accountType != PointsV35AccountType.Organization) {
        throw IllegalArgumentException("Points account id is blank")
    }
    // accountId becomes null rather than an empty string when blank.
    return PointsBalanceIdentity(
        accountId = accountId.takeIf(String::isNotEmpty),
        accountType = accountType.toApi(),
        enterpriseId = account?.enterpriseId?.normalized() ?: enterpriseId.normalized(),
    )
}

/**
 * Resolves the account and billing owner for usage queries; unlike balanceIdentity it ignores any
 * benefit account.
 */
internal fun PointsV35AccountContext.usageIdentity(
    scope: PointsV35UsageScope,
): PointsUsageIdentity {
    // Enterprise-scope reads need an enterprise context; IllegalArgumentException is thrown
    // otherwise.
    if (scope == PointsV35UsageScope.Enterprise && !isEnterprise) {
        throw IllegalArgumentException("Enterprise points usage requires an enterprise account")
    }
    // The usage account id comes from the user id for personal accounts and from the organization
    // id for organization accounts.
    val usageAccountId = when (accountType) {
        PointsV35AccountType.Personal -> userId
        PointsV35AccountType.Organization -> organizationId
    }.trim()
    // A blank usage account id is rejected for every scope.
    if (usageAccountId.isEmpty()) {
        throw IllegalArgumentException("Points usage account id is blank")
    }
    val normalizedUserId = userId.trim()
    // Only the Enterprise scope may go without a user id; for example a personal scope with "  "
    // as user id throws.
    if (scope != PointsV35UsageScope.Enterprise && normalizedUserId.isEmpty()) {
        throw IllegalArgumentException("Points usage user id is blank")
    }
    return PointsUsageIdentity(
        accountId = usageAccountId,
        accountType = accountType.toApi(),
        enterpriseId = enterpriseId.normalized(),
        billOwner = if (scope == PointsV35UsageScope.Enterprise) {
            BillBillOwner.VolcAccount
        } else {
            BillBillOwner.CozeUser
        },
        userId = normalizedUserId.takeUnless { scope == PointsV35UsageScope.Enterprise },
    )
}

private suspend fun <T> pointsV35Result(
    block: suspend () -> T,
): Result<T> = try {
    Result.success(block())
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (throwable: Throwable) {
    Result.failure(throwable)
}

/**
 * The same range rule is repeated for each params type: start at least zero and end not before
 * start, each failing with IllegalArgumentException.
 */
private fun PointsV35UsageSummaryParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35EntityUsagePageParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35AdminUsagePageParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35UsageDetailParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

/**
 * Clamps to 1..100 and converts to Double for the request types, for example 50 becomes 50.0.
 */
internal fun Int.normalizedPageSize(): Double =
    coerceIn(MIN_PAGE_SIZE, MAX_PAGE_SIZE).toDouble()

/**
 * Trims and maps empty results to null, so " ab " becomes "ab" and "   " becomes null.
 */
internal fun String?.normalized(): String? =
    this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Replaces null or blank amounts with "0" but leaves other values untrimmed, so " 5" stays " 5".
 */
internal fun String?.orZero(): String =
    this?.takeIf { it.isNotBlank() } ?: "0"

/**
 * Returns a trimmed value cut to its first ten characters when those form a digit-and-dash date;
 * anything else is returned trimmed but otherwise unchanged, and null becomes the empty string.
 */
internal fun String?.normalizedDate(): String {
    val value = this?.trim().orEmpty()
    // Keeps only the "yyyy-MM-dd" prefix when the value starts with a date.
    return if (value.length >= 10 &&
        value[4] == '-' &&
        value[7] == '-' &&
        value.take(4).all(Char::isDigit) &&
        value.substring(5, 7).all(Char::isDigit) &&
        value.substring(8, 10).all(Char::isDigit)
    ) {
        // Ten characters is the length of the four-digit year, two dashes and the two-digit month
        // and day.
        value.take(10)
    } else {
        value
    }
}

/**
 * Maps a balance row; unparsable timestamps become null and missing amounts become "0".
 */
internal fun mapBalanceItem(item: BillCreditBalanceItem): PointsV35BalanceItem =
    PointsV35BalanceItem(
        source = item.source.toDomain(),
        total = item.total.orZero(),
        remaining = item.remaining.orZero(),
        startedAtEpochSeconds = item.startedAt?.toLongOrNull(),
        expiredAtEpochSeconds = item.expiredAt?.toLongOrNull(),
        title = item.title.orEmpty(),
        showName = item.showName.orEmpty(),
    )

/**
 * Maps an entity usage row; categoryProvided records whether the server actually sent a category,
 * since a missing category and Unknown both map to Unknown.
 */
internal fun mapEntityUsageItem(item: BillEntityCreditSummaryItem): PointsV35EntityUsageItem =
    PointsV35EntityUsageItem(
        entityId = item.entityInfo?.entityId.orEmpty(),
        entityType = item.entityInfo?.entityType.toDomain(),
        name = item.entityInfo?.name.orEmpty(),
        iconUrl = item.entityInfo?.iconUrl.orEmpty(),
        entityStatus = item.entityInfo?.status.toDomain(),
        bizType = item.bizType.toDomain(),
        category = item.category.toDomain(),
        categoryProvided = item.category != null,
        changeAmount = item.changeAmountStr.orZero(),
        refundAmount = item.refundAmountStr.orZero(),
        lastUpdatedAtEpochSeconds = item.lastUpdatedAt?.toLongOrNull(),
        detailType = item.detailType.toDomain(),
    )

/**
 * Maps a balance row into an acquisition record, deriving its key, type and display status; the
 * status depends on nowEpochSeconds, so the same row can map differently at different times.
 */
internal fun mapAcquisitionItem(item: BillCreditBalanceItem, nowEpochSeconds: Long): PointsV35AcquisitionItem {
    val domainSource = item.source.toDomain()
    val startedAtSeconds = item.startedAt?.toLongOrNull()
    val expiredAtSeconds = item.expiredAt?.toLongOrNull()
    // A blank or whitespace-only id counts as no id and leads to the derived key.
    val stableId = item.id.normalized()
    return PointsV35AcquisitionItem(
        key = stableId ?: acquisitionFallbackKey(
            source = domainSource,
            startedAt = item.startedAt,
            expiredAt = item.expiredAt,
            total = item.total,
            title = item.title,
        ),
        source = domainSource,
        type = domainSource.toAcquisitionType(),
        status = when {
            // Checks run in order: a frozen display status wins even over a past expiry time.
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen ->
                PointsV35AcquisitionStatus.Frozen
            // An expiring display status is trusted before the local expiry check, so it stays
            // Expiring even if the expiry time has passed.
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpiring ->
                PointsV35AcquisitionStatus.Expiring
            // An item is expired by display status, by benefit status, or when its expiry is at or
            // before now; for example expiry 1000 with now 1000 is Expired.
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpired ||
                item.status == CommonEntityBenefitStatus.Expired ||
                expiredAtSeconds != null && expiredAtSeconds <= nowEpochSeconds ->
                PointsV35AcquisitionStatus.Expired
            // A used-up status or a remaining amount of zero or less means Used, and an unparsable
            // or missing remaining also counts as 0.0 and therefore Used.
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusUsedUp ||
                (item.remaining?.toDoubleOrNull() ?: 0.0) <= 0.0 ->
                PointsV35AcquisitionStatus.Used
            else -> PointsV35AcquisitionStatus.PendingUse
        },
        title = item.title.orEmpty(),
        showName = item.showName.orEmpty(),
        total = item.total.orZero(),
        remaining = item.remaining.orZero(),
        startedAtEpochSeconds = startedAtSeconds,
        expiredAtEpochSeconds = expiredAtSeconds,
        id = stableId,
        minAvailableUserLevel = item.minAvailableUserLevel.toDomainLevel(),
    )
}

/**
 * Builds the key used when an item has no id; raw strings are joined as received, so differently
 * formatted totals for the same credit give different keys.
 */
private fun acquisitionFallbackKey(
    source: PointsV35BalanceSource,
    startedAt: String?,
    expiredAt: String?,
    total: String?,
    title: String?,
): String =
    listOf(source.name, startedAt.orEmpty(), expiredAt.orEmpty(), total.orEmpty(), title.orEmpty())
        .joinToString(":")

/**
 * Reads the level only when its wire value is a number, truncating it to Int; other wire kinds
 * give null.
 */
private fun CommonUserLevel?.toDomainLevel(): Int? =
    (this?.wireValue as? BamValue.NumberValue)?.value?.toInt()

/**
 * Maps a resource row and its children; a child amount of "-12.5" becomes "12.5", and a missing
 * amount becomes "0".
 */
internal fun mapResourceUsageItem(item: BillEntityResourceUsageSummary): PointsV35ResourceUsageItem =
    PointsV35ResourceUsageItem(
        type = item.itemType.toDomain(),
        total = item.total ?: 0.0,
        ratio = item.ratio ?: 0.0,
        children = item.entityConsumeDetail.orEmpty().map { detail ->
            PointsV35ResourceUsageSubItem(
                resourceId = detail.resourceId.orEmpty(),
                name = detail.name.orEmpty(),
                iconUrl = detail.iconUrl.orEmpty(),
                changeAmount = detail.changeAmountStr.orZero().removePrefix("-"),
            )
        },
    )

/**
 * Collects frozen-activity candidates from the plain list and from the map entry keyed by the
 * activity source's wire value.
 */
internal fun BillCreditBalanceDetailData?.frozenActivityItems(): List<BillCreditBalanceItem> {
    if (this == null) return emptyList()
    // The map is keyed by string, so the source's wire value is converted to the same text form
    // the map uses.
    val activityKey = BillUserBenefitSourceType.UserBenefitSourceTypeActivity.wireValue.toPointsV35MapKey()
    // The map value may be a single object or an array of objects; non-object elements and other
    // value kinds are ignored.
    val activityItems = when (val value = creditBalanceDetailMap?.get(activityKey)) {
        is BamValue.ArrayValue -> value.values.mapNotNull { element ->
            (element as? BamValue.ObjectValue)?.let { BillCreditBalanceItem.fromJson(it) }
        }
        is BamValue.ObjectValue -> listOfNotNull(BillCreditBalanceItem.fromJson(value))
        else -> emptyList()
    }
    // Items without a source are labelled as activity so the caller's source filter keeps them.
    return (items.orEmpty() + activityItems).map { item ->
        if (item.source == null) {
            item.copy(source = BillUserBenefitSourceType.UserBenefitSourceTypeActivity)
        } else {
            item
        }
    }
}

/**
 * Converts a wire value to a map key; whole numbers drop their fraction, so 3.0 becomes "3" while
 * 2.5 stays "2.5".
 */
private fun BamValue.toPointsV35MapKey(): String = when (val value = this) {
    is BamValue.StringValue -> value.value
    is BamValue.NumberValue -> {
        // Without this, a whole number would print as "3.0" and miss a map entry keyed "3".
        if (value.value % 1.0 == 0.0) value.value.toInt().toString() else value.value.toString()
    }
    is BamValue.Int64NumberValue -> value.value
    else -> value.toString()
}

/**
 * Flattens every map entry into balance rows and appends them after the plain item list; a row
 * present in both places appears twice and is later collapsed by deduplicateAcquisitionItems.
 */
internal fun BillCreditBalanceDetailData?.acquisitionItems(): List<BillCreditBalanceItem> {
    if (this == null) return emptyList()
    val detailItems = creditBalanceDetailMap.orEmpty().entries
        .flatMap { (key, value) ->
            val source = key.toPointsV35BenefitSource()
            // A key's source fills in only missing sources; rows that carry their own source keep
            // it.
            value.toPointsV35CreditBalanceItems().map { item ->
                if (item.source == null && source != null) item.copy(source = source) else item
            }
        }
    return items.orEmpty() + detailItems
}

/**
 * Accepts either an array of objects or one object; other value kinds contribute no rows.
 */
private fun BamValue.toPointsV35CreditBalanceItems(): List<BillCreditBalanceItem> = when (val value = this) {
    is BamValue.ArrayValue -> value.values.mapNotNull { element ->
        (element as? BamValue.ObjectValue)?.let { BillCreditBalanceItem.fromJson(it) }
    }
    is BamValue.ObjectValue -> listOfNotNull(BillCreditBalanceItem.fromJson(value))
    else -> emptyList()
}

/**
 * Numeric keys such as "3" are looked up as number wire values; if that gives null, the raw key is
 * tried as a string wire value.
 */
private fun String.toPointsV35BenefitSource(): BillUserBenefitSourceType? =
    toDoubleOrNull()
        ?.let { BillUserBenefitSourceType.fromJson(BamValue.NumberValue(it)) }
        ?: BillUserBenefitSourceType.fromJson(BamValue.StringValue(this))

/**
 * Keeps the first item for each key and preserves first-seen order through the LinkedHashMap.
 */
internal fun deduplicateAcquisitionItems(items: List<PointsV35AcquisitionItem>): List<PointsV35AcquisitionItem> =
    items.fold(LinkedHashMap<String, PointsV35AcquisitionItem>()) { result, item ->
        val stableId = item.id.normalized()
        // Prefixing with "id:" or "fallback:" keeps an id from colliding with a derived key that
        // happens to have the same text.
        val key = stableId?.let { "id:$it" } ?: "fallback:${item.key}"
        // Later duplicates are dropped, so in a merged list the item already held by the caller
        // wins over a newly fetched copy.
        if (key !in result) {
            result[key] = item
        }
        result
    }.values.toList()

// Orders by status priority; items of equal priority keep their original order.
internal fun stableSortAcquisitionItems(items: List<PointsV35AcquisitionItem>): List<PointsV35AcquisitionItem> =
    items.withIndex()
        .sortedWith(
            compareBy<IndexedValue<PointsV35AcquisitionItem>>(
                { it.value.status.priority },
                { it.index },
            ),
        )
        .map { (_, item) -> item }

/**
 * Lower values sort first: Frozen, then PendingUse, Expiring, Used and Expired; for example an
 * Expired item fetched first still ends after a later PendingUse item.
 */
private val PointsV35AcquisitionStatus.priority: Int
    get() = when (this) {
        PointsV35AcquisitionStatus.Frozen -> 0
        PointsV35AcquisitionStatus.PendingUse -> 1
        PointsV35AcquisitionStatus.Expiring -> 2
        PointsV35AcquisitionStatus.Used -> 3
        PointsV35AcquisitionStatus.Expired -> 4
    }

/**
 * Local counterpart of the status filter sent to the server; All accepts every status and each
 * other filter accepts only its matching status.
 */
internal fun PointsV35AcquisitionStatusFilter.accepts(status: PointsV35AcquisitionStatus): Boolean =
    when (this) {
        PointsV35AcquisitionStatusFilter.All -> true
        PointsV35AcquisitionStatusFilter.Frozen -> status == PointsV35AcquisitionStatus.Frozen
        PointsV35AcquisitionStatusFilter.PendingUse -> status == PointsV35AcquisitionStatus.PendingUse
        PointsV35AcquisitionStatusFilter.Expiring -> status == PointsV35AcquisitionStatus.Expiring
        PointsV35AcquisitionStatusFilter.Used -> status == PointsV35AcquisitionStatus.Used
        PointsV35AcquisitionStatusFilter.Expired -> status == PointsV35AcquisitionStatus.Expired
    }

/**
 * Metadata with no category options and no request-detail time range.
 */
internal fun defaultUsageMeta(isFallback: Boolean): PointsV35UsageMeta =
    PointsV35UsageMeta(
        categoryOptions = emptyList(),
        isFallback = isFallback,
    )

/**
 * Built-in options used when metadata cannot be loaded and as label defaults in
 * mapAcquisitionMeta; the type list covers four of the six acquisition types.
 */
internal fun defaultAcquisitionMeta(isFallback: Boolean): PointsV35AcquisitionMeta =
    PointsV35AcquisitionMeta(
        typeOptions = listOf(
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.All),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.Plan),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.TopUp),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.Gift),
        ),
        statusOptions = listOf(
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.All, "全部"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Frozen, "冻结中"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.PendingUse, "待使用"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Expiring, "即将过期"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Used, "已用完"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Expired, "已过期"),
        ),
        isFallback = isFallback,
    )

/**
 * Gives every acquisition type a fixed label, including Refund and SystemGrant, which the default
 * type list omits.
 */
private fun defaultAcquisitionTypeOption(type: PointsV35AcquisitionType): PointsV35AcquisitionTypeOption =
    PointsV35AcquisitionTypeOption(
        type = type,
        label = when (type) {
            PointsV35AcquisitionType.All -> "全部"
            PointsV35AcquisitionType.Plan -> "套餐积分"
            PointsV35AcquisitionType.TopUp -> "增购积分"
            PointsV35AcquisitionType.Gift -> "活动积分"
            PointsV35AcquisitionType.Refund -> "退款积分"
            PointsV35AcquisitionType.SystemGrant -> "系统补发"
        },
    )

/**
 * Builds usage metadata: category labels from the options, selectable categories from the filter
 * values, and an optional request-detail time range.
 */
internal fun mapUsageMeta(
    categoryOptions: List<BenefitMetaOption>,
    categoryFilterValues: List<Double>,
    minTimestamp: String?,
    maxTimestamp: String?,
    maxRangeDays: Double?,
): PointsV35UsageMeta {
    // Records every category already seen, whether or not it received a label.
    val seenCategories = LinkedHashSet<PointsV35UsageCategory>()
    // Only the first option of each category may supply its label.
    val labelsByCategory = buildMap<PointsV35UsageCategory, String> {
        // Options whose value is not a known category code are skipped.
        for (option in categoryOptions) {
            val category = option.value?.toUsageCategory() ?: continue
            // Only the first option of each category is considered, so a first option with a blank
            // name leaves the category without a label even if a later option has one.
            if (!seenCategories.add(category)) continue
            val label = option.name?.trim()?.takeIf(String::isNotBlank) ?: continue
            put(category, label)
        }
    }
    // Filter codes are truncated to Int, unknown codes dropped, and repeats removed, keeping
    // first-seen order.
    val usageCategories = categoryFilterValues.mapNotNull { value ->
        value.toUsageCategory()
    }.distinct().filterNot { item ->
        item == PointsV35UsageCategory.Video
    }.mapNotNull { category ->
        val metaOption = categoryOptions.firstOrNull { option ->
            option.value?.toUsageCategory() == category
        }
        // A category without a matching option carrying both a value and a name is not offered.
        if (metaOption == null || metaOption.value == null || metaOption.name == null) {
            return@mapNotNull null
        }
        // The label must come from labelsByCategory, so a category whose first option had a blank
        // name is also dropped.
        val label = labelsByCategory[category]?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        PointsV35UsageCategoryOption(
            category = category,
            label = label,
        )
    }
    // The range is kept only when both bounds parse and the earliest is not after the latest;
    // otherwise requestDetailTimeRange is null.
    val earliest = minTimestamp?.toLongOrNull()
    val latest = maxTimestamp?.toLongOrNull()
    return PointsV35UsageMeta(
        categoryOptions = usageCategories,
        requestDetailTimeRange = if (earliest == null || latest == null || earliest > latest) {
            null
        } else {
            // maxRangeDays must be finite and truncate to a positive Int, so 7.9 becomes 7 while
            // 0.5 becomes 0 and is dropped.
            PointsV35RequestDetailTimeRangeMeta(
                minTimestampSeconds = earliest,
                maxTimestampSeconds = latest,
                maxRangeDays = maxRangeDays
                    ?.takeIf(Double::isFinite)
                    ?.toInt()
                    ?.takeIf { it > 0 },
            )
        },
        categoryLabels = labelsByCategory,
    )
}

/**
 * Without a server option the default label is used; a server option with a blank name shows "-"
 * instead.
 */
private fun BenefitMetaOption?.toTypeOption(
    type: PointsV35AcquisitionType,
    fallback: PointsV35AcquisitionTypeOption,
): PointsV35AcquisitionTypeOption =
    PointsV35AcquisitionTypeOption(
        type = type,
        label = if (this == null) fallback.label else name?.trim()?.takeIf(String::isNotEmpty) ?: "-",
        description = this?.description.orEmpty(),
        iconUrl = this?.iconUrl.orEmpty(),
        styleKey = this?.styleKey.orEmpty(),
    )

/**
 * Same label rule as toTypeOption: fallback label only when the option is absent, "-" when its
 * name is blank.
 */
private fun BenefitMetaOption?.toStatusOption(
    status: PointsV35AcquisitionStatusFilter,
    fallback: PointsV35AcquisitionStatusOption,
): PointsV35AcquisitionStatusOption =
    PointsV35AcquisitionStatusOption(
        status = status,
        label = if (this == null) fallback.label else name?.trim()?.takeIf(String::isNotEmpty) ?: "-",
        description = this?.description.orEmpty(),
        iconUrl = this?.iconUrl.orEmpty(),
        styleKey = this?.styleKey.orEmpty(),
    )

/**
 * Resolves type and status options from server metadata, filling missing labels from defaults; the
 * result is never marked as a fallback.
 */
internal fun mapAcquisitionMeta(
    typeOptions: List<BenefitMetaOption>,
    typeFilterValues: List<Double>,
    statusOptions: List<BenefitMetaOption>,
    statusFilterValues: List<Double>,
): PointsV35AcquisitionMeta {
    val fallback = defaultAcquisitionMeta(isFallback = false)
    // Explicit filter values take precedence; without them, the option values themselves define
    // which types appear.
    val resolvedType = typeFilterValues.ifEmpty {
        typeOptions.mapNotNull { option -> option.value }
    }.mapNotNull { value ->
        value.toAcquisitionType()
    }.ifEmpty {
        // When no code maps to a known type, the default four types are used.
        fallback.typeOptions.map { option -> option.type }
    }.distinct().map { type ->
        val metaOption =
            typeOptions.firstOrNull { option -> option.value?.toAcquisitionType() == type }
        // A type without a matching option gets its default label and empty description, icon and
        // style.
        metaOption.toTypeOption(
            type = type,
            fallback = defaultAcquisitionTypeOption(type),
        )
    }
    // Status resolution follows the same order as types: filter values, then option values, then
    // the six default statuses.
    val resolvedStatus = statusFilterValues.ifEmpty {
        statusOptions.mapNotNull { option -> option.value }
    }.mapNotNull { value ->
        value.toStatusFilter()
    }.ifEmpty {
        fallback.statusOptions.map { option -> option.status }
    }.distinct().map { status ->
        val metaOption = status.metaValue()?.let { value ->
            statusOptions.firstOrNull { option -> option.value?.toInt() == value }
        }
        metaOption.toStatusOption(
            status = status,
            fallback = fallback.statusOptions.first { option -> option.status == status },
        )
    }
    return PointsV35AcquisitionMeta(
        typeOptions = resolvedType,
        statusOptions = resolvedStatus,
        isFallback = false,
    )
}

/**
 * Domain-to-wire mapping for categories; every category has a wire counterpart.
 */
private fun PointsV35UsageCategory.toApi(): CommonCreditCategory = when (this) {
    PointsV35UsageCategory.Unknown -> CommonCreditCategory.Unknown
    PointsV35UsageCategory.Agent -> CommonCreditCategory.Agent
    PointsV35UsageCategory.Coding -> CommonCreditCategory.Coding
    PointsV35UsageCategory.Video -> CommonCreditCategory.Video
    PointsV35UsageCategory.CloudDevice -> CommonCreditCategory.CloudDevice
    PointsV35UsageCategory.Skill -> CommonCreditCategory.Skill
    PointsV35UsageCategory.Meeting -> CommonCreditCategory.Meeting
    PointsV35UsageCategory.AgentWithVideo -> CommonCreditCategory.AgentWithVideo
    PointsV35UsageCategory.Other -> CommonCreditCategory.Other
    PointsV35UsageCategory.All -> CommonCreditCategory.All
}

/**
 * Maps an acquisition type to the server's balance type filter.
 */
private fun PointsV35AcquisitionType.toApi(): CommonCreditBalanceType = when (this) {
    PointsV35AcquisitionType.All -> CommonCreditBalanceType.CreditBalanceTypeAll
    PointsV35AcquisitionType.Plan -> CommonCreditBalanceType.CreditBalanceTypePlan
    PointsV35AcquisitionType.TopUp -> CommonCreditBalanceType.CreditBalanceTypeTopUp
    PointsV35AcquisitionType.Gift -> CommonCreditBalanceType.CreditBalanceTypeGift
    PointsV35AcquisitionType.Refund -> CommonCreditBalanceType.CreditBalanceTypeRefund
    PointsV35AcquisitionType.SystemGrant -> CommonCreditBalanceType.CreditBalanceTypeSystemGrant
}

/**
 * PendingUse is requested from the server as the available display status.
 */
private fun PointsV35AcquisitionStatusFilter.toApi(): CommonCreditBalanceDisplayStatus = when (this) {
    PointsV35AcquisitionStatusFilter.All -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusAll
    PointsV35AcquisitionStatusFilter.Frozen -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen
    PointsV35AcquisitionStatusFilter.PendingUse -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusAvailable
    PointsV35AcquisitionStatusFilter.Expiring -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpiring
    PointsV35AcquisitionStatusFilter.Used -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusUsedUp
    PointsV35AcquisitionStatusFilter.Expired -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpired
}

/**
 * Wire-to-domain mapping; a missing category becomes Unknown.
 */
private fun CommonCreditCategory?.toDomain(): PointsV35UsageCategory = when (this) {
    CommonCreditCategory.Agent -> PointsV35UsageCategory.Agent
    CommonCreditCategory.Coding -> PointsV35UsageCategory.Coding
    CommonCreditCategory.Video -> PointsV35UsageCategory.Video
    CommonCreditCategory.CloudDevice -> PointsV35UsageCategory.CloudDevice
    CommonCreditCategory.Skill -> PointsV35UsageCategory.Skill
    CommonCreditCategory.Meeting -> PointsV35UsageCategory.Meeting
    CommonCreditCategory.AgentWithVideo -> PointsV35UsageCategory.AgentWithVideo
    CommonCreditCategory.Other -> PointsV35UsageCategory.Other
    CommonCreditCategory.All -> PointsV35UsageCategory.All
    CommonCreditCategory.Unknown, null -> PointsV35UsageCategory.Unknown
}

/**
 * Numeric category codes from metadata are truncated to Int, so 1.9 maps like 1; codes outside the
 * listed set give null and are dropped by callers.
 */
private fun Double.toUsageCategory(): PointsV35UsageCategory? = when (toInt()) {
    0 -> PointsV35UsageCategory.Unknown
    1 -> PointsV35UsageCategory.Agent
    2 -> PointsV35UsageCategory.Coding
    3 -> PointsV35UsageCategory.Video
    4 -> PointsV35UsageCategory.CloudDevice
    5 -> PointsV35UsageCategory.Skill
    6 -> PointsV35UsageCategory.Meeting
    7 -> PointsV35UsageCategory.AgentWithVideo
    99 -> PointsV35UsageCategory.Other
    999 -> PointsV35UsageCategory.All
    else -> null
}

/**
 * Unknown has no wire value and throws IllegalStateException; callers either reject Unknown first
 * or let the throw become a failed Result.
 */
private fun PointsV35EntityType.toApi(): CommonCreditChangeType = when (this) {
    PointsV35EntityType.TopUp -> CommonCreditChangeType.TopUp
    PointsV35EntityType.Bonus -> CommonCreditChangeType.Bonus
    PointsV35EntityType.BotConsume -> CommonCreditChangeType.BotConsume
    PointsV35EntityType.WorkflowConsume -> CommonCreditChangeType.WorkflowConsume
    PointsV35EntityType.EvaluateConsume -> CommonCreditChangeType.EvaluateConsume
    PointsV35EntityType.ProjectConsume -> CommonCreditChangeType.ProjectConsume
    PointsV35EntityType.FornaxConsume -> CommonCreditChangeType.FornaxConsume
    PointsV35EntityType.IntelligentVoiceConsume -> CommonCreditChangeType.IntelligentVoiceConsume
    PointsV35EntityType.LongTermMemoryConsume -> CommonCreditChangeType.LongTermMemoryConsume
    PointsV35EntityType.PluginConsume -> CommonCreditChangeType.PluginConsume
    PointsV35EntityType.Expired -> CommonCreditChangeType.Expired
    PointsV35EntityType.VibeProjectConsume -> CommonCreditChangeType.VibeProjectConsume
    PointsV35EntityType.CozeSpaceTaskChat -> CommonCreditChangeType.CozeSpaceTaskChat
    PointsV35EntityType.CozeSpaceTaskPlan -> CommonCreditChangeType.CozeSpaceTaskPlan
    PointsV35EntityType.CozeSpaceSessionKey -> CommonCreditChangeType.CozeSpaceSessionKey
    PointsV35EntityType.CozeSpaceAssetRepo -> CommonCreditChangeType.CozeSpaceAssetRepo
    PointsV35EntityType.CozeSpaceDevice -> CommonCreditChangeType.CozeSpaceDevice
    PointsV35EntityType.CloudComputer -> CommonCreditChangeType.CloudComputer
    PointsV35EntityType.CloudPhone -> CommonCreditChangeType.CloudPhone
    PointsV35EntityType.CozeSpaceSessionV3 -> CommonCreditChangeType.CozeSpaceSessionV3
    PointsV35EntityType.CozeMeeting -> CommonCreditChangeType.CozeMeeting
    PointsV35EntityType.ManagedAgentConsume -> CommonCreditChangeType.ManagedAgentConsume
    PointsV35EntityType.WorkflowNodeOrgRepo -> CommonCreditChangeType.WorkflowNodeOrgRepo
    PointsV35EntityType.Unknown -> error("Points entity type is unknown")
}

/**
 * Maps the biz type filter; Unknown is sent as the wire Unknown value.
 */
private fun PointsV35BizType.toApi(): CommonCozeBizType = when (this) {
    PointsV35BizType.Unknown -> CommonCozeBizType.Unknown
    PointsV35BizType.CozeSpace -> CommonCozeBizType.CozeSpace
    PointsV35BizType.CozeCoding -> CommonCozeBizType.CozeCoding
}

private fun PointsV35AccountType.toApi(): CommonCozeAccountType = when (this) {
    PointsV35AccountType.Personal -> CommonCozeAccountType.Personal
    PointsV35AccountType.Organization -> CommonCozeAccountType.Organization
}

/**
 * Wire-to-domain mapping; a missing change type becomes Unknown.
 */
private fun CommonCreditChangeType?.toDomain(): PointsV35EntityType = when (this) {
    null -> PointsV35EntityType.Unknown
    CommonCreditChangeType.TopUp -> PointsV35EntityType.TopUp
    CommonCreditChangeType.Bonus -> PointsV35EntityType.Bonus
    CommonCreditChangeType.BotConsume -> PointsV35EntityType.BotConsume
    CommonCreditChangeType.WorkflowConsume -> PointsV35EntityType.WorkflowConsume
    CommonCreditChangeType.EvaluateConsume -> PointsV35EntityType.EvaluateConsume
    CommonCreditChangeType.ProjectConsume -> PointsV35EntityType.ProjectConsume
    CommonCreditChangeType.FornaxConsume -> PointsV35EntityType.FornaxConsume
    CommonCreditChangeType.IntelligentVoiceConsume -> PointsV35EntityType.IntelligentVoiceConsume
    CommonCreditChangeType.LongTermMemoryConsume -> PointsV35EntityType.LongTermMemoryConsume
    CommonCreditChangeType.PluginConsume -> PointsV35EntityType.PluginConsume
    CommonCreditChangeType.Expired -> PointsV35EntityType.Expired
    CommonCreditChangeType.VibeProjectConsume -> PointsV35EntityType.VibeProjectConsume
    CommonCreditChangeType.CozeSpaceTaskChat -> PointsV35EntityType.CozeSpaceTaskChat
    CommonCreditChangeType.CozeSpaceTaskPlan -> PointsV35EntityType.CozeSpaceTaskPlan
    CommonCreditChangeType.CozeSpaceSessionKey -> PointsV35EntityType.CozeSpaceSessionKey
    CommonCreditChangeType.CozeSpaceAssetRepo -> PointsV35EntityType.CozeSpaceAssetRepo
    CommonCreditChangeType.CozeSpaceDevice -> PointsV35EntityType.CozeSpaceDevice
    CommonCreditChangeType.CloudComputer -> PointsV35EntityType.CloudComputer
    CommonCreditChangeType.CloudPhone -> PointsV35EntityType.CloudPhone
    CommonCreditChangeType.CozeSpaceSessionV3 -> PointsV35EntityType.CozeSpaceSessionV3
    CommonCreditChangeType.CozeMeeting -> PointsV35EntityType.CozeMeeting
    CommonCreditChangeType.ManagedAgentConsume -> PointsV35EntityType.ManagedAgentConsume
    CommonCreditChangeType.WorkflowNodeOrgRepo -> PointsV35EntityType.WorkflowNodeOrgRepo
}

/**
 * A missing biz type becomes Unknown.
 */
private fun CommonCozeBizType?.toDomain(): PointsV35BizType = when (this) {
    null -> PointsV35BizType.Unknown
    CommonCozeBizType.Unknown -> PointsV35BizType.Unknown
    CommonCozeBizType.CozeSpace -> PointsV35BizType.CozeSpace
    CommonCozeBizType.CozeCoding -> PointsV35BizType.CozeCoding
}

/**
 * A missing entity status becomes Unknown.
 */
private fun BillEntityStatus?.toDomain(): PointsV35EntityStatus = when (this) {
    null -> PointsV35EntityStatus.Unknown
    BillEntityStatus.ACTIVE -> PointsV35EntityStatus.Active
    BillEntityStatus.INACTIVE -> PointsV35EntityStatus.Inactive
}

/**
 * A missing detail type becomes None, which getUsageDetail answers without a request.
 */
private fun BillEntityCreditDetailType?.toDomain(): PointsV35UsageDetailType = when (this) {
    null -> PointsV35UsageDetailType.None
    BillEntityCreditDetailType.None -> PointsV35UsageDetailType.None
    BillEntityCreditDetailType.RequestDetail -> PointsV35UsageDetailType.RequestDetail
    BillEntityCreditDetailType.ResourceDistribution -> PointsV35UsageDetailType.ResourceDistribution
    BillEntityCreditDetailType.DailyReport -> PointsV35UsageDetailType.DailyReport
}

/**
 * Resource-point items and missing item types are grouped as Other.
 */
private fun BillBillItemType?.toDomain(): PointsV35ResourceType = when (this) {
    BillBillItemType.Model -> PointsV35ResourceType.Model
    BillBillItemType.Plugin -> PointsV35ResourceType.Plugin
    BillBillItemType.Voice -> PointsV35ResourceType.Voice
    BillBillItemType.RTC -> PointsV35ResourceType.Rtc
    BillBillItemType.ASR -> PointsV35ResourceType.Asr
    BillBillItemType.TTS -> PointsV35ResourceType.Tts
    BillBillItemType.TTSSMALL -> PointsV35ResourceType.TtsSmall
    BillBillItemType.PromptPilot -> PointsV35ResourceType.PromptPilot
    BillBillItemType.LongTermMemory -> PointsV35ResourceType.LongTermMemory
    BillBillItemType.IntegrationLlmModel -> PointsV35ResourceType.IntegrationLlmModel
    BillBillItemType.IntegrationImageModel -> PointsV35ResourceType.IntegrationImageModel
    BillBillItemType.IntegrationVideoModel -> PointsV35ResourceType.IntegrationVideoModel
    BillBillItemType.IntegrationAudioModel -> PointsV35ResourceType.IntegrationAudioModel
    BillBillItemType.IntegrationWebSearch -> PointsV35ResourceType.IntegrationWebSearch
    BillBillItemType.IntegrationContentProcessing -> PointsV35ResourceType.IntegrationContentProcessing
    BillBillItemType.IntegrationEmbedding -> PointsV35ResourceType.IntegrationEmbedding
    BillBillItemType.ServiceHosting -> PointsV35ResourceType.ServiceHosting
    BillBillItemType.TraceReportStorage -> PointsV35ResourceType.TraceReportStorage
    BillBillItemType.ClawProjectHosting -> PointsV35ResourceType.ClawProjectHosting
    BillBillItemType.ResourcePoint, null -> PointsV35ResourceType.Other
}

/**
 * A missing benefit source becomes Unknown.
 */
private fun BillUserBenefitSourceType?.toDomain(): PointsV35BalanceSource = when (this) {
    null -> PointsV35BalanceSource.Unknown
    BillUserBenefitSourceType.UserBenefitSourceTypeUnknown -> PointsV35BalanceSource.Unknown
    BillUserBenefitSourceType.UserBenefitSourceTypeSubscription -> PointsV35BalanceSource.Subscription
    BillUserBenefitSourceType.UserBenefitSourceTypeTriedBot -> PointsV35BalanceSource.TriedBot
    BillUserBenefitSourceType.UserBenefitSourceTypeFulfillOrder -> PointsV35BalanceSource.FulfillOrder
    BillUserBenefitSourceType.UserBenefitSourceTypeRefundSubscriptionOrder -> PointsV35BalanceSource.RefundSubscriptionOrder
    BillUserBenefitSourceType.UserBenefitSourceTypePlugin -> PointsV35BalanceSource.Plugin
    BillUserBenefitSourceType.UserBenefitSourceTypeModel -> PointsV35BalanceSource.Model
    BillUserBenefitSourceType.UserBenefitSourceTypeWorkflow -> PointsV35BalanceSource.Workflow
    BillUserBenefitSourceType.UserBenefitSourceTypeEvaluate -> PointsV35BalanceSource.Evaluate
    BillUserBenefitSourceType.UserBenefitSourceTypeProject -> PointsV35BalanceSource.Project
    BillUserBenefitSourceType.UserBenefitSourceTypePersonalPlan -> PointsV35BalanceSource.PersonalPlan
    BillUserBenefitSourceType.UserBenefitSourceTypeResourcePointCharge -> PointsV35BalanceSource.ResourcePointCharge
    BillUserBenefitSourceType.UserBenefitSourceTypeSkillSubscription -> PointsV35BalanceSource.SkillSubscription
    BillUserBenefitSourceType.UserBenefitSourceTypeActivity -> PointsV35BalanceSource.Activity
    BillUserBenefitSourceType.UserBenefitSourceTypeEnterprisePlan -> PointsV35BalanceSource.EnterprisePlan
    BillUserBenefitSourceType.UserBenefitSourceTypeEnterpriseTopUpPoint -> PointsV35BalanceSource.EnterpriseTopUpPoint
    BillUserBenefitSourceType.UserBenefitSourceTypeRuntimeRefund -> PointsV35BalanceSource.RuntimeRefund
    BillUserBenefitSourceType.UserBenefitSourceTypeCozeTeamSeatExtension -> PointsV35BalanceSource.CozeTeamSeatExtension
    BillUserBenefitSourceType.UserBenefitSourceTypeCozeTeamPlan -> PointsV35BalanceSource.CozeTeamPlan
    BillUserBenefitSourceType.UserBenefitSourceTypeVoice -> PointsV35BalanceSource.Voice
    BillUserBenefitSourceType.UserBenefitSourceTypeSystem -> PointsV35BalanceSource.System
}

/**
 * Plan and subscription sources count as Plan, top-up and resource-point charges as TopUp,
 * activity as Gift, refunds as Refund, system grants as SystemGrant; all other sources give null.
 */
private fun PointsV35BalanceSource.toAcquisitionType(): PointsV35AcquisitionType? = when (this) {
    PointsV35BalanceSource.PersonalPlan,
    PointsV35BalanceSource.Subscription,
    PointsV35BalanceSource.EnterprisePlan,
    PointsV35BalanceSource.CozeTeamPlan -> PointsV35AcquisitionType.Plan
    PointsV35BalanceSource.EnterpriseTopUpPoint,
    PointsV35BalanceSource.ResourcePointCharge -> PointsV35AcquisitionType.TopUp
    PointsV35BalanceSource.Activity -> PointsV35AcquisitionType.Gift
    PointsV35BalanceSource.RuntimeRefund,
    PointsV35BalanceSource.RefundSubscriptionOrder -> PointsV35AcquisitionType.Refund
    PointsV35BalanceSource.System -> PointsV35AcquisitionType.SystemGrant
    else -> null
}

/**
 * Numeric type codes from metadata are truncated to Int; codes outside one to six give null and
 * are dropped.
 */
private fun Double.toAcquisitionType(): PointsV35AcquisitionType? = when (toInt()) {
    1 -> PointsV35AcquisitionType.Plan
    2 -> PointsV35AcquisitionType.TopUp
    3 -> PointsV35AcquisitionType.Gift
    4 -> PointsV35AcquisitionType.Refund
    5 -> PointsV35AcquisitionType.SystemGrant
    6 -> PointsV35AcquisitionType.All
    else -> null
}

/**
 * Numeric status codes from metadata; codes outside one to six give null and are dropped.
 */
private fun Double.toStatusFilter(): PointsV35AcquisitionStatusFilter? = when (toInt()) {
    1 -> PointsV35AcquisitionStatusFilter.PendingUse
    2 -> PointsV35AcquisitionStatusFilter.Expiring
    3 -> PointsV35AcquisitionStatusFilter.Used
    4 -> PointsV35AcquisitionStatusFilter.Expired
    5 -> PointsV35AcquisitionStatusFilter.All
    6 -> PointsV35AcquisitionStatusFilter.Frozen
    else -> null
}

/**
 * Inverse of toStatusFilter, used to find the server option for a resolved status.
 */
private fun PointsV35AcquisitionStatusFilter.metaValue(): Int? = when (this) {
    PointsV35AcquisitionStatusFilter.All -> 5
    PointsV35AcquisitionStatusFilter.Frozen -> 6
    PointsV35AcquisitionStatusFilter.PendingUse -> 1
    PointsV35AcquisitionStatusFilter.Expiring -> 2
    PointsV35AcquisitionStatusFilter.Used -> 3
    PointsV35AcquisitionStatusFilter.Expired -> 4
}
