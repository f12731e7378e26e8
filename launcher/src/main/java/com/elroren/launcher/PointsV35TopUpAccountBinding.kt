/*
 * Recomputes whether the signed-in account may buy points and publishes each stage into a shared
 * availability flow, warming the coordinator after each publish. A run refreshes the payment
 * config and publishes a refreshing state. It then checks the session, the root user and a product
 * benefit before publishing a resolved state. Generations and ids are read again after the
 * suspending benefit check, so a result for a changed account is dropped.
 */
package com.elroren.launcher

import com.elroren.data.auth.LoginRepository
import com.elroren.data.commerce.CommerceModule
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.settings.AppSettingsModule
import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.feature.settings.PointsV35TopUpCoordinator
import com.elroren.runtime.stability.CozeStability
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * accountContextGenerationProvider is called at the start and again after the benefit check, so it
 * must return the live value each time.
 */
internal class PointsV35TopUpAccountBinding(
    private val enterprisePolicy: CozeEnterprisePointsTopUpPolicyOwner,
    private val accountContextGenerationProvider: () -> Long,
    private val mutableAvailability: MutableStateFlow<CozePointsV35TopUpAvailability>,
    private val coordinator: PointsV35TopUpCoordinator,
    private val enterpriseRepository: CozeEnterpriseRepository,
    private val stability: CozeStability?,
    private val paymentConfig: MutableStateFlow<CommercePaymentConfig>
) {
    suspend operator fun invoke(input: PointsV35TopUpEligibilityInput) {
        val session = input.session
        val enterprise = input.enterprise
        enterprisePolicy.invalidate()
        val organizationId = enterprise.organizationId
        // A null scope or userId becomes an empty string, and surrounding spaces are trimmed, so "
        // u1 " becomes "u1".
        val userId = session.scope
            ?.userId
            .orEmpty()
            .trim()
        val accountGeneration = accountContextGenerationProvider()
        // For session generation 7, user u1 and organization o9 the key is "7:u1:o9", so a change
        // in any of the three gives a new coordinator key.
        val accountGenerationKey = "${session.generation}:$userId:$organizationId"
        val refreshRequest = CozePointsV35TopUpAvailability(
            accountGeneration = session.generation,
            accountContextGeneration = accountGeneration,
            userId = userId,
            organizationId = organizationId
        )
        // A settings failure other than cancellation is swallowed and paymentConfig keeps its
        // previous value; cancellation is rethrown so the coroutine still stops.
        AppSettingsModule.getCommerceSettings().onSuccess { commerceSettings ->
            paymentConfig.value = commerceSettings.paymentConfig
        }
            .onFailure { error ->
                if (error is CancellationException) throw error
            }
        val refreshingAvailability = pointsV35TopUpAvailabilityWhileRefreshing(
            cached = mutableAvailability.value,
            unresolved = refreshRequest
        )
        // Published before the session and benefit checks, so observers see a refreshing state
        // while the result is pending.
        mutableAvailability.value = refreshingAvailability
        coordinator.warmUp(
            accountKey = accountGenerationKey,
            canBuy = refreshingAvailability.canBuyPoints
        )
        val cachedUserInfo = LoginRepository.cachedUserInfo
        val sessionMatches = isCurrentPointsV35Session(
            session = session,
            userId = userId
        ) &&
            enterprise.generation == accountGeneration &&
            enterprise.orgInitialized
        // Short-circuits: the root-user lookup runs only when the session matches.
        val rootUser = sessionMatches && resolvePointsV35RootUser(
            session.identity,
            cachedUserInfo,
            userId
        )
        if (!sessionMatches || !rootUser) {
            // Resolved without a benefit check; canBuyPoints keeps the value refreshRequest was
            // built with.
            mutableAvailability.value = refreshRequest.copy(resolved = true)
            return
        }
        val benefitResult = CommerceModule.checkProductBenefitAvailability(setOf(323))
            .onFailure { error ->
                if (error is CancellationException) throw error
            }
        // Drop the result if the account or organization changed while the check ran.
        val currentSession = LoginRepository.accountSessionState.value
        val currentEnterprise = enterpriseRepository.state.value
        // A null current scope gives null, which never equals the non-null userId, so the run
        // counts as stale.
        val stillCurrent = currentSession.generation == session.generation &&
            currentSession.scope
                ?.userId
                ?.trim() == userId &&
            currentEnterprise.organizationId == organizationId &&
            currentEnterprise.generation == enterprise.generation &&
            accountContextGenerationProvider() == accountGeneration
        // A stale run returns without publishing or warming up again.
        if (!stillCurrent) return
        val error = benefitResult.exceptionOrNull()
        if (error != null) {
            // On failure the refreshing value from before the check is published again instead of
            // a resolved one, and the retry is reported to stability.
            mutableAvailability.value = refreshingAvailability
            coordinator.warmUp(
                accountKey = accountGenerationKey,
                canBuy = refreshingAvailability.canBuyPoints
            )
            reportPointsV35TopUpEligibilityRetry(
                stability = stability,
                trigger = input.refreshTrigger(),
                accountGeneration = session.generation,
                accountContextGeneration = accountGeneration,
                detailRevision = input.commerceRevision.detailRevision,
                recoveryWave = input.recoveryRevision.recoveryWave,
                error = error
            )
            return
        }
        val result = benefitResult.getOrThrow()
        // A missing key counts as false, just like an explicit false.
        val benefitAvailable = result[323] == true
        mutableAvailability.value = refreshRequest.copy(
            resolved = true,
            canBuyPoints = benefitAvailable
        )
        // sessionMatches and rootUser are both true here, so only benefitAvailable can change the
        // helper's inputs.
        val canWarmUp = shouldWarmUpPointsV35TopUp(
            authenticated = sessionMatches,
            isRootUser = rootUser,
            canBuyPoints = benefitAvailable
        )
        coordinator.warmUp(
            accountKey = accountGenerationKey,
            canBuy = canWarmUp
        )
    }
}
