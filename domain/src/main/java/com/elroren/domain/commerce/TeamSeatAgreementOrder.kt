/*
 * Carries an agreement order number with its payment parameters, app id and merchant id.
 */
package com.elroren.domain.commerce

data class TeamSeatAgreementOrder(
    val agreementOrderNo: String,
    val payParams: String,
    val appId: String,
    val merchantId: String,
)
