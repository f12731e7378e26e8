/*
 * Draws the purchase-history tab strip, with one clickable column per tab and a short underline
 * under the active one. PurchaseHistoryTabs builds the row, PurchaseHistoryTabTitle draws each
 * label, and dynamicTitle picks the label's text. The strip keeps no selection of its own: a click
 * on an inactive tab only calls onSelect, so the underline moves once the caller passes a new
 * activeTab.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/** One title per tab; the active one is underlined, a click on another selects it. */
@Composable
internal fun PurchaseHistoryTabs(
    tabs: List<PurchaseHistoryTab>,
    activeTab: PurchaseHistoryTab,
    copy: UpgradeRefundDecisionCopy,
    onSelect: (PurchaseHistoryTab) -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)) {
        // Tabs appear left to right in list order, and an empty list leaves the row empty.
        tabs.forEach { tab ->
            Column(
                modifier = Modifier
                    .cozeClickable(role = Role.Tab, onClick = { if (tab != activeTab) onSelect(tab) })
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PurchaseHistoryTabTitle(tab, copy)
                // Only the active tab gets the 4 dp gap plus the 2 dp bar, so its column is 6 dp
                // taller than the others.
                if (tab == activeTab) {
                    Box(Modifier.padding(top = 4.dp).width(16.dp).height(2.dp).background(SettingsPrimaryText))
                }
            }
        }
    }
}

@Composable
private fun PurchaseHistoryTabTitle(
    tab: PurchaseHistoryTab,
    copy: UpgradeRefundDecisionCopy,
) {
    Box(contentAlignment = Alignment.Center) {
        // One line with an ellipsis keeps long copy from wrapping and changing the strip's height.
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
    // Because this when is used as an expression, it must cover every tab, so a new tab kind will
    // not compile until it is given a title here.
    PurchaseHistoryTab.Subscription -> copy.purchaseHistorySubscriptionTab
    PurchaseHistoryTab.TeamSeat -> copy.purchaseHistorySeatTab
    PurchaseHistoryTab.Points -> copy.purchaseHistoryPointsTab
    PurchaseHistoryTab.StorageExpansion -> tab.title
}
