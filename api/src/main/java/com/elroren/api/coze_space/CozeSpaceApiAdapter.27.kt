package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * [CozeSpaceApi] implementation that sends each request to its endpoint through [execute]
 * and decodes the returned object, falling back to an empty response when decoding yields null.
 */
public class CozeSpaceApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun getSEMUrl(req: ResourceGetSEMUrlRequest): Result<ResourceGetSEMUrlResponse> {
        return try {
            // Endpoints are looked up by fixed position in the contract list, so reordering that
            // list silently sends this call to another endpoint.
            val endpoint = CozeSpaceApiContract.endpoints[126]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ResourceGetSEMUrlResponse.fromJson(value)
            // A null decode becomes a default-constructed response, so callers cannot tell an
            // empty reply from a populated one by success alone.
            Result.success(resp ?: ResourceGetSEMUrlResponse())
        } catch (e: CancellationException) {
            // Rethrown before the Throwable branch so coroutine cancellation still propagates to
            // the caller and is never wrapped as a failed Result.
            throw e
        } catch (e: Throwable) {
            // Any error from encoding, the execute call or decoding is returned as a failure, not
            // thrown.
            Result.failure(e)
        }
    }

    override suspend fun getSandboxToken(req: ResourceGetSandboxTokenRequest):
            Result<ResourceGetSandboxTokenResponse> {
        return try {
            // Each method below repeats this pattern with its own fixed endpoint index. An index
            // must stay paired with the request type it encodes.
            val endpoint = CozeSpaceApiContract.endpoints[27]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ResourceGetSandboxTokenResponse.fromJson(value)
            Result.success(resp ?: ResourceGetSandboxTokenResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getScheduledTasks(req: ScheduledTaskGetUserScheduledTaskRequest):
            Result<ScheduledTaskGetUserScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[43]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ScheduledTaskGetUserScheduledTaskResponse.fromJson(value)
            Result.success(resp ?: ScheduledTaskGetUserScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getShortcutCommand(req: TaskGetShortcutCommandRequest):
            Result<TaskGetShortcutCommandResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[98]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = TaskGetShortcutCommandResponse.fromJson(value)
            Result.success(resp ?: TaskGetShortcutCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getSingleScheduledTask(req: ScheduledTaskGetSingleScheduledTaskRequest):
            Result<ScheduledTaskGetSingleScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[52]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ScheduledTaskGetSingleScheduledTaskResponse.fromJson(value)
            Result.success(resp ?: ScheduledTaskGetSingleScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getTagList(req: FavoritesGetTagListReq): Result<FavoritesGetTagListResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[136]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = FavoritesGetTagListResp.fromJson(value)
            Result.success(resp ?: FavoritesGetTagListResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
