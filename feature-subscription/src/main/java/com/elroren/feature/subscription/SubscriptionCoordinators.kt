package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot

// When the preview does not say, only upgrades take effect immediately.
fun SubscriptionPurchaseSnapshot.resolvedImmediate() = preview.isImmediate ?: (preview.changeType == SubscriptionChangeType.Upgrade)
