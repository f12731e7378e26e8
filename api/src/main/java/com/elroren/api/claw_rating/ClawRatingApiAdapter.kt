/*
 * Implements ClawRatingApi by turning each request into a JSON object, passing it through the
 * injected execute function to a fixed entry of ClawRatingApiContract.endpoints, and decoding the
 * reply into a typed response wrapped in Result.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class ClawRatingApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : ClawRatingApi {
    /**
     * Endpoint index 0 must stay recordAppPopup in the contract list. CancellationException is
     * rethrown from onFailure so coroutine cancellation propagates instead of becoming a failed
     * Result.
     */
    override suspend fun recordAppPopup(req: AppPopupRecordAppPopupRequest): Result<AppPopupRecordAppPopupResponse> = runCatching {
        val endpoint = ClawRatingApiContract.endpoints[0]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        // A reply that fromJson cannot decode gives a default response rather than a failure.
        AppPopupRecordAppPopupResponse.fromJson(response) ?: AppPopupRecordAppPopupResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun checkAppPopup(req: AppPopupCheckAppPopupRequest): Result<AppPopupCheckAppPopupResponse> = runCatching {
        val endpoint = ClawRatingApiContract.endpoints[1]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        AppPopupCheckAppPopupResponse.fromJson(response) ?: AppPopupCheckAppPopupResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
