/*
 * Describes a native payment launch; order id defaults to empty and mode to Pay.
 */
package com.elroren.runtime.commerce

data class CozeNativePayRequest(
    val payParams: String,
    val appId: String,
    val merchantId: String,
    val orderId: String = "",
    val mode: CozeNativePayMode = CozeNativePayMode.Pay,
    val diagnosticIdentity: CozePaymentDiagnosticIdentity = CozePaymentDiagnosticIdentity(),
)
