package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends news-server requests through the shared executor and turns the replies into Results.
// Cancellation is rethrown; any other failure becomes a failed Result.

class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun getTopTopic(req: TrackGetTopTopicListRequest): Result<TrackGetTopTopicListResponse> =
        try {
            // Endpoints are looked up by fixed position in the contract list. A bad index throws
            // inside the try and comes back as a failed Result, not a crash.
            val endpoint = NewsServerGoApiContract.endpoints[184]
            val resp = execute(endpoint, req.toJson())
            // When fromJson returns null, this still succeeds with a default-constructed response,
            // so callers cannot tell an unreadable reply from an empty one.
            Result.success(TrackGetTopTopicListResponse.fromJson(resp) ?: TrackGetTopTopicListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getTopic(req: TopicGetTopicRequest): Result<TopicGetTopicResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[148]
            val resp = execute(endpoint, req.toJson())
            Result.success(TopicGetTopicResponse.fromJson(resp) ?: TopicGetTopicResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getTopicItemList(req: TrackGetTopicItemListRequest): Result<TrackGetTopicItemListResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[144]
            val resp = execute(endpoint, req.toJson())
            Result.success(TrackGetTopicItemListResponse.fromJson(resp) ?: TrackGetTopicItemListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getTtwid(req: SystemGetTtwidRequest): Result<SystemGetTtwidResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[199]
            val resp = execute(endpoint, req.toJson())
            Result.success(SystemGetTtwidResponse.fromJson(resp) ?: SystemGetTtwidResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getUnreadMessagesCount(req: MessageGetUnreadMessagesCountRequest): Result<MessageGetUnreadMessagesCountResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[40]
            val resp = execute(endpoint, req.toJson())
            Result.success(MessageGetUnreadMessagesCountResponse.fromJson(resp) ?: MessageGetUnreadMessagesCountResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getUpdatedCustomThemeBrief(req: CustomThemeGetUpdatedCustomThemeBriefRequest): Result<CustomThemeGetUpdatedCustomThemeBriefResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[121]
            val resp = execute(endpoint, req.toJson())
            Result.success(CustomThemeGetUpdatedCustomThemeBriefResponse.fromJson(resp) ?: CustomThemeGetUpdatedCustomThemeBriefResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
