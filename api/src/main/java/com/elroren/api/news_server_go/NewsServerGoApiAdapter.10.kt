package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending calls that send requests to news server endpoints and convert the replies into Result values.
// Cancellation is rethrown; any other failure becomes a failed Result.
public class NewsServerGoApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : NewsServerGoApi {
    override suspend fun createCommentReply(req: CommentCreateCommentReplyRequest): Result<CommentCreateCommentReplyResponse> = try {
        // The index picks this operation's entry in the contract's endpoint table. Each method
        // below uses its own fixed index, and a wrong one sends the request to a different
        // endpoint.
        val endpoint = NewsServerGoApiContract.endpoints[34]
        val resp = execute(endpoint, req.toJson())
        // A null from fromJson still counts as success: the caller gets a default-constructed
        // response, not a failure.
        Result.success(CommentCreateCommentReplyResponse.fromJson(resp) ?: CommentCreateCommentReplyResponse())
    } catch (e: CancellationException) {
        // Rethrown before the Throwable branch so coroutine cancellation still propagates.
        // Kotlin's coroutine CancellationException is this same type, and wrapping it in a Result
        // would let a cancelled caller carry on.
        throw e
    } catch (e: Throwable) {
        // Any other throwable, including one from the endpoint lookup, execute or fromJson, and
        // Error types, is returned as a failed Result instead of being thrown.
        Result.failure(e)
    }

    override suspend fun createCozeTopic(req: CozeV25CreateCozeTopicRequest): Result<CozeV25CreateCozeTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[266]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeV25CreateCozeTopicResponse.fromJson(resp) ?: CozeV25CreateCozeTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeEventLike(req: CozeUserCozeEventLikeRequest): Result<CozeUserCozeEventLikeResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[252]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeEventLikeResponse.fromJson(resp) ?: CozeUserCozeEventLikeResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeGetUserSetting(req: CozeUserCozeGetUserSettingRequest): Result<CozeUserCozeGetUserSettingResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[220]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeGetUserSettingResponse.fromJson(resp) ?: CozeUserCozeGetUserSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeMarkEventRead(req: CozeUserCozeMarkEventReadRequest): Result<CozeUserCozeMarkEventReadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[212]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeMarkEventReadResponse.fromJson(resp) ?: CozeUserCozeMarkEventReadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeReport(req: CozeUserCozeReportRequest): Result<CozeUserCozeReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[208]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeReportResponse.fromJson(resp) ?: CozeUserCozeReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeUpdateEventTask(req: CozeUserCozeUpdateEventTaskRequest): Result<CozeUserCozeUpdateEventTaskResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[253]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeUpdateEventTaskResponse.fromJson(resp) ?: CozeUserCozeUpdateEventTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
