/*
 * Lists the kinds of confirmation a purchase preview can lead to.
 */
package com.elroren.feature.subscription

enum class PreviewConfirmation {
    DirectPurchase,
    PurchaseConfirmation,
    DowngradeRetention,
    ApplePayGuide,
    ChannelUnavailable,
}
