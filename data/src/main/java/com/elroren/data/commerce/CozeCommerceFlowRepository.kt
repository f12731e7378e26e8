/*
 * Serves the app's commerce calls and keeps one in-memory subscription snapshot, backed by a
 * persisted cache, matched to the signed-in user and benefit account. Scoped reads first resolve a
 * CommerceSnapshotScope from the user info and account context providers, then call the data
 * source, then resolve the scope again and fail if it changed meanwhile. Summary, credit balance
 * and detail results are merged into the snapshot under a mutex and published through the
 * StateFlow. They are then written to the persisted cache outside the lock. Detail publishes bump
 * a revision counter that the clear call resets to zero, and many other calls pass straight
 * through to the data source.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import java.util.concurrent.CancellationException
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Clock
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CreditBalanceSummary
import kotlinx.coroutines.sync.withLock
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.ProjectCollaborationPlanBenefit
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * Namespace for the cached infinite query of skill purchase orders, whose pages are keyed by a
 * String cursor. getSkillPurchaseOrderQuery builds the keys under it.
 */
internal val SkillPurchaseOrderQueryNamespace = DataQueryNamespace<InfiniteData<String, PurchaseOrderPage>>(
    "commerce-skill-orders"
)

private const val SkillPurchaseOrderFirstPage: String = ""

/**
 * Runs the block and wraps its value or error in a Result, but rethrows CancellationException so a
 * cancelled coroutine stays cancelled instead of showing up as an ordinary failure.
 * withCurrentUserId, withCurrentCommerceScope and currentCommerceSnapshotScope all go through it.
 */
internal suspend fun <T> runCatchingPreservingCommerceCancellation(
    block: suspend () -> T
): Result<T> {
    return try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}

/**
 * Advances the detail revision by one, so 7 gives 8, and wraps from Long.MAX_VALUE to 1 instead of
 * overflowing. Counting up from the reset value 0, the result is never 0 or negative.
 */
internal fun nextCommerceRevision(current: Long): Long {
    return if (current == Long.MAX_VALUE) 1L else current + 1L
}

/**
 * userInfoProvider is the suspending source for scope resolution, while cachedUserInfoProvider and
 * the account providers are read synchronously. benefitAccountContextProvider defaults to the same
 * function as accountContextProvider. Both generation providers feed the scope and the query cache
 * key.
 */
internal class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
    private val userInfoProvider: suspend () -> Result<UserInfo>,
    private val cachedUserInfoProvider: () -> UserInfo? = { null },
    private val accountContextProvider: () -> CommerceAccountContext? = { null },
    private val benefitAccountContextProvider: () -> CommerceAccountContext? = accountContextProvider,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val repositoryGenerationProvider: () -> Long = { 0L },
    private val snapshotPublishedReporter: CommerceSubscriptionSnapshotPublishedReporter = CommerceSubscriptionSnapshotPublishedReporter.None,
    keyValueStore: CozeKeyValueStore? = null,
    currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    // Last user info returned by userInfoProvider during scope resolution.
    // currentCommerceSnapshotScopeOrNull falls back to it when cachedUserInfoProvider yields null.
    private var latestUserInfo: UserInfo? = null

    // Account and repository generations are combined into a single query-cache generation key.
    private val queryClient = CozeQueryClient(accountGenerationProvider = {
        accountGenerationProvider() * 31L + repositoryGenerationProvider()
    })

    // Guards the read-modify-write of mutableSubscriptionSnapshot and subscriptionDetailRevision
    // in the summary, balance and detail updates, so concurrent merges don't overwrite each
    // other's fields.
    private val subscriptionSnapshotMutex = Mutex()

    // Persisted copy of snapshots. It is read by scope when memory holds none for the current
    // scope, and written after each in-memory publish. It is built from the optional key-value
    // store and the injected clock.
    private val subscriptionSnapshotCache = CommerceSubscriptionSnapshotCache(
        store = keyValueStore,
        currentTimeMillis = currentTimeMillis,
    )

    // Revision of the last published detail. Only updateCommerceSubscriptionDetail advances it.
    // Snapshots created by summary or balance updates copy the current value, and
    // clearCommerceSubscriptionSnapshot resets it to 0.
    private var subscriptionDetailRevision = 0L

    /**
     * Null means no snapshot is cached.
     */
    // Holds null until a snapshot is first published, so readers must treat null as "not loaded
    // yet", not as "no subscription".
    private val mutableSubscriptionSnapshot = MutableStateFlow<CommerceSubscriptionSnapshot?>(null)

    // Read-only view of the published snapshot for observers; only this class writes to it.
    val subscriptionSnapshot: StateFlow<CommerceSubscriptionSnapshot?> = mutableSubscriptionSnapshot.asStateFlow()

    /** Loads account-scoped commerce settings notice content for the current user. */
    suspend fun getSettingsCommerceNotice(scene: String): Result<SettingsCommerceNotice> = withCurrentUserId { userId ->
        commerceDataSource.getSettingsCommerceNotice(userId = userId, scene = scene)
    }

    /** Loads account-scoped summary and refreshes the matching scoped snapshot. */
    suspend fun getSubscriptionSummary(): Result<SubscriptionSummary> = withCurrentCommerceScope { userId, scope ->
        commerceDataSource.getSubscriptionSummary(userId = userId).onSuccess { summary ->
            updateCommerceSubscriptionSummary(scope, summary)
        }
    }

    /** Loads account-scoped subscription detail through the canonical scoped reader. */
    suspend fun getSubscriptionDetail(): Result<SubscriptionDetail> = getScopedSubscriptionDetail().map { scoped -> scoped.value }

    // Inline form of withCurrentCommerceScope: the scope is resolved before the request and
    // checked again after it. A reply for an account that was switched away from meanwhile becomes
    // a failure instead of a stale map.
    suspend fun checkProductBenefitAvailability(benefitTypes: Set<Int>): Result<Map<Int, Boolean>> = try {
        val scope = currentCommerceSnapshotScope().getOrThrow()
        val result = commerceDataSource.checkProductBenefitAvailability(scope.userId, benefitTypes).getOrThrow()
        if (!isCurrentCommerceScope(scope)) {
            throw IllegalStateException("商业化套餐 scope 已切换，忽略旧 scope 请求结果")
        }
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Scoped only for the stale-result check after the request; the personal detail does not touch
    // the snapshot.
    suspend fun getPersonalSubscriptionDetail(): Result<SubscriptionDetail> {
        return withCurrentCommerceScope { userId, _ ->
            commerceDataSource.getPersonalSubscriptionDetail(userId)
        }
    }

    // Merges a fetched credit balance into the snapshot for scope. When a base snapshot exists,
    // both its top-level creditBalance and the one inside subscriptionDetail are replaced. With no
    // base, a balance-only snapshot is created.
    private suspend fun updateCommerceCreditBalance(scope: CommerceSnapshotScope, creditBalance: CreditBalanceSummary) {
        // Early exit before taking the lock. This check calls the suspending userInfoProvider,
        // which stays out of the locked section.
        if (!isCurrentCommerceScope(scope)) return
        val updatedSnapshot = subscriptionSnapshotMutex.withLock {
            // Checks the scope again inside the lock using the non-suspending resolver. Returning
            // null from withLock skips both the publish and the persisted write.
            if (currentCommerceSnapshotScopeOrNull() != scope) return@withLock null
            val currentSnapshot = mutableSubscriptionSnapshot.value
            // Prefers the in-memory snapshot when it belongs to this scope, otherwise the
            // persisted one, so fields loaded earlier survive the merge.
            val snapshot = (
                if (currentSnapshot?.scope == scope) {
                    currentSnapshot
                } else {
                    subscriptionSnapshotCache.read(scope)
                }
                )
                ?.let {
                    it.copy(
                        subscriptionDetail = it.subscriptionDetail?.copy(creditBalance = creditBalance),
                        creditBalance = creditBalance,
                    )
                }
                ?: CommerceSubscriptionSnapshot(
                    scope = scope,
                    creditBalance = creditBalance,
                    detailRevision = subscriptionDetailRevision,
                )
            mutableSubscriptionSnapshot.value = snapshot
            snapshot
        } ?: return
        // The persisted write happens after the lock is released and uses the snapshot just
        // published.
        subscriptionSnapshotCache.write(updatedSnapshot)
    }

    // Suspend routines that update and read the cached commerce subscription snapshot.
    // Members used here but declared elsewhere in the class:
    //   private suspend fun currentCommerceSnapshotScope(): Result<CommerceSnapshotScope>
    //   private suspend fun isCurrentCommerceScope(scope: CommerceSnapshotScope): Boolean
    //   private fun currentCommerceSnapshotScopeOrNull(): CommerceSnapshotScope?

    private suspend fun updateCommerceSubscriptionSummary(
        scope: CommerceSnapshotScope,
        summary: SubscriptionSummary,
    ) {
        // Same steps as the balance merge above: quick scope check, locked check and merge, then
        // the persisted write. The summary replaces both the top-level summary and the one inside
        // an existing detail.
        if (!isCurrentCommerceScope(scope)) {
            return
        }
        val snapshot =
            subscriptionSnapshotMutex.withLock {
                if (currentCommerceSnapshotScopeOrNull() != scope) return@withLock null
                // With no base for this scope, a summary-only snapshot is built that carries the
                // current detail revision unchanged.
                val base =
                    mutableSubscriptionSnapshot.value?.takeIf { it.scope == scope }
                        ?: subscriptionSnapshotCache.read(scope)
                (
                    base?.copy(
                        subscriptionDetail = base.subscriptionDetail?.copy(summary = summary),
                        subscriptionSummary = summary,
                    ) ?: CommerceSubscriptionSnapshot(
                        scope = scope,
                        subscriptionSummary = summary,
                        detailRevision = subscriptionDetailRevision,
                    )
                ).also {
                    mutableSubscriptionSnapshot.value = it
                }
            } ?: return
        subscriptionSnapshotCache.write(snapshot)
    }

    // Returns null when the scope can't be resolved or nothing is stored. The in-memory snapshot
    // wins. Otherwise the persisted copy is loaded and republished to the flow, but only while the
    // scope is still current under the lock.
    suspend fun getCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? {
        val scope = currentCommerceSnapshotScope().getOrNull() ?: return null
        return subscriptionSnapshotMutex.withLock {
            val current =
                mutableSubscriptionSnapshot.value
                    ?.takeIf { it.scope == scope && currentCommerceSnapshotScopeOrNull() == scope }
            current ?: subscriptionSnapshotCache.read(scope)?.takeIf {
                currentCommerceSnapshotScopeOrNull() == scope
            }?.also {
                mutableSubscriptionSnapshot.value = it
            }
        }
    }

    // Publishes a full detail for scope by replacing the whole in-memory snapshot rather than
    // merging into it. The summary comes from the detail, and an earlier summary-only value is
    // dropped. Returns null when the scope is no longer current.
    suspend fun updateCommerceSubscriptionDetail(
        scope: CommerceSnapshotScope,
        detail: SubscriptionDetail,
    ): CommerceSubscriptionSnapshot? {
        if (!isCurrentCommerceScope(scope)) {
            return null
        }
        val snapshot =
            subscriptionSnapshotMutex.withLock {
                if (currentCommerceSnapshotScopeOrNull() != scope) return@withLock null
                val current =
                    mutableSubscriptionSnapshot.value?.takeIf { it.scope == scope }
                        ?: subscriptionSnapshotCache.read(scope)
                // Keeps the previous balance when the detail carries none. A detail with a null
                // balance, published over a snapshot that holds one, ends up with that old balance
                // both inside the detail and at the top level.
                val creditBalance = detail.creditBalance ?: current?.creditBalance
                val normalizedDetail = detail.copy(creditBalance = creditBalance)
                // Only detail publishes bump the revision, for example from 3 to 4, so each new
                // detail gets a higher revision than the last one until the wrap at
                // Long.MAX_VALUE.
                val revision = nextCommerceRevision(subscriptionDetailRevision)
                subscriptionDetailRevision = revision
                CommerceSubscriptionSnapshot(
                    scope = scope,
                    subscriptionDetail = normalizedDetail,
                    subscriptionSummary = normalizedDetail.summary,
                    creditBalance = creditBalance,
                    detailRevision = revision,
                ).also {
                    mutableSubscriptionSnapshot.value = it
                }
            } ?: return null
        subscriptionSnapshotCache.write(snapshot)
        // Reported only after both the in-memory publish and the persisted write, using the level,
        // plan type and organization flag of this detail.
        snapshotPublishedReporter.reportSafely(
            CommerceSubscriptionSnapshotPublished(
                detail.currentLevel,
                detail.currentPlanType,
                scope.isOrganization,
            ),
        )
        return snapshot
    }

    // Serves commerce subscription data: catalog, scoped details, cached snapshots,
    // previews and payment retention.

    suspend fun getSubscriptionCatalog(forceRefresh: Boolean): Result<SubscriptionCatalog> =
        commerceDataSource.getSubscriptionCatalog(forceRefresh)

    fun invalidateSubscriptionCatalog() {
        commerceDataSource.invalidateSubscriptionCatalog()
    }

    // Pairs the detail with the scope resolved before the request; this pair matches the arguments
    // of updateCommerceSubscriptionDetail. The snapshot is not updated here, and a scope change
    // during the request turns the whole result into a failure.
    internal suspend fun getScopedSubscriptionDetail(): Result<ScopedCommerceValue<SubscriptionDetail>> =
        withCurrentCommerceScope { principalFingerprint, snapshotScope ->
            commerceDataSource.getSubscriptionDetail(principalFingerprint)
                .map { detail -> ScopedCommerceValue(snapshotScope, detail) }
        }

    // Non-suspending read of memory only, with no persisted read and no lock. Returns null when no
    // user is known, nothing is published, or the published snapshot belongs to another scope.
    fun getCachedCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? {
        val currentScope = currentCommerceSnapshotScopeOrNull() ?: return null
        val cachedSnapshot = mutableSubscriptionSnapshot.value ?: return null
        return cachedSnapshot
            .takeIf { snapshot ->
                snapshot.scope == currentScope &&
                    currentCommerceSnapshotScopeOrNull() == currentScope
            }
    }

    // Resets only the revision and the in-memory snapshot. The persisted cache is not touched, so
    // getCommerceSubscriptionSnapshot may reload it later for a matching scope.
    fun clearCommerceSubscriptionSnapshot() {
        subscriptionDetailRevision = 0L
        mutableSubscriptionSnapshot.value = null
    }

    // The preview calls pass through with no user id lookup or scope check.
    suspend fun getSubscriptionPreview(goodsId: String): Result<SubscriptionChangePreview> =
        commerceDataSource.getSubscriptionPreview(goodsId)

    suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> =
        commerceDataSource.getSubscriptionPreview(goodsId, versionTab)

    suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> =
        commerceDataSource.getFrozenCreditRestorePreview(goodsId, versionTab)

    suspend fun getPaymentRetentionConfig(
        skuId: String,
    ): Result<PaymentRetentionConfig> {
        val result = commerceDataSource.getPaymentRetentionConfig(skuId)
        // Cancellation must propagate instead of being reported as a failed result.
        val exception = result.exceptionOrNull()
        if (exception is CancellationException) {
            throw exception
        }
        return result
    }

    /**
     * Commerce calls: quota, upgrade benefits, subscriptions and team seat pricing and orders.
     */

    suspend fun getAgentCreationQuota(): Result<AgentCreationQuota> = withCurrentUserId { userId ->
        commerceDataSource.getAgentCreationQuota(userId)
    }

    suspend fun getUpgradePlanBenefits(benefitType: UpgradeBenefitType): Result<List<UpgradePlanBenefit>> {
        return commerceDataSource.getUpgradePlanBenefits(benefitType)
    }

    suspend fun getAgentTemplateUpgradeOffer(
        currentLevel: Int,
        availableLevels: List<Int>,
        userLevelNames: Map<Int, String>
    ): Result<AgentTemplateUpgradeOffer> {
        return commerceDataSource.getAgentTemplateUpgradeOffer(
            currentLevel,
            availableLevels,
            userLevelNames
        )
    }

    suspend fun getProjectCollaborationPlanBenefits(): Result<List<ProjectCollaborationPlanBenefit>> {
        return commerceDataSource.getProjectCollaborationPlanBenefits()
    }

    // The cancel, order, seat, top-up and storage calls below pass through to the data source with
    // no current-user lookup or scope check.
    suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> {
        return commerceDataSource.cancelSubscription(target)
    }

    suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<SubscriptionOrderResult> {
        return commerceDataSource.createSubscriptionOrder(goodsId, channel)
    }

    suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> {
        return commerceDataSource.getTeamSeatPrice(seatCount)
    }

    suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean
    ): Result<TeamSeatOrderResult> {
        return commerceDataSource.createTeamSeatOrder(seatCount, enableAutoRenew)
    }


    suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> {
        return commerceDataSource.createTeamSeatAgreement()
    }

    suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> {
        return commerceDataSource.getTeamSeatAgreementStatus(agreementOrderNo)
    }

    suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> {
        return commerceDataSource.cancelTeamSeatAutoRenewal()
    }

    suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> {
        return commerceDataSource.getCreditTopUpSkus()
    }

    suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope,
    ): Result<CreditChargeOrderResult> {
        return commerceDataSource.createCreditChargeOrder(goodsId, channel, accountScope)
    }

    suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> {
        return commerceDataSource.getStorageExpansionProduct()
    }

    suspend fun getStorageExpansionCapacityMb(): Result<Double> {
        return commerceDataSource.getStorageExpansionCapacityMb()
    }

    suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>,
    ): Result<Int> {
        return commerceDataSource.getStorageCapacityLimitUpgradeLevel(currentLevel, availableLevels)
    }

    suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<StorageExpansionOrderResult> {
        return commerceDataSource.createStorageExpansionOrder(goodsId, channel)
    }


    suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> {
        return commerceDataSource.getSubscriptionOrderStatus(orderId = orderId)
    }

    // The snapshot merge runs inside the block, before withCurrentCommerceScope checks the scope
    // again. updateCommerceCreditBalance does its own scope check, so a balance fetched for an old
    // scope is not merged.
    suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary> {
        return withCurrentCommerceScope { userId, scope ->
            val result = commerceDataSource.getCreditBalanceSummary(userId = userId)
            // Keep the cached commerce snapshot in step with a freshly fetched balance
            result.onSuccess { summary ->
                updateCommerceCreditBalance(scope = scope, creditBalance = summary)
            }
        }
    }

    // Needs a non-blank user id; without one it fails before calling the data source.
    suspend fun checkCreditBalance(target: CreditBalanceCheckTarget): Result<CreditBalanceCheckResult> {
        return withCurrentUserId { userId ->
            commerceDataSource.checkCreditBalance(
                userId = userId,
                target = target
            )
        }
    }

    // pageToken and pageSize reach the data source unchanged. Unlike the skill order query,
    // nothing is clamped here.
    suspend fun getCreditBalanceDetailPage(
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int
    ): Result<CreditBalanceDetailPage> {
        return withCurrentUserId { userId ->
            commerceDataSource.getCreditBalanceDetailPage(
                userId = userId,
                source = source,
                pageToken = pageToken,
                pageSize = pageSize
            )
        }
    }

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

    // Arguments are forwarded in order after the user id. The time bounds and category may be
    // null.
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

    // Not tied to the current user here; kind, token and count pass through unchanged.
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

    // Builds or reuses a cached infinite query. Its key comes from user and account values read
    // synchronously, with a missing value becoming an empty key part, plus the clamped page size.
    fun getSkillPurchaseOrderQuery(count: Int): InfiniteDataQuery<String, PurchaseOrderPage> {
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
            initialPageParam = "",
            policy = QueryPolicy(Duration.ZERO, 5.minutes),
        ) { cursor ->
            val pageToken = cursor?.takeIf { it.isNotBlank() }
            // A blank cursor, including the initial one, is sent as a null token. The page size is
            // clamped to 1..50, so a count of 0 asks for 1 item and 120 asks for 50, the same
            // value used in the key.
            val pageSize = count.coerceIn(1, 50)
            // getOrThrow turns a failed page into an exception for the query. The next cursor is
            // null, which ends paging, when hasMore is false or the returned token is blank.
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

    /** 清除查询缓存。 */
    fun clearQueryCache() {
        // Drops cached queries such as the skill purchase order query. The subscription snapshot
        // is not affected.
        queryClient.clear()
    }

    // Resolves a non-blank user id and runs block with it. A failed user lookup, a blank id or a
    // failed block all come back as Result.failure, while cancellation is rethrown.
    private suspend fun <T> withCurrentUserId(block: suspend (String) -> Result<T>): Result<T> {
        return runCatchingPreservingCommerceCancellation {
            val userInfo = userInfoProvider().getOrThrow()
            val userId = userInfo.userId.takeIf { it.isNotBlank() }
                ?: error("未获取到用户 ID")
            block(userId).getOrThrow()
        }
    }

    // Like withCurrentUserId, but passes the whole resolved scope and checks the scope again after
    // block succeeds. If the freshly resolved scope differs from the one used for the request, the
    // check fails and the result is discarded.
    private suspend fun <T> withCurrentCommerceScope(
        block: suspend (userId: String, scope: CommerceSnapshotScope) -> Result<T>
    ): Result<T> {
        return runCatchingPreservingCommerceCancellation {
            val scope = currentCommerceSnapshotScope().getOrThrow()
            val result = block(scope.userId, scope).getOrThrow()
            check(isCurrentCommerceScope(scope)) { "商业化套餐 scope 已切换，忽略旧 scope 请求结果" }
            result
        }
    }

    // Builds the scope from fresh user info. For an organization context, its accountId is used as
    // it is. Otherwise the first non-blank of the context accountId, the user's accountId and the
    // userId is used, so no context plus a blank user accountId gives the userId.
    private suspend fun currentCommerceSnapshotScope(): Result<CommerceSnapshotScope> {
        return runCatchingPreservingCommerceCancellation {
            val userInfo = userInfoProvider().getOrThrow()
            // Stored for currentCommerceSnapshotScopeOrNull, which cannot suspend to ask
            // userInfoProvider.
            latestUserInfo = userInfo
            val userId = userInfo.userId.takeIf { it.isNotBlank() }
                ?: error("未获取到用户 ID")
            val benefitAccountContext = benefitAccountContextProvider()
            CommerceSnapshotScope(
                userId = userId,
                accountId = if (benefitAccountContext?.isOrganization == true) {
                    benefitAccountContext.accountId
                } else {
                    benefitAccountContext?.accountId?.takeIf { it.isNotBlank() }
                        ?: userInfo.accountId.takeIf { it.isNotBlank() }
                        ?: userId
                },
                isOrganization = benefitAccountContext?.isOrganization == true,
                enterpriseId = benefitAccountContext?.enterpriseId.orEmpty(),
                accountGeneration = accountGenerationProvider(),
                repositoryGeneration = repositoryGenerationProvider()
            )
        }
    }

    // Resolves a fresh scope on every call, so each check calls userInfoProvider. A failed
    // resolution counts as not current.
    private suspend fun isCurrentCommerceScope(scope: CommerceSnapshotScope): Boolean {
        return currentCommerceSnapshotScope().getOrNull() == scope
    }

    // Synchronous twin of currentCommerceSnapshotScope with the same account id rules, using
    // cached or last-seen user info. Returns null when neither exists or the user id is blank. The
    // mutex sections use it, so they never call the suspending resolver.
    private fun currentCommerceSnapshotScopeOrNull(): CommerceSnapshotScope? {
        val userInfo = cachedUserInfoProvider() ?: latestUserInfo ?: return null
        val userId = userInfo.userId.takeIf { it.isNotBlank() } ?: return null
        val benefitAccountContext = benefitAccountContextProvider()
        return CommerceSnapshotScope(
            userId = userId,
            accountId = if (benefitAccountContext?.isOrganization == true) {
                benefitAccountContext.accountId
            } else {
                benefitAccountContext?.accountId?.takeIf { it.isNotBlank() }
                    ?: userInfo.accountId.takeIf { it.isNotBlank() }
                    ?: userId
            },
            isOrganization = benefitAccountContext?.isOrganization == true,
            enterpriseId = benefitAccountContext?.enterpriseId.orEmpty(),
            accountGeneration = accountGenerationProvider(),
            repositoryGeneration = repositoryGenerationProvider()
        )
    }
}
