/*
 * Passes each onboarding call to the injected repository unchanged and returns its Result as is,
 * success or failure. The class keeps no state of its own, so its suspend methods can be called in
 * any order.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.FinishOnboardingInput
import com.elroren.domain.onboarding.OnboardingAgentCandidates
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.OnboardingStatus

class OnboardingActor(
    private val repository: OnboardingRepository
) {
    suspend fun getStatus(): Result<OnboardingStatus> {
        return repository.getStatus()
    }

    suspend fun getAgentCount(): Result<Long> {
        return repository.getAgentCount()
    }

    suspend fun listAgentCandidates(): Result<OnboardingAgentCandidates> {
        return repository.listAgentCandidates()
    }

    /**
     * Success carries only Unit, so callers learn of a failure only from the Result.
     */
    suspend fun finish(input: FinishOnboardingInput): Result<Unit> {
        return repository.finish(input)
    }
}
