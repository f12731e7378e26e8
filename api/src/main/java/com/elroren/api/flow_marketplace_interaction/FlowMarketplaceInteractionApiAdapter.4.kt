package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Takes the target endpoint and the encoded request object, and returns the reply object for the
 * caller to decode.
 */
private typealias ExecuteApi = suspend (BamEndpoint, BamValue.ObjectValue) ->
    BamValue.ObjectValue

/**
 * Adapter implementing [FlowMarketplaceInteractionApi] over the typed BamEndpoint list.
 *
 * Each call sends the request to its endpoint through [execute]. An absent reply maps to a
 * default response, other failures are wrapped in a failed [Result], and cancellation is
 * rethrown so it still reaches the calling coroutine.
 */
public class FlowMarketplaceInteractionApiAdapter(
    private val execute: ExecuteApi,
) : FlowMarketplaceInteractionApi {

    override suspend fun publicDeletePost(req: PublicApiDeletePostRequest):
        Result<PublicApiDeletePostResponse> = try {
        // The index picks the endpoint by its position in the contract list, and these indices do
        // not follow method order. Reordering that list would send requests to the wrong endpoint
        // with no error.
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[17],
            req.toJson(),
        )
        Result.success(PublicApiDeletePostResponse.fromJson(result) ?: PublicApiDeletePostResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicCancelPinPost(req: PublicApiCancelPinPostRequest):
        Result<PublicApiCancelPinPostResponse> = try {
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[18],
            req.toJson(),
        )
        Result.success(PublicApiCancelPinPostResponse.fromJson(result) ?: PublicApiCancelPinPostResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminDeleteTopPost(req: AdminApiDeleteTopPostRequest):
        Result<AdminApiDeleteTopPostResponse> = try {
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[25],
            req.toJson(),
        )
        Result.success(AdminApiDeleteTopPostResponse.fromJson(result) ?: AdminApiDeleteTopPostResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetCommentList(req: AdminApiGetCommentListRequest):
        Result<AdminApiGetCommentListResponse> = try {
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[31],
            req.toJson(),
        )
        Result.success(AdminApiGetCommentListResponse.fromJson(result) ?: AdminApiGetCommentListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetDiscussionGlobalConfig(
        req: AdminApiGetDiscussionGlobalConfigRequest,
    ): Result<AdminApiGetDiscussionGlobalConfigResponse> = try {
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[26],
            req.toJson(),
        )
        Result.success(
            AdminApiGetDiscussionGlobalConfigResponse.fromJson(result) ?: AdminApiGetDiscussionGlobalConfigResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetDiscussionList(req: AdminApiGetDiscussionListRequest):
        Result<AdminApiGetDiscussionListResponse> = try {
        val result = execute(
            FlowMarketplaceInteractionApiContract.endpoints[27],
            req.toJson(),
        )
        Result.success(AdminApiGetDiscussionListResponse.fromJson(result) ?: AdminApiGetDiscussionListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
