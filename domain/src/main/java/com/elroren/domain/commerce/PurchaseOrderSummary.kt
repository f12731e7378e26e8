/*
 * Carries one purchase record, mostly as strings; paid amount defaults to ¥0.00, product id to
 * empty, and seat count and storage-expansion expiry to null.
 */
package com.elroren.domain.commerce

data class PurchaseOrderSummary(
    val id: String,
    val orderId: String,
    val productName: String,
    val productDesc: String,
    val productIcon: String,
    val amountText: String,
    val durationText: String,
    val purchaseTimestampSeconds: Long,
    val payChannelName: String,
    val isProductValid: Boolean,
    val paidAmountText: String = "¥0.00",
    val productId: String = "",
    val seatNum: Long? = null,
    val storageExpansionExpiryTimestampSeconds: Long? = null
)
