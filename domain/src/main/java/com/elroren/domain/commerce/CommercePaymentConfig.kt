/*
 * Default user-facing Chinese messages for storefront, missing-product, failure and cancellation
 * payment outcomes.
 */
package com.elroren.domain.commerce

data class CommercePaymentConfig(
    val nonChinaStorefrontMessage: String = "请在App Store中切换为中国地区后，再进行购买",
    val productNotFoundMessage: String = "支付失败，请检查网络状态后重试",
    val paymentFailedMessage: String = "支付失败，请稍后重试",
    val paymentCanceledMessage: String = "支付已取消",
)
