package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Implements NewsServerGoApi by sending requests through an execute function. Each call looks up
// its endpoint in NewsServerGoApiContract.endpoints, sends the request's toJson(), and parses the
// reply with the response type's companion fromJson(). Each call returns a Result that carries
// either the parsed response or the failure.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue?) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    /**
     * This method and the ones after it follow the same steps and differ only in endpoint index
     * and request and response types.
     */
    public override suspend fun checkEventDeleteSoft(
        req: SystemCheckEventDeleteSoftRequest,
    ): Result<SystemCheckEventDeleteSoftResponse> {
        return try {
            // Each method uses its own fixed position in NewsServerGoApiContract.endpoints, so
            // reordering that table changes which endpoint every call reaches. An index past the
            // end throws, and the catch below returns that as a failure.
            val endpoint = NewsServerGoApiContract.endpoints[262]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = SystemCheckEventDeleteSoftResponse.fromJson(rawResponse)
            // A null from fromJson still counts as success: the caller gets a default-constructed
            // response, not a failure.
            Result.success(response ?: SystemCheckEventDeleteSoftResponse())
        } catch (t: CancellationException) {
            // Catching Throwable below would also catch coroutine cancellation, so it is rethrown
            // here. That lets cancellation reach the caller instead of coming back as a failed
            // Result, and the same order of catches is kept in every method.
            throw t
        } catch (t: Throwable) {
            // Any error from toJson, execute or fromJson ends up here, so these methods report
            // failures only through the Result and never throw, except for cancellation.
            Result.failure(t)
        }
    }

    public override suspend fun checkUpdate(
        req: SystemCheckUpdateRequest,
    ): Result<SystemCheckUpdateResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[76]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = SystemCheckUpdateResponse.fromJson(rawResponse)
            Result.success(response ?: SystemCheckUpdateResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    public override suspend fun cleanBannedRagId(
        req: SystemCleanBannedRagIdRequest,
    ): Result<SystemCleanBannedRagIdResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[197]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = SystemCleanBannedRagIdResponse.fromJson(rawResponse)
            Result.success(response ?: SystemCleanBannedRagIdResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    public override suspend fun clearDeviceHistory(
        req: AccountClearDeviceHistoryRequest,
    ): Result<AccountClearDeviceHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[78]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = AccountClearDeviceHistoryResponse.fromJson(rawResponse)
            Result.success(response ?: AccountClearDeviceHistoryResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    public override suspend fun clearUserHistory(
        req: AccountClearUserHistoryRequest,
    ): Result<AccountClearUserHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[79]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = AccountClearUserHistoryResponse.fromJson(rawResponse)
            Result.success(response ?: AccountClearUserHistoryResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    public override suspend fun collectEvent(
        req: ApiOldCollectEventRequest,
    ): Result<ApiOldCollectEventResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[92]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = ApiOldCollectEventResponse.fromJson(rawResponse)
            Result.success(response ?: ApiOldCollectEventResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    public override suspend fun commentAction(
        req: CommentCommentActionRequest,
    ): Result<CommentCommentActionResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[33]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = CommentCommentActionResponse.fromJson(rawResponse)
            Result.success(response ?: CommentCommentActionResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
