/*
 * Holds the identifiers and payment data of a created credit charge order as strings, each
 * defaulting to empty.
 */
package com.elroren.domain.commerce

data class CreditChargeOrderResult(
    val orderId: String = "",
    val payParams: String = "",
    val appId: String = "",
    val merchantId: String = "",
    val tradeNo: String = "",
    val totalAmount: String = "",
    val iapProductId: String = "",
    val uuid: String = ""
)
