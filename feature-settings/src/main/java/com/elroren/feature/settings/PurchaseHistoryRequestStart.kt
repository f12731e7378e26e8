/*
 * Pairs a purchase-history state with a request that may be null.
 */
package com.elroren.feature.settings

internal data class PurchaseHistoryRequestStart(
    val state: PurchaseHistoryState,
    val request: PurchaseHistoryRequest?,
)
