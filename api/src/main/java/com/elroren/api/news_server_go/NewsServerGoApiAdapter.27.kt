package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Each method posts req.toJson() to a fixed index of NewsServerGoApiContract.endpoints, so
 * reordering that list makes calls reach the wrong endpoint with no type error.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : NewsServerGoApi {
    /**
     * runCatching also catches CancellationException; rethrowing it in onFailure lets coroutine
     * cancellation propagate instead of turning into a failed Result.
     */
    override suspend fun listFollowedBreakingNews_gIAlu_s(
        req: NewEventsListFollowedBreakingNewsRequest
    ): Result<NewEventsListFollowedBreakingNewsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[106], req.toJson())
        // When fromJson returns null, the call still succeeds with a default-constructed response,
        // so callers cannot tell an unparsed reply from an empty one.
        NewEventsListFollowedBreakingNewsResponse.fromJson(value) ?: NewEventsListFollowedBreakingNewsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFollowedEvents_gIAlu_s(
        req: NewEventsListFollowedEventsRequest
    ): Result<NewEventsListFollowedEventsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[102], req.toJson())
        NewEventsListFollowedEventsResponse.fromJson(value) ?: NewEventsListFollowedEventsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFollowedEventsByBot_gIAlu_s(
        req: NewEventsListFollowedEventsByBotRequest
    ): Result<NewEventsListFollowedEventsByBotResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[101], req.toJson())
        NewEventsListFollowedEventsByBotResponse.fromJson(value) ?: NewEventsListFollowedEventsByBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFollowedEventsDefault_gIAlu_s(
        req: NewEventsListFollowedEventsRequest
    ): Result<NewEventsListFollowedEventsResponse> = runCatching {
        // This shares its request and response types with listFollowedEvents_gIAlu_s; only the
        // endpoint index, 122 rather than 102, separates the two.
        val value = execute(NewsServerGoApiContract.endpoints[122], req.toJson())
        NewEventsListFollowedEventsResponse.fromJson(value) ?: NewEventsListFollowedEventsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFollowedPost_gIAlu_s(
        req: PostsListFollowedPostRequest
    ): Result<PostsListFollowedPostResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[59], req.toJson())
        PostsListFollowedPostResponse.fromJson(value) ?: PostsListFollowedPostResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listInterestedTopics_gIAlu_s(
        req: CozeTopicListInterestedTopicsRequest
    ): Result<CozeTopicListInterestedTopicsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[224], req.toJson())
        CozeTopicListInterestedTopicsResponse.fromJson(value) ?: CozeTopicListInterestedTopicsResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
