/*
 * Carries one cancel or refresh request with its id, target and scope. Data-class equality
 * compares all four fields.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionCancellationTarget

data class SubscriptionCancellationCommand(
    val type: SubscriptionCancellationCommandType,
    val requestId: Long,
    val target: SubscriptionCancellationTarget,
    val scope: SubscriptionCancellationScope
)
