/*
 * Describes a storage expansion product with its SKUs; every field has a default, so
 * StorageExpansionProduct() is an empty product.
 */
package com.elroren.domain.commerce

data class StorageExpansionProduct(
    val productId: String = "",
    val name: String = "",
    val description: String = "",
    val hasLimitedDiscount: Boolean = false,
    val skus: List<StorageExpansionSku> = emptyList(),
)
