package com.elroren.feature.settings

import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.file.DriveOverview

/**
 * Data class: two instances are equal only when product, overview and subscription all match.
 */
internal data class StorageExpansionPanelData(
    val product: StorageExpansionProduct,
    val overview: DriveOverview,
    val subscription: SubscriptionDetail,
)
