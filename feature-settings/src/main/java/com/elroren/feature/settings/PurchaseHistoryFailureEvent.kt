/*
 * Describes a failed purchase-history request: order kind, generations, first-load flag and cause.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderKind

data class PurchaseHistoryFailureEvent(
    val orderKind: PurchaseOrderKind,
    val accountGeneration: Long,
    val requestGeneration: Long,
    val initialLoad: Boolean,
    val cause: Throwable
)
