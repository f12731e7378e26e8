/*
 * Native payment input with pay params and app and merchant ids; the order id defaults to empty
 * and the mode to Pay.
 */
package com.elroren.domain.commerce

data class NativePayRequest(
    val payParams: String,
    val appId: String,
    val merchantId: String,
    val orderId: String = "",
    val mode: NativePayMode = NativePayMode.Pay,
    val diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
)
