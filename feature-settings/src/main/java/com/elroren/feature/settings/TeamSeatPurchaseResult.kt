/*
 * Outcomes of a team seat purchase, where only Success and Failed carry data: an order id or a
 * message.
 */
package com.elroren.feature.settings

sealed interface TeamSeatPurchaseResult {
    data class Success(val orderId: String) : TeamSeatPurchaseResult
    data object Pending : TeamSeatPurchaseResult
    data object Cancelled : TeamSeatPurchaseResult
    data object Stale : TeamSeatPurchaseResult
    data class Failed(val message: String) : TeamSeatPurchaseResult
    data object Closed : TeamSeatPurchaseResult
}
