/*
 * Holds a presence flag for each of six request headers, and toSafeProperties leaves out any flag
 * that is null.
 */
package com.elroren.domain.commerce

data class RedeemDiagnosticHeaderPresence(
    val hasAgwJsConv: Boolean? = null,
    val hasCookie: Boolean? = null,
    val hasXTtToken: Boolean? = null,
    val hasXCozeAccount: Boolean? = null,
    val hasXTtEnv: Boolean? = null,
    val hasXUsePpe: Boolean? = null,
)
