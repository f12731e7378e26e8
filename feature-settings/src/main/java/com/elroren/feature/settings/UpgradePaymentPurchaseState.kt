/*
 * Immutable snapshot of the purchase screen, holding subscription detail, current selection,
 * version tab, platform, campaign, agreement and order-creation flags, and copy text; the derived
 * getters read through the optional selection.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab

internal data class UpgradePaymentPurchaseState(
    val detail: SubscriptionDetail?,
    val selection: SubscriptionInitialState?,
    val selectedVersionTab: SubscriptionVersionTab,
    val commercePlatform: SettingsCommercePlatform,
    val campaignPresentation: PaywallCampaignPresentation,
    val agreementChecked: Boolean,
    val showAgreementCheckbox: Boolean,
    val creatingOrder: Boolean,
    val copy: SubscriptionPurchaseCopy
) {
    val selectedPlan: SubscriptionPlanOption?
        get() = selection?.selectedPlan

    /**
     * Falls back to Annual when no selection exists yet, so the type is never null even while
     * selectedPlan and selectedBindSeatCount are null.
     */
    val selectedType: SubscriptionPlanType
        get() = selection?.selectedType ?: SubscriptionPlanType.Annual

    val selectedBindSeatCount: Int?
        get() = selection?.selectedBindSeatCount
}
