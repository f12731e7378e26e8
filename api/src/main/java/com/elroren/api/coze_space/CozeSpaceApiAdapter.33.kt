package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending request methods that send a request through the execute function,
// then parse the reply into a response, wrapping any failure in a Result.
/**
 * CozeSpace API 适配器
 * 构造方式: CozeSpaceApiAdapter { endpoint, req -> ... }
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, req: BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {


    override suspend fun operateVideoProduction_gIAlu_s(req: VideoOperateVideoProductionRequest): Result<VideoOperateVideoProductionResponse> {
        // CancellationException is rethrown before the Throwable catch so coroutine cancellation
        // still propagates; every other throw from lookup, toJson, execute or fromJson comes back
        // as Result.failure.
        return try {
            // The index picks this operation's entry from the shared endpoint table. The lookup
            // sits inside the try, so an index outside the table yields a failure rather than
            // escaping the call.
            val endpoint = CozeSpaceApiContract.endpoints[233]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoOperateVideoProductionResponse.fromJson(respJson)
            // A null parse result still counts as success: callers get a default-constructed
            // response, not a failure, so an empty reply and a populated one both arrive as
            // success.
            Result.success(resp ?: VideoOperateVideoProductionResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun pollMessages_gIAlu_s(req: MessagePollMessagesRequest): Result<MessagePollMessagesResponse> {
        return try {
            // Each method uses its own fixed index (75 here, 233 and 37 above), so a copied method
            // must get its index changed too.
            val endpoint = CozeSpaceApiContract.endpoints[75]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            // Same rule as above: a null from fromJson becomes an empty
            // MessagePollMessagesResponse, not a failure.
            val resp = MessagePollMessagesResponse.fromJson(respJson)
            Result.success(resp ?: MessagePollMessagesResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun preGetContractInfo_gIAlu_s(req: ExpertAgentPreGetContractInfoRequest): Result<ExpertAgentPreGetContractInfoResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[37]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = ExpertAgentPreGetContractInfoResponse.fromJson(respJson)
            Result.success(resp ?: ExpertAgentPreGetContractInfoResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun privateGetFile_gIAlu_s(req: VideoPrivateGetFileRequest): Result<VideoPrivateGetFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[242]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoPrivateGetFileResponse.fromJson(respJson)
            Result.success(resp ?: VideoPrivateGetFileResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun privateSaveFile_gIAlu_s(req: VideoPrivateSaveFileRequest): Result<VideoPrivateSaveFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[243]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoPrivateSaveFileResponse.fromJson(respJson)
            Result.success(resp ?: VideoPrivateSaveFileResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun queryGenResourceStatus_gIAlu_s(req: VideoQueryGenResourceStatusRequest): Result<VideoQueryGenResourceStatusResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[201]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoQueryGenResourceStatusResponse.fromJson(respJson)
            Result.success(resp ?: VideoQueryGenResourceStatusResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun queryRewriting_gIAlu_s(req: ResourceQueryRewritingRequest): Result<ResourceQueryRewritingResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[97]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = ResourceQueryRewritingResponse.fromJson(respJson)
            Result.success(resp ?: ResourceQueryRewritingResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

}
