package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each request goes through the execute function and its response is parsed. Failures are
// returned as a failed Result, except cancellation, which is rethrown.
class NewsServerGoApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    /**
     * runCatching also catches coroutine cancellation, so onFailure rethrows it. Without that, a
     * cancelled caller would get a failed Result and keep running. Any other exception from
     * execute, toJson or fromJson becomes the failure.
     */
    override suspend fun listRecommendEvents(req: ApiOldListRecommendEventsRequest): Result<ApiOldListRecommendEventsResponse> =
        runCatching {
            // The index picks the endpoint by its position in NewsServerGoApiContract.endpoints.
            // These methods use 6 through 12 in order, so reordering that list sends requests to
            // the wrong endpoint without any error.
            val response = execute(NewsServerGoApiContract.endpoints[6], req.toJson())
            // A null from fromJson does not count as a failure. The caller gets a default
            // response, so an unparseable body still returns success.
            ApiOldListRecommendEventsResponse.fromJson(response) ?: ApiOldListRecommendEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun markUserRead(req: ApiOldMarkUserReadRequest): Result<ApiOldMarkUserReadResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[7], req.toJson())
            ApiOldMarkUserReadResponse.fromJson(response) ?: ApiOldMarkUserReadResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listCollectEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[8], req.toJson())
            ApiOldListCollectEventsResponse.fromJson(response) ?: ApiOldListCollectEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun collectOrUncollectEvents(req: ApiOldCollectOrUncollectEventsRequest): Result<ApiOldCollectOrUncollectEventsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[9], req.toJson())
            ApiOldCollectOrUncollectEventsResponse.fromJson(response) ?: ApiOldCollectOrUncollectEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun likeFeedBack(req: ApiOldLikeFeedBackRequest): Result<ApiOldLikeFeedBackResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[10], req.toJson())
            ApiOldLikeFeedBackResponse.fromJson(response) ?: ApiOldLikeFeedBackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun batchReportUserActions(req: UserActionBatchReportUserActionsRequest): Result<UserActionBatchReportUserActionsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[11], req.toJson())
            UserActionBatchReportUserActionsResponse.fromJson(response) ?: UserActionBatchReportUserActionsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun initializeUserInterests(req: UserActionInitializeUserInterestsRequest): Result<UserActionInitializeUserInterestsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[12], req.toJson())
            UserActionInitializeUserInterestsResponse.fromJson(response) ?: UserActionInitializeUserInterestsResponse()
        }.onFailure { if (it is CancellationException) throw it }

}
