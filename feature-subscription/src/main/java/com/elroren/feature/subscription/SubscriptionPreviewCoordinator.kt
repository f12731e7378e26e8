/*
 * Fetches a change preview for the chosen goods and decides which confirmation step to show before
 * purchase. A preview with an unknown change type takes the caller's fallback. The resolved change
 * type and the preview's canUserChange value then pick the confirmation. The result is a snapshot
 * that carries the account generation and attempt id for the later purchase check.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.PaywallSelection
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot

class SubscriptionPreviewCoordinator(
    private val loadPreview: suspend (selectedGoodsId: String) -> Result<SubscriptionChangePreview>,
) {
    suspend fun preview(
        selection: PaywallSelection,
        original: SubscriptionPlanRecord?,
        accountGeneration: Long,
        attemptId: Long,
        fallbackChangeType: SubscriptionChangeType,
    ): Result<PreviewDecision> {
        // A load failure is returned unchanged, and no decision is built.
        val preview = loadPreview(selection.goodsId).getOrElse { return Result.failure(it) }
        val knownChangeType = preview.changeType.takeIf { it !is SubscriptionChangeType.Unknown }
        val changeType = knownChangeType ?: fallbackChangeType
        // Only an unknown change type is replaced by the fallback in the stored preview
        val resolvedPreview = if (knownChangeType == null) preview.copy(changeType = changeType) else preview
        val confirmation = when {
            // Blocked changes are checked first, so even a New change with canUserChange false
            // never reaches DirectPurchase; a null original falls to ChannelUnavailable.
            resolvedPreview.canUserChange == false && original?.channel == SubscriptionManagementChannel.ApplePay ->
                PreviewConfirmation.ApplePayGuide
            // Only an explicit false blocks, and a null canUserChange counts as allowed, so a
            // Downgrade with null still gets DowngradeRetention.
            resolvedPreview.canUserChange == false -> PreviewConfirmation.ChannelUnavailable
            changeType == SubscriptionChangeType.New -> PreviewConfirmation.DirectPurchase
            changeType == SubscriptionChangeType.Downgrade -> PreviewConfirmation.DowngradeRetention
            else -> PreviewConfirmation.PurchaseConfirmation
        }
        return Result.success(
            PreviewDecision(
                snapshot = SubscriptionPurchaseSnapshot(
                    selection = selection,
                    preview = resolvedPreview,
                    originalSubscription = original,
                    accountGeneration = accountGeneration,
                    attemptId = attemptId,
                ),
                changeType = changeType,
                confirmation = confirmation,
            ),
        )
    }
}
