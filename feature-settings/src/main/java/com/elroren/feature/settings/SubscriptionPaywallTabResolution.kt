/*
 * Result of applying detail: whether it was accepted, the resulting tab, and the selection-changed
 * flag.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionVersionTab

internal data class SubscriptionPaywallTabResolution(
    val accepted: Boolean,
    val selectedTab: SubscriptionVersionTab,
    val selectionLocked: Boolean,
)
