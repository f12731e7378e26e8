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
 */
private fun campaignBadgeVisibleHandler(
    selectedPlan: SubscriptionPlanOption?,
    selectedBindSeatCount: Int?,
    args: SubscriptionDetailScreenArgs,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    coroutineScope: CoroutineScope,
    reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
): (PaywallPlanCardMaterial, SubscriptionPlanType) -> Unit = { material, planType ->
    trackCampaignBadgeVisible(
        selectedPlan = selectedPlan,
        selectedBindSeatCount = selectedBindSeatCount,
        args = args,
        selectedVersionTab = selectedVersionTab,
        coroutineScope = coroutineScope,
        reportedCampaignProductEvents = reportedCampaignProductEvents,
        material = material,
        visiblePlanType = planType,
    )
}
