package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Suspend routines that update and read the cached commerce subscription snapshot.
// Members used here but declared elsewhere in the class:
//   private suspend fun currentCommerceSnapshotScope(): Result<CommerceSnapshotScope>
//   private suspend fun isCurrentCommerceScope(scope: CommerceSnapshotScope): Boolean
//   private fun currentCommerceSnapshotScopeOrNull(): CommerceSnapshotScope?
class CozeCommerceFlowRepository(
    private val snapshotPublishedReporter: CommerceSubscriptionSnapshotPublishedReporter,
    private val subscriptionSnapshotCache: CommerceSubscriptionSnapshotCache,
) {
    /**
     * Read and written only while holding subscriptionSnapshotMutex.
     */
    private var subscriptionDetailRevision: Long = 0L
    private val subscriptionSnapshotMutex = Mutex()
    private val mutableSubscriptionSnapshot =
        MutableStateFlow<CommerceSubscriptionSnapshot?>(null)

    private suspend fun updateCommerceSubscriptionSummary(
        scope: CommerceSnapshotScope,
        summary: SubscriptionSummary,
    ) {
        if (!isCurrentCommerceScope(scope)) {
            return
        }
        val snapshot =
            subscriptionSnapshotMutex.withLock {
                // Scope is checked again under the lock because it can change while waiting for
                // the mutex. Returning null here skips both the publish and the cache write.
                if (currentCommerceSnapshotScopeOrNull() != scope) return@withLock null
                // Writes the summary into both the detail and the top-level field so they cannot
                // disagree.
                val base =
                    mutableSubscriptionSnapshot.value?.takeIf { it.scope == scope }
                        ?: subscriptionSnapshotCache.read(scope)
                (
                    base?.copy(
                        subscriptionDetail = base.subscriptionDetail?.copy(summary = summary),
                        summary = summary,
                    ) ?: CommerceSubscriptionSnapshot(
                        scope = scope,
                        summary = summary,
                        updatedAt = subscriptionDetailRevision,
                    )
                ).also {
                    mutableSubscriptionSnapshot.value = it
                }
            } ?: return
        // Writes to the cache outside the lock, using the snapshot that was built and published
        // under it.
        subscriptionSnapshotCache.write(snapshot)
    }

    suspend fun getCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? {
        val scope = currentCommerceSnapshotScope().getOrNull() ?: return null
        return subscriptionSnapshotMutex.withLock {
            val current =
                mutableSubscriptionSnapshot.value
                    ?.takeIf { it.scope == scope && currentCommerceSnapshotScopeOrNull() == scope }
            // A snapshot read from the cache is published only if its scope is still current.
            current ?: subscriptionSnapshotCache.read(scope)?.takeIf {
                currentCommerceSnapshotScopeOrNull() == scope
            }?.also {
                mutableSubscriptionSnapshot.value = it
            }
        }
    }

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
                // A detail with no credit balance keeps the previous one, so a partial response
                // does not clear the known balance.
                val creditBalance = detail.creditBalance ?: current?.creditBalance
                val normalizedDetail = detail.copy(creditBalance = creditBalance)
                // Only detail updates advance the revision. Summary updates reuse the current
                // value and never bump it.
                val revision = nextCommerceRevision(subscriptionDetailRevision)
                subscriptionDetailRevision = revision
                CommerceSubscriptionSnapshot(
                    scope = scope,
                    subscriptionDetail = normalizedDetail,
                    summary = normalizedDetail.summary,
                    creditBalance = creditBalance,
                    updatedAt = revision,
                ).also {
                    mutableSubscriptionSnapshot.value = it
                }
            } ?: return null
        subscriptionSnapshotCache.write(snapshot)
        // Reported only after a snapshot has been published and cached.
        snapshotPublishedReporter.reportSafely(
            CommerceSubscriptionSnapshotPublished(
                detail.currentLevel,
                detail.currentPlanType,
                scope.isOrganization,
            ),
        )
        return snapshot
    }

}
