/*
 * Groups the request-side diagnostic values: host category, environment and header presence.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.RedeemDiagnosticEnv
import com.elroren.domain.commerce.RedeemDiagnosticHeaderPresence
import com.elroren.domain.commerce.RedeemDiagnosticHostCategory

/**
 * Same three fields as the start of RedeemHttpMetadata, without its status code, trace ID and log
 * ID.
 */
data class RedeemRequestMetadata(
    val hostCategory: RedeemDiagnosticHostCategory,
    val env: RedeemDiagnosticEnv,
    val headerPresence: RedeemDiagnosticHeaderPresence
)
