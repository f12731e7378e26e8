/*
 * Carries a subscription order's identifiers and payment fields as strings, each defaulting to
 * empty so any field may be omitted.
 */
package com.elroren.domain.commerce

data class SubscriptionOrderResult(
    val subscribeId: String = "",
    val orderId: String = "",
    val agreementOrderId: String = "",
    val payParams: String = "",
    val appId: String = "",
    val merchantId: String = "",
    val tradeNo: String = "",
    val totalAmount: String = "",
    val iapProductId: String = "",
    val uuid: String = "",
)
