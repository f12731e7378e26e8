/*
 * Adapts the trade API and the commerce repository into the domain's catalog,
 * current-subscription, management, activation and refund-decision repositories. Current
 * subscription snapshots are cached per account scope in a mutex-guarded map of SubscriptionCache
 * instances. Each cache is filled through retrySubscriptionRequest, which makes up to four
 * attempts. Cancelling a plan goes through the commerce repository and then drops that scope's
 * cached entry, so the next read fetches again. Activation lookups and refund decisions call the
 * trade API once, treat any present non-zero response code as an error, and translate server enums
 * into domain enums.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.SubscriptionBenefit
import com.elroren.domain.commerce.SubscriptionPlan
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanTone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import com.elroren.api.trade.CommonRefundLowerSubsDecision
import com.elroren.api.trade.CommonSubscribeSourceEntityType
import com.elroren.api.trade.CommonSubscribeSourceType
import com.elroren.api.trade.CommonSubscriptionAutoRenewStatus
import com.elroren.api.trade.CommonSubscriptionStatus
import com.elroren.api.trade.CommonSubscriptionType
import com.elroren.api.trade.SubscriptionPublicGetSubscribeRecordRequest
import com.elroren.api.trade.SubscriptionPublicSubmitUpgradeRefundDecisionRequest
import com.elroren.api.trade.SubscriptionSubscribeRecord
import com.elroren.api.trade.TradeApi
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.CurrentSubscriptionSnapshot
import com.elroren.domain.commerce.PaywallCatalog
import com.elroren.domain.commerce.PaywallCatalogRepository
import com.elroren.domain.commerce.SubscriptionActivationAutoRenewStatus
import com.elroren.domain.commerce.SubscriptionActivationChannel
import com.elroren.domain.commerce.SubscriptionActivationRecord
import com.elroren.domain.commerce.SubscriptionActivationRecordStatus
import com.elroren.domain.commerce.SubscriptionActivationRecordType
import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionActivationResult
import com.elroren.domain.commerce.SubscriptionActivationSourceEntity
import com.elroren.domain.commerce.SubscriptionActivationStatus
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordSnapshot
import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionCandidate
import com.elroren.domain.commerce.UpgradeRefundDecisionRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val SubscriptionStaleMillis = 30_000L

/**
 * Maps level to a colour tone: 1 is Blue, 2 Purple, 3 Gold, anything from 4 up Black (level 9
 * gives Black), and zero or negative levels Neutral. Each right becomes a benefit whose title is
 * the right's overview text.
 */
private fun SubscriptionPlanOption.toStablePlan(): SubscriptionPlan {
    val planTone = when (level) {
        1 -> SubscriptionPlanTone.Blue
        2 -> SubscriptionPlanTone.Purple
        3 -> SubscriptionPlanTone.Gold
        in 4..Int.MAX_VALUE -> SubscriptionPlanTone.Black
        else -> SubscriptionPlanTone.Neutral
    }
    return SubscriptionPlan(
        level = level,
        name = name,
        remark = remark,
        tone = planTone,
        skus = skus,
        benefits = rights.map { right ->
            SubscriptionBenefit(
                code = right.code,
                title = right.overview,
            )
        },
    )
}

/**
 * Builds the key into currentCaches. accountGeneration is part of the key, so after the generation
 * changes the same scope maps to a fresh cache instead of the earlier one. Example: a personal
 * scope with userId u1 and generation 3 gives subscription:personal:u1:3.
 */
private fun CommerceSnapshotScope.cacheKey(): String =
    if (isOrganization) {
        "subscription:organization:$accountId:$enterpriseId:$accountGeneration"
    } else {
        "subscription:personal:$userId:$accountGeneration"
    }

/**
 * Organization scopes query by accountId and personal scopes by userId. A blank id or blank
 * enterpriseId is sent as null rather than as an empty string.
 */
internal fun CommerceSnapshotScope.toCurrentSubscriptionRequest() =
    SubscriptionPublicGetSubscriptionDetailV2Request(
        cozeAccountId = (if (isOrganization) accountId else userId).takeIf(String::isNotBlank),
        cozeAccountType = if (isOrganization) {
            CommonCozeAccountType.Organization
        } else {
            CommonCozeAccountType.Personal
        },
        enterpriseId = enterpriseId.takeIf(String::isNotBlank),
    )

/**
 * Runs request up to delaysMillis.size + 1 times and returns the first success. With delays of 1s,
 * 2s and 3s that is four attempts and at most 6s of waiting; an empty list means a single attempt.
 * If every attempt fails, it returns the last attempt's error.
 */
internal suspend fun <T> retrySubscriptionRequest(
    delaysMillis: List<Long>,
    request: suspend () -> Result<T>,
): Result<T> {
    // Fallback only; each failed attempt replaces it with its own exception.
    var lastError: Throwable = IllegalStateException("Subscription request failed")
    repeat(delaysMillis.size + 1) { attempt ->
        val result = runCatchingPreservingCancellation { request() }.getOrElse { Result.failure(it) }
        if (result.isSuccess) return result
        lastError = result.exceptionOrNull() ?: lastError
        // Waits only between attempts, never after the last one.
        if (attempt < delaysMillis.size) delay(delaysMillis[attempt])
    }
    return Result.failure(lastError)
}

// Like runCatching, but rethrows cancellation so it is not swallowed as a failure.
private suspend inline fun <T> runCatchingPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/**
 * Catalog calls are passed to commerceRepository; only current-subscription snapshots are cached
 * here. currentTimeMillis is the clock given to each cache and used to stamp snapshots.
 */
class CozeSubscriptionRepositories(
    private val commerceRepository: CommerceRepository,
    private val tradeApi: TradeApi,
    private val commerceMapper: CommerceMapper,
    private val currentTimeMillis: () -> Long,
) :
    PaywallCatalogRepository,
    CurrentSubscriptionRepository,
    SubscriptionManagementRepository,
    SubscriptionActivationRepository,
    UpgradeRefundDecisionRepository {
    /**
     * Holds one cache per scope key, created on first request and removed only through
     * invalidateCurrentSubscription.
     */
    private val currentCaches = mutableMapOf<String, SubscriptionCache<CurrentSubscriptionSnapshot>>()

    /**
     * Guards only lookups and removals in the map; fetches run outside it, so a slow request for
     * one scope does not block others.
     */
    private val currentCachesMutex = Mutex()

    /**
     * Failures from the commerce repository pass through unchanged. On success, team plans become
     * organizationPlans, both lists go through toStablePlan, and loadedAtMillis is kept.
     */
    override suspend fun getCatalog(forceRefresh: Boolean): Result<PaywallCatalog> {
        return commerceRepository.getSubscriptionCatalog(forceRefresh)
            .map { catalog ->
                PaywallCatalog(
                    personalPlans = catalog.personalPlans.map { plan -> plan.toStablePlan() },
                    organizationPlans = catalog.teamPlans.map { plan -> plan.toStablePlan() },
                    loadedAtMillis = catalog.loadedAtMillis,
                )
            }
    }

    override fun invalidateCatalog() {
        commerceRepository.invalidateSubscriptionCatalog()
    }

    override suspend fun getCurrentSubscription(
        scope: CommerceSnapshotScope,
        forceRefresh: Boolean,
    ): Result<CurrentSubscriptionSnapshot> {
        val key = scope.cacheKey()
        // Doing getOrPut under the lock makes concurrent callers for the same scope share one
        // cache instance.
        val cache = currentCachesMutex.withLock {
            currentCaches.getOrPut(key) { SubscriptionCache<CurrentSubscriptionSnapshot>(currentTimeMillis) }
        }
        // Called outside the lock; how forceRefresh and age choose between a cached value and this
        // loader is up to SubscriptionCache.
        return cache.get(forceRefresh) {
            // Retries after 1s, 2s and 3s.
            retrySubscriptionRequest(listOf(1_000L, 2_000L, 3_000L)) {
                // Each attempt ends as a failed Result rather than a thrown exception, so
                // retrySubscriptionRequest can record the error and try again.
                runCatchingPreservingCancellation {
                    val response = tradeApi.publicGetSubscriptionDetailV2(
                        req = scope.toCurrentSubscriptionRequest(),
                    ).getOrThrow()
                    // A missing code counts as success. A present non-zero code throws
                    // IllegalStateException with the server message, or an empty string if there
                    // is none, and that attempt is retried.
                    if (response.code != null && response.code != 0.0) {
                        error(response.message ?: "")
                    }
                    val data = response.data
                    // Null data is not an error: it gives an empty subscription list and whatever
                    // channel the mapper returns for a null source type. The timestamp is taken
                    // after the response arrives.
                    CurrentSubscriptionSnapshot(
                        scope = scope,
                        subscriptions = data?.userPlans.orEmpty().map { plan ->
                            commerceMapper.mapSubscriptionPlanRecord(plan)
                        },
                        rootChannel = commerceMapper.mapSubscriptionManagementChannel(
                            data?.renewalInfo?.subscribeSourceType,
                        ),
                        loadedAtMillis = currentTimeMillis(),
                    )
                }
            }
        }
    }

    /**
     * After an entry is removed, the next read builds a new cache and must fetch. A read already
     * running on the removed cache still finishes on it. A null scope drops the entries for every
     * account.
     */
    override suspend fun invalidateCurrentSubscription(scope: CommerceSnapshotScope?) {
        currentCachesMutex.withLock {
            if (scope == null) {
                currentCaches.clear()
            } else {
                currentCaches.remove(scope.cacheKey())
            }
        }
    }

    override suspend fun getSubscriptionPlans(forceRefresh: Boolean): Result<List<SubscriptionPlanRecord>> {
        // Takes the scope from commerceRepository's snapshot and fails without a network call when
        // there is none. Otherwise it reuses the cached current-subscription path.
        val scope = commerceRepository.getCommerceSubscriptionSnapshot()?.scope
            ?: return Result.failure(IllegalStateException("Subscription account scope is unavailable"))
        return getCurrentSubscription(
            scope = scope,
            forceRefresh = forceRefresh,
        ).map { snapshot -> snapshot.subscriptions }
    }

    override suspend fun cancelSubscriptionPlan(record: SubscriptionPlanRecord): Result<Unit> {
        // Checked first, so a blank id fails before any snapshot lookup or network call.
        if (record.subscribeId.isBlank()) {
            return Result.failure(IllegalArgumentException("Missing subscribe id"))
        }
        val snapshot = commerceRepository.getCommerceSubscriptionSnapshot()
            ?: return Result.failure(IllegalStateException("Subscription account scope is unavailable"))
        // The cancel type and account fields all come from the current snapshot's scope, not from
        // the record.
        val result = commerceRepository.cancelSubscription(
            SubscriptionCancellationTarget(
                subscribeId = record.subscribeId,
                type = if (snapshot.scope.isOrganization) {
                    SubscriptionCancelType.TeamPlan
                } else {
                    SubscriptionCancelType.PersonalPlan
                },
                accountId = snapshot.scope.accountId,
                isOrganization = snapshot.scope.isOrganization,
                enterpriseId = snapshot.scope.enterpriseId,
            ),
        )
        // Invalidates only on success, so a failed cancellation leaves the cached snapshot in
        // place. After a success, the next read fetches again.
        if (result.isSuccess) {
            invalidateCurrentSubscription(snapshot.scope)
        }
        return result
    }

    /**
     * Keeps only the status and drops the record details and the refund candidate.
     */
    override suspend fun getSubscribeRecord(subscribeId: String): Result<SubscriptionActivationStatus> {
        return getSubscribeRecordResult(subscribeId).map { result -> result.status }
    }

    override suspend fun getSubscribeRecordResult(subscribeId: String): Result<SubscriptionActivationResult> {
        // Unlike getCurrentSubscription, this makes a single attempt, with no cache and no retry.
        return runCatchingPreservingCancellation {
            val response = tradeApi.publicGetSubscribeRecord(
                req = SubscriptionPublicGetSubscribeRecordRequest(
                    subscribeId = subscribeId,
                    needPreSubsInfo = true,
                ),
            ).getOrThrow()
            if (response.code != null && response.code != 0.0) {
                error(response.message ?: "")
            }
            val data = response.data
            // Missing data or a missing status reads as Pending rather than Unknown. Cancelled,
            // revoked, closed and expired all become Closed, while debt, pause and resume states
            // become Unknown.
            val status = when (data?.curSubscribeInfo?.status) {
                null,
                CommonSubscriptionStatus.Init,
                CommonSubscriptionStatus.Pending -> SubscriptionActivationStatus.Pending
                CommonSubscriptionStatus.SUBSCRIBED -> SubscriptionActivationStatus.Active
                CommonSubscriptionStatus.CANCELED,
                CommonSubscriptionStatus.REVOKE,
                CommonSubscriptionStatus.Closed,
                CommonSubscriptionStatus.Expired -> SubscriptionActivationStatus.Closed
                CommonSubscriptionStatus.InDebt,
                CommonSubscriptionStatus.Paused,
                CommonSubscriptionStatus.Resuming -> SubscriptionActivationStatus.Unknown
            }
            val currentRecord = data?.curSubscribeInfo?.toActivationRecord()
            // The previous record, requested through needPreSubsInfo, is the only source of the
            // refund-decision candidate returned below.
            val previousRecord = data?.preSubscribeInfo?.toActivationRecord()
            // The record pair is null only when data is null. When data is present, the pair is
            // built even if both records are null.
            SubscriptionActivationResult(
                status,
                previousRecord?.upgradeRefundDecisionCandidate,
                if (data != null) SubscriptionActivationRecord(currentRecord, previousRecord) else null,
            )
        }
    }

    override suspend fun submitUpgradeRefundDecision(
        lowerSubscriptionId: String,
        decision: UpgradeRefundDecision,
    ): Result<Unit> {
        return runCatchingPreservingCancellation {
            // Thrown inside the catching block, so a blank id becomes a failed Result rather than
            // an exception.
            if (lowerSubscriptionId.isBlank()) {
                throw IllegalArgumentException("Missing lower subscription id")
            }
            val response = tradeApi.publicSubmitUpgradeRefundDecision(
                req = SubscriptionPublicSubmitUpgradeRefundDecisionRequest(
                    subscriptionId = lowerSubscriptionId,
                    decision = when (decision) {
                        UpgradeRefundDecision.Refund -> CommonRefundLowerSubsDecision.Refund
                        UpgradeRefundDecision.Retain -> CommonRefundLowerSubsDecision.Retain
                    },
                ),
            ).getOrThrow()
            if (response.code != null && response.code != 0.0) {
                // Unlike the other calls, a null or blank message falls back to a fixed text.
                error(response.message?.takeUnless { it.isBlank() } ?: "Upgrade refund decision failed")
            }
        }
    }

    /**
     * Builds a candidate only when needRefundDecision is exactly true and subscribeId is
     * non-blank; the candidate carries this record's own id. Numeric strings are parsed, so a
     * skuLevel of "2" gives 2 and a non-numeric one gives null. A null subscribeId becomes an
     * empty string.
     */
    private fun SubscriptionSubscribeRecord.toActivationRecord(): SubscriptionRecordSnapshot {
        val upgradeRefundInfo = extraInfo?.upgradeRefundInfo
        val pendingUpgradeRefundDecision = upgradeRefundInfo
            ?.takeIf { info -> info.needRefundDecision == true }
            ?.let {
                subscribeId?.takeIf { id -> id.isNotBlank() }?.let { id ->
                    UpgradeRefundDecisionCandidate(
                        lowerSubscriptionId = id,
                        lowerPlanLevel = skuLevel?.toIntOrNull(),
                        remainingDays = upgradeRefundInfo.remindDays,
                    )
                }
            }
        return SubscriptionRecordSnapshot(
            subscriptionId = subscribeId.orEmpty(),
            level = skuLevel?.toIntOrNull(),
            status = status.toActivationRecordStatus(),
            subscriptionType = subscribeType?.toActivationRecordType(),
            startAtSeconds = subscribeStart?.toLongOrNull(),
            endAtSeconds = subscribeEnd?.toLongOrNull(),
            autoRenewEnabled = autoRenewEnable,
            autoRenewStatus = autoRenewStatus?.toActivationAutoRenewStatus(),
            channel = subscribeChannelType?.toActivationChannel(),
            sourceEntity = subscribeSourceEntityType?.toActivationSourceEntity(),
            upgradeRefundDecisionCandidate = pendingUpgradeRefundDecision,
        )
    }

    /**
     * Unlike the status in getSubscribeRecordResult, null maps to Unknown here, and each server
     * status keeps its own domain value.
     */
    private fun CommonSubscriptionStatus?.toActivationRecordStatus(): SubscriptionActivationRecordStatus {
        return when (this) {
            null -> SubscriptionActivationRecordStatus.Unknown
            CommonSubscriptionStatus.Init -> SubscriptionActivationRecordStatus.Init
            CommonSubscriptionStatus.Pending -> SubscriptionActivationRecordStatus.Pending
            CommonSubscriptionStatus.SUBSCRIBED -> SubscriptionActivationRecordStatus.Active
            CommonSubscriptionStatus.CANCELED -> SubscriptionActivationRecordStatus.Canceled
            CommonSubscriptionStatus.REVOKE -> SubscriptionActivationRecordStatus.Revoked
            CommonSubscriptionStatus.Closed -> SubscriptionActivationRecordStatus.Closed
            CommonSubscriptionStatus.Expired -> SubscriptionActivationRecordStatus.Expired
            CommonSubscriptionStatus.InDebt -> SubscriptionActivationRecordStatus.InDebt
            CommonSubscriptionStatus.Paused -> SubscriptionActivationRecordStatus.Paused
            CommonSubscriptionStatus.Resuming -> SubscriptionActivationRecordStatus.Resuming
        }
    }

    /**
     * These mappers are exhaustive when expressions, so a new server constant stops compilation
     * until it is mapped.
     */
    private fun CommonSubscriptionType.toActivationRecordType(): SubscriptionActivationRecordType {
        return when (this) {
            CommonSubscriptionType.MessageCredit -> SubscriptionActivationRecordType.MessageCredit
            CommonSubscriptionType.PersonalPlan -> SubscriptionActivationRecordType.PersonalPlan
            CommonSubscriptionType.TeamPlan -> SubscriptionActivationRecordType.TeamPlan
        }
    }

    private fun CommonSubscriptionAutoRenewStatus.toActivationAutoRenewStatus(): SubscriptionActivationAutoRenewStatus {
        return when (this) {
            CommonSubscriptionAutoRenewStatus.Default -> SubscriptionActivationAutoRenewStatus.Default
            CommonSubscriptionAutoRenewStatus.Enabled -> SubscriptionActivationAutoRenewStatus.Enabled
            CommonSubscriptionAutoRenewStatus.Disabled -> SubscriptionActivationAutoRenewStatus.Disabled
        }
    }

    /**
     * One-to-one mapping; LarkCRM becomes LarkCrm.
     */
    private fun CommonSubscribeSourceType.toActivationChannel(): SubscriptionActivationChannel {
        return when (this) {
            CommonSubscribeSourceType.Default -> SubscriptionActivationChannel.Default
            CommonSubscribeSourceType.ApplePay -> SubscriptionActivationChannel.ApplePay
            CommonSubscribeSourceType.Doudian -> SubscriptionActivationChannel.Doudian
            CommonSubscribeSourceType.ByteMall -> SubscriptionActivationChannel.ByteMall
            CommonSubscribeSourceType.LarkCRM -> SubscriptionActivationChannel.LarkCrm
            CommonSubscribeSourceType.Redemption -> SubscriptionActivationChannel.Redemption
        }
    }

    private fun CommonSubscribeSourceEntityType.toActivationSourceEntity(): SubscriptionActivationSourceEntity {
        return when (this) {
            CommonSubscribeSourceEntityType.Unknown -> SubscriptionActivationSourceEntity.Unknown
            CommonSubscribeSourceEntityType.Order -> SubscriptionActivationSourceEntity.Order
            CommonSubscribeSourceEntityType.RedeemCode -> SubscriptionActivationSourceEntity.RedeemCode
        }
    }
}
