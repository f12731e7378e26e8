package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Admin calls send the request through the shared executor and decode the reply. A missing reply
// body becomes an empty response. Failures are wrapped in a Result, but cancellation is rethrown.
class FlowMarketplaceInteractionApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {
    /**
     * runCatching also catches CancellationException; rethrowing it in onFailure lets coroutine
     * cancellation keep propagating instead of turning into a failed Result.
     */
    override suspend fun adminGetImgURL(req: AdminApiGetImgURLRequest): Result<AdminApiGetImgURLResponse> = runCatching {
        // The index picks this call's entry from the contract's endpoint list. The indices used
        // here (40, 34, 35, 33, 21, 39) follow no method order, so reordering that list would send
        // these calls to other endpoints without any error.
        AdminApiGetImgURLResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[40], req.toJson()))
            ?: AdminApiGetImgURLResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminGetPostDetail(req: AdminApiGetPostDetailRequest): Result<AdminApiGetPostDetailResponse> = runCatching {
        AdminApiGetPostDetailResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[34], req.toJson()))
            ?: AdminApiGetPostDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminGetPostLabelList(req: AdminApiGetPostLabelListRequest): Result<AdminApiGetPostLabelListResponse> = runCatching {
        AdminApiGetPostLabelListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[35], req.toJson()))
            ?: AdminApiGetPostLabelListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminGetPostList(req: AdminApiGetPostListRequest): Result<AdminApiGetPostListResponse> = runCatching {
        AdminApiGetPostListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[33], req.toJson()))
            ?: AdminApiGetPostListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun adminGetTopPostList(req: AdminApiGetTopPostListRequest): Result<AdminApiGetTopPostListResponse> = runCatching {
        AdminApiGetTopPostListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[21], req.toJson()))
            ?: AdminApiGetTopPostListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * When fromJson gives null, the caller gets a default response as a success, not a failure.
     */
    override suspend fun adminGetUploadToken(req: AdminApiGetUploadTokenRequest): Result<AdminApiGetUploadTokenResponse> = runCatching {
        AdminApiGetUploadTokenResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[39], req.toJson()))
            ?: AdminApiGetUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
