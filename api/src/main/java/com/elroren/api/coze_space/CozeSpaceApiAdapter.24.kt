package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspend adapter calls that send a request to an endpoint and wrap the decoded response
// in a Result. Cancellation is rethrown instead of being wrapped as a failure.
class CozeSpaceApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Any exception thrown by execute or by decoding, other than cancellation, comes back as
     * Result.failure instead of propagating.
     */
    override suspend fun getFileVersionInfo_gIAlu_s(req: ResourceGetFileVersionInfoRequest): Result<ResourceGetFileVersionInfoResponse> = runCatching {
        // The endpoint is picked by its position in CozeSpaceApiContract.endpoints, so reordering
        // that list sends this call to a different endpoint. The same holds for each method below.
        val e = CozeSpaceApiContract.endpoints[120]
        val resp = execute(e, req.toJson())
        // If fromJson returns null, a default-constructed response is returned and still counts as
        // success, so callers cannot tell it apart from an empty reply.
        ResourceGetFileVersionInfoResponse.fromJson(resp) ?: ResourceGetFileVersionInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getFrontierKey_gIAlu_s(req: ResourceGetFrontierKeyRequest): Result<ResourceGetFrontierKeyResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[77]
        val resp = execute(e, req.toJson())
        ResourceGetFrontierKeyResponse.fromJson(resp) ?: ResourceGetFrontierKeyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getGuidingMessage_gIAlu_s(req: MessageGetGuidingMessageRequest): Result<MessageGetGuidingMessageResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[183]
        val resp = execute(e, req.toJson())
        MessageGetGuidingMessageResponse.fromJson(resp) ?: MessageGetGuidingMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getHotQuery_gIAlu_s(req: TaskGetHotQueryRequest): Result<TaskGetHotQueryResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[81]
        val resp = execute(e, req.toJson())
        TaskGetHotQueryResponse.fromJson(resp) ?: TaskGetHotQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getHtmlHeightFix_gIAlu_s(req: ExpertAgentGetHtmlHeightFixRequest): Result<ExpertAgentGetHtmlHeightFixResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[74]
        val resp = execute(e, req.toJson())
        ExpertAgentGetHtmlHeightFixResponse.fromJson(resp) ?: ExpertAgentGetHtmlHeightFixResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getInviteCode_gIAlu_s(req: ActivityGetInviteCodeRequest): Result<ActivityGetInviteCodeResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[117]
        val resp = execute(e, req.toJson())
        ActivityGetInviteCodeResponse.fromJson(resp) ?: ActivityGetInviteCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
