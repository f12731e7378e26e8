/*
 * Lists every event a paid-upgrade panel can emit, such as choosing a plan type or seat count,
 * toggling or opening an agreement, exit and close requests, tracking, campaign reporting and a
 * plan change request. The interface is sealed, so a `when` over these events can be exhaustive
 * without an else branch.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanType

sealed interface UpgradePaymentPanelEvent {
    data class SelectType(val type: SubscriptionPlanType) : UpgradePaymentPanelEvent

    data class SelectSeat(val seatCount: Int) : UpgradePaymentPanelEvent

    data class AgreementChanged(val checked: Boolean) : UpgradePaymentPanelEvent

    data class OpenAgreement(val agreement: SubscriptionAgreement) : UpgradePaymentPanelEvent

    /**
     * Unlike SelectSeat, seatCount is nullable here, so a tracked plan may carry no seat count.
     */
    data class TrackPlan(
        val action: String,
        val type: SubscriptionPlanType,
        val seatCount: Int?,
        val title: String,
    ) : UpgradePaymentPanelEvent

    /**
     * Events with no payload are data objects: each is a single instance with a readable toString.
     */
    data object ExitPayment : UpgradePaymentPanelEvent

    data object RequestClose : UpgradePaymentPanelEvent

    data object RunSecondaryAction : UpgradePaymentPanelEvent

    data object KeepPayment : UpgradePaymentPanelEvent

    data class RetentionAction(
        val action: String,
        val component: String,
        val componentTitle: String,
    ) : UpgradePaymentPanelEvent

    data class CampaignVisible(
        val material: PaywallCampaignReportable,
    ) : UpgradePaymentPanelEvent

    data class CampaignBadgeVisible(
        val material: PaywallPlanCardMaterial,
        val type: SubscriptionPlanType,
    ) : UpgradePaymentPanelEvent

    data class CampaignClick(
        val material: PaywallCampaignReportable,
        val type: SubscriptionPlanType,
    ) : UpgradePaymentPanelEvent

    data class RequestChange(
        val goodsId: String,
        val action: SubscriptionChangeAction,
    ) : UpgradePaymentPanelEvent
}
