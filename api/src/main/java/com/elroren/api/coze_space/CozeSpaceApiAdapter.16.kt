package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Wraps each call's outcome in a Result: every method sends its request through `execute` and maps
 * the returned object onto the typed response, using the same pattern as this first one.
 */
class CozeSpaceApiAdapter(
    private val execute: (suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue)
) : CozeSpaceApi {
    override suspend fun createCozeUserJobName(req: UserCreateCozeUserJobNameRequest): Result<UserCreateCozeUserJobNameResponse> =
        try {
            // Each method is bound to a fixed index in the endpoint contract, and that index
            // selects the route the request goes to.
            val root = execute(CozeSpaceApiContract.endpoints.get(217), req.toJson())
            // A null from fromJson still counts as success, with an all-default response, so
            // callers cannot tell an unparsed body from an empty one.
            Result.success(UserCreateCozeUserJobNameResponse.fromJson(root) ?: UserCreateCozeUserJobNameResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createImageCopy(req: ImageCreateImageCopyRequest): Result<ImageCreateImageCopyResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(84), req.toJson())
            Result.success(ImageCreateImageCopyResponse.fromJson(root) ?: ImageCreateImageCopyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createScheduledTask(req: ScheduledTaskCreateCozeScheduledTaskRequest): Result<ScheduledTaskCreateCozeScheduledTaskResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(46), req.toJson())
            Result.success(ScheduledTaskCreateCozeScheduledTaskResponse.fromJson(root) ?: ScheduledTaskCreateCozeScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createTags(req: FavoritesCreateTagReq): Result<FavoritesCreateTagResp> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(137), req.toJson())
            Result.success(FavoritesCreateTagResp.fromJson(root) ?: FavoritesCreateTagResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createVideoAsset(req: VideoCreateVideoAssetRequest): Result<VideoCreateVideoAssetResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(219), req.toJson())
            Result.success(VideoCreateVideoAssetResponse.fromJson(root) ?: VideoCreateVideoAssetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createVideoProduction(req: VideoCreateVideoProductionRequest): Result<VideoCreateVideoProductionResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(223), req.toJson())
            Result.success(VideoCreateVideoProductionResponse.fromJson(root) ?: VideoCreateVideoProductionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    override suspend fun createVideoProductionMaterial(req: VideoCreateVideoProductionMaterialRequest): Result<VideoCreateVideoProductionMaterialResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(228), req.toJson())
            Result.success(VideoCreateVideoProductionMaterialResponse.fromJson(root) ?: VideoCreateVideoProductionMaterialResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
}
