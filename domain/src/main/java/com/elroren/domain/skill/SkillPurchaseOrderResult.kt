/*
 * Order returned for a purchase: only orderId is required, and each payment field defaults to
 * empty.
 */
package com.elroren.domain.skill

data class SkillPurchaseOrderResult(
    val orderId: String,
    val payParams: String = "",
    val appId: String = "",
    val merchantId: String = "",
    val tradeNo: String = "",
    val totalAmount: String = "",
    val iapProductId: String = "",
    val uuid: String = "",
)
