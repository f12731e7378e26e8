package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Runs each API call through [execute] and wraps the decoded response in a [Result].
 * A missing response body falls back to an empty response object.
 */
class FlowMarketplaceInteractionApiAdapter(
  private val execute: suspend (endpoint: BamEndpoint, payload: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {
  /**
   * Every method follows the same two stages: a failure in the call returns early as a failure,
   * and a failure in decoding becomes a failure too, so callers never see a thrown exception
   * except cancellation.
   */
  override suspend fun getShareLink(req: ShareGetShareLinkRequest): Result<ShareGetShareLinkResponse> {
    val payload = try {
      // The index picks this call's entry in the contract's endpoint list, so reordering that list
      // silently routes every method to the wrong endpoint.
      execute(FlowMarketplaceInteractionApiContract.endpoints[0], req.toJson())
    } catch (e: CancellationException) {
      // Rethrown before the Throwable catch so coroutine cancellation keeps propagating instead of
      // being turned into an ordinary failed Result.
      throw e
    } catch (t: Throwable) {
      // Any other Throwable, Errors included, ends here without attempting to decode.
      return Result.failure(t)
    }
    return try {
      val value = ShareGetShareLinkResponse.fromJson(payload)
      // A null decode result yields a default-constructed response rather than a failure.
      Result.success(value ?: ShareGetShareLinkResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getShareLinkV2(req: ShareGetShareLinkV2Request): Result<ShareGetShareLinkV2Response> {
    val payload = try {
      execute(FlowMarketplaceInteractionApiContract.endpoints[1], req.toJson())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      return Result.failure(t)
    }
    return try {
      val value = ShareGetShareLinkV2Response.fromJson(payload)
      Result.success(value ?: ShareGetShareLinkV2Response())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getShortURL(req: ShareGetShortURLRequest): Result<ShareGetShortURLResponse> {
    val payload = try {
      execute(FlowMarketplaceInteractionApiContract.endpoints[2], req.toJson())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      return Result.failure(t)
    }
    return try {
      val value = ShareGetShortURLResponse.fromJson(payload)
      Result.success(value ?: ShareGetShortURLResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun publicGetPostList(req: PublicApiGetPostListRequest): Result<PublicApiGetPostListResponse> {
    val payload = try {
      execute(FlowMarketplaceInteractionApiContract.endpoints[3], req.toJson())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      return Result.failure(t)
    }
    return try {
      val value = PublicApiGetPostListResponse.fromJson(payload)
      Result.success(value ?: PublicApiGetPostListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun publicPublishPost(req: PublicApiPublishPostRequest): Result<PublicApiPublishPostResponse> {
    val payload = try {
      execute(FlowMarketplaceInteractionApiContract.endpoints[4], req.toJson())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      return Result.failure(t)
    }
    return try {
      val value = PublicApiPublishPostResponse.fromJson(payload)
      Result.success(value ?: PublicApiPublishPostResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }
}
