/*
 * Declares suspending operations that load subscription plan records, with an optional forced
 * refresh, and cancel one record, each returning Result.
 */
package com.elroren.domain.commerce

interface SubscriptionManagementRepository {
    suspend fun getSubscriptionPlans(
        forceRefresh: Boolean = false,
    ): Result<List<SubscriptionPlanRecord>>

    suspend fun cancelSubscriptionPlan(
        record: SubscriptionPlanRecord,
    ): Result<Unit>
}
