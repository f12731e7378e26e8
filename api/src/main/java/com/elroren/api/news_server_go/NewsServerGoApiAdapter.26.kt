package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send a request to an endpoint and turn the reply into a typed
// response, returning a Result that carries either the response or the failure.
class NewsServerGoApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : NewsServerGoApi {
    /**
     * Each method below follows the same steps: pick the endpoint, encode the request, execute,
     * then decode or fall back to a default.
     */
    override suspend fun listDailyReport(req: DiscoveryListDailyReportRequest): Result<DiscoveryListDailyReportResponse> = try {
        // The index picks this call's endpoint from the contract list by position, so reordering
        // that list silently sends the request elsewhere.
        val ep = NewsServerGoApiContract.endpoints[141]
        val json = req.toJson()
        val resp = execute(ep, json)
        // A reply that fromJson cannot map still counts as success and yields a
        // default-constructed response. Callers cannot tell an unreadable reply from an empty one.
        Result.success(DiscoveryListDailyReportResponse.fromJson(resp) ?: DiscoveryListDailyReportResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops. If it were wrapped as a
        // failure, a cancelled call would look like an ordinary error and the caller would keep
        // running.
        throw e
    } catch (t: Throwable) {
        // Every other Throwable, including errors from toJson, execute or fromJson, becomes a
        // failed Result instead of propagating.
        Result.failure(t)
    }

    override suspend fun listDiscovery(req: DiscoveryListDiscoveryRequest): Result<DiscoveryListDiscoveryResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[146]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(DiscoveryListDiscoveryResponse.fromJson(resp) ?: DiscoveryListDiscoveryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun listDisplayed(req: NewEventsListDisplayedEventRequest): Result<NewEventsListDisplayedEventResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[104]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(NewEventsListDisplayedEventResponse.fromJson(resp) ?: NewEventsListDisplayedEventResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun listDisplayedPostEvents(req: PostsListHistoryPostEventsRequest): Result<PostsListHistoryPostEventsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[56]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(PostsListHistoryPostEventsResponse.fromJson(resp) ?: PostsListHistoryPostEventsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun listEventComments(req: CommentListEventCommentsRequest): Result<CommentListEventCommentsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[31]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(CommentListEventCommentsResponse.fromJson(resp) ?: CommentListEventCommentsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun listEventFeedbackOption(req: InterestListEventFeedbackOptionRequest): Result<InterestListEventFeedbackOptionResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[85]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(InterestListEventFeedbackOptionResponse.fromJson(resp) ?: InterestListEventFeedbackOptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun listFollowedBots(req: BotListFollowedBotsRequest): Result<BotListFollowedBotsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[44]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(BotListFollowedBotsResponse.fromJson(resp) ?: BotListFollowedBotsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

}
