/*
 * Lists the stages of a points top-up flow, from SKU display and selection through agreement to
 * the payment result.
 */
package com.elroren.feature.settings

enum class PointsV35TopUpEventKind {
    SkuShown,
    SkuSelected,
    PurchaseButtonShown,
    PurchaseButtonClicked,
    AgreementPromptShown,
    AgreementConfirmed,
    PaymentSucceeded,
    PaymentFailed,
}
