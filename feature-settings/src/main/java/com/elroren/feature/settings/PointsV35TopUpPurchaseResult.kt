/*
 * Represents a successful points top-up purchase as either confirmed or awaiting confirmation,
 * both keyed by an order id.
 */
package com.elroren.feature.settings

sealed interface PointsV35TopUpPurchaseResult {
    val orderId: String

    data class Confirmed(
        override val orderId: String,
    ) : PointsV35TopUpPurchaseResult {
        init {
            // Blank or whitespace-only ids throw IllegalArgumentException at construction.
            require(orderId.isNotBlank()) { "Confirmed points top-up requires an order id" }
        }
    }

    data class AwaitingConfirmation(
        override val orderId: String,
    ) : PointsV35TopUpPurchaseResult {
        init {
            require(orderId.isNotBlank()) { "Delayed points top-up requires an order id" }
        }
    }
}
