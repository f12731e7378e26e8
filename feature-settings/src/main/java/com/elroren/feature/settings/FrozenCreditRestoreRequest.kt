/*
 * Bundles what a frozen-credit restore needs: credit, target level, version tab, SKU, plan name
 * and change preview.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionVersionTab

data class FrozenCreditRestoreRequest(
    val creditId: String?,
    val targetLevel: Int,
    val versionTab: SubscriptionVersionTab,
    val skuId: String,
    val planName: String,
    val preview: SubscriptionChangePreview,
    val renewalText: String = ""
)
