/*
 * Declares the suspending onboarding calls, each taking one request type and returning a Kotlin
 * Result that wraps the matching response.
 */
package com.elroren.api.claw_onboarding

/**
 * Callers unwrap each response from its Result, for example with getOrNull or fold, before reading
 * any field.
 */
interface ClawOnboardingApi {

    suspend fun listAgentCandidates(req: ListAgentCandidatesRequest): Result<ListAgentCandidatesResponse>

    suspend fun getAgentCount(req: GetAgentCountRequest): Result<GetAgentCountResponse>

    suspend fun finishOnboarding(req: FinishOnboardingRequest): Result<FinishOnboardingResponse>

    suspend fun onboardingStatus(req: OnboardingStatusRequest): Result<OnboardingStatusResponse>

    suspend fun getProjectBanner(req: GetProjectBannerRequest): Result<GetProjectBannerResponse>

    suspend fun claimProjectBanner(req: ClaimProjectBannerRequest): Result<ClaimProjectBannerResponse>
}
