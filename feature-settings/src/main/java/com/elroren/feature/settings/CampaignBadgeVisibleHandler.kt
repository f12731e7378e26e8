package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the badge-visibility callback so each card supplies only its material and plan type.
 * selectedPlan and selectedBindSeatCount are captured as values when the lambda is built, so a
 * fresh handler is needed once they change. Every invocation shares the same
 * reportedCampaignProductEvents set.
 * The returned callback keeps selectedPlan and selectedBindSeatCount as they were at creation.
 * selectedVersionTab stays a State, so its current value is available on each call. The caller
 * owns the shared event set.
 */
fun campaignBadgeVisibleHandler(
    selectedPlan: SubscriptionPlanOption?,
    selectedBindSeatCount: Int?,
    args: SubscriptionDetailScreenArgs,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    scope: CoroutineScope,
    reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
): (PaywallPlanCardMaterial, SubscriptionPlanType) -> Unit = { material, cardPlanType ->
    trackCampaignBadgeVisible(
        selectedPlan = selectedPlan,
        selectedBindSeatCount = selectedBindSeatCount,
        args = args,
        selectedVersionTab = selectedVersionTab,
        scope = scope,
        reportedCampaignProductEvents = reportedCampaignProductEvents,
        material = material,
        cardPlanType = cardPlanType,
    )
}
