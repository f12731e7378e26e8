package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Sends the marketplace interaction requests through the given executor and parses their responses.
// Failures come back as a failed Result; cancellation is rethrown instead of being wrapped.
class FlowMarketplaceInteractionApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {

    override suspend fun publicGetCommentList(req: PublicApiGetCommentListRequest): Result<PublicApiGetCommentListResponse> = try {
        // The index picks this call's entry in the contract's endpoint list, and the methods here
        // use 5 through 10 in order. Reordering that list would send each request to a different
        // endpoint with no compile error.
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[5]
        val request = req.toJson()
        val out = execute(endpoint, request)

        // A null parse still succeeds with an empty default response, so callers cannot tell an
        // unparseable reply from an empty one.
        Result.success(PublicApiGetCommentListResponse.fromJson(out) ?: PublicApiGetCommentListResponse())

    } catch (e: CancellationException) {
        // This catch must stay ahead of the Throwable one. Otherwise coroutine cancellation would
        // come back as a failed Result and the caller would keep running.
        throw e
    } catch (e: Throwable) {
        // Anything else thrown here, including by toJson or execute, becomes a failed Result
        // instead of propagating.
        Result.failure(e)
    }

    override suspend fun publicBanUser(req: PublicApiBanUserRequest): Result<PublicApiBanUserResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[6]
        val request = req.toJson()
        val out = execute(endpoint, request)

        Result.success(PublicApiBanUserResponse.fromJson(out) ?: PublicApiBanUserResponse())

    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicReplyComment(req: PublicApiReplyCommentRequest): Result<PublicApiReplyCommentResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[7]
        val request = req.toJson()
        val out = execute(endpoint, request)

        Result.success(PublicApiReplyCommentResponse.fromJson(out) ?: PublicApiReplyCommentResponse())

    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetPostDetail(req: PublicApiGetPostDetailRequest): Result<PublicApiGetPostDetailResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[8]
        val request = req.toJson()
        val out = execute(endpoint, request)

        Result.success(PublicApiGetPostDetailResponse.fromJson(out) ?: PublicApiGetPostDetailResponse())

    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicPublishComment(req: PublicApiPublishCommentRequest): Result<PublicApiPublishCommentResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[9]
        val request = req.toJson()
        val out = execute(endpoint, request)

        Result.success(PublicApiPublishCommentResponse.fromJson(out) ?: PublicApiPublishCommentResponse())

    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetPreviewTopPost(req: AdminApiGetPreviewTopPostRequest): Result<AdminApiGetPreviewTopPostResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[10]
        val request = req.toJson()
        val out = execute(endpoint, request)

        Result.success(AdminApiGetPreviewTopPostResponse.fromJson(out) ?: AdminApiGetPreviewTopPostResponse())

    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
