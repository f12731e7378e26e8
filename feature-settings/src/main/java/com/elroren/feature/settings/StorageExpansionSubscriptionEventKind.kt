/*
 * Tracked subscription actions, each mapped to an action string and a component string.
 */
package com.elroren.feature.settings

enum class StorageExpansionSubscriptionEventKind {
    SkuShown,
    SkuSelected,
    PurchaseButtonShown,
    PurchaseButtonClicked,
    AgreementPromptShown,
    AgreementConfirmed,
    PaymentSucceeded,
}
