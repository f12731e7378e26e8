/*
 * IAP payment input: JSON parameters, expected product id and a default diagnostic identity.
 */
package com.elroren.domain.commerce

data class IapPaymentRequest(
    val paramsJson: String,
    val expectedProductId: String,
    val diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
)
