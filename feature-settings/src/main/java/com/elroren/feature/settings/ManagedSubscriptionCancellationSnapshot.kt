/*
 * Holds a plan record with an optional summary of benefits lost.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanRecord

data class ManagedSubscriptionCancellationSnapshot(
    val record: SubscriptionPlanRecord,
    val benefitSummary: SubscriptionLostBenefitSummary?,
)
