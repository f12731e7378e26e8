/*
 * Pairs a dialog title and confirm label with the variant that supplies its icon.
 */
package com.elroren.feature.settings

internal data class SubscriptionPurchaseDialogPresentation(
    val title: String,
    val confirmText: String,
    val variant: SubscriptionPurchaseDialogVariant,
)
