/*
 * Names the two payment result channels, NativePay and Iap.
 */
package com.elroren.runtime.commerce

enum class CozePaymentResultChannel {
    NativePay,
    Iap,
}
