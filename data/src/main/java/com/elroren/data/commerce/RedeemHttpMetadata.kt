/*
 * Holds one redeem HTTP call's diagnostic host category, environment and header presence, with
 * optional response details.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.RedeemDiagnosticEnv
import com.elroren.domain.commerce.RedeemDiagnosticHeaderPresence
import com.elroren.domain.commerce.RedeemDiagnosticHostCategory

/**
 * The status code defaults to null and both IDs default to empty strings, so only the three
 * diagnostic fields are required.
 */
internal data class RedeemHttpMetadata(
    val hostCategory: RedeemDiagnosticHostCategory,
    val env: RedeemDiagnosticEnv,
    val headerPresence: RedeemDiagnosticHeaderPresence,
    val statusCode: Int? = null,
    val traceId: String = "",
    val logId: String = ""
)
