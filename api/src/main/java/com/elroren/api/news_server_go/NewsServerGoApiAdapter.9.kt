package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapts NewsServerGoApi onto one execute function, which receives the endpoint and the request as
 * an object value and returns an object value.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun cozeBatchReportUserActions_gIAlu_s(
        req: CozeUserCozeBatchReportUserActionsRequest
    ): Result<CozeUserCozeBatchReportUserActionsResponse> {
        return try {
            // Each method uses a fixed index into NewsServerGoApiContract.endpoints, so reordering
            // that contract silently sends requests to the wrong endpoint.
            val ep = NewsServerGoApiContract.endpoints[204]
            val resp = execute(ep, req.toJson())
            // A null from fromJson still yields success, carrying a default-constructed response
            // rather than a failure.
            val out = CozeUserCozeBatchReportUserActionsResponse
                .fromJson(resp) ?: CozeUserCozeBatchReportUserActionsResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeBindTopic_gIAlu_s(
        req: CozeTopicCozeBindTopicRequest
    ): Result<CozeTopicCozeBindTopicResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[223]
            val resp = execute(ep, req.toJson())
            val out = CozeTopicCozeBindTopicResponse
                .fromJson(resp) ?: CozeTopicCozeBindTopicResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCheckUser_gIAlu_s(
        req: CozeUserCozeCheckUserRequest
    ): Result<CozeUserCozeCheckUserResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[209]
            val resp = execute(ep, req.toJson())
            val out = CozeUserCozeCheckUserResponse
                .fromJson(resp) ?: CozeUserCozeCheckUserResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCollectEvent_gIAlu_s(
        req: CozeUserCozeCollectEventRequest
    ): Result<CozeUserCozeCollectEventResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[205]
            val resp = execute(ep, req.toJson())
            val out = CozeUserCozeCollectEventResponse
                .fromJson(resp) ?: CozeUserCozeCollectEventResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCreateTopic_gIAlu_s(
        req: CozeTopicCozeCreateTopicRequest
    ): Result<CozeTopicCozeCreateTopicResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[222]
            val resp = execute(ep, req.toJson())
            val out = CozeTopicCozeCreateTopicResponse
                .fromJson(resp) ?: CozeTopicCozeCreateTopicResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeDoFeedback_gIAlu_s(
        req: CozeUserCozeDoFeedbackRequest
    ): Result<CozeUserCozeDoFeedbackResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[203]
            val resp = execute(ep, req.toJson())
            val out = CozeUserCozeDoFeedbackResponse
                .fromJson(resp) ?: CozeUserCozeDoFeedbackResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
