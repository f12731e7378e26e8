package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending endpoint calls for favorites tagging, text-to-image, text-to-JSON, scheduled
// task trial runs, and user info and nickname updates. Each call sends a request through
// the injected executor and wraps the parsed response in a Result.
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    /**
     * Every method below follows these same steps; only the endpoint index and the request and
     * response types differ.
     */
    override suspend fun tagFavorites(req: FavoritesTagFavoritesReq): Result<FavoritesTagFavoritesResp> {
        return try {
            // Endpoints are looked up by fixed position, so reordering
            // CozeSpaceApiContract.endpoints would send this request to a different endpoint
            // without any error.
            val endpoint = CozeSpaceApiContract.endpoints[150]
            val response = execute(endpoint, req.toJson())
            val typedResponse = FavoritesTagFavoritesResp.fromJson(response)
            // A response that parses to null still counts as success and comes back as a
            // default-constructed response, not as a failure.
            Result.success(typedResponse ?: FavoritesTagFavoritesResp())
        } catch (e: CancellationException) {
            // Cancellation must propagate: without this rethrow, the Throwable catch below would
            // turn coroutine cancellation into a failed Result and the caller would keep running.
            throw e
        } catch (e: Throwable) {
            // Any other error, whether from toJson, the executor or fromJson, is returned as
            // Result.failure instead of being thrown.
            Result.failure(e)
        }
    }

    override suspend fun text2Image(req: ResourceText2ImageRequest): Result<ResourceText2ImageResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[21]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ResourceText2ImageResponse.fromJson(response)
            Result.success(typedResponse ?: ResourceText2ImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun text2Json(req: ResourceText2JsonRequest): Result<ResourceText2JsonResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[94]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ResourceText2JsonResponse.fromJson(response)
            Result.success(typedResponse ?: ResourceText2JsonResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun tryRunScheduledTask(req: ScheduledTaskTryRunCozeScheduledTaskRequest): Result<ScheduledTaskTryRunCozeScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[44]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ScheduledTaskTryRunCozeScheduledTaskResponse.fromJson(response)
            Result.success(typedResponse ?: ScheduledTaskTryRunCozeScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateCozeSpaceUserInfo(req: UserUpdateCozeSpaceUserInfoRequest): Result<UserUpdateCozeSpaceUserInfoResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[61]
            val response = execute(endpoint, req.toJson())
            val typedResponse = UserUpdateCozeSpaceUserInfoResponse.fromJson(response)
            Result.success(typedResponse ?: UserUpdateCozeSpaceUserInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateCozeUserNickname(req: UserUpdateCozeUserNicknameRequest): Result<UserUpdateCozeUserNicknameResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[216]
            val response = execute(endpoint, req.toJson())
            val typedResponse = UserUpdateCozeUserNicknameResponse.fromJson(response)
            Result.success(typedResponse ?: UserUpdateCozeUserNicknameResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
