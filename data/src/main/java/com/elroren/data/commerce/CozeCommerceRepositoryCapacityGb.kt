package com.elroren.data.commerce

import com.elroren.domain.commerce.StorageExpansionSku

/**
 * Function object that maps a storage expansion SKU to its capacityGb value.
 */
private object CozeCommerceRepositoryCapacityGb : (StorageExpansionSku) -> Double {
    override fun invoke(sku: StorageExpansionSku): Double = sku.capacityGb
}
