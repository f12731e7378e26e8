/*
 * Pairs a purchase snapshot with its change type and the confirmation step chosen for it.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot

data class PreviewDecision(
    val snapshot: SubscriptionPurchaseSnapshot,
    val changeType: SubscriptionChangeType,
    val confirmation: PreviewConfirmation,
)
