/*
 * Pairs a subscription change preview with the SubscriptionChangeAction that applies to it.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionChangePreview

data class ResolvedSubscriptionPreview(
    val preview: SubscriptionChangePreview,
    val action: SubscriptionChangeAction,
)
