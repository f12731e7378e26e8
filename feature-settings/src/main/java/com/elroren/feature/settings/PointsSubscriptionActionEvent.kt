/*
 * Fields of one subscription action event; subscriptionId and orderId default to empty strings
 * when not given.
 */
package com.elroren.feature.settings

data class PointsSubscriptionActionEvent(
    val action: String,
    val subscriptionType: String,
    val subscriptionId: String = "",
    val component: String,
    val componentTitle: String,
    val fromEntrance: String,
    val orderId: String = ""
)
