/*
 * Loads a scope's current subscription snapshot as a Result, optionally forcing refresh, and
 * supports invalidation.
 */
package com.elroren.domain.commerce

interface CurrentSubscriptionRepository {
    suspend fun getCurrentSubscription(
        scope: CommerceSnapshotScope,
        forceRefresh: Boolean = false,
    ): Result<CurrentSubscriptionSnapshot>

    suspend fun invalidateCurrentSubscription(scope: CommerceSnapshotScope? = null)
}
