/*
 * Caches prepared upgrade-dialog data for a single account at a time and makes concurrent loads of
 * the same account and stage share one load. getOrLoad reads the cache first, then either joins a
 * running load or starts one, and merges the result into the cache. A subscription detail pinned
 * by synchronizeSubscriptionDetail overrides any loaded or merged detail for that account.
 * invalidateUnless, synchronizeSubscriptionDetail and merge change the cache without taking the
 * mutex.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import com.elroren.domain.commerce.SubscriptionDetail
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 按账号缓存升级弹窗的预备数据，并对同一账号、同一字段的并发加载去重。
 */
@Stable
internal class CozeUpgradeDialogPreparedSnapshotHolder {
    /**
     * Data-class equality on account and stage decides which calls share one deferred.
     */
    data class InFlightKey(
        val account: CozeUpgradeDialogAccountSnapshot,
        val field: String,
    )
    private val mutex = Mutex()
    /**
     * Values are typed Any? because each stage loads its own type, and getOrLoad casts the result
     * back.
     */
    private val inFlight = mutableMapOf<InFlightKey, CompletableDeferred<Any?>>()
    private var current: CozeUpgradeDialogPreparedData? = null
    /**
     * Holds only a non-null detail; null means nothing is pinned.
     */
    private var synchronizedSubscriptionDetail: Pair<CozeUpgradeDialogAccountSnapshot, SubscriptionDetail?>? = null

    suspend fun <T : Any> getOrLoad(
        account: CozeUpgradeDialogAccountSnapshot,
        stage: String,
        select: (CozeUpgradeDialogPreparedData) -> T?,
        merge: (CozeUpgradeDialogPreparedData, T) -> CozeUpgradeDialogPreparedData,
        load: suspend () -> T?,
        isCurrent: () -> Boolean,
    ): T? {
        // The loop repeats only when a joined load was cancelled while this caller is still
        // active.
        while (true) {
            current?.takeIf { it.account == account }
                ?.let(select)
                ?.let { return it }

            val key = InFlightKey(account, stage)
            // Checks again under the lock and picks one of three cases: a cached value wrapped in
            // an already completed deferred, an existing in-flight deferred to join, or a new
            // registered deferred with true, meaning this caller loads.
            val (deferred, loadsData) = mutex.withLock {
                current?.takeIf { it.account == account }
                    ?.let(select)
                    ?.let { cachedValue -> CompletableDeferred<Any?>().apply { complete(cachedValue) } to false }
                    ?: inFlight[key]?.let { it to false }
                    ?: CompletableDeferred<Any?>().also { inFlight[key] = it } to true
            }
            if (!loadsData) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    return deferred.await() as T?
                } catch (cancellation: CancellationException) {
                    // If this caller was cancelled, this rethrows. Otherwise the leading load was
                    // cancelled, so the loop retries and this caller may become the new leader.
                    coroutineContext.ensureActive()
                    continue
                }
            }
            try {
                val loaded = load()
                // A null result, or one for which isCurrent() is false, still goes to waiters but
                // is not cached.
                if (loaded != null && isCurrent()) {
                    mutex.withLock {
                        val currentData = current
                            ?.takeIf { it.account == account }
                            ?: emptyPreparedData(account)
                        val mergedData = merge(currentData, loaded)
                        // A detail pinned for this account replaces whatever the stage's merge
                        // produced.
                        val synchronizedDetail = synchronizedSubscriptionDetail
                            ?.takeIf { it.first == account }
                        current = synchronizedDetail
                            ?.let { (_, subscriptionDetail) ->
                                mergedData.copy(subscriptionDetail = subscriptionDetail)
                            }
                            ?: mergedData
                    }
                }
                deferred.complete(loaded)
                return loaded
            } catch (cancellation: CancellationException) {
                // NonCancellable lets cleanup finish inside a cancelled coroutine. Cancelling the
                // deferred sends waiters into their retry branch.
                withContext(NonCancellable) {
                    mutex.withLock {
                        if (inFlight[key] === deferred) inFlight.remove(key)
                    }
                    deferred.cancel(cancellation)
                }
                throw cancellation
            } catch (throwable: Throwable) {
                // Waiters rethrow this same failure from await, because their catch handles only
                // cancellation.
                deferred.completeExceptionally(throwable)
                throw throwable
            } finally {
                // Removing the entry only if it is still this deferred avoids dropping a newer
                // load's entry. Once it is removed, a result that was not cached triggers a fresh
                // load on the next call.
                withContext(NonCancellable) {
                    mutex.withLock {
                        if (inFlight[key] === deferred) inFlight.remove(key)
                    }
                }
            }
        }
    }

    fun snapshot(account: CozeUpgradeDialogAccountSnapshot): CozeUpgradeDialogPreparedData? {
        return current?.takeIf { it.account == account }
    }

    /**
     * Keeps the cache and the pin only when they belong to the given account.
     */
    fun invalidateUnless(account: CozeUpgradeDialogAccountSnapshot) {
        if (current?.account != account) {
            current = null
        }
        if (synchronizedSubscriptionDetail?.first != account) {
            synchronizedSubscriptionDetail = null
        }
    }

    fun synchronizeSubscriptionDetail(
        account: CozeUpgradeDialogAccountSnapshot,
        subscriptionDetail: SubscriptionDetail?,
    ) {
        // When a null detail is passed, the pin is cleared. The cached detail is also cleared only
        // if it still equals the old pin, so a detail that came from a load survives.
        val previousSynchronizedDetail = synchronizedSubscriptionDetail
            ?.takeIf { it.first == account }
            ?.second
        synchronizedSubscriptionDetail = subscriptionDetail?.let { account to it }
        // A cache held for any other account is dropped.
        current = current?.takeIf { it.account == account }?.let { currentData ->
            when {
                subscriptionDetail != null -> currentData.copy(subscriptionDetail = subscriptionDetail)
                previousSynchronizedDetail != null &&
                    currentData.subscriptionDetail == previousSynchronizedDetail ->
                    currentData.copy(subscriptionDetail = null)
                else -> currentData
            }
        }
    }

    /**
     * Fields set in the update override cached ones. planBenefits are joined as maps, with update
     * keys winning. A pinned detail overrides both the update and the cache.
     */
    fun merge(
        account: CozeUpgradeDialogAccountSnapshot,
        update: CozeUpgradeDialogPreparedData,
    ): CozeUpgradeDialogPreparedData {
        val currentData = current?.takeIf { it.account == account }
        return CozeUpgradeDialogPreparedData(
            account = account,
            commerceSettings = update.commerceSettings ?: currentData?.commerceSettings,
            subscriptionDetail = synchronizedSubscriptionDetail
                ?.takeIf { it.first == account }
                ?.second
                ?: update.subscriptionDetail
                ?: currentData?.subscriptionDetail,
            planBenefits = currentData?.planBenefits.orEmpty() + update.planBenefits,
            showPlanSelector = update.showPlanSelector ?: currentData?.showPlanSelector,
        ).also { merged ->
            current = merged
        }
    }

    /**
     * Serves as the base when a load for this account finds no cached data.
     */
    private fun emptyPreparedData(account: CozeUpgradeDialogAccountSnapshot): CozeUpgradeDialogPreparedData {
        return CozeUpgradeDialogPreparedData(
            account = account,
            commerceSettings = null,
            subscriptionDetail = null,
            planBenefits = emptyMap(),
            showPlanSelector = null,
        )
    }
}
