/*
 * Gathers what a storage expansion panel needs. The expansion product and the drive overview are
 * fetched in parallel, then combined with the subscription given at construction.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.file.CloudDriveRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class StorageExpansionPanelLoader(
    private val currentSubscription: SubscriptionDetail,
    private val commerceRepository: CommerceRepository,
    private val cloudDriveRepository: CloudDriveRepository,
) {
    // Product and drive overview are fetched concurrently; a failed result is rethrown.
    suspend operator fun invoke(scope: CoroutineScope): StorageExpansionPanelData {
        // Both requests start before either is awaited, so they run at the same time rather than
        // one after the other.
        val productDeferred = scope.async {
            commerceRepository.getStorageExpansionProduct().getOrThrow()
        }
        val overviewDeferred = scope.async {
            cloudDriveRepository.getOverview().getOrThrow()
        }
        return StorageExpansionPanelData(
            productDeferred.await(),
            overviewDeferred.await(),
            currentSubscription,
        )
    }
}
