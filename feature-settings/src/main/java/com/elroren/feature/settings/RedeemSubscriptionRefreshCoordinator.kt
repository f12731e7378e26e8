/*
 * Polls commerce for updated subscription levels after a code is redeemed, and discards results
 * once the signed-in account scope no longer matches. Each start call captures the current scope,
 * opens a fresh request gate and token, cancels any earlier poll, and hands a refresh callback to
 * the polling launcher in ownerScope. The callback checks the gate before and after the network
 * refresh, invalidates the cached current subscription, then maps the result to a
 * RedeemCommerceRefreshSnapshot. pollingJob is the only mutable state, and close clears it.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.enterprise.EnterpriseRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class RedeemSubscriptionRefreshCoordinator(
    private val ownerScope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val commerceRepository: CommerceRepository,
    private val currentSubscriptionRepository: CurrentSubscriptionRepository,
    private val enterpriseRepository: EnterpriseRepository,
    private val redeemCodeRepository: RedeemCodeRepository,
) {
    /**
     * Holds the most recent poll; replaced on every start and cleared by close.
     */
    private var pollingJob: Job? = null

    fun start(
        initialCurrentLevel: Int?,
        initialNextLevel: Int?,
        traceId: String,
        isRootUser: Boolean,
    ) {
        // Every later isCurrentScope check compares against this captured scope, so a result
        // arriving under another account or session generation is rejected.
        val launchScope = currentScope()
        val requestGate = RedeemCodeRequestGate(launchScope)
        val token = requestGate.beginRequest()
        // Stops the previous poll so only the newest launch stays referenced and cancellable
        // through close.
        pollingJob?.cancel()
        pollingJob = ownerScope.launchSettingsRedeemRefreshPolling(
            requestToken = token,
            initialSnapshot = RedeemCommerceRefreshSnapshot(initialCurrentLevel, initialNextLevel),
            context = SettingsRedeemRefreshPollingContext(
                requestGate = requestGate,
                isCurrentScope = { isCurrentScope(launchScope) },
                traceId = { traceId },
                isRootUser = { isRootUser },
                redeemScope = launchScope,
                redeemCodeRepository = redeemCodeRepository,
                refreshSnapshot = { polledToken ->
                    if (!requestGate.canApply(polledToken, isCurrentScope(launchScope))) {
                        Result.failure(IllegalStateException("Redeem account scope changed"))
                    } else {
                        val refreshResult = commerceRepository.refreshCommerceSubscriptionSnapshot()
                        refreshResult.exceptionOrNull()?.let { error ->
                            Result.failure(error)
                        } ?: run {
                            val snapshot = refreshResult.getOrThrow()
                            // Checked again because the scope can change while
                            // refreshCommerceSubscriptionSnapshot is suspended, and a result
                            // fetched for one account must not invalidate another account's cache.
                            if (!requestGate.canApply(polledToken, isCurrentScope(launchScope))) {
                                Result.failure(IllegalStateException("Redeem account scope changed"))
                            } else {
                                // The try expression yields null when invalidation succeeds, so
                                // the elvis below builds the success value; any other throwable
                                // becomes a failure instead of escaping the poll.
                                try {
                                    currentSubscriptionRepository.invalidateCurrentSubscription(snapshot.scope)
                                    null
                                } catch (cancelled: CancellationException) {
                                    throw cancelled
                                } catch (error: Throwable) {
                                    Result.failure<RedeemCommerceRefreshSnapshot>(error)
                                } ?: Result.success(
                                    redeemCommerceRefreshSnapshot(
                                        subscriptionDetail = snapshot.subscriptionDetail,
                                        subscriptionSummary = snapshot.subscriptionSummary
                                            ?: snapshot.subscriptionDetail?.summary,
                                    ),
                                )
                            }
                        }
                    }
                },
            ),
        )
    }

    /**
     * Binds the coordinator to [scope]'s lifetime: when its job ends, the running poll is closed.
     */
    fun start(scope: CoroutineScope) {
        // If scope carries no Job element, nothing is registered and close has to be called
        // directly.
        scope.coroutineContext[Job]?.invokeOnCompletion { close() }
    }

    fun close() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * True only while the session is authenticated and a freshly rebuilt scope equals the one
     * captured at launch.
     */
    private fun isCurrentScope(expectedScope: RedeemCodeScope): Boolean {
        val sessionSnapshot = authRepository.accountSessionState.value
        return sessionSnapshot.phase == AccountSessionPhase.Authenticated &&
            currentScope() == expectedScope
    }

    /**
     * Rebuilt on each call from live state; identity falls back to cachedUserInfo when the session
     * snapshot has none, and the session generation and repository instance also feed the scope.
     */
    private fun currentScope(): RedeemCodeScope {
        val sessionSnapshot = authRepository.accountSessionState.value
        return redeemCodeScope(
            userInfo = sessionSnapshot.identity ?: authRepository.cachedUserInfo,
            enterpriseState = enterpriseRepository.state.value,
            accountSessionGeneration = sessionSnapshot.generation,
            repositoryIdentity = commerceRepository,
        )
    }
}
