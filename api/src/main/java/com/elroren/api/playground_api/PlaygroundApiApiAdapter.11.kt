package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend adapter functions that call the playground endpoints through the shared executor and
// turn each response into a Result, passing cancellation through unchanged.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    /** Calls the getGenPicTimes endpoint. */
    override suspend fun getGenPicTimes_gIAlu_s(
        req: PlaygroundGetGenPicTimesRequest,
    ): Result<PlaygroundGetGenPicTimesResponse> = try {
        // Each method is tied to one fixed slot in the contract's endpoint list (54 here).
        // Reordering that list silently sends requests to the wrong endpoint.
        val endpoint = PlaygroundApiApiContract.endpoints[54]
        val body = req.toJson()
        val result = execute(endpoint, body)
        // A null from fromJson still counts as success: the caller gets an all-default response
        // rather than a failure, so an empty or unparseable body cannot be told apart from real
        // defaults.
        Result.success(PlaygroundGetGenPicTimesResponse.fromJson(result) ?: PlaygroundGetGenPicTimesResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than wrapped, so the calling coroutine still stops. This
        // catch must stay above the Throwable one, which would otherwise swallow it into a failed
        // Result.
        throw e
    } catch (t: Throwable) {
        // Every other throwable, Errors included, from toJson, execute or fromJson becomes a
        // failed Result instead of propagating.
        Result.failure(t)
    }

    /** Calls the getImagexShortUrl endpoint. */
    override suspend fun getImagexShortUrl_gIAlu_s(
        req: PlaygroundGetImagexShortUrlRequest,
    ): Result<PlaygroundGetImagexShortUrlResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[36]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetImagexShortUrlResponse.fromJson(result) ?: PlaygroundGetImagexShortUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getModelCapability endpoint. */
    override suspend fun getModelCapability_gIAlu_s(
        req: PlaygroundGetModelCapabilityRequest,
    ): Result<PlaygroundGetModelCapabilityResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[94]
        val body = req.toJson()
        val result = execute(endpoint, body)
        // As above, a null parse yields a default capability response, not a failure.
        Result.success(PlaygroundGetModelCapabilityResponse.fromJson(result) ?: PlaygroundGetModelCapabilityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getNoticeList endpoint. */
    override suspend fun getNoticeList_gIAlu_s(
        req: PlaygroundGetNoticeListRequest,
    ): Result<PlaygroundGetNoticeListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[78]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetNoticeListResponse.fromJson(result) ?: PlaygroundGetNoticeListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getNoticeUnreadCount endpoint. */
    override suspend fun getNoticeUnreadCount_gIAlu_s(
        req: PlaygroundGetNoticeUnreadCountRequest,
    ): Result<PlaygroundGetNoticeUnreadCountResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[79]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetNoticeUnreadCountResponse.fromJson(result) ?: PlaygroundGetNoticeUnreadCountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getOfficialPromptResourceList endpoint. */
    override suspend fun getOfficialPromptResourceList_gIAlu_s(
        req: PromptResourceGetOfficialPromptResourceListRequest,
    ): Result<PromptResourceGetOfficialPromptResourceListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[89]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PromptResourceGetOfficialPromptResourceListResponse.fromJson(result) ?: PromptResourceGetOfficialPromptResourceListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

}
