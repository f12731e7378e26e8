package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every method runs its whole call inside try, so errors from serialising the request, from
 * execute and from parsing the reply come back as Result.failure instead of being thrown.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun listAddInterestsOption(
        req: InterestListAddInterestsOptionRequest,
    ): Result<InterestListAddInterestsOptionResponse> {
        return try {
            // The number is a position in NewsServerGoApiContract.endpoints, so those entries must
            // keep their order; a shifted list would send this request to a different endpoint.
            val endpoint = NewsServerGoApiContract.endpoints[86]
            val body = req.toJson()
            val response = execute(endpoint, body)
            // A null from fromJson becomes a default-constructed response, so a success never
            // holds null, and an unparseable body looks the same as an empty one; only an
            // exception thrown while parsing becomes a failure.
            Result.success(InterestListAddInterestsOptionResponse.fromJson(response) ?: InterestListAddInterestsOptionResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listBotEvents(
        req: NewEventsListBotEventsRequest,
    ): Result<NewEventsListBotEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[99]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(NewEventsListBotEventsResponse.fromJson(response) ?: NewEventsListBotEventsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listBots(
        req: ManagementListBotsRequest,
    ): Result<ManagementListBotsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[47]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(ManagementListBotsResponse.fromJson(response) ?: ManagementListBotsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listBotsOnline(
        req: BotListBotsOnlineRequest,
    ): Result<BotListBotsOnlineResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[88]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(BotListBotsOnlineResponse.fromJson(response) ?: BotListBotsOnlineResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listCollectPosts(
        req: PostsHistoryCollectPostRequest,
    ): Result<PostsHistoryCollectPostResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[93]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(PostsHistoryCollectPostResponse.fromJson(response) ?: PostsHistoryCollectPostResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listCommentReplies(
        req: CommentListCommentRepliesRequest,
    ): Result<CommentListCommentRepliesResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[30]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(CommentListCommentRepliesResponse.fromJson(response) ?: CommentListCommentRepliesResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun listDailyEvents(
        req: NewEventsListDailyEventsRequest,
    ): Result<NewEventsListDailyEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[105]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(NewEventsListDailyEventsResponse.fromJson(response) ?: NewEventsListDailyEventsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
