/*
 * Lists the outcomes a storage expansion purchase can end in. Only Expanded and Failed carry data:
 * an order id with capacity in megabytes, or a message.
 */
package com.elroren.feature.settings

sealed interface StorageExpansionPurchaseResult {
    data class Expanded(
        val orderId: String,
        val expandedCapacityMb: Double,
    ) : StorageExpansionPurchaseResult

    data object Pending : StorageExpansionPurchaseResult
    data object Canceled : StorageExpansionPurchaseResult
    data object Closed : StorageExpansionPurchaseResult
    data object Stale : StorageExpansionPurchaseResult
    data class Failed(val message: String) : StorageExpansionPurchaseResult
}
