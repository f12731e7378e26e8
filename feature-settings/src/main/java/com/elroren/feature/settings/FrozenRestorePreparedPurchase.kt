/*
 * Holds a selection token, the previewed subscription change and the change action together as one
 * immutable value.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionSelectionToken

private data class FrozenRestorePreparedPurchase(
    val requestToken: SubscriptionSelectionToken,
    val previewInfo: SubscriptionChangePreview,
    val action: SubscriptionChangeAction,
)
