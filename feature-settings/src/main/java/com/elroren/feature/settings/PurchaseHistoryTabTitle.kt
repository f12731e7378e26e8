package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTokens

@Composable
private fun PurchaseHistoryTabTitle(
    tab: PurchaseHistoryTab,
    copy: UpgradeRefundDecisionCopy,
) {
    Box(contentAlignment = Alignment.Center) {
        // Capped at one line with an ellipsis, so a long title from dynamicTitle cannot grow the
        // tab's height.
        Text(
            text = dynamicTitle(tab, copy),
            color = SettingsPrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.semibold),
        )
    }
}

// Tab titles come from the copy where it has one; storage expansion keeps the tab's own title.
private fun dynamicTitle(tab: PurchaseHistoryTab, copy: UpgradeRefundDecisionCopy): String = when (tab) {
    PurchaseHistoryTab.Subscription -> copy.purchaseHistorySubscriptionTab
    PurchaseHistoryTab.TeamSeat -> copy.purchaseHistorySeatTab
    PurchaseHistoryTab.Points -> copy.purchaseHistoryPointsTab
    PurchaseHistoryTab.StorageExpansion -> tab.title
}
