package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapts each PlaygroundApiApi call to the injected execute function. The adapter itself only
 * serializes the request, picks the endpoint and parses the reply.
 */
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PlaygroundApiApi {
    // Each call wraps failures in the Result, but cancellation is rethrown to the caller.
    override suspend fun switchAgentVersion_gIAlu_s(req: PlaygroundSwitchAgentVersionRequest): Result<PlaygroundSwitchAgentVersionResponse> = runCatching {
        val value = req.toJson()
        // The index is fixed per method and must stay in step with the order of
        // PlaygroundApiApiContract.endpoints. An out-of-range index throws inside runCatching, so
        // it comes back as a failed Result.
        val endpoint = PlaygroundApiApiContract.endpoints[34]
        // If fromJson returns null, the call still succeeds, but with a default-constructed
        // response rather than a failure.
        PlaygroundSwitchAgentVersionResponse.fromJson(execute(endpoint, value)) ?: PlaygroundSwitchAgentVersionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun synchronizeVoiceList_gIAlu_s(req: PlaygroundSynchronizeVoiceListRequest): Result<PlaygroundSynchronizeVoiceListResponse> = runCatching {
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[73]
        PlaygroundSynchronizeVoiceListResponse.fromJson(execute(endpoint, value)) ?: PlaygroundSynchronizeVoiceListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun transferSpaceV2_gIAlu_s(req: PlaygroundTransferSpaceV2Request): Result<PlaygroundTransferSpaceV2Response> = runCatching {
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[23]
        PlaygroundTransferSpaceV2Response.fromJson(execute(endpoint, value)) ?: PlaygroundTransferSpaceV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun unbindVolcanoTrn_gIAlu_s(req: PlaygroundUnbindVolcanoTrnRequest): Result<PlaygroundUnbindVolcanoTrnResponse> = runCatching {
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[41]
        PlaygroundUnbindVolcanoTrnResponse.fromJson(execute(endpoint, value)) ?: PlaygroundUnbindVolcanoTrnResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateAgentV2_gIAlu_s(req: PlaygroundUpdateAgentV2Request): Result<PlaygroundUpdateAgentV2Response> = runCatching {
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[64]
        PlaygroundUpdateAgentV2Response.fromJson(execute(endpoint, value)) ?: PlaygroundUpdateAgentV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateBotPopupInfo_gIAlu_s(req: PlaygroundUpdateBotPopupInfoRequest): Result<PlaygroundUpdateBotPopupInfoResponse> = runCatching {
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[29]
        PlaygroundUpdateBotPopupInfoResponse.fromJson(execute(endpoint, value)) ?: PlaygroundUpdateBotPopupInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
