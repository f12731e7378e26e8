package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that send each news server request through the execute function and convert
// the reply. A missing reply body becomes an empty response; cancellation is rethrown, any other
// failure is returned as a failed Result.
class NewsServerGoApiAdapter(
    private val execute: suspend (
        endpoint: BamEndpoint,
        body: BamValue.ObjectValue,
    ) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun createCustomTheme(req: CustomThemeCreateCustomThemeRequest): Result<CustomThemeCreateCustomThemeResponse> =
        try {
            // The endpoint is chosen by a fixed position in NewsServerGoApiContract.endpoints, so
            // reordering that list would send this request to a different endpoint. A null from
            // fromJson yields a default-constructed response, which still counts as success.
            Result.success(
                CustomThemeCreateCustomThemeResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[117], req.toJson()),
                ) ?: CustomThemeCreateCustomThemeResponse(),
            )
        } catch (e: CancellationException) {
            // This catch has to stay ahead of the Throwable one, which would otherwise match it
            // too. Turning cancellation into a failed Result would let the coroutine keep running
            // after it was cancelled.
            throw e
        } catch (e: Throwable) {
            // Failures from both execute and fromJson end up here, Errors included. The caller
            // gets every problem other than cancellation as a failed Result rather than an
            // exception.
            Result.failure(e)
        }

    /**
     * Every method below repeats this pattern. Only the endpoint index and the request and
     * response types differ.
     */
    override suspend fun createEventComment(req: CommentCreateEventCommentRequest): Result<CommentCreateEventCommentResponse> =
        try {
            Result.success(
                CommentCreateEventCommentResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[32], req.toJson()),
                ) ?: CommentCreateEventCommentResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun createOfficialTopic(req: TopicInternalCreateOfficialTopicRequest): Result<TopicInternalCreateOfficialTopicResponse> =
        try {
            Result.success(
                TopicInternalCreateOfficialTopicResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[150], req.toJson()),
                ) ?: TopicInternalCreateOfficialTopicResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun createTopic(req: TopicCreateTopicRequest): Result<TopicCreateTopicResponse> =
        try {
            Result.success(
                TopicCreateTopicResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[142], req.toJson()),
                ) ?: TopicCreateTopicResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun customThemeConfig(req: CustomThemeCustomThemeConfigRequest): Result<CustomThemeCustomThemeConfigResponse> =
        try {
            Result.success(
                CustomThemeCustomThemeConfigResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[120], req.toJson()),
                ) ?: CustomThemeCustomThemeConfigResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun deleteCustomTheme(req: CustomThemeDeleteCustomThemeRequest): Result<CustomThemeDeleteCustomThemeResponse> =
        try {
            Result.success(
                CustomThemeDeleteCustomThemeResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[113], req.toJson()),
                ) ?: CustomThemeDeleteCustomThemeResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun deleteDisplayedEvents(req: EventsDeleteDisplayedEventsRequest): Result<EventsDeleteDisplayedEventsResponse> =
        try {
            Result.success(
                EventsDeleteDisplayedEventsResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[42], req.toJson()),
                ) ?: EventsDeleteDisplayedEventsResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
