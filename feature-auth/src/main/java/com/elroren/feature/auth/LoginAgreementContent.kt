/*
 * Pairs agreement prefix text with the agreements listed after it.
 */
package com.elroren.feature.auth

data class LoginAgreementContent(
    val prefixText: String,
    val agreements: List<LoginAgreement>,
)
