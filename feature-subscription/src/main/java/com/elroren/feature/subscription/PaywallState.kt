/*
 * Holds the whole paywall screen state in one immutable data class. The defaults describe the
 * screen before any data arrives: it is loading, has no catalog or current subscription, has
 * Unknown eligibility, and has no selection or agreement.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.CurrentSubscriptionSnapshot
import com.elroren.domain.commerce.PaywallCatalog
import com.elroren.domain.commerce.PaywallEntryConfig
import com.elroren.domain.commerce.PaywallSelection
import com.elroren.domain.commerce.PurchaseEligibility
import com.elroren.domain.commerce.SubscriptionVersionTab

/**
 * selectionByTab is keyed by tab, so it holds at most one selection for each tab. effect holds at
 * most one pending effect, next to the counter nextEffectId.
 */
data class PaywallState(
    val entry: PaywallEntryConfig,
    val visibleTabs: List<SubscriptionVersionTab>,
    val selectedTab: SubscriptionVersionTab,
    val catalog: PaywallCatalog? = null,
    val currentSubscription: CurrentSubscriptionSnapshot? = null,
    val selectionByTab: Map<SubscriptionVersionTab, PaywallSelection> = emptyMap(),
    val isAgreementChecked: Boolean = false,
    val eligibility: PurchaseEligibility = PurchaseEligibility.Unknown,
    val isLoading: Boolean = true,
    val needsRecommendation: Boolean = false,
    val selectionChanged: Boolean = false,
    val nextEffectId: Long = 0,
    val effect: PaywallEffect? = null,
)
