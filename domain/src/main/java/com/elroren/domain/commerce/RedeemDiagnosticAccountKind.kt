/*
 * Account categories used in redeem diagnostics, each with a lowercase wireValue string.
 */
package com.elroren.domain.commerce

enum class RedeemDiagnosticAccountKind(val wireValue: String) {
    Personal("personal"),
    Organization("organization"),
    Pending("pending"),
    Removed("removed"),
    Unknown("unknown"),
}
