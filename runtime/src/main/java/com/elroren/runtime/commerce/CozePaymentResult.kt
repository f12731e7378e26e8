/*
 * Carries a payment outcome; only status is required, and kind and storefront category default to
 * Unknown.
 */
package com.elroren.runtime.commerce

data class CozePaymentResult(
    val status: CozePaymentResultStatus,
    val code: String = "",
    val reason: String = "",
    val kind: CozePaymentResultKind = CozePaymentResultKind.Unknown,
    val storefrontCategory: CozePaymentStorefrontCategory = CozePaymentStorefrontCategory.Unknown,
)
