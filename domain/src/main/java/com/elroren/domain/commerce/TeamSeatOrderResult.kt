/*
 * Carries a seat order id with its payment parameters, app id and merchant id.
 */
package com.elroren.domain.commerce

data class TeamSeatOrderResult(
    val orderId: String,
    val payParams: String,
    val appId: String,
    val merchantId: String,
)
