package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending delete operations: each sends its request through the executor and wraps the
// decoded response, or any failure other than cancellation, in a Result.
class CozeSpaceApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * runCatching also catches CancellationException, so onFailure rethrows it. Cancelling the
     * caller's coroutine then still aborts the call instead of returning a failed Result.
     */
    override suspend fun deleteFavorites(req: FavoritesDeleteFavoritesReq): Result<FavoritesDeleteFavoritesResp> = runCatching {
        // Endpoints are looked up by position, so each index must match this operation's place in
        // CozeSpaceApiContract.endpoints. A null from fromJson gives a default-constructed
        // response, so the call still succeeds.
        val endpoint = CozeSpaceApiContract.endpoints[133]
        (FavoritesDeleteFavoritesResp.fromJson(execute(endpoint, req.toJson())) ?: FavoritesDeleteFavoritesResp())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Same pattern as deleteFavorites; only the endpoint index and the request and response types
     * differ.
     */
    override suspend fun deleteScheduledTask(req: ScheduledTaskDeleteCozeScheduledTaskRequest): Result<ScheduledTaskDeleteCozeScheduledTaskResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[45]
        (ScheduledTaskDeleteCozeScheduledTaskResponse.fromJson(execute(endpoint, req.toJson())) ?: ScheduledTaskDeleteCozeScheduledTaskResponse())
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteTags(req: FavoritesDeleteTagsReq): Result<FavoritesDeleteTagsResp> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[132]
        (FavoritesDeleteTagsResp.fromJson(execute(endpoint, req.toJson())) ?: FavoritesDeleteTagsResp())
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteTaskFile(req: LttDeleteTaskFileRequest): Result<LttDeleteTaskFileResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[207]
        (LttDeleteTaskFileResponse.fromJson(execute(endpoint, req.toJson())) ?: LttDeleteTaskFileResponse())
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteUserAuthorization(req: UserDeleteUserAuthorizationRequest): Result<UserDeleteUserAuthorizationResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[53]
        (UserDeleteUserAuthorizationResponse.fromJson(execute(endpoint, req.toJson())) ?: UserDeleteUserAuthorizationResponse())
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteVideoAsset(req: VideoDeleteVideoAssetRequest): Result<VideoDeleteVideoAssetResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[221]
        (VideoDeleteVideoAssetResponse.fromJson(execute(endpoint, req.toJson())) ?: VideoDeleteVideoAssetResponse())
    }.onFailure { if (it is CancellationException) throw it }

}
