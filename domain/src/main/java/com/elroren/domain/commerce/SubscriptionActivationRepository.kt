/*
 * Looks up a subscription's activation status by id and offers a default that wraps that status in
 * a result.
 */
package com.elroren.domain.commerce

interface SubscriptionActivationRepository {
    suspend fun getSubscribeRecord(subscribeId: String): Result<SubscriptionActivationStatus>

    /**
     * Implementers need only supply getSubscribeRecord; Result.map leaves a failure unchanged.
     */
    suspend fun getSubscribeRecordResult(subscribeId: String): Result<SubscriptionActivationResult> {
        return getSubscribeRecord(subscribeId).map { status -> SubscriptionActivationResult(status) }
    }
}
