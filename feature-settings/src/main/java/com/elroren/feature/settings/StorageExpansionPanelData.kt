/*
 * Bundles a storage expansion product, a drive overview and a subscription detail, with load
 * fetching the first two concurrently. Because load runs in coroutineScope, a failure in either
 * getOrThrow cancels the other fetch and is thrown out of load.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.file.CloudDriveRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.file.DriveOverview

internal data class StorageExpansionPanelData(
    val product: StorageExpansionProduct,
    val overview: DriveOverview,
    val subscription: SubscriptionDetail,
) {
    companion object {
        /** The product and the drive overview, fetched side by side, with the given detail. */
        suspend fun load(
            subscription: SubscriptionDetail,
            commerceRepository: CommerceRepository,
            cloudDriveRepository: CloudDriveRepository,
        ): StorageExpansionPanelData = coroutineScope {
            val product = async { commerceRepository.getStorageExpansionProduct().getOrThrow() }
            val overview = async { cloudDriveRepository.getOverview().getOrThrow() }
            // Product is awaited first, but both requests are already running, and the
            // subscription passes through unchanged.
            StorageExpansionPanelData(product.await(), overview.await(), subscription)
        }
    }
}
