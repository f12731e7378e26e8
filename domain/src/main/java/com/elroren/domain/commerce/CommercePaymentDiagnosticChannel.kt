/*
 * Names the payment diagnostic channels, each carrying its lowercase wire string.
 */
package com.elroren.domain.commerce

enum class CommercePaymentDiagnosticChannel(val wireValue: String) {
    NATIVE_PAY("native_pay"),
    IAP("iap"),
    SUBSCRIPTION_ACTIVATION("subscription_activation"),
}
