/*
 * Inputs to the paywall: catalog and current subscription load results, eligibility changes,
 * choices of tab, level, period, seat count and agreement, the purchase click, and acknowledgement
 * of an effect by id.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.CurrentSubscriptionSnapshot
import com.elroren.domain.commerce.PaywallCatalog
import com.elroren.domain.commerce.PurchaseEligibility
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab

sealed interface PaywallEvent {
    data class CatalogLoaded(val catalog: PaywallCatalog) : PaywallEvent
    data class CurrentSubscriptionLoaded(val snapshot: CurrentSubscriptionSnapshot) : PaywallEvent
    /**
     * Unlike CatalogLoaded, a failure carries no detail.
     */
    data object CatalogFailed : PaywallEvent
    data class EligibilityChanged(val eligibility: PurchaseEligibility) : PaywallEvent
    data class SelectTab(val tab: SubscriptionVersionTab) : PaywallEvent
    data class SelectLevel(val level: Int) : PaywallEvent
    data class SelectPeriod(val planType: SubscriptionPlanType) : PaywallEvent
    data class SelectSeatCount(val seatCount: Int) : PaywallEvent
    data class AgreementChanged(val checked: Boolean) : PaywallEvent
    data object PurchaseClicked : PaywallEvent
    /**
     * The id is the one carried by a PaywallEffect.
     */
    data class EffectConsumed(val id: Long) : PaywallEvent
}
