/*
 * Pure helpers over subscription records and plan options: two flags read a record's renewal
 * state, one function orders records for display, and one lists what a tier offers beyond the free
 * tier.
 */
package com.elroren.domain.commerce

val SubscriptionPlanRecord.isActiveAutoRenewal: Boolean
    get() = status == SubscriptionRecordStatus.Active
        && renewalType == SubscriptionRenewalType.Auto
        && renewalStatus == SubscriptionRenewalStatus.Enabled

/**
 * Unlike isActiveAutoRenewal, this needs a renewal period and renewal disabled, so the two flags
 * are never both true.
 */
val SubscriptionPlanRecord.shouldShowAutoRenewalClosed: Boolean
    get() = status == SubscriptionRecordStatus.Active
        && hasRenewalPeriod
        && renewalType == SubscriptionRenewalType.Auto
        && renewalStatus == SubscriptionRenewalStatus.Disabled

// Active records first, then pending ones, then expired ones; newest purchase first within a group.
fun sortedSubscriptionPlanRecords(records: List<SubscriptionPlanRecord>): List<SubscriptionPlanRecord> {
    return records.sortedWith(
        compareBy<SubscriptionPlanRecord> {
            // InDebt ranks with Active, Paused and Resuming rank with Pending, and Unknown ranks
            // with Expired.
            when (it.status) {
                SubscriptionRecordStatus.Active,
                SubscriptionRecordStatus.InDebt -> 0

                SubscriptionRecordStatus.Pending,
                SubscriptionRecordStatus.Paused,
                SubscriptionRecordStatus.Resuming -> 1

                SubscriptionRecordStatus.Expired,
                is SubscriptionRecordStatus.Unknown -> 2
            }
        }
            .thenByDescending { it.purchaseAtSeconds ?: Long.MIN_VALUE },
    )
}

fun subscriptionBenefitsLostOnExpiry(
    plans: List<SubscriptionPlanOption>,
    targetLevel: Int,
): List<String> {
    // Free-tier rights, matched by code and overview; a target right whose overview differs from
    // the free one counts as lost.
    val baseEntries = plans.firstOrNull { it.level <= 0 }?.rights.orEmpty()
        .asSequence()
        .filter { it.code.isNotBlank() }
        .map { right -> right.code to right.overview }
        .toSet()

    // Example: free rights (A,x) and target rights (A,x),(A,y),(B,z) give [y,z]; if no plan has
    // the target level, the result is empty.
    return plans.firstOrNull { it.level == targetLevel }?.rights.orEmpty()
        .asSequence()
        .filter { it.code.isNotBlank() && it.overview.isNotBlank() }
        .filterNot { right -> (right.code to right.overview) in baseEntries }
        .map { right -> right.overview }
        .distinct()
        .toList()
}
