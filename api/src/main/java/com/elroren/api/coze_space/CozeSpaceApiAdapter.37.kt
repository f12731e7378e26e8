package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Implements the suspending API calls. Each call sends a request to an
// endpoint and converts the reply, returning a Result that carries either
// the parsed response or the failure. Cancellation is rethrown, not wrapped.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    /**
     * Every method in this class follows the same steps and differs only in its endpoint index and
     * its request and response types.
     */
    override suspend fun updateFavoriteInfo(req: FavoritesUpdateFavoriteInfoReq): Result<FavoritesUpdateFavoriteInfoResp> = try {
        // The index picks an entry from CozeSpaceApiContract.endpoints by position, so reordering
        // that list sends this call to a different endpoint without any compile error.
        val endpoint = CozeSpaceApiContract.endpoints[135]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        // If fromJson returns null, the call still succeeds with a default-constructed response
        // rather than a failure.
        Result.success(FavoritesUpdateFavoriteInfoResp.fromJson(responseValue) ?: FavoritesUpdateFavoriteInfoResp())
    } catch (e: CancellationException) {
        // This catch must stay ahead of the Throwable one, which would otherwise turn coroutine
        // cancellation into an ordinary failure result.
        throw e
    } catch (e: Throwable) {
        // Anything thrown by toJson, execute or fromJson ends up here, so callers see those errors
        // only through the Result.
        Result.failure(e)
    }

    override suspend fun updateFileContent(req: ResourceUpdateFileContentRequest): Result<ResourceUpdateFileContentResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[71]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ResourceUpdateFileContentResponse.fromJson(responseValue) ?: ResourceUpdateFileContentResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateProject(req: VideoVolcProxyUpdateProjectRequest): Result<VideoVolcProxyUpdateProjectResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[185]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(VideoVolcProxyUpdateProjectResponse.fromJson(responseValue) ?: VideoVolcProxyUpdateProjectResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateScheduledTask(req: ScheduledTaskUpdateCozeScheduledTaskRequest): Result<ScheduledTaskUpdateCozeScheduledTaskResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[42]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ScheduledTaskUpdateCozeScheduledTaskResponse.fromJson(responseValue) ?: ScheduledTaskUpdateCozeScheduledTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateTags(req: FavoritesUpdateTagReq): Result<FavoritesUpdateTagResp> = try {
        val endpoint = CozeSpaceApiContract.endpoints[139]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(FavoritesUpdateTagResp.fromJson(responseValue) ?: FavoritesUpdateTagResp())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateTaskName(req: ExternalAgentUpdateTaskNameRequest): Result<ExternalAgentUpdateTaskNameResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[35]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ExternalAgentUpdateTaskNameResponse.fromJson(responseValue) ?: ExternalAgentUpdateTaskNameResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateTaskStatus(req: ExternalAgentUpdateTaskStatusRequest): Result<ExternalAgentUpdateTaskStatusResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[32]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ExternalAgentUpdateTaskStatusResponse.fromJson(responseValue) ?: ExternalAgentUpdateTaskStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
