/*
 * Holds, as one immutable value, everything needed to confirm a subscription change: the preview,
 * the chosen action, the plans involved and the token of the request.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionSelectionToken

/**
 * Both plans are nullable, so a confirmation can be built without knowing one side of the change.
 */
internal data class SubscriptionChangeConfirmation(
    val previewInfo: SubscriptionChangePreview,
    val action: SubscriptionChangeAction,
    val goodsId: String,
    val requestToken: SubscriptionSelectionToken,
    val originPlan: SubscriptionPlanOption?,
    val targetPlan: SubscriptionPlanOption?,
    val rootChannel: SubscriptionManagementChannel,
    val copy: SubscriptionPurchaseCopy,
)
