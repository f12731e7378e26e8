/*
 * Groups an order's payment fields as strings, each empty by default, so even totalAmount stays
 * text.
 */
package com.elroren.domain.commerce

data class StorageExpansionOrderResult(
    val orderId: String = "",
    val payParams: String = "",
    val appId: String = "",
    val merchantId: String = "",
    val tradeNo: String = "",
    val totalAmount: String = "",
    val iapProductId: String = "",
    val uuid: String = "",
)
