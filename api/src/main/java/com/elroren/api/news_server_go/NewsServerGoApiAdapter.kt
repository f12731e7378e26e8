package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implements [NewsServerGoApi] on top of the injected executor: each call sends its
 * request, parses the reply, and wraps the outcome in a Result, rethrowing cancellation.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun getEventDetail(req: ApiOldGetEventDetailRequest): Result<ApiOldGetEventDetailResponse> {
        return try {
            // The index ties this method to a position in NewsServerGoApiContract.endpoints.
            // Reordering that list sends requests to the wrong endpoint without any error.
            val resp = execute(NewsServerGoApiContract.endpoints[0], req.toJson())
            val typed = ApiOldGetEventDetailResponse.fromJson(resp)
            // A reply that fromJson cannot map yields null. That becomes a default-constructed
            // response rather than a failure, so callers cannot tell it from an empty reply.
            Result.success(typed ?: ApiOldGetEventDetailResponse())
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so coroutine cancellation keeps propagating.
            // Folding it into a Result would let a cancelled caller carry on as if the call had
            // only failed.
            throw e
        } catch (t: Throwable) {
            // Errors from toJson, execute or fromJson all end up here, so this method returns a
            // failure instead of throwing, except on cancellation.
            Result.failure(t)
        }
    }

    override suspend fun getEventSocialMedia(req: ApiOldGetEventSocialMediaRequest): Result<ApiOldGetEventSocialMediaResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[1], req.toJson())
            val typed = ApiOldGetEventSocialMediaResponse.fromJson(resp)
            Result.success(typed ?: ApiOldGetEventSocialMediaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun syncOfflineEventToOnline(req: ApiOldSyncOfflineEventToOnlineRequest): Result<ApiOldSyncOfflineEventToOnlineResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[2], req.toJson())
            val typed = ApiOldSyncOfflineEventToOnlineResponse.fromJson(resp)
            Result.success(typed ?: ApiOldSyncOfflineEventToOnlineResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun removeEvent(req: ApiOldRemoveEventRequest): Result<ApiOldRemoveEventResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[3], req.toJson())
            val typed = ApiOldRemoveEventResponse.fromJson(resp)
            Result.success(typed ?: ApiOldRemoveEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun eventTopicPopularityCalculate(req: ApiOldEventTopicPopularityCalculateRequest): Result<ApiOldEventTopicPopularityCalculateResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[4], req.toJson())
            val typed = ApiOldEventTopicPopularityCalculateResponse.fromJson(resp)
            Result.success(typed ?: ApiOldEventTopicPopularityCalculateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listDisplayedEvents(req: HistoryListDisplayedEventsRequest): Result<HistoryListDisplayedEventsResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[5], req.toJson())
            val typed = HistoryListDisplayedEventsResponse.fromJson(resp)
            Result.success(typed ?: HistoryListDisplayedEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
