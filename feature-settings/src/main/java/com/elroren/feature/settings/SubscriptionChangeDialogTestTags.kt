/*
 * Fixed Compose test tag strings, one for each icon variant of the subscription change dialog.
 */
package com.elroren.feature.settings

internal object SubscriptionChangeDialogTestTags {
    const val SingleChangeIcon: String = "subscription_change_single_change_icon"
    const val SingleRepurchaseIcon: String = "subscription_change_single_repurchase_icon"
    const val PurchaseIcon: String = "subscription_change_purchase_icon"
}
