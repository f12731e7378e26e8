/*
 * Pairs a subscription record with its status priority, Apple Pay conflict flag and cancel flag.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionPlanRecord

data class SubscriptionManagementCard(
    val record: SubscriptionPlanRecord,
    val statusPriority: Int,
    val highlightApplePayConflict: Boolean,
    val canCancel: Boolean,
)
