package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
    private val subscriptionSnapshotCache: CommerceSubscriptionSnapshotCache,
) {
    private val subscriptionSnapshotMutex = Mutex()

    private val mutableSubscriptionSnapshot = MutableStateFlow<CommerceSubscriptionSnapshot?>(null)
    private var subscriptionDetailRevision = 0L

    suspend fun checkProductBenefitAvailability(benefitTypes: Set<Int>): Result<Map<Int, Boolean>> = try {
        val scope = currentCommerceSnapshotScope().getOrThrow()
        val result = commerceDataSource.checkProductBenefitAvailability(scope.userId, benefitTypes).getOrThrow()
        // The user may switch while the request is suspended, so a result fetched for an old scope
        // becomes a failure instead.
        if (!isCurrentCommerceScope(scope)) {
            throw IllegalStateException("商业化套餐 scope 已切换，忽略旧 scope 请求结果")
        }
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun getPersonalSubscriptionDetail(): Result<SubscriptionDetail?> {
        return withCurrentCommerceScope { userId, _ ->
            commerceDataSource.getPersonalSubscriptionDetail(userId)
        }
    }

    private suspend fun updateCommerceCreditBalance(scope: CommerceSnapshotScope, creditBalance: CreditBalanceSummary) {
        if (!isCurrentCommerceScope(scope)) return
        val updatedSnapshot = subscriptionSnapshotMutex.withLock {
            // The scope can change before the mutex is acquired, so it is checked again under the
            // lock.
            if (currentCommerceSnapshotScopeOrNull() != scope) return@withLock null
            val currentSnapshot = mutableSubscriptionSnapshot.value
            val snapshot = (
                if (currentSnapshot?.scope == scope) {
                    currentSnapshot
                } else {
                    // The in-memory snapshot may belong to another scope, so this scope's cached
                    // snapshot is patched instead.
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
                    revision = subscriptionDetailRevision,
                )
            mutableSubscriptionSnapshot.value = snapshot
            snapshot
        } ?: return
        subscriptionSnapshotCache.write(updatedSnapshot)
    }
}
