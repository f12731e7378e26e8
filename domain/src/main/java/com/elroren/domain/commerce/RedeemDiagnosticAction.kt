/*
 * Redeem steps a diagnostic can name, each with a lowercase wireValue.
 */
package com.elroren.domain.commerce

enum class RedeemDiagnosticAction(val wireValue: String) {
    Preview("preview"),
    Confirm("confirm"),
    Poll("poll"),
}
