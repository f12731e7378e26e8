package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Implements the marketplace interaction API by running each request through the shared execute
// function. Failures come back as a failed Result; cancellation is rethrown.
class FlowMarketplaceInteractionApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {
  override suspend fun publicGetPostLabelList(req: PublicApiGetPostLabelListRequest): Result<PublicApiGetPostLabelListResponse> {
    // runCatching also catches coroutine cancellation; the onFailure block rethrows it so a
    // cancelled caller stops instead of receiving a failed Result.
    return runCatching {
      // The endpoint is chosen by its position in the contract list. Each method here uses its own
      // index from 11 to 16, so reordering or inserting entries in that list sends requests to a
      // different endpoint without any error.
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[11]
      val output = execute(endpoint, req.toJson())
      // A null parse result is not treated as a failure: the caller gets a success holding a
      // default-constructed response.
      PublicApiGetPostLabelListResponse.fromJson(output) ?: PublicApiGetPostLabelListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun publicPinPost(req: PublicApiPinPostRequest): Result<PublicApiPinPostResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[12]
      val output = execute(endpoint, req.toJson())
      PublicApiPinPostResponse.fromJson(output) ?: PublicApiPinPostResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun publicDeleteComment(req: PublicApiDeleteCommentRequest): Result<PublicApiDeleteCommentResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[13]
      val output = execute(endpoint, req.toJson())
      PublicApiDeleteCommentResponse.fromJson(output) ?: PublicApiDeleteCommentResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun publicGetReplyList(req: PublicApiGetReplyListRequest): Result<PublicApiGetReplyListResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[14]
      val output = execute(endpoint, req.toJson())
      PublicApiGetReplyListResponse.fromJson(output) ?: PublicApiGetReplyListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun adminSetTopPostConfig(req: AdminApiSetTopPostConfigRequest): Result<AdminApiSetTopPostConfigResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[15]
      val output = execute(endpoint, req.toJson())
      AdminApiSetTopPostConfigResponse.fromJson(output) ?: AdminApiSetTopPostConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun publicGetUploadToken(req: PublicApiGetUploadTokenRequest): Result<PublicApiGetUploadTokenResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[16]
      val output = execute(endpoint, req.toJson())
      PublicApiGetUploadTokenResponse.fromJson(output) ?: PublicApiGetUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }
}
