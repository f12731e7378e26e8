package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts the Coze space API to a suspending executor. Each call sends a request to its endpoint,
// decodes the reply and returns it wrapped in a Result, with failures captured as Result failures.
// Cancellation is rethrown rather than captured.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    /**
     * Every method below follows this shape. Only the endpoint index and the request and response
     * types differ.
     */
    override suspend fun adminUpdateTemplateTagsFromCSV(
        req: AdminUpdateTemplateTagsFromCSVRequest,
    ): Result<AdminUpdateTemplateTagsFromCSVResponse> {
        return try {
            // The index picks this operation's entry in the contract table. It must stay paired
            // with this request and response type.
            val endpoint = CozeSpaceApiContract.endpoints[205]
            val raw = execute(endpoint, req.toJson())
            // A null decode gives an empty default response, so a success never holds null.
            Result.success(AdminUpdateTemplateTagsFromCSVResponse.fromJson(raw) ?: AdminUpdateTemplateTagsFromCSVResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still reaches the caller. The Throwable catch
            // below would otherwise turn it into a failure.
            throw e
        } catch (e: Throwable) {
            // Failures from encoding the request, executing the call or decoding the reply all end
            // up here.
            Result.failure(e)
        }
    }

    override suspend fun adminUploadFile(
        req: AdminUploadTaskFileRequest,
    ): Result<AdminUploadTaskFileResponse> {
        return try {
            // Same pattern as above, using entry 70.
            val endpoint = CozeSpaceApiContract.endpoints[70]
            val raw = execute(endpoint, req.toJson())
            Result.success(AdminUploadTaskFileResponse.fromJson(raw) ?: AdminUploadTaskFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun apiTemplate(
        req: ImageApiTemplateRequest,
    ): Result<ImageApiTemplateResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[157]
            val raw = execute(endpoint, req.toJson())
            Result.success(ImageApiTemplateResponse.fromJson(raw) ?: ImageApiTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun authorizedChannelMatch(
        req: ExpertAgentAuthorizedChannelMatchRequest,
    ): Result<ExpertAgentAuthorizedChannelMatchResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[31]
            val raw = execute(endpoint, req.toJson())
            // If the reply does not decode, this returns an empty response rather than a failure.
            Result.success(ExpertAgentAuthorizedChannelMatchResponse.fromJson(raw) ?: ExpertAgentAuthorizedChannelMatchResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchGetFavorite(
        req: FavoritesBatchGetFavoriteCountReq,
    ): Result<FavoritesBatchGetFavoriteCountResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[154]
            val raw = execute(endpoint, req.toJson())
            Result.success(FavoritesBatchGetFavoriteCountResp.fromJson(raw) ?: FavoritesBatchGetFavoriteCountResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchGetFavoriteInfo(
        req: FavoritesBatchGetFavoriteInfoReq,
    ): Result<FavoritesBatchGetFavoriteInfoResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[134]
            val raw = execute(endpoint, req.toJson())
            Result.success(FavoritesBatchGetFavoriteInfoResp.fromJson(raw) ?: FavoritesBatchGetFavoriteInfoResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
