package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

// Serves commerce subscription data: catalog, scoped details, cached snapshots,
// previews and payment retention.
class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
) {
    private var subscriptionDetailRevision = 0L
    /**
     * Null means no snapshot is cached.
     */
    private val mutableSubscriptionSnapshot = MutableStateFlow<CommerceSubscriptionSnapshot?>(null)

    suspend fun getSubscriptionCatalog(forceRefresh: Boolean): Result<SubscriptionCatalog> =
        commerceDataSource.getSubscriptionCatalog(forceRefresh)

    fun invalidateSubscriptionCatalog() {
        commerceDataSource.invalidateSubscriptionCatalog()
    }

    /**
     * Pairs the detail with the snapshot scope supplied together with the fingerprint it was
     * fetched for.
     */
    internal suspend fun getScopedSubscriptionDetail(): Result<ScopedCommerceValue<SubscriptionDetail>> =
        withCurrentCommerceScope { principalFingerprint, snapshotScope ->
            commerceDataSource.getSubscriptionDetail(principalFingerprint)
                .map { detail -> ScopedCommerceValue(snapshotScope, detail) }
        }

    fun getCachedCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? {
        val currentScope = currentCommerceSnapshotScopeOrNull() ?: return null
        val cachedSnapshot = mutableSubscriptionSnapshot.value ?: return null
        // Returns null when there is no current scope, no cached snapshot, or the snapshot belongs
        // to another scope. The scope is read again after the snapshot, so a scope change between
        // the two reads also yields null.
        return cachedSnapshot
            .takeIf { snapshot ->
                snapshot.scope == currentScope &&
                    currentCommerceSnapshotScopeOrNull() == currentScope
            }
    }

    /**
     * Resets the revision together with the snapshot, so both start from empty.
     */
    fun clearCommerceSubscriptionSnapshot() {
        subscriptionDetailRevision = 0L
        mutableSubscriptionSnapshot.value = null
    }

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
        // CancellationException here is the JVM type that coroutine cancellation uses, so this
        // check catches it. Every other failure stays inside the returned Result.
        if (exception is CancellationException) {
            throw exception
        }
        return result
    }
}
