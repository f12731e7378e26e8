/*
 * Turns each typed interaction call into one generic endpoint call. The request is serialized with
 * toJson and passed, together with a fixed entry of
 * FlowMarketplaceInteractionApiContract.endpoints, to the injected execute function. The object
 * value that comes back is decoded by the matching response type's fromJson. The adapter holds no
 * mutable state; each method depends only on its argument, the endpoint list and execute, so calls
 * need no particular order. Methods pick endpoints by hard-coded position, and each position from
 * 0 through 50 is used by exactly one method.
 */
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
   * Uses two separate try blocks. The first covers the endpoint lookup, request serialization and
   * the execute call; the second covers decoding only. A transport error therefore returns early
   * and fromJson never runs on it. Uses endpoint position 0.
   */
  override suspend fun getShareLink(req: ShareGetShareLinkRequest): Result<ShareGetShareLinkResponse> {
    val payload = try {
      // The index lookup sits inside the try, so an endpoint list shorter than this position
      // raises IndexOutOfBoundsException, which becomes a failed Result instead of escaping to the
      // caller.
      execute(FlowMarketplaceInteractionApiContract.endpoints[0], req.toJson())
    } catch (e: CancellationException) {
      // This clause must come before the Throwable clause because catch clauses are tried in
      // order. If they were swapped, cancellation would be turned into an ordinary failure value
      // and the cancelled coroutine would carry on.
      throw e
    } catch (t: Throwable) {
      // This return leaves the whole function, not just the try expression, so payload is only
      // assigned when execute actually produced a value.
      return Result.failure(t)
    }
    return try {
      // fromJson may return null; that case is handled on the next line rather than treated as an
      // error.
      val value = ShareGetShareLinkResponse.fromJson(payload)
      // A null decode is still reported as success, with a default-constructed response. A caller
      // checking only isSuccess cannot tell this case from a fully decoded reply.
      Result.success(value ?: ShareGetShareLinkResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      // Exceptions thrown while decoding arrive here and are reported the same way as transport
      // errors, so callers see one failure channel for both stages.
      Result.failure(t)
    }
  }

  /**
   * Same two-stage handling as getShareLink, against endpoint position 1.
   */
  override suspend fun getShareLinkV2(req: ShareGetShareLinkV2Request): Result<ShareGetShareLinkV2Response> {
    val payload = try {
      execute(FlowMarketplaceInteractionApiContract.endpoints[1], req.toJson())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      return Result.failure(t)
    }
    // The decode stage runs only when the first try completed without returning.
    return try {
      val value = ShareGetShareLinkV2Response.fromJson(payload)
      Result.success(value ?: ShareGetShareLinkV2Response())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Two-stage handling against endpoint position 2; the request is still serialized inside the
   * first guarded block.
   */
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

  /**
   * Two-stage handling against endpoint position 3.
   */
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

  /**
   * Two-stage handling against endpoint position 4, the last method written in this two-block
   * form.
   */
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

    /**
     * One try expression spans the lookup, serialization, execute and decoding, so any
     * non-cancellation throwable from any step becomes the failure. The outcome matches the
     * two-block form above. Uses endpoint position 5.
     */
    override suspend fun publicGetCommentList(req: PublicApiGetCommentListRequest): Result<PublicApiGetCommentListResponse> = try {
        val endpoint = FlowMarketplaceInteractionApiContract.endpoints[5]
        val request = req.toJson()
        // The object returned by execute is the only input to decoding; nothing from the request
        // is reused afterwards.
        val out = execute(endpoint, request)

        // The elvis default is evaluated inside the try, so anything thrown while building the
        // fallback is also reported as a failure.
        Result.success(PublicApiGetCommentListResponse.fromJson(out) ?: PublicApiGetCommentListResponse())

    } catch (e: CancellationException) {
        // Rethrowing here keeps structured concurrency intact: the parent scope observes the
        // cancellation instead of receiving a Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 6.
     */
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

    /**
     * Single-try form against endpoint position 7.
     */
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

    /**
     * Single-try form against endpoint position 8.
     */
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

    /**
     * Single-try form against endpoint position 9.
     */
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

    /**
     * Single-try form against endpoint position 10.
     */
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

  /**
   * runCatching catches every Throwable, including CancellationException. The onFailure callback
   * therefore inspects the captured error and rethrows only cancellation, while every other error
   * stays inside the returned Result. Uses endpoint position 11.
   */
  override suspend fun publicGetPostLabelList(req: PublicApiGetPostLabelListRequest): Result<PublicApiGetPostLabelListResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[11]
      val output = execute(endpoint, req.toJson())
      // The block's last expression becomes the success value, so the fallback object is wrapped
      // in Result.success without an explicit call.
      PublicApiGetPostLabelListResponse.fromJson(output) ?: PublicApiGetPostLabelListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * runCatching form against endpoint position 12; cancellation escapes only through the onFailure
   * rethrow.
   */
  override suspend fun publicPinPost(req: PublicApiPinPostRequest): Result<PublicApiPinPostResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[12]
      val output = execute(endpoint, req.toJson())
      PublicApiPinPostResponse.fromJson(output) ?: PublicApiPinPostResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * runCatching form against endpoint position 13.
   */
  override suspend fun publicDeleteComment(req: PublicApiDeleteCommentRequest): Result<PublicApiDeleteCommentResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[13]
      val output = execute(endpoint, req.toJson())
      PublicApiDeleteCommentResponse.fromJson(output) ?: PublicApiDeleteCommentResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * runCatching form against endpoint position 14.
   */
  override suspend fun publicGetReplyList(req: PublicApiGetReplyListRequest): Result<PublicApiGetReplyListResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[14]
      val output = execute(endpoint, req.toJson())
      PublicApiGetReplyListResponse.fromJson(output) ?: PublicApiGetReplyListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * runCatching form against endpoint position 15.
   */
  override suspend fun adminSetTopPostConfig(req: AdminApiSetTopPostConfigRequest): Result<AdminApiSetTopPostConfigResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[15]
      val output = execute(endpoint, req.toJson())
      AdminApiSetTopPostConfigResponse.fromJson(output) ?: AdminApiSetTopPostConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * runCatching form against endpoint position 16, the last method whose position follows
   * declaration order.
   */
  override suspend fun publicGetUploadToken(req: PublicApiGetUploadTokenRequest): Result<PublicApiGetUploadTokenResponse> {
    return runCatching {
      val endpoint = FlowMarketplaceInteractionApiContract.endpoints[16]
      val output = execute(endpoint, req.toJson())
      PublicApiGetUploadTokenResponse.fromJson(output) ?: PublicApiGetUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

    /**
     * Single-try form against endpoint position 17.
     */
    override suspend fun publicDeletePost(req: PublicApiDeletePostRequest):
        Result<PublicApiDeletePostResponse> = try {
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

    /**
     * Single-try form against endpoint position 18.
     */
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

    /**
     * From here on, positions no longer follow declaration order: this method uses 25, and the
     * next three use 31, 26 and 27. When adding or moving a method, check its index against the
     * contract list rather than against its neighbours here. Uses endpoint position 25.
     */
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

    /**
     * Single-try form against endpoint position 31.
     */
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

    /**
     * Single-try form against endpoint position 26; the wrapped call is split over several lines
     * only because of the long type name.
     */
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

    /**
     * Single-try form against endpoint position 27.
     */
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

    /**
     * Expression-bodied runCatching. execute is called inline as the argument to fromJson, so
     * serialization, transport and decoding all run inside the guarded block in that order. Uses
     * endpoint position 40.
     */
    override suspend fun adminGetImgURL(req: AdminApiGetImgURLRequest): Result<AdminApiGetImgURLResponse> = runCatching {
        AdminApiGetImgURLResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[40], req.toJson()))
            ?: AdminApiGetImgURLResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Inline runCatching form against endpoint position 34.
     */
    override suspend fun adminGetPostDetail(req: AdminApiGetPostDetailRequest): Result<AdminApiGetPostDetailResponse> = runCatching {
        AdminApiGetPostDetailResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[34], req.toJson()))
            ?: AdminApiGetPostDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Inline runCatching form against endpoint position 35.
     */
    override suspend fun adminGetPostLabelList(req: AdminApiGetPostLabelListRequest): Result<AdminApiGetPostLabelListResponse> = runCatching {
        AdminApiGetPostLabelListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[35], req.toJson()))
            ?: AdminApiGetPostLabelListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Inline runCatching form against endpoint position 33.
     */
    override suspend fun adminGetPostList(req: AdminApiGetPostListRequest): Result<AdminApiGetPostListResponse> = runCatching {
        AdminApiGetPostListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[33], req.toJson()))
            ?: AdminApiGetPostListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Inline runCatching form against endpoint position 21.
     */
    override suspend fun adminGetTopPostList(req: AdminApiGetTopPostListRequest): Result<AdminApiGetTopPostListResponse> = runCatching {
        AdminApiGetTopPostListResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[21], req.toJson()))
            ?: AdminApiGetTopPostListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Inline runCatching form against endpoint position 39.
     */
    override suspend fun adminGetUploadToken(req: AdminApiGetUploadTokenRequest): Result<AdminApiGetUploadTokenResponse> = runCatching {
        AdminApiGetUploadTokenResponse.fromJson(execute(FlowMarketplaceInteractionApiContract.endpoints[39], req.toJson()))
            ?: AdminApiGetUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Single-try form without named locals, against endpoint position 23.
     */
    override suspend fun adminPublishTopPost(req: AdminApiPublishTopPostRequest): Result<AdminApiPublishTopPostResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[23], req.toJson())
        Result.success(AdminApiPublishTopPostResponse.fromJson(out) ?: AdminApiPublishTopPostResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 32.
     */
    override suspend fun adminSetDiscussionGlobalConfig(req: AdminApiSetDiscussionGlobalConfigRequest): Result<AdminApiSetDiscussionGlobalConfigResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[32], req.toJson())
        Result.success(AdminApiSetDiscussionGlobalConfigResponse.fromJson(out) ?: AdminApiSetDiscussionGlobalConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 28.
     */
    override suspend fun adminUpdateCommentStatus(req: AdminApiUpdateCommentStatusRequest): Result<AdminApiUpdateCommentStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[28], req.toJson())
        Result.success(AdminApiUpdateCommentStatusResponse.fromJson(out) ?: AdminApiUpdateCommentStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 29.
     */
    override suspend fun adminUpdateDiscussionStatus(req: AdminApiUpdateDiscussionStatusRequest): Result<AdminApiUpdateDiscussionStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[29], req.toJson())
        Result.success(AdminApiUpdateDiscussionStatusResponse.fromJson(out) ?: AdminApiUpdateDiscussionStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 30.
     */
    override suspend fun adminUpdatePostStatus(req: AdminApiUpdatePostStatusRequest): Result<AdminApiUpdatePostStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[30], req.toJson())
        Result.success(AdminApiUpdatePostStatusResponse.fromJson(out) ?: AdminApiUpdatePostStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * One catch clause takes every Throwable and then tests its type. Testing for cancellation
     * first gives the same behaviour as the two-clause form used elsewhere. Uses endpoint position
     * 41.
     */
    override suspend fun adminUpdateTopPost(req: AdminApiUpdateTopPostRequest): Result<AdminApiUpdateTopPostResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[41]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(AdminApiUpdateTopPostResponse.fromJson(resp) ?: AdminApiUpdateTopPostResponse())
        } catch (e: Throwable) {
            // This test must run before building the failure; without it, cancellation would be
            // returned as an ordinary failure value.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Catch-and-test form against endpoint position 37.
     */
    override suspend fun adminUpsertUserStatus(req: AdminApiUpsertUserStatusRequest): Result<AdminApiUpsertUserStatusResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[37]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(AdminApiUpsertUserStatusResponse.fromJson(resp) ?: AdminApiUpsertUserStatusResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Catch-and-test form against endpoint position 45.
     */
    override suspend fun publicDeleteUserBehaviorRecord(req: PublicApiDeleteUserBehaviorRecordRequest): Result<PublicApiDeleteUserBehaviorRecordResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[45]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDeleteUserBehaviorRecordResponse.fromJson(resp) ?: PublicApiDeleteUserBehaviorRecordResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Catch-and-test form against endpoint position 48.
     */
    override suspend fun publicDoFollow(req: PublicApiDoFollowRequest): Result<PublicApiDoFollowResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[48]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDoFollowResponse.fromJson(resp) ?: PublicApiDoFollowResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Catch-and-test form against endpoint position 20.
     */
    override suspend fun publicDoReaction(req: PublicApiDoReactionRequest): Result<PublicApiDoReactionResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[20]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDoReactionResponse.fromJson(resp) ?: PublicApiDoReactionResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * endpoints.get(36) is the same positional lookup as the bracket form and fails the same way
     * when out of range. Uses endpoint position 36.
     */
    public override suspend fun publicGetImgURL(req: PublicApiGetImgURLRequest):
        Result<PublicApiGetImgURLResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(36)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetImgURLResponse.fromJson(raw) ?: PublicApiGetImgURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 19.
     */
    public override suspend fun publicGetMeta(req: PublicApiGetMetaRequest):
        Result<PublicApiGetMetaResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(19)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetMetaResponse.fromJson(raw) ?: PublicApiGetMetaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 46.
     */
    public override suspend fun publicGetFollowerList(req: PublicApiGetFollowerListRequest):
        Result<PublicApiGetFollowerListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(46)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetFollowerListResponse.fromJson(raw) ?: PublicApiGetFollowerListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 47.
     */
    public override suspend fun publicGetFolloweeList(req: PublicApiGetFolloweeListRequest):
        Result<PublicApiGetFolloweeListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(47)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetFolloweeListResponse.fromJson(raw) ?: PublicApiGetFolloweeListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 50, the highest position any method here reads, so
     * the contract list must hold at least 51 entries for every method to reach execute.
     */
    public override suspend fun publicGetItemRating(req: PublicApiGetItemRatingRequest):
        Result<PublicApiGetItemRatingResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(50)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetItemRatingResponse.fromJson(raw) ?: PublicApiGetItemRatingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Single-try form against endpoint position 44.
     */
    public override suspend fun publicGetLikeStatisticsList(req: PublicApiGetLikeStatisticsListRequest):
        Result<PublicApiGetLikeStatisticsListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(44)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetLikeStatisticsListResponse.fromJson(raw) ?: PublicApiGetLikeStatisticsListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Block-bodied try with separate cancellation and Throwable clauses, against endpoint position
     * 24.
     */
    override suspend fun publicGetProductLike(
        req: PublicApiGetProductLikeRequest,
    ): Result<PublicApiGetProductLikeResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[24]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiGetProductLikeResponse.fromJson(responseValue) ?: PublicApiGetProductLikeResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Same form against endpoint position 42.
     */
    override suspend fun publicGetUserInteractionData(
        req: PublicApiGetUserInteractionDataRequest,
    ): Result<PublicApiGetUserInteractionDataResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[42]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiGetUserInteractionDataResponse.fromJson(responseValue) ?: PublicApiGetUserInteractionDataResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Same form against endpoint position 49.
     */
    override suspend fun publicGetVisitorUserList(
        req: PublicApiGetVisitorUserListRequest,
    ): Result<PublicApiGetVisitorUserListResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[49]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiGetVisitorUserListResponse.fromJson(responseValue) ?: PublicApiGetVisitorUserListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Same form against endpoint position 43.
     */
    override suspend fun publicReportUserBehavior(
        req: PublicApiReportUserBehaviorRequest,
    ): Result<PublicApiReportUserBehaviorResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[43]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiReportUserBehaviorResponse.fromJson(responseValue) ?: PublicApiReportUserBehaviorResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Same form against endpoint position 38.
     */
    override suspend fun publicSetSelfView(
        req: PublicApiSetSelfViewRequest,
    ): Result<PublicApiSetSelfViewResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[38]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiSetSelfViewResponse.fromJson(responseValue) ?: PublicApiSetSelfViewResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Like every other method, makes one execute call and decodes one response object, so the
     * Result holds a single PublicApiStreamReplyResponse. Uses endpoint position 22.
     */
    override suspend fun streamReply(
        req: PublicApiStreamReplyRequest,
    ): Result<PublicApiStreamReplyResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[22]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            // As elsewhere, a null from fromJson becomes a success holding a default-constructed
            // response rather than a failure.
            Result.success(PublicApiStreamReplyResponse.fromJson(responseValue) ?: PublicApiStreamReplyResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
