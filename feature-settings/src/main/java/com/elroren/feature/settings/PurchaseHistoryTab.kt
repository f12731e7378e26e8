package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.SubscriptionVersionTab

/**
 * title is display text; kind is the default order kind for requests from this tab.
 */
internal enum class PurchaseHistoryTab(
    val title: String,
    val kind: PurchaseOrderKind,
) {
    Subscription(title = "订阅套餐", kind = PurchaseOrderKind.Subscription),
    TeamSeat(title = "席位", kind = PurchaseOrderKind.TeamSeat),
    Points(title = "增购积分", kind = PurchaseOrderKind.Points),
    StorageExpansion(title = "云盘扩容", kind = PurchaseOrderKind.StorageExpansion),
}

/**
 * An enterprise account's subscription and points records are the team plan's; the other tabs
 * keep their own kind.
 */
internal fun orderKind(activeTab: PurchaseHistoryTab, isEnterprise: Boolean): PurchaseOrderKind = when {
    isEnterprise && activeTab == PurchaseHistoryTab.Subscription -> PurchaseOrderKind.TeamPlan
    isEnterprise && activeTab == PurchaseHistoryTab.Points -> PurchaseOrderKind.TeamPlanResourcePoint
    else -> activeTab.kind
}

/** The seat tab shows only for an enterprise account. */
internal fun purchaseHistoryVisibleTabs(isEnterprise: Boolean): List<PurchaseHistoryTab> =
    PurchaseHistoryTab.entries.filter { it != PurchaseHistoryTab.TeamSeat || isEnterprise }

/** A personal account's plans are those of the personal version, others those of the team one. */
internal fun purchaseHistorySubscriptionVersionTab(isPersonal: Boolean): SubscriptionVersionTab =
    if (isPersonal) SubscriptionVersionTab.Personal else SubscriptionVersionTab.Team
