/*
 * Suspending onboarding operations that report failure through Result: reading status, listing
 * agent candidates, counting agents and finishing.
 */
package com.elroren.domain.onboarding

interface OnboardingRepository {
    suspend fun getStatus(): Result<OnboardingStatus>

    suspend fun listAgentCandidates(): Result<OnboardingAgentCandidates>

    suspend fun getAgentCount(): Result<Long>

    suspend fun finish(input: FinishOnboardingInput): Result<Unit>
}
