/*
 * Creates a storage expansion order by handing the capacity and purchase channel straight to the
 * commerce repository.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel

internal class StorageExpansionOrderCreator(
    private val commerceRepository: CommerceRepository,
) {
    /**
     * capacityGb stays a String and is forwarded unparsed and unchecked.
     */
    suspend operator fun invoke(
        capacityGb: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<StorageExpansionOrderResult> {
        return commerceRepository.createStorageExpansionOrder(
            capacityGb,
            channel,
        )
    }
}
