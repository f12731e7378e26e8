/*
 * Polls a subscription activation repository until the record for an id is no longer Pending, and
 * also offers a single-read check. Both paths return Unknown once the caller's account check
 * fails. Both rethrow cancellation, whether it is thrown by the repository or carried inside its
 * Result. Any other failure is treated as a missing record.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionActivationResult
import com.elroren.domain.commerce.SubscriptionActivationStatus
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

class SubscriptionFeedbackCoordinator(
    private val activationRepository: SubscriptionActivationRepository,
    private val delayMillis: suspend (Long) -> Unit = { delay(it) },
    private val maxAttempts: Int = 100,
) {
    suspend fun awaitActivation(
        subscribeId: String,
        isCurrentAccount: () -> Boolean,
    ): SubscriptionActivationStatus = awaitActivationResult(subscribeId, isCurrentAccount).status

    suspend fun awaitActivationResult(
        subscribeId: String,
        isCurrentAccount: () -> Boolean,
    ): SubscriptionActivationResult {
        repeat(maxAttempts) { attempt ->
            if (!isCurrentAccount()) return SubscriptionActivationResult(SubscriptionActivationStatus.Unknown)
            // A thrown failure that is not cancellation becomes null here, so that attempt counts
            // like a Pending record and polling goes on.
            val loaded = runCatching {
                activationRepository.getSubscribeRecordResult(subscribeId)
            }.onFailure { if (it is CancellationException) throw it }
                .getOrNull()
            // Cancellation reported through the repository's own result is propagated too
            val failure = loaded?.exceptionOrNull()
            if (failure is CancellationException) throw failure
            val record = loaded?.getOrNull()
            if (record != null && record.status != SubscriptionActivationStatus.Pending) return record
            // No wait follows the last attempt. If maxAttempts is zero or less, repeat runs
            // nothing and Pending is returned at once.
            if (attempt < maxAttempts - 1) delayMillis(3_000)
        }
        return SubscriptionActivationResult(SubscriptionActivationStatus.Pending)
    }

    suspend fun resolveActivationOnce(
        subscribeId: String,
        isCurrentAccount: () -> Boolean,
    ): SubscriptionActivationResult {
        if (!isCurrentAccount()) return SubscriptionActivationResult(SubscriptionActivationStatus.Unknown)
        val loaded = runCatching { activationRepository.getSubscribeRecordResult(subscribeId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        val failure = loaded?.exceptionOrNull()
        if (failure is CancellationException) throw failure
        // The account is checked again after the read, so a record loaded while the account
        // changed is not returned.
        if (!isCurrentAccount()) return SubscriptionActivationResult(SubscriptionActivationStatus.Unknown)
        return loaded?.getOrNull() ?: SubscriptionActivationResult(SubscriptionActivationStatus.Pending)
    }
}
