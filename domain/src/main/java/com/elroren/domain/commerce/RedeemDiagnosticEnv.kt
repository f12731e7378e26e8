/*
 * Environments named in diagnostics, each paired with a lowercase wireValue.
 */
package com.elroren.domain.commerce

enum class RedeemDiagnosticEnv(val wireValue: String) {
    Prod("prod"),
    Ppe("ppe"),
    Boe("boe"),
    Debug("debug"),
    Unknown("unknown"),
}
