/*
 * Holds in-app payment parameters as JSON text and the expected product id.
 */
package com.elroren.runtime.commerce

data class CozeIapPaymentRequest(
    val paramsJson: String,
    val expectedProductId: String,
    val diagnosticIdentity: CozePaymentDiagnosticIdentity = CozePaymentDiagnosticIdentity(),
)
