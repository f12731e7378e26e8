package com.elroren.feature.auth

/**
 * Pairs the displayed label with the URL it links to.
 */
data class LoginAgreement(
    val label: String,
    val url: String,
)
