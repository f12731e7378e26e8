/*
 * Each onboarding call picks its endpoint from ClawOnboardingApiContract.endpoints by a fixed
 * index, serializes the request with toJson, passes both to the injected execute function, and
 * decodes the reply with the response type's fromJson. The adapter keeps no state of its own.
 * Calls share only the execute function and the contract list, whose order must match the indices
 * used here. Results and errors are wrapped in a Result, but coroutine cancellation is rethrown.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * BAM-backed implementation of [ClawOnboardingApi].
 *
 * The host injects [execute]. Each operation sends the request JSON to its endpoint and
 * decodes the result, falling back to an empty response when decoding yields nothing.
 */
class ClawOnboardingApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : ClawOnboardingApi {
    override suspend fun claimProjectBanner(req: ClaimProjectBannerRequest): Result<ClaimProjectBannerResponse> = try {
        // Index 0 is the claimProjectBanner entry, so reordering the contract list would send this
        // request to a different path.
        val endpoint = ClawOnboardingApiContract.endpoints[0]
        val response = ClaimProjectBannerResponse.fromJson(execute(endpoint, req.toJson()))
        // When decoding returns null, the caller gets a success holding a default-constructed
        // response, not a failure.
        Result.success(response ?: ClaimProjectBannerResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating; otherwise the Throwable catch
        // below would turn it into a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun finishOnboarding(req: FinishOnboardingRequest): Result<FinishOnboardingResponse> = try {
        // Index 1 is the finish_onboarding entry.
        val endpoint = ClawOnboardingApiContract.endpoints[1]
        val response = FinishOnboardingResponse.fromJson(execute(endpoint, req.toJson()))
        Result.success(response ?: FinishOnboardingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getAgentCount(req: GetAgentCountRequest): Result<GetAgentCountResponse> = try {
        // Index 2 is the get_agent_count entry.
        val endpoint = ClawOnboardingApiContract.endpoints[2]
        val response = GetAgentCountResponse.fromJson(execute(endpoint, req.toJson()))
        Result.success(response ?: GetAgentCountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getProjectBanner(req: GetProjectBannerRequest): Result<GetProjectBannerResponse> = try {
        // Index 3 is the get_project_banner entry.
        val endpoint = ClawOnboardingApiContract.endpoints[3]
        val response = GetProjectBannerResponse.fromJson(execute(endpoint, req.toJson()))
        Result.success(response ?: GetProjectBannerResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listAgentCandidates(req: ListAgentCandidatesRequest): Result<ListAgentCandidatesResponse> =
        try {
            // Index 4 is the list_agent_candidates entry.
            val endpoint = ClawOnboardingApiContract.endpoints[4]
            val response = ListAgentCandidatesResponse.fromJson(execute(endpoint, req.toJson()))
            Result.success(response ?: ListAgentCandidatesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun onboardingStatus(req: OnboardingStatusRequest): Result<OnboardingStatusResponse> = try {
        // Index 5 is the onboarding_status entry, the last in the list.
        val endpoint = ClawOnboardingApiContract.endpoints[5]
        val response = OnboardingStatusResponse.fromJson(execute(endpoint, req.toJson()))
        Result.success(response ?: OnboardingStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
