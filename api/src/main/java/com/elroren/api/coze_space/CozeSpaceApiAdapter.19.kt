package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every method follows one pattern: serialize the request, send it through execute to a fixed
 * entry of CozeSpaceApiContract.endpoints, and parse the reply. Errors are returned as a failed
 * Result rather than thrown.
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun expertProductList(req: MarketExpertProductListRequest): Result<MarketExpertProductListResponse> {
        // runCatching catches every Throwable, including CancellationException. Coroutine
        // cancellation uses the same type, so without the rethrow below a cancelled caller would
        // go on as if it got an ordinary failure.
        return runCatching {
            // The index picks this method's entry in the contract table. A wrong index silently
            // calls another endpoint, and one past the end fails here as a failed Result.
            val endpoint = CozeSpaceApiContract.endpoints[24]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            // When fromJson yields null, the call still succeeds, with a default-constructed
            // response.
            MarketExpertProductListResponse.fromJson(responseValue)
                ?: MarketExpertProductListResponse()
        }.onFailure { error ->
            // Cancellation is propagated; any other error becomes a failed Result.
            if (error is CancellationException) throw error
        }
    }

    override suspend fun exportImagePPT(req: ExpertAgentExportImagePPTRequest): Result<ExpertAgentExportImagePPTResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[211]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            ExpertAgentExportImagePPTResponse.fromJson(responseValue)
                ?: ExpertAgentExportImagePPTResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    override suspend fun exportPPTAgentFile(req: ExpertAgentExportPPTAgentFileRequest): Result<ExpertAgentExportPPTAgentFileResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[72]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            ExpertAgentExportPPTAgentFileResponse.fromJson(responseValue)
                ?: ExpertAgentExportPPTAgentFileResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    override suspend fun exportProject(req: VideoExportProjectRequest): Result<VideoExportProjectResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[212]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            VideoExportProjectResponse.fromJson(responseValue) ?: VideoExportProjectResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    override suspend fun extendShot(req: VideoExtendShotRequest): Result<VideoExtendShotResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[245]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            VideoExtendShotResponse.fromJson(responseValue) ?: VideoExtendShotResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    override suspend fun favoriteList(req: FavoritesFavoriteListReq): Result<FavoritesFavoriteListResp> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[131]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            FavoritesFavoriteListResp.fromJson(responseValue) ?: FavoritesFavoriteListResp()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    override suspend fun feelGood(req: UserFeelGoodRequest): Result<UserFeelGoodResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[50]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            UserFeelGoodResponse.fromJson(responseValue) ?: UserFeelGoodResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }
}
