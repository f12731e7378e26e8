package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each suspend request method of the adapter sends a request to its endpoint through
// the shared execute function and turns the reply into a Result, with cancellation
// rethrown and other failures wrapped.
class PlaygroundApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun getSupportLanguage(req: PlaygroundGetSupportLanguageRequest): Result<PlaygroundGetSupportLanguageResponse> {
        // runCatching also catches CancellationException, so the onFailure below rethrows it.
        // Otherwise a cancelled coroutine would come back as an ordinary failed Result and keep
        // running. The other methods follow the same pattern.
        return runCatching {
            // The endpoint is picked by a fixed position in the contract's list. If that list is
            // reordered, this request goes to a different endpoint with no error.
            val raw = execute(PlaygroundApiApiContract.endpoints[72], req.toJson())
            // If fromJson returns null, the caller gets a successful Result holding a default
            // response, not a failure.
            PlaygroundGetSupportLanguageResponse.fromJson(raw) ?: PlaygroundGetSupportLanguageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTypeList(req: PlaygroundGetTypeListRequest): Result<PlaygroundGetTypeListResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[134], req.toJson())
            PlaygroundGetTypeListResponse.fromJson(raw) ?: PlaygroundGetTypeListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * This method sends and returns the RiskAlertInfo types and uses its own endpoint position.
     */
    override suspend fun getUserConfig(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[82], req.toJson())
            PlaygroundGetUserRiskAlertInfoResponse.fromJson(raw) ?: PlaygroundGetUserRiskAlertInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getUserQueryCollectOption(req: PlaygroundGetUserQueryCollectOptionRequest): Result<PlaygroundGetUserQueryCollectOptionResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[60], req.toJson())
            PlaygroundGetUserQueryCollectOptionResponse.fromJson(raw) ?: PlaygroundGetUserQueryCollectOptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getUserUpdateProfileTag(req: PlaygroundGetUserUpdateProfileTagRequest): Result<PlaygroundGetUserUpdateProfileTagResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[127], req.toJson())
            PlaygroundGetUserUpdateProfileTagResponse.fromJson(raw) ?: PlaygroundGetUserUpdateProfileTagResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getVoiceByIds(req: PlaygroundGetVoiceByIDsRequest): Result<PlaygroundGetVoiceByIDsResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[108], req.toJson())
            PlaygroundGetVoiceByIDsResponse.fromJson(raw) ?: PlaygroundGetVoiceByIDsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

}
