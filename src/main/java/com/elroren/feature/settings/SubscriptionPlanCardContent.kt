/*
 * Renders one subscription plan card and, for the selected card only, reports campaign exposure
 * and benefit-row product events once the card has been laid out. The card works out the seat
 * count it shows, then looks up campaign materials for the current version tab and matches one to
 * the SKU's goodsId. A positioning callback records the selected card's top offset in
 * selectedPlanTop and sends the tracking events. The matched material and seat count are then
 * passed to SubscriptionPlanHeroV35 for drawing.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen-level state shared by every plan card; the MutableState fields are read at
 * composition or callback time, so later writes to them are seen.
 */
private class SubscriptionPlanCardContent(
    private val selectedType: SubscriptionPlanType,
    private val selectedBindSeatCount: Int?,
    private val selectedVersionTab: MutableState<SubscriptionVersionTab>,
    private val campaignPresentationByTab: MutableState<Map<SubscriptionVersionTab, PaywallCampaignPresentation>>,
    private val commercePlatform: SettingsCommercePlatform,
    private val args: SubscriptionDetailScreenArgs,
    private val coroutineScope: CoroutineScope,
    private val reportedCampaignActions: Set<PaywallCampaignReportKey>,
    private val reportedCampaignProductEvents: Set<PaywallCampaignProductReportKey>,
    private val selectedPlanTop: MutableState<Float>,
    private val onViewAllBenefits: () -> Unit,
) {
    /**
     * Called once per plan; `selected` decides both which seat count is shown and whether any
     * tracking runs.
     */
    @Composable
    operator fun invoke(
        plan: SubscriptionPlanOption,
        selected: Boolean,
    ) {
        // The selected card shows the user's chosen seat count, while other cards show the value
        // from resolveInitialBindSeatCount.
        val visibleBindSeatCount = if (selected) {
            selectedBindSeatCount
        } else {
            resolveInitialBindSeatCount(plan, selectedType, selectedBindSeatCount, selectedVersionTab.value, commercePlatform)
        }
        // If the current tab has no campaign presentation, the list is empty and no material can
        // match.
        val planCardMaterials = campaignPresentationByTab.value[selectedVersionTab.value]?.planCardMaterials.orEmpty()
        val sku = resolveSubscriptionSkuForPlatform(
            plan,
            selectedType,
            visibleBindSeatCount,
            selectedVersionTab.value,
            commercePlatform,
        )
        // A null SKU passes a null goodsId to the matcher.
        val campaignMaterial = matchingPaywallPlanCardMaterial(planCardMaterials, sku?.goodsId)
        // Unselected cards get a bare Modifier, so they never overwrite selectedPlanTop or report
        // anything.
        val notifyPlanCardPositioned =
            if (!selected) {
                Modifier
            } else {
                // These locals and the other listed values are the remember keys, so the callback
                // is rebuilt only when one of them changes.
                val shellMaterial = campaignMaterial
                val shellPlanType = selectedType
                val shellPlan = plan
                val shellSeatCount = visibleBindSeatCount
                // selectedVersionTab is keyed as the state object itself, so the callback reads
                // the tab's current value each time it runs.
                Modifier.onGloballyPositioned(
                    remember<(LayoutCoordinates) -> Unit>(
                        shellMaterial,
                        args,
                        coroutineScope,
                        reportedCampaignActions,
                        shellPlanType,
                        shellPlan,
                        selectedVersionTab,
                        shellSeatCount,
                        reportedCampaignProductEvents,
                    ) {
                        positioned@{ coordinates: LayoutCoordinates ->
                            selectedPlanTop.value = coordinates.positionInRoot().y
                            // Window bounds are clipped to the visible area, so a card scrolled
                            // fully out of view measures zero and is skipped.
                            val bounds = coordinates.boundsInWindow()
                            val width = bounds.right - bounds.left
                            val height = bounds.bottom - bounds.top
                            // Exposure is only reported once the card has a visible size.
                            if (!(width > 0f && height > 0f)) return@positioned
                            // With no matching campaign material, only the top offset is recorded.
                            val material = shellMaterial ?: return@positioned
                            // This runs on every positioning pass; the reported-actions set is
                            // handed over along with the material and action.
                            reportCampaignAction(
                                args = args,
                                coroutineScope = coroutineScope,
                                reportedCampaignActions = reportedCampaignActions,
                                material = material,
                                action = CampaignPlacementAction.Exposure,
                                subscriptionId = subscriptionTrackingSubscriptionId(
                                    selectedType = shellPlanType,
                                    selectedPlan = shellPlan,
                                    selectedVersionTab = selectedVersionTab.value,
                                    selectedBindSeatCount = shellSeatCount,
                                ),
                            )
                            // Built from the same inputs as the exposure's subscription id, so
                            // both kinds of event name the same subscription.
                            val subscriptionId = subscriptionTrackingSubscriptionId(
                                selectedType = shellPlanType,
                                selectedPlan = shellPlan,
                                selectedVersionTab = selectedVersionTab.value,
                                selectedBindSeatCount = shellSeatCount,
                            )
                            // One product event is sent per benefit row. The content identity
                            // joins index and text, for example row 1 with text "A" gives "1:A",
                            // so equal texts at different positions get different keys.
                            material.benefitRows.forEachIndexed { index, benefit ->
                                trackCampaignProductEventOnce(
                                    coroutineScope = coroutineScope,
                                    reportedCampaignProductEvents = reportedCampaignProductEvents,
                                    args = args,
                                    reportKey = PaywallCampaignProductReportKey(
                                        activityId = material.activityId,
                                        placementId = material.placementId,
                                        subscriptionIdentity = subscriptionId,
                                        component = "benefit_rights_bar",
                                        contentIdentity = "$index:${benefit.text}",
                                    ),
                                    event = paywallCampaignBenefitEvent(
                                        material = material,
                                        row = benefit,
                                        subscriptionId = subscriptionId,
                                        subscriptionType = subscriptionTrackingSubscriptionType(selectedVersionTab.value),
                                        fullUrl = args.campaignFullUrl,
                                    ),
                                )
                            }
                        }
                    },
                )
            }
        // The hero shows the same visible seat count used to find the SKU, so the price and the
        // campaign material stay consistent.
        SubscriptionPlanHeroV35(
            plan = plan,
            selectedVersionTab = selectedVersionTab.value,
            selectedType = selectedType,
            selectedBindSeatCount = visibleBindSeatCount,
            campaignMaterial = campaignMaterial,
            onViewAllBenefits = onViewAllBenefits,
            modifier = Modifier.then(notifyPlanCardPositioned),
        )
    }
}
