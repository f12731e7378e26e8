package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspend calls that send a request to a news server endpoint and map the reply back
 * to a response type, wrapping success or failure in a Result.
 * Cancellation is rethrown instead of being wrapped.
 */
public class NewsServerGoApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, input: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    /**
     * toJson, execute and fromJson all run inside the try, so anything they throw, errors
     * included, becomes a failed Result instead of escaping.
     */
    public override suspend fun listRelatedEvents(req: CozeEventListRelatedEventsRequest): Result<CozeEventListRelatedEventsResponse> = try {
        // The index selects this method's entry in the contract list and must stay in step with
        // that list, or the request goes to another endpoint.
        val endpoint = NewsServerGoApiContract.endpoints[260]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeEventListRelatedEventsResponse.fromJson(output)
        // A null parse still counts as success and carries a default-built response, not a
        // failure.
        Result.success(response ?: CozeEventListRelatedEventsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun listSuggestedTopic(req: CozeV25ListSuggestedTopicRequest): Result<CozeV25ListSuggestedTopicResponse> = try {
        // Each method has its own index. A method copied without changing it would send its call
        // to the old endpoint.
        val endpoint = NewsServerGoApiContract.endpoints[265]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeV25ListSuggestedTopicResponse.fromJson(output)
        Result.success(response ?: CozeV25ListSuggestedTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun listTopicItem(req: CozeEventListTopicItemRequest): Result<CozeEventListTopicItemResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[210]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeEventListTopicItemResponse.fromJson(output)
        Result.success(response ?: CozeEventListTopicItemResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun markReadMessages(req: MessageMarkReadMessagesRequest): Result<MessageMarkReadMessagesResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[37]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = MessageMarkReadMessagesResponse.fromJson(output)
        Result.success(response ?: MessageMarkReadMessagesResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun markShowedOpeningFeedback(req: CozeTopicMarkShowedOpeningFeedbackRequest): Result<CozeTopicMarkShowedOpeningFeedbackResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[240]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeTopicMarkShowedOpeningFeedbackResponse.fromJson(output)
        Result.success(response ?: CozeTopicMarkShowedOpeningFeedbackResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun markTopicRead(req: TopicMarkTopicReadRequest): Result<TopicMarkTopicReadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[154]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = TopicMarkTopicReadResponse.fromJson(output)
        Result.success(response ?: TopicMarkTopicReadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun mockComment(req: CommentMockCommentRequest): Result<CommentMockCommentResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[96]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CommentMockCommentResponse.fromJson(output)
        Result.success(response ?: CommentMockCommentResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
