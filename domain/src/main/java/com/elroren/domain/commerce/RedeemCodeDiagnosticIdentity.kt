/*
 * Describes a redeem code by a length and a hash string.
 */
package com.elroren.domain.commerce

data class RedeemCodeDiagnosticIdentity(
    val length: Int,
    val hash8: String
)
