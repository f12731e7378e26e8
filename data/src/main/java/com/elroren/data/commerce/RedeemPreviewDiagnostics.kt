/*
 * Carries a preview's business code and data flag, both nullable and null by default.
 */
package com.elroren.data.commerce

internal data class RedeemPreviewDiagnostics(
    val businessCode: String? = null,
    val hasData: Boolean? = null
)
