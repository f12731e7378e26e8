/*
 * Four outcomes of a storage expansion fulfillment; only Expanded carries a value, capacityMb, and
 * the other three are objects without data.
 */
package com.elroren.feature.settings

sealed interface StorageExpansionFulfillmentResult {
    data class Expanded(val capacityMb: Double) : StorageExpansionFulfillmentResult

    data object Closed : StorageExpansionFulfillmentResult

    data object Stale : StorageExpansionFulfillmentResult

    data object Timeout : StorageExpansionFulfillmentResult
}
