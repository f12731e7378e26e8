/*
 * Lists the two channels that payment-result requests can name.
 */
package com.elroren.domain.commerce

enum class PaymentResultChannel {
    NativePay,
    Iap,
}
