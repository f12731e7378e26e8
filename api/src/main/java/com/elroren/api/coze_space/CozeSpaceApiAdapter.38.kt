package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send update and upload requests to the API and convert each
// response back into its typed result.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    // Like the standard runCatching, but lets cancellation propagate instead of wrapping it.
    private inline fun <T> runCatching(block: () -> T): Result<T> {
        // Being inline is what lets the suspend execute call run inside block from the overriding
        // suspend functions.
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            // Rethrown ahead of the Throwable catch below, so coroutine cancellation keeps
            // unwinding the caller instead of becoming a failed Result. Putting the Throwable
            // catch first would swallow it.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateTeamInfo(req: DeprecatedUpdateTeamInfoRequest): Result<DeprecatedUpdateTeamInfoResponse> = runCatching {
        // The index picks this operation's entry in CozeSpaceApiContract.endpoints, so it must
        // follow that list's order. If fromJson yields null, the call succeeds with a
        // default-constructed response instead of failing. The same holds for every method below.
        execute(CozeSpaceApiContract.endpoints[47], req.toJson()).let { com.elroren.api.coze_space.DeprecatedUpdateTeamInfoResponse.fromJson(it) } ?: DeprecatedUpdateTeamInfoResponse()
    }

    override suspend fun updateVideoAsset(req: VideoUpdateVideoAssetRequest): Result<VideoUpdateVideoAssetResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[220], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoAssetResponse.fromJson(it) } ?: VideoUpdateVideoAssetResponse()
    }

    override suspend fun updateVideoProduction(req: VideoUpdateVideoProductionRequest): Result<VideoUpdateVideoProductionResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[222], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoProductionResponse.fromJson(it) } ?: VideoUpdateVideoProductionResponse()
    }

    override suspend fun updateVideoProductionMaterial(req: VideoUpdateVideoProductionMaterialRequest): Result<VideoUpdateVideoProductionMaterialResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[229], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoProductionMaterialResponse.fromJson(it) } ?: VideoUpdateVideoProductionMaterialResponse()
    }

    override suspend fun uploadFile(req: FavoritesUploadFileReq): Result<FavoritesUploadFileResp> = runCatching {
        execute(CozeSpaceApiContract.endpoints[153], req.toJson()).let { com.elroren.api.coze_space.FavoritesUploadFileResp.fromJson(it) } ?: FavoritesUploadFileResp()
    }

    override suspend fun uploadTaskFileByURL(req: TaskUploadTaskFileByURLRequest): Result<TaskUploadTaskFileResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[248], req.toJson()).let { com.elroren.api.coze_space.TaskUploadTaskFileResponse.fromJson(it) } ?: TaskUploadTaskFileResponse()
    }
}
