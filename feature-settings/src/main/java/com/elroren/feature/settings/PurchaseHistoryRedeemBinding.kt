/*
 * Bundles purchase-history redeem-code dialog inputs into one immutable value: display flags,
 * tracing and gating context, a commerce snapshot and an optional notice. It also carries
 * callbacks for opening, dismissing, reporting a redeemed code and clearing the notice.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.RedeemCodePreview

data class PurchaseHistoryRedeemBinding(
    val visible: Boolean,
    val dialogOpen: Boolean,
    val traceId: String,
    val redeemScope: RedeemCodeScope,
    val requestGate: RedeemCodeRequestGate,
    val commerceSnapshot: RedeemCommerceRefreshSnapshot,
    val messages: RedeemCodeMessages,
    val isRootUser: Boolean,
    val hasEnterprise: Boolean,
    val notice: SettingsNotice?,
    val open: () -> Unit,
    val dismiss: () -> Unit,
    val redeemed: (RedeemCodeRequestToken, RedeemCommerceRefreshSnapshot, RedeemCodePreview, Boolean) -> Unit,
    val dismissNotice: () -> Unit,
)
