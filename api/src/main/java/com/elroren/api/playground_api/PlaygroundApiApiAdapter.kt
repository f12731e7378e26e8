/*
 * Implements PlaygroundApiApi by passing every call to the injected execute function. Each method
 * takes its endpoint from a fixed position in PlaygroundApiApiContract.endpoints, turns the
 * request into JSON with toJson, awaits execute, and decodes the reply with the response type's
 * fromJson. If fromJson returns null, a default-constructed response is used and the call still
 * succeeds. Every other failure along that path, from the list lookup to decoding, becomes
 * Result.failure, except CancellationException, which is rethrown. The class keeps no state
 * besides execute, its methods never call one another, and together they use each position from 0
 * to 141 exactly once.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException
import kotlin.Result

// Holds the adapter's suspend calls that send a request through the execute function and decode the reply.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PlaygroundApiApi {
    /**
     * Every call in this class follows the path shown here: look up the endpoint, serialize, await
     * execute, decode, wrap. The try is used as an expression, so the method returns whichever
     * branch finishes: the success built in the body or the failure built in the last catch.
     * Worked path: execute returns an object, fromJson returns null, and the caller receives
     * Result.success holding PlaygroundGetSpaceInfoV2Response() with all its defaults.
     */
    override suspend fun getSpaceInfoV2(req: PlaygroundGetSpaceInfoV2Request): Result<PlaygroundGetSpaceInfoV2Response> = try {
        // Position 0 ties this call to one entry of the contract list. If that list is reordered,
        // this request goes to another endpoint but is still decoded with this response type, so
        // positions and list order must change together. The lookup is inside try, so a list that
        // is too short gives a failed Result holding an index-out-of-bounds exception.
        val endpoint = PlaygroundApiApiContract.endpoints[0]
        // toJson runs before execute, so an exception from serialization ends the call before
        // anything reaches execute, and it comes back as a failed Result.
        val payload = req.toJson()
        // This is the only suspension point in the method. If the calling coroutine is cancelled
        // while waiting here, the resulting CancellationException is the one the first catch lets
        // through.
        val responseValue = execute(endpoint, payload)
        // If fromJson returns null, the default response is used, so the caller cannot tell a
        // reply that decoded to nothing from one whose fields happen to be defaults. An exception
        // thrown inside fromJson goes to the Throwable catch instead.
        val decoded = PlaygroundGetSpaceInfoV2Response.fromJson(responseValue) ?: PlaygroundGetSpaceInfoV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        // The cancellation catch must come before the Throwable catch. CancellationException is a
        // Throwable, so with the catches swapped, cancellation would become Result.failure and the
        // coroutine would carry on as if the request had simply failed. A timeout from withTimeout
        // is a subclass of CancellationException, so it is rethrown here too.
        throw ce
    } catch (error: Throwable) {
        // Everything else, Errors included, becomes a failed Result, so cancellation is the only
        // thing that can leave this method as a thrown exception. Callers have to inspect the
        // Result to see failures.
        Result.failure(error)
    }

    /**
     * Uses position 1. A success only shows that execute returned and decoding did not throw.
     * Whatever the reply reports about the deletion has to be read from the response fields,
     * because the Result itself does not reflect it.
     */
    override suspend fun deleteSpaceV2(req: PlaygroundDeleteSpaceV2Request): Result<PlaygroundDeleteSpaceV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[1]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundDeleteSpaceV2Response.fromJson(responseValue) ?: PlaygroundDeleteSpaceV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Uses position 2. The adapter does no retry: one invocation means exactly one execute call.
     * Repeating a save after a failure is up to the caller, who gets the thrown exception back
     * inside the Result.
     */
    override suspend fun saveSpaceV2(req: PlaygroundSaveSpaceV2Request): Result<PlaygroundSaveSpaceV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[2]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundSaveSpaceV2Response.fromJson(responseValue) ?: PlaygroundSaveSpaceV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Uses position 3. Any paging or filtering lives entirely in the request and response types.
     * The adapter passes the encoded request through without reading any of its fields.
     */
    override suspend fun getSpaceListV2(req: PlaygroundGetSpaceListV2Request): Result<PlaygroundGetSpaceListV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[3]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundGetSpaceListV2Response.fromJson(responseValue) ?: PlaygroundGetSpaceListV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Uses position 4. The batch create call just below uses position 5. The two methods share no
     * state, so the caller decides whether and in which order to use them.
     */
    override suspend fun updateAgent(req: PlaygroundUpdateAgentRequest): Result<PlaygroundUpdateAgentResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[4]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundUpdateAgentResponse.fromJson(responseValue) ?: PlaygroundUpdateAgentResponse()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Uses position 5. However much the request holds, this is one execute call and one decoded
     * response. Per-item outcomes can only appear as fields of that single response.
     */
    override suspend fun batchCreateAgent(req: PlaygroundBatchCreateAgentRequest): Result<PlaygroundBatchCreateAgentResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[5]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundBatchCreateAgentResponse.fromJson(responseValue) ?: PlaygroundBatchCreateAgentResponse()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Builds each playground request, runs it through [execute] and maps the reply
     * to a Result. Cancellation is rethrown; any other failure becomes a failed Result.
     */
    override suspend fun getPublishBotList(req: PlaygroundGetPublishBotListRequest): Result<PlaygroundGetPublishBotListResponse> = try {
        // Uses position 6. The raw reply is kept in a local and the success is built in one
        // expression, with the same null fallback and catches as the methods above.
        val endpoint = PlaygroundApiApiContract.endpoints[6]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        // The Elvis operator sits inside the argument of Result.success, so the fallback is
        // applied to the decoded value before it is wrapped. A null decode therefore never reaches
        // the caller as null.
        Result.success(PlaygroundGetPublishBotListResponse.fromJson(rawResponse) ?: PlaygroundGetPublishBotListResponse())
    } catch (e: CancellationException) {
        // The exception is rethrown unchanged, so a cancelled caller sees cancellation rather than
        // a failed Result carrying it.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses position 7. Whatever the request asks for, the adapter makes one execute call per
     * invocation and returns a single decoded response.
     */
    override suspend fun mGetBotByVersion(req: PlaygroundMGetBotByVersionRequest): Result<PlaygroundMGetBotByVersionResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[7]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundMGetBotByVersionResponse.fromJson(rawResponse) ?: PlaygroundMGetBotByVersionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses position 8. If the reply decodes to null, the caller gets a success with default fields
     * instead of an error. A missing result therefore has to be recognized from those fields.
     */
    override suspend fun botLastPublishInfo(req: PlaygroundBotLastPublishInfoRequest): Result<PlaygroundBotLastPublishInfoResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[8]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundBotLastPublishInfoResponse.fromJson(rawResponse) ?: PlaygroundBotLastPublishInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses position 9, while the update call below uses position 10. Nothing here copies data from
     * one reply into the next request, so any chaining of the two calls is done by the caller.
     */
    override suspend fun produceBot(req: PlaygroundProduceBotRequest): Result<PlaygroundProduceBotResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[9]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundProduceBotResponse.fromJson(rawResponse) ?: PlaygroundProduceBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses position 10. Its request and response types are its own, so this call and the one above
     * cannot be swapped just by changing the position.
     */
    override suspend fun updateProducedBot(req: PlaygroundUpdateProducedBotRequest): Result<PlaygroundUpdateProducedBotResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[10]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundUpdateProducedBotResponse.fromJson(rawResponse) ?: PlaygroundUpdateProducedBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses position 11. Despite the similar method names, this call and the one using position 6
     * go to different entries and decode into different response types.
     */
    override suspend fun getPublishedBotList(req: PlaygroundGetPublishedBotListRequest): Result<PlaygroundGetPublishedBotListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[11]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundGetPublishedBotListResponse.fromJson(rawResponse) ?: PlaygroundGetPublishedBotListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /*
     * Implements the playground bot and risk-alert calls by sending each request
     * through the injected execute function and decoding the reply. Failures are
     * wrapped in a Result; cancellation is rethrown.
     */
    override suspend fun getBotVersionInfo(req: PlaygroundGetBotVersionInfoRequest): Result<PlaygroundGetBotVersionInfoResponse> = try {
        // The lookup and the serialization are arguments to execute, so they run in order,
        // endpoint first and request second, before the call suspends. A failure in either is
        // still caught below. Uses position 12.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[12], req.toJson())
        // Decoding and the null fallback happen in one expression. If decoding throws, that
        // exception becomes the failure in the last catch.
        Result.success(PlaygroundGetBotVersionInfoResponse.fromJson(httpResp) ?: PlaygroundGetBotVersionInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun duplicateBotVersionToSpace(req: PlaygroundDuplicateBotVersionToSpaceRequest): Result<PlaygroundDuplicateBotVersionToSpaceResponse> = try {
        // Uses position 13. The adapter does not check the request fields, so an unusable request
        // still reaches execute. The outcome then depends entirely on what execute throws or
        // returns.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[13], req.toJson())
        Result.success(PlaygroundDuplicateBotVersionToSpaceResponse.fromJson(httpResp) ?: PlaygroundDuplicateBotVersionToSpaceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateUserRiskAlertInfo(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse> = try {
        // Uses position 14 with PlaygroundUpdateUserRiskAlertInfoRequest. The updateUserConfig
        // method further down sends the same request type to position 83, so the two calls differ
        // only in the endpoint they reach.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[14], req.toJson())
        Result.success(PlaygroundUpdateUserRiskAlertInfoResponse.fromJson(httpResp) ?: PlaygroundUpdateUserRiskAlertInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserRiskAlertInfo(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse> = try {
        // Uses position 15. The getUserConfig method below sends the same request type to position
        // 82 and decodes into the same response type as this method.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[15], req.toJson())
        Result.success(PlaygroundGetUserRiskAlertInfoResponse.fromJson(httpResp) ?: PlaygroundGetUserRiskAlertInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun draftBotCollaboration(req: PlaygroundDraftBotCollaborationRequest): Result<PlaygroundDraftBotCollaborationResponse> = try {
        // Uses position 16: one request, one decoded reply, with the fallback applied when
        // fromJson returns null.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[16], req.toJson())
        Result.success(PlaygroundDraftBotCollaborationResponse.fromJson(httpResp) ?: PlaygroundDraftBotCollaborationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun botInfoAudit(req: PlaygroundBotInfoAuditRequest): Result<PlaygroundBotInfoAuditResponse> = try {
        // Uses position 17. Whatever exception execute throws is passed back inside Result.failure
        // as it is. The adapter neither wraps it in another exception nor translates it.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[17], req.toJson())
        Result.success(PlaygroundBotInfoAuditResponse.fromJson(httpResp) ?: PlaygroundBotInfoAuditResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun timeCapsuleInvokeEvent(
        req: PlaygroundTimeCapsuleInvokeEventRequest,
    ): Result<PlaygroundTimeCapsuleInvokeEventResponse> {
        // From here the try sits in a block body with an explicit return. The behaviour is the
        // same as in the expression-bodied methods above.
        return try {
            // Uses position 18, the last of positions 0 to 18, which the methods above use in
            // order. Later methods take positions out of sequence, so the order of methods in this
            // class says nothing about the order of the list.
            val ep = PlaygroundApiApiContract.endpoints[18]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundTimeCapsuleInvokeEventResponse.fromJson(raw) ?: PlaygroundTimeCapsuleInvokeEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun addBotSpaceMemberV2(
        req: PlaygroundAddSpaceMemberV2Request,
    ): Result<PlaygroundAddSpaceMemberV2Response> {
        return try {
            // The method is named addBotSpaceMemberV2, but its request and response types are
            // PlaygroundAddSpaceMemberV2. What it does is fixed by position 26 and those types,
            // not by the method name.
            val ep = PlaygroundApiApiContract.endpoints[26]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundAddSpaceMemberV2Response.fromJson(raw) ?: PlaygroundAddSpaceMemberV2Response())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun addPublishMember(
        req: PlaygroundAddPublishMemberRequest,
    ): Result<PlaygroundAddPublishMemberResponse> {
        return try {
            // Uses position 113, far along the list. If the list held fewer than 114 entries,
            // every call here would return a failed Result with an index-out-of-bounds exception.
            val ep = PlaygroundApiApiContract.endpoints[113]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundAddPublishMemberResponse.fromJson(raw) ?: PlaygroundAddPublishMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchCreateAgentV2(
        req: PlaygroundBatchCreateAgentV2Request,
    ): Result<PlaygroundBatchCreateAgentV2Response> {
        return try {
            // Uses position 67, not the position 5 used by batchCreateAgent. This V2 call has its
            // own request and response types, so the two cannot be swapped by changing the
            // position alone.
            val ep = PlaygroundApiApiContract.endpoints[67]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBatchCreateAgentV2Response.fromJson(raw) ?: PlaygroundBatchCreateAgentV2Response())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun bindVolcanoTrn(
        req: PlaygroundBindVolcanoTrnRequest,
    ): Result<PlaygroundBindVolcanoTrnResponse> {
        return try {
            // Uses position 40. The matching unbind call further down uses position 41, and each
            // is a separate single request with its own types.
            val ep = PlaygroundApiApiContract.endpoints[40]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBindVolcanoTrnResponse.fromJson(raw) ?: PlaygroundBindVolcanoTrnResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun botInfoCheck(
        req: PlaygroundBotInfoCheckRequest,
    ): Result<PlaygroundBotInfoCheckResponse> {
        return try {
            // Uses position 45. A reply that decodes to null still gives a success, so the outcome
            // of the check must be read from the response fields, not from the Result.
            val ep = PlaygroundApiApiContract.endpoints[45]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBotInfoCheckResponse.fromJson(raw) ?: PlaygroundBotInfoCheckResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Each call sends its request through the shared execute function and parses the reply,
    // returning a Result that carries either the response or the failure.
  override suspend fun canUserApplyClose(req: PlaygroundCanUserApplyCloseRequest): Result<PlaygroundCanUserApplyCloseResponse> = try {
    // Uses position 105. This group is indented by two spaces, but it keeps the same try
    // expression and the same order of catches.
    val endpoint = PlaygroundApiApiContract.endpoints[105]
    val outputJson = execute(endpoint, req.toJson())
    // The fully qualified name inside Result.success and the short name in the fallback refer to
    // the same class in this package, so both sides of the Elvis produce
    // PlaygroundCanUserApplyCloseResponse.
    Result.success(
      com.elroren.api.playground_api.PlaygroundCanUserApplyCloseResponse.fromJson(outputJson) ?: PlaygroundCanUserApplyCloseResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun cancelGenerateGif(req: PlaygroundCancelGenerateGifRequest): Result<PlaygroundCancelGenerateGifResponse> = try {
    // Uses position 51. Cancelling a generation is just another request: the adapter keeps no
    // record of an earlier generation call to match it against.
    val endpoint = PlaygroundApiApiContract.endpoints[51]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCancelGenerateGifResponse.fromJson(outputJson) ?: PlaygroundCancelGenerateGifResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun checkBotAllModelPluginIds(req: PlaygroundCheckBotAllModelPluginIdsRequest): Result<PlaygroundCheckBotAllModelPluginIdsResponse> = try {
    // Uses position 74. Whatever is to be checked travels inside the request JSON. The adapter
    // neither counts nor validates it before calling execute.
    val endpoint = PlaygroundApiApiContract.endpoints[74]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCheckBotAllModelPluginIdsResponse.fromJson(outputJson) ?: PlaygroundCheckBotAllModelPluginIdsResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun checkExemptFormInfo(req: PlaygroundCheckExemptFormInfoRequest): Result<PlaygroundCheckExemptFormInfoResponse> = try {
    // Uses position 92. If toJson throws for this request, the call ends before execute runs and
    // the exception is returned as a failure.
    val endpoint = PlaygroundApiApiContract.endpoints[92]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCheckExemptFormInfoResponse.fromJson(outputJson) ?: PlaygroundCheckExemptFormInfoResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun commitDraftBotInfoAgw(req: PlaygroundCommitDraftBotInfoAgwRequest): Result<PlaygroundCommitDraftBotInfoAgwResponse> = try {
    // Uses position 58. The get call uses position 57 and the update call position 59. Each of
    // these methods stands alone, and the adapter enforces no order among them.
    val endpoint = PlaygroundApiApiContract.endpoints[58]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCommitDraftBotInfoAgwResponse.fromJson(outputJson) ?: PlaygroundCommitDraftBotInfoAgwResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun copyAgentV2(req: PlaygroundCopyAgentV2Request): Result<PlaygroundCopyAgentV2Response> = try {
    // Uses position 65. Like the other agent V2 calls at positions 64, 66 and 67, it shares
    // nothing with them except the execute function.
    val endpoint = PlaygroundApiApiContract.endpoints[65]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCopyAgentV2Response.fromJson(outputJson) ?: PlaygroundCopyAgentV2Response()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    // Adapter methods that call the playground endpoints (copy auth link, link meta info,
    // task confirm, agent, private model and room creation), send each request as JSON through
    // the injected executor, and wrap the parsed response in a Result.
    // Cancellation is rethrown rather than wrapped in a failed Result.
  public override suspend fun cozeProCopyGenerateAuthLink(
    req: PlaygroundCozeProCopyGenerateAuthLinkRequest,
  ): Result<PlaygroundCozeProCopyGenerateAuthLinkResponse> = runCatching {
    // runCatching catches every Throwable, CancellationException included. The onFailure below
    // rethrows cancellation, so these methods behave like the try/catch ones: cancellation
    // escapes, and everything else comes back as a failed Result. Uses position 70.
    val endpoint = PlaygroundApiApiContract.endpoints[70]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    // The last expression of the block is the value runCatching wraps as success. So when fromJson
    // returns null, the default response on the next line becomes the success value.
    PlaygroundCozeProCopyGenerateAuthLinkResponse.fromJson(raw) ?:
        PlaygroundCozeProCopyGenerateAuthLinkResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun cozeProCopyGetLinkMetaInfo(req: PlaygroundCozeProCopyGetLinkMetaInfoRequest):
      Result<PlaygroundCozeProCopyGetLinkMetaInfoResponse> = runCatching {
    // Uses position 68. The three related calls here use positions 70, 68 and 69 and share no
    // state. A caller that needs one reply before making another call has to sequence them itself.
    val endpoint = PlaygroundApiApiContract.endpoints[68]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCozeProCopyGetLinkMetaInfoResponse.fromJson(raw) ?:
        PlaygroundCozeProCopyGetLinkMetaInfoResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun cozeProCopyTaskConfirm(req: PlaygroundCozeProCopyTaskConfirmRequest):
      Result<PlaygroundCozeProCopyTaskConfirmResponse> = runCatching {
    // Uses position 69. onFailure runs its block before the Result is returned. When the failure
    // is cancellation, the throw there leaves the method, so no Result is handed back in that
    // case.
    val endpoint = PlaygroundApiApiContract.endpoints[69]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCozeProCopyTaskConfirmResponse.fromJson(raw) ?: PlaygroundCozeProCopyTaskConfirmResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createAgentV2(req: PlaygroundCreateAgentV2Request):
      Result<PlaygroundCreateAgentV2Response> = runCatching {
    // Uses position 66. The block declares locals and then yields the decoded response, which
    // runCatching turns into a success.
    val endpoint = PlaygroundApiApiContract.endpoints[66]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreateAgentV2Response.fromJson(raw) ?: PlaygroundCreateAgentV2Response()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createPrivateModel(req: PlaygroundCreatePrivateModelRequest):
      Result<PlaygroundCreatePrivateModelResponse> = runCatching {
    // Uses position 91. runCatching catches Throwable, so an Error raised while decoding also
    // comes back as a failed Result rather than being thrown.
    val endpoint = PlaygroundApiApiContract.endpoints[91]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreatePrivateModelResponse.fromJson(raw) ?: PlaygroundCreatePrivateModelResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createRoom(req: PlaygroundCreateRoomRequest):
      Result<PlaygroundCreateRoomResponse> = runCatching {
    // Uses position 106. The adapter returns the decoded response and keeps nothing from it, so a
    // second call makes a second execute call.
    val endpoint = PlaygroundApiApiContract.endpoints[106]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreateRoomResponse.fromJson(raw) ?: PlaygroundCreateRoomResponse()
  }.onFailure { if (it is CancellationException) throw it }

    // Adapter that forwards the playground API requests to the executor:
    // each method sends one request and converts the reply.
    override suspend fun createShortcutCommand(
        req: ShortcutCommandCreateShortcutCommandRequest,
    ): Result<ShortcutCommandCreateShortcutCommandResponse> {
        // runCatching is wrapped in an explicit return. The endpoint is fetched inside the lambda,
        // so a position beyond the end of the list is caught and returned as a failure. Uses
        // position 38.
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[38]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            // The Elvis on the next line applies to what fromJson returns, so a null decode still
            // yields a successful Result.
            ShortcutCommandCreateShortcutCommandResponse.fromJson(responseJson)
                ?: ShortcutCommandCreateShortcutCommandResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun createUpdateShortcutCommand(
        req: ShortcutCommandCreateUpdateShortcutCommandRequest,
    ): Result<ShortcutCommandCreateUpdateShortcutCommandResponse> {
        return runCatching {
            // Uses position 47, not the create call's 38, even though the request type names are
            // close. Each method has to keep its own type and position together.
            val endpoint = PlaygroundApiApiContract.endpoints[47]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            ShortcutCommandCreateUpdateShortcutCommandResponse.fromJson(responseJson)
                ?: ShortcutCommandCreateUpdateShortcutCommandResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun debugDouYin(
        req: DouyinFenshenDebugDouYinRequest,
    ): Result<DouyinFenshenDebugDouYinResponse> {
        return runCatching {
            // Uses position 100. The status call further down sends the same request type and
            // decodes the same response type but uses position 104, so the two methods differ only
            // in the endpoint they reach.
            val endpoint = PlaygroundApiApiContract.endpoints[100]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            DouyinFenshenDebugDouYinResponse.fromJson(responseJson)
                ?: DouyinFenshenDebugDouYinResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun deletePromptResource(
        req: PromptResourceDeletePromptResourceRequest,
    ): Result<PromptResourceDeletePromptResourceResponse> {
        return runCatching {
            // Uses position 87. The upsert call uses 86 and the info lookup 85. The adapter holds
            // no state or lock, so concurrent delete and upsert calls are ordered only by the
            // caller and by execute.
            val endpoint = PlaygroundApiApiContract.endpoints[87]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            PromptResourceDeletePromptResourceResponse.fromJson(responseJson)
                ?: PromptResourceDeletePromptResourceResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun douYinAuthUserList(
        req: DouyinFenshenDouYinAuthUserListRequest,
    ): Result<DouyinFenshenDouYinAuthUserListResponse> {
        return runCatching {
            // Uses position 103. The list is available only through the decoded response, and a
            // null decode gives the default response with its default fields.
            val endpoint = PlaygroundApiApiContract.endpoints[103]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            DouyinFenshenDouYinAuthUserListResponse.fromJson(responseJson)
                ?: DouyinFenshenDouYinAuthUserListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun draftBotCrossSpaceCopy(
        req: PlaygroundDraftBotCrossSpaceCopyRequest,
    ): Result<PlaygroundDraftBotCrossSpaceCopyResponse> {
        return runCatching {
            // Uses position 111. The encoded request is sent without the adapter looking at any of
            // its fields, so execute decides the outcome.
            val endpoint = PlaygroundApiApiContract.endpoints[111]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            PlaygroundDraftBotCrossSpaceCopyResponse.fromJson(responseJson)
                ?: PlaygroundDraftBotCrossSpaceCopyResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

	override suspend fun draftBotPublishHistoryDetail(req: PlaygroundDraftBotPublishHistoryDetailRequest): Result<PlaygroundDraftBotPublishHistoryDetailResponse> =
		try {
			// Tab-indented form of the same try expression. The endpoint lookup and the
			// serialization are evaluated as execute's arguments before it suspends. Uses position
			// 31.
			val response = execute(PlaygroundApiApiContract.endpoints[31], req.toJson())
			Result.success(PlaygroundDraftBotPublishHistoryDetailResponse.fromJson(response) ?: PlaygroundDraftBotPublishHistoryDetailResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun exitSpaceV2(req: PlaygroundExitSpaceV2Request): Result<PlaygroundExitSpaceV2Response> =
		try {
			// Uses position 27. If the coroutine is cancelled while waiting on execute, this
			// method only passes the cancellation on. It neither resends the request nor undoes
			// it.
			val response = execute(PlaygroundApiApiContract.endpoints[27], req.toJson())
			Result.success(PlaygroundExitSpaceV2Response.fromJson(response) ?: PlaygroundExitSpaceV2Response())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateDescription(req: PlaygroundGenerateDescriptionRequest): Result<PlaygroundGenerateDescriptionResponse> =
		try {
			// Uses position 30. Anything produced by the endpoint comes back only through the
			// decoded response. If fromJson returns null, the caller gets the default response
			// instead.
			val response = execute(PlaygroundApiApiContract.endpoints[30], req.toJson())
			Result.success(PlaygroundGenerateDescriptionResponse.fromJson(response) ?: PlaygroundGenerateDescriptionResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generatePic(req: PlaygroundGeneratePicRequest): Result<PlaygroundGeneratePicResponse> =
		try {
			// Uses position 53. The calls at positions 52, 54 and 55 are neighbours with no shared
			// state here, so any polling of the task created by this call is left to the caller.
			val response = execute(PlaygroundApiApiContract.endpoints[53], req.toJson())
			Result.success(PlaygroundGeneratePicResponse.fromJson(response) ?: PlaygroundGeneratePicResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateStoreCategory(req: PlaygroundGenerateStoreCategoryRequest): Result<PlaygroundGenerateStoreCategoryResponse> =
		try {
			// Uses position 32: one execute call, with the default response when fromJson returns
			// null.
			val response = execute(PlaygroundApiApiContract.endpoints[32], req.toJson())
			Result.success(PlaygroundGenerateStoreCategoryResponse.fromJson(response) ?: PlaygroundGenerateStoreCategoryResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateUserQueryCollectPolicy(req: PlaygroundGenerateUserQueryCollectPolicyRequest): Result<PlaygroundGenerateUserQueryCollectPolicyResponse> =
		try {
			// Uses position 61. Its name pairs it with getUserQueryCollectOption at position 60,
			// but the two are independent calls with different types.
			val response = execute(PlaygroundApiApiContract.endpoints[61], req.toJson())
			Result.success(PlaygroundGenerateUserQueryCollectPolicyResponse.fromJson(response) ?: PlaygroundGenerateUserQueryCollectPolicyResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

    // Adapter methods that call the playground endpoints through the injected
    // execute function, decode each reply, and wrap the outcome in a Result.
    override suspend fun getBotCollaborationQuota(req: PlaygroundGetBotCollaborationQuotaRequest): Result<PlaygroundGetBotCollaborationQuotaResponse> = try {
        // Uses position 75. The last catch names its variable t but works like the others:
        // cancellation is caught first, everything else second.
        val response = execute(PlaygroundApiApiContract.endpoints[75], req.toJson())
        Result.success(PlaygroundGetBotCollaborationQuotaResponse.fromJson(response) ?: PlaygroundGetBotCollaborationQuotaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getBotPopupInfo(req: PlaygroundGetBotPopupInfoRequest): Result<PlaygroundGetBotPopupInfoResponse> = try {
        // Uses position 28. The matching update call further down uses position 29. Nothing is
        // cached between them, so a read after an update goes to execute again.
        val response = execute(PlaygroundApiApiContract.endpoints[28], req.toJson())
        Result.success(PlaygroundGetBotPopupInfoResponse.fromJson(response) ?: PlaygroundGetBotPopupInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getByteTreeByName(req: PlaygroundGetByteTreeByNameReq): Result<PlaygroundGetByteTreeByNameResp> = try {
        // The request and response types here end in Req and Resp rather than Request and
        // Response. The adapter treats them the same way, through toJson and fromJson. Uses
        // position 90.
        val response = execute(PlaygroundApiApiContract.endpoints[90], req.toJson())
        Result.success(PlaygroundGetByteTreeByNameResp.fromJson(response) ?: PlaygroundGetByteTreeByNameResp())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getCozeLaneInfo(req: PlaygroundGetCozeLaneInfoRequest): Result<PlaygroundGetCozeLaneInfoResponse> = try {
        // Uses position 135, one of the highest positions in this class. Like every call, it
        // returns a failure if the contract list is shorter than that position.
        val response = execute(PlaygroundApiApiContract.endpoints[135], req.toJson())
        Result.success(PlaygroundGetCozeLaneInfoResponse.fromJson(response) ?: PlaygroundGetCozeLaneInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getCozeProRights(req: PlaygroundGetCozeProRightsRequest): Result<PlaygroundGetCozeProRightsResponse> = try {
        // Uses position 62. A failed Result can hold an exception from execute or one from
        // decoding, and only the exception type tells them apart.
        val response = execute(PlaygroundApiApiContract.endpoints[62], req.toJson())
        Result.success(PlaygroundGetCozeProRightsResponse.fromJson(response) ?: PlaygroundGetCozeProRightsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getDebugDouYinStatus(req: DouyinFenshenDebugDouYinRequest): Result<DouyinFenshenDebugDouYinResponse> = try {
        // Same request and response types as the debug call at position 100, sent to position 104
        // instead. Swapping the two positions would swap which endpoint each method reaches
        // without causing any type error.
        val response = execute(PlaygroundApiApiContract.endpoints[104], req.toJson())
        Result.success(DouyinFenshenDebugDouYinResponse.fromJson(response) ?: DouyinFenshenDebugDouYinResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    // The overrides call the execute function for the Douyin and playground endpoints, parse
    // each reply, and return the result wrapped in a Result. Cancellation is rethrown.
    override suspend fun getDouYinAuthCode(req: DouyinFenshenGetDouYinAuthCodeRequest): Result<DouyinFenshenGetDouYinAuthCodeResponse> = try {
        // The reply from execute goes into let as it, and is then decoded with the fallback
        // applied, all in one expression. Since everything sits inside try, a throw at any step
        // still becomes a failure. Uses position 101.
        Result.success(execute(PlaygroundApiApiContract.endpoints[101], req.toJson()).let { DouyinFenshenGetDouYinAuthCodeResponse.fromJson(it) ?: DouyinFenshenGetDouYinAuthCodeResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getDouYinInfo(req: DouyinFenshenGetDouYinInfoRequest): Result<DouyinFenshenGetDouYinInfoResponse> = try {
        // Uses position 120, though it sits among calls using 101 and 102. Positions follow the
        // contract list, not the order of methods in this class.
        Result.success(execute(PlaygroundApiApiContract.endpoints[120], req.toJson()).let { DouyinFenshenGetDouYinInfoResponse.fromJson(it) ?: DouyinFenshenGetDouYinInfoResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getDouyinAvatarInfo(req: DouyinFenshenGetDouyinAvatarInfoRequest): Result<DouyinFenshenGetDouyinAvatarInfoResponse> = try {
        // Uses position 102. If decoding returns null, the no-argument instance of the response
        // type is returned inside a success.
        Result.success(execute(PlaygroundApiApiContract.endpoints[102], req.toJson()).let { DouyinFenshenGetDouyinAvatarInfoResponse.fromJson(it) ?: DouyinFenshenGetDouyinAvatarInfoResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getDraftBotInfoAgw(req: PlaygroundGetDraftBotInfoAgwRequest): Result<PlaygroundGetDraftBotInfoAgwResponse> = try {
        // Uses position 57. The commit call at 58 and the update call at 59 are separate requests,
        // and the adapter does not carry this reply over to them.
        Result.success(execute(PlaygroundApiApiContract.endpoints[57], req.toJson()).let { PlaygroundGetDraftBotInfoAgwResponse.fromJson(it) ?: PlaygroundGetDraftBotInfoAgwResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getFileUrls(req: PlaygroundGetFileUrlsRequest): Result<PlaygroundGetFileUrlsResponse> = try {
        // Uses position 56. Any file addresses come only from the decoded response. The adapter
        // neither builds nor checks them.
        Result.success(execute(PlaygroundApiApiContract.endpoints[56], req.toJson()).let { PlaygroundGetFileUrlsResponse.fromJson(it) ?: PlaygroundGetFileUrlsResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Suspend adapter functions that call the playground endpoints through the shared executor and
    // turn each response into a Result, passing cancellation through unchanged.
    /** Calls the getGenPicTimes endpoint. */
    override suspend fun getGenPicTimes(
        req: PlaygroundGetGenPicTimesRequest,
    ): Result<PlaygroundGetGenPicTimesResponse> = try {
        // Uses position 54. The local named result holds the raw reply object from execute, not a
        // Result; the Result is built two lines below.
        val endpoint = PlaygroundApiApiContract.endpoints[54]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetGenPicTimesResponse.fromJson(result) ?: PlaygroundGetGenPicTimesResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getImagexShortUrl endpoint. */
    override suspend fun getImagexShortUrl(
        req: PlaygroundGetImagexShortUrlRequest,
    ): Result<PlaygroundGetImagexShortUrlResponse> = try {
        // Uses position 36. The output of toJson is passed to execute unchanged, under the local
        // name body.
        val endpoint = PlaygroundApiApiContract.endpoints[36]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetImagexShortUrlResponse.fromJson(result) ?: PlaygroundGetImagexShortUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getModelCapability endpoint. */
    override suspend fun getModelCapability(
        req: PlaygroundGetModelCapabilityRequest,
    ): Result<PlaygroundGetModelCapabilityResponse> = try {
        // Uses position 94. The endpoint reached is whichever entry sits at this position,
        // whatever the method name suggests.
        val endpoint = PlaygroundApiApiContract.endpoints[94]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetModelCapabilityResponse.fromJson(result) ?: PlaygroundGetModelCapabilityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getNoticeList endpoint. */
    override suspend fun getNoticeList(
        req: PlaygroundGetNoticeListRequest,
    ): Result<PlaygroundGetNoticeListResponse> = try {
        // Uses position 78. The unread count at 79 and the mark-read calls at 50 and 77 are
        // separate requests. No count is kept here, so marking a notice read does not update a
        // count unless the caller asks again.
        val endpoint = PlaygroundApiApiContract.endpoints[78]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetNoticeListResponse.fromJson(result) ?: PlaygroundGetNoticeListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getNoticeUnreadCount endpoint. */
    override suspend fun getNoticeUnreadCount(
        req: PlaygroundGetNoticeUnreadCountRequest,
    ): Result<PlaygroundGetNoticeUnreadCountResponse> = try {
        // Uses position 79. The adapter caches nothing, so every call goes through execute again
        // and decodes a fresh reply.
        val endpoint = PlaygroundApiApiContract.endpoints[79]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PlaygroundGetNoticeUnreadCountResponse.fromJson(result) ?: PlaygroundGetNoticeUnreadCountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /** Calls the getOfficialPromptResourceList endpoint. */
    override suspend fun getOfficialPromptResourceList(
        req: PromptResourceGetOfficialPromptResourceListRequest,
    ): Result<PromptResourceGetOfficialPromptResourceListResponse> = try {
        // Uses position 89. The request type comes from the PromptResource group while the method
        // sits among other getters. Only the position ties the method to its endpoint.
        val endpoint = PlaygroundApiApiContract.endpoints[89]
        val body = req.toJson()
        val result = execute(endpoint, body)
        Result.success(PromptResourceGetOfficialPromptResourceListResponse.fromJson(result) ?: PromptResourceGetOfficialPromptResourceListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    // Suspending operations that send playground requests through the execute function and turn the replies
    // into responses. A missing response falls back to an empty one; other failures come back as a failed
    // Result, while cancellation is passed on to the caller.
  public override suspend fun getPromptReferenceInfo(req: PlaygroundGetPromptReferenceInfoRequest):
      Result<PlaygroundGetPromptReferenceInfoResponse> = try {
    // Indented by two spaces, same try expression. The Elvis is split over two lines but still
    // applies to the result of fromJson. Uses position 88.
    val endpoint = PlaygroundApiApiContract.endpoints[88]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPromptReferenceInfoResponse.fromJson(raw) ?:
        PlaygroundGetPromptReferenceInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPicTask(req: PlaygroundGetPicTaskRequest):
      Result<PlaygroundGetPicTaskResponse> = try {
    // Uses position 52. A caller that polls a task calls this method again and again, and each
    // call is an independent execute and decode.
    val endpoint = PlaygroundApiApiContract.endpoints[52]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPicTaskResponse.fromJson(raw) ?: PlaygroundGetPicTaskResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getOpVoiceList(req: PlaygroundGetOpVoiceListRequest):
      Result<PlaygroundGetOpVoiceListResponse> = try {
    // Uses position 71. The reply is decoded into PlaygroundGetOpVoiceListResponse, or into its
    // default instance when fromJson returns null.
    val endpoint = PlaygroundApiApiContract.endpoints[71]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetOpVoiceListResponse.fromJson(raw) ?: PlaygroundGetOpVoiceListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPolicyContent(req: PlaygroundGetPolicyContentRequest):
      Result<PlaygroundGetPolicyContentResponse> = try {
    // Uses position 63. A failure while fetching and a null decode are different outcomes: the
    // first is a failed Result, the second a success with the default response.
    val endpoint = PlaygroundApiApiContract.endpoints[63]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPolicyContentResponse.fromJson(raw) ?: PlaygroundGetPolicyContentResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPlatformCommonConfig(req: PlaygroundGetPlatformCommonConfigRequest):
      Result<PlaygroundGetPlatformCommonConfigResponse> = try {
    // Uses position 37. Any configuration the endpoint returns reaches the caller only through the
    // decoded response, and the adapter stores none of it.
    val endpoint = PlaygroundApiApiContract.endpoints[37]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPlatformCommonConfigResponse.fromJson(raw) ?: PlaygroundGetPlatformCommonConfigResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPromptResourceInfo(req: PromptResourceGetPromptResourceInfoRequest):
      Result<PromptResourceGetPromptResourceInfoResponse> = try {
    // Uses position 85. The Elvis is split over two lines but still sits inside the argument of
    // Result.success.
    val endpoint = PlaygroundApiApiContract.endpoints[85]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PromptResourceGetPromptResourceInfoResponse.fromJson(raw) ?:
        PromptResourceGetPromptResourceInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    override suspend fun getRecentDraftBotList(
        req: PlaygroundGetRecentDraftBotListRequest,
    ): Result<PlaygroundGetRecentDraftBotListResponse> {
        // Block body with an explicit return. The two arguments to execute are on separate lines
        // but still run in order, lookup first and then serialization. Uses position 84.
        return try {
            val response = execute(
                PlaygroundApiApiContract.endpoints[84],
                req.toJson(),
            )
            Result.success(PlaygroundGetRecentDraftBotListResponse.fromJson(response) ?: PlaygroundGetRecentDraftBotListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getShortcutAvailNodes(
        req: PlaygroundGetShortcutAvailNodesRequest,
    ): Result<PlaygroundGetShortcutAvailNodesResponse> {
        return try {
            // Uses position 49. The decoded response is returned as it is, and the adapter does
            // not filter or reorder anything in it.
            val response = execute(
                PlaygroundApiApiContract.endpoints[49],
                req.toJson(),
            )
            Result.success(PlaygroundGetShortcutAvailNodesResponse.fromJson(response) ?: PlaygroundGetShortcutAvailNodesResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceApplyManageList(
        req: PlaygroundGetSpaceApplyManageListRequest,
    ): Result<PlaygroundGetSpaceApplyManageListResponse> {
        return try {
            // Uses position 110. The apply list here and the invite list at 99 have separate types
            // and separate endpoints.
            val response = execute(
                PlaygroundApiApiContract.endpoints[110],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceApplyManageListResponse.fromJson(response) ?: PlaygroundGetSpaceApplyManageListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceDetail(
        req: PlaygroundGetSpaceDetailRequest,
    ): Result<PlaygroundGetSpaceDetailResponse> {
        return try {
            // Uses position 95. The error variable in both catches is named error, and the order
            // of the catches is the same as elsewhere in the class.
            val response = execute(
                PlaygroundApiApiContract.endpoints[95],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceDetailResponse.fromJson(response) ?: PlaygroundGetSpaceDetailResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceInviteManageList(
        req: PlaygroundGetSpaceInviteManageListRequest,
    ): Result<PlaygroundGetSpaceInviteManageListResponse> {
        return try {
            // Uses position 99. If execute throws, the exception comes back inside Result.failure
            // unchanged.
            val response = execute(
                PlaygroundApiApiContract.endpoints[99],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceInviteManageListResponse.fromJson(response) ?: PlaygroundGetSpaceInviteManageListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Each suspend request method of the adapter sends a request to its endpoint through
    // the shared execute function and turns the reply into a Result, with cancellation
    // rethrown and other failures wrapped.
    override suspend fun getSupportLanguage(req: PlaygroundGetSupportLanguageRequest): Result<PlaygroundGetSupportLanguageResponse> {
        // runCatching again, inside an explicit return. The value of the lambda's last line
        // becomes the success. Uses position 72.
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[72], req.toJson())
            PlaygroundGetSupportLanguageResponse.fromJson(raw) ?: PlaygroundGetSupportLanguageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTypeList(req: PlaygroundGetTypeListRequest): Result<PlaygroundGetTypeListResponse> {
        return runCatching {
            // Uses position 134. A reply that decodes to null still gives a success with
            // PlaygroundGetTypeListResponse().
            val raw = execute(PlaygroundApiApiContract.endpoints[134], req.toJson())
            PlaygroundGetTypeListResponse.fromJson(raw) ?: PlaygroundGetTypeListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * getUserConfig takes and returns the risk-alert types and reaches position 82, while
     * getUserRiskAlertInfo uses the same types at position 15. Callers choose the endpoint by
     * choosing the method.
     */
    override suspend fun getUserConfig(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[82], req.toJson())
            PlaygroundGetUserRiskAlertInfoResponse.fromJson(raw) ?: PlaygroundGetUserRiskAlertInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getUserQueryCollectOption(req: PlaygroundGetUserQueryCollectOptionRequest): Result<PlaygroundGetUserQueryCollectOptionResponse> {
        return runCatching {
            // Uses position 60. The whole body is inside runCatching, so the list lookup is
            // covered as well.
            val raw = execute(PlaygroundApiApiContract.endpoints[60], req.toJson())
            PlaygroundGetUserQueryCollectOptionResponse.fromJson(raw) ?: PlaygroundGetUserQueryCollectOptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getUserUpdateProfileTag(req: PlaygroundGetUserUpdateProfileTagRequest): Result<PlaygroundGetUserUpdateProfileTagResponse> {
        return runCatching {
            // Uses position 127: one execute call, with a default response when fromJson returns
            // null.
            val raw = execute(PlaygroundApiApiContract.endpoints[127], req.toJson())
            PlaygroundGetUserUpdateProfileTagResponse.fromJson(raw) ?: PlaygroundGetUserUpdateProfileTagResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * The method name is spelled Ids, while the types are spelled IDs. The Kotlin names have to be
     * used exactly as written. Uses position 108.
     */
    override suspend fun getVoiceByIds(req: PlaygroundGetVoiceByIDsRequest): Result<PlaygroundGetVoiceByIDsResponse> {
        return runCatching {
            val raw = execute(PlaygroundApiApiContract.endpoints[108], req.toJson())
            PlaygroundGetVoiceByIDsResponse.fromJson(raw) ?: PlaygroundGetVoiceByIDsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // Calls the voice list, gray voice and space import endpoints and wraps their results in Result values.
    // Cancellation is rethrown; every other failure becomes a failed Result.
    override suspend fun getVoiceList(req: PlaygroundGetVoiceListRequest): Result<PlaygroundGetVoiceListResponse> = try {
        // endpoints.get(107) is the same lookup as endpoints[107], because the indexing operator
        // calls get. It sits inside try, so an out-of-range position becomes a failure.
        val endpoint = PlaygroundApiApiContract.endpoints.get(107)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGetVoiceListResponse.fromJson(output) ?: PlaygroundGetVoiceListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVoiceListV2(req: PlaygroundGetVoiceListV2Request): Result<PlaygroundGetVoiceListV2Response> = try {
        // Uses position 126, a separate endpoint from position 107, and decodes into its own V2
        // response type.
        val endpoint = PlaygroundApiApiContract.endpoints.get(126)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGetVoiceListV2Response.fromJson(output) ?: PlaygroundGetVoiceListV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVolcanoUserManageInfo(req: PlaygroundGetVolcanoUserManageInfoRequest): Result<PlaygroundGetVolcanoUserManageInfoResponse> = try {
        // Uses position 98. The save call at 97 has its own types, and nothing is cached between
        // the two.
        val endpoint = PlaygroundApiApiContract.endpoints.get(98)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGetVolcanoUserManageInfoResponse.fromJson(output) ?: PlaygroundGetVolcanoUserManageInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun grayVoice(req: PlaygroundGrayVoiceRequest): Result<PlaygroundGrayVoiceResponse> = try {
        // Uses position 109: one execute call, and the default response when decoding returns
        // null.
        val endpoint = PlaygroundApiApiContract.endpoints.get(109)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGrayVoiceResponse.fromJson(output) ?: PlaygroundGrayVoiceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun importSpaceConfirm(req: PlaygroundImportSpaceConfirmRequest): Result<PlaygroundImportSpaceConfirmResponse> = try {
        // Uses position 117. The list call (118), user list call (119) and this confirm call are
        // independent here, so the caller sets their order.
        val endpoint = PlaygroundApiApiContract.endpoints.get(117)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundImportSpaceConfirmResponse.fromJson(output) ?: PlaygroundImportSpaceConfirmResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun importSpaceList(req: PlaygroundImportSpaceListRequest): Result<PlaygroundImportSpaceListResponse> = try {
        // Uses position 118. A decode that returns null gives PlaygroundImportSpaceListResponse()
        // inside a success.
        val endpoint = PlaygroundApiApiContract.endpoints.get(118)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundImportSpaceListResponse.fromJson(output) ?: PlaygroundImportSpaceListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Adapts the playground API to a suspending executor. Each call sends its request
     * through the executor and turns the reply into a Result.
     */
  // Runs the "import space user list" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun importSpaceUserList(req: PlaygroundImportSpaceUserListRequest): Result<PlaygroundImportSpaceUserListResponse> {
    // The try is returned explicitly. The decoded value is kept in a nullable local, and the
    // fallback is applied inside Result.success. Uses position 119.
    return try {
      val op = PlaygroundApiApiContract.endpoints[119]
      val request = req.toJson()
      val responseValue = execute(op, request)
      // response is nullable because fromJson may return null. The next line replaces null with a
      // default response, so the success never carries null.
      val response = PlaygroundImportSpaceUserListResponse.fromJson(responseValue)
      Result.success(response ?: PlaygroundImportSpaceUserListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "invite member link v2" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun inviteMemberLinkV2(req: PlaygroundInviteMemberLinkV2Request): Result<PlaygroundInviteMemberLinkV2Response> {
    return try {
      // Uses position 19, one of the positions from 19 to 27 that the space-member calls in this
      // class use.
      val op = PlaygroundApiApiContract.endpoints[19]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundInviteMemberLinkV2Response.fromJson(responseValue)
      Result.success(response ?: PlaygroundInviteMemberLinkV2Response())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "join space v2" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun joinSpaceV2(req: PlaygroundJoinSpaceV2Request): Result<PlaygroundJoinSpaceV2Response> {
    return try {
      // Uses position 21. The join request is sent once, and a failure is not retried.
      val op = PlaygroundApiApiContract.endpoints[21]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundJoinSpaceV2Response.fromJson(responseValue)
      Result.success(response ?: PlaygroundJoinSpaceV2Response())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "language detection" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun langDetect(req: PlaygroundLangDetectRequest): Result<PlaygroundLangDetectResponse> {
    return try {
      // Uses position 35. Whatever the endpoint detects reaches the caller only through the
      // decoded response fields.
      val op = PlaygroundApiApiContract.endpoints[35]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundLangDetectResponse.fromJson(responseValue)
      Result.success(response ?: PlaygroundLangDetectResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "list style" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun listStyle(req: PlaygroundListStyleRequest): Result<PlaygroundListStyleResponse> {
    return try {
      // Uses position 55. This call and the generation calls at 52 to 54 share nothing besides
      // execute.
      val op = PlaygroundApiApiContract.endpoints[55]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundListStyleResponse.fromJson(responseValue)
      Result.success(response ?: PlaygroundListStyleResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "long term memory clear all" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun longTermMemoryClearAll(req: LongTermMemoryLongTermMemoryClearAllRequest): Result<LongTermMemoryLongTermMemoryClearAllResponse> {
    return try {
      // Uses position 123. The other long-term memory calls, declared in one-line form below, use
      // positions 121, 122, 124 and 125.
      val op = PlaygroundApiApiContract.endpoints[123]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = LongTermMemoryLongTermMemoryClearAllResponse.fromJson(responseValue)
      Result.success(response ?: LongTermMemoryLongTermMemoryClearAllResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

    // Each call sends its request through execute and decodes the reply. A reply that does not
    // decode gives an empty response. Cancellation is rethrown; any other failure becomes Result.failure.
    override suspend fun mGetUserBasicInfo(req: PlaygroundMGetUserBasicInfoRequest): Result<PlaygroundMGetUserBasicInfoResponse> = try { Result.success(PlaygroundMGetUserBasicInfoResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[39], req.toJson())) ?: PlaygroundMGetUserBasicInfoResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * The same flow written as one line per method: execute runs inside the argument to fromJson,
     * and the Elvis applies to what fromJson returns. The call above uses position 39; this one
     * uses 140, next to setDefaultSpace at 141.
     */
    override suspend fun mGetUserDefaultSpace(req: PlaygroundMGetUserDefaultSpaceRequest): Result<PlaygroundMGetUserDefaultSpaceResponse> = try { Result.success(PlaygroundMGetUserDefaultSpaceResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[140], req.toJson())) ?: PlaygroundMGetUserDefaultSpaceResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Uses position 121. The whole expression, lookup included, is inside try, so the one-line
     * layout does not change what gets caught.
     */
    override suspend fun longTermMemoryList(req: LongTermMemoryLongTermMemoryListRequest): Result<LongTermMemoryLongTermMemoryListResponse> = try { Result.success(LongTermMemoryLongTermMemoryListResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[121], req.toJson())) ?: LongTermMemoryLongTermMemoryListResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Uses position 124. A null decode returns the default delete response inside a success.
     */
    override suspend fun longTermMemoryDelete(req: LongTermMemoryLongTermMemoryDeleteRequest): Result<LongTermMemoryLongTermMemoryDeleteResponse> = try { Result.success(LongTermMemoryLongTermMemoryDeleteResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[124], req.toJson())) ?: LongTermMemoryLongTermMemoryDeleteResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Uses position 122. An exception thrown by execute becomes Result.failure here.
     */
    override suspend fun longTermMemoryUpdate(req: LongTermMemoryLongTermMemoryUpdateRequest): Result<LongTermMemoryLongTermMemoryUpdateResponse> = try { Result.success(LongTermMemoryLongTermMemoryUpdateResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[122], req.toJson())) ?: LongTermMemoryLongTermMemoryUpdateResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Uses position 125, the last of the five long-term memory positions from 121 to 125.
     */
    override suspend fun longTermMemoryVersion(req: LongTermMemoryLongTermMemoryVersionRequest): Result<LongTermMemoryLongTermMemoryVersionResponse> = try { Result.success(LongTermMemoryLongTermMemoryVersionResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[125], req.toJson())) ?: LongTermMemoryLongTermMemoryVersionResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    // Adapter that implements the PlaygroundApiApi calls by sending each request through the execute
    // function and decoding the reply; a reply that cannot be decoded falls back to an empty response.
    override suspend fun markReadNotice(req: PlaygroundMarkReadNoticeRequest): Result<PlaygroundMarkReadNoticeResponse> =
        try {
            // Uses position 50. noticeMarkRead at 77 has its own request type, so the two
            // mark-read calls cannot be used in place of each other.
            val endpoint = PlaygroundApiApiContract.endpoints[50]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PlaygroundMarkReadNoticeResponse.fromJson(response) ?: PlaygroundMarkReadNoticeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun moveDraftBot(req: PlaygroundMoveDraftBotRequest): Result<PlaygroundMoveDraftBotResponse> =
        try {
            // Uses position 48. The move request is sent once, and the adapter does not confirm
            // the result beyond decoding the reply.
            val endpoint = PlaygroundApiApiContract.endpoints[48]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PlaygroundMoveDraftBotResponse.fromJson(response) ?: PlaygroundMoveDraftBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun noticeMarkRead(req: PlaygroundNoticeMarkReadRequest): Result<PlaygroundNoticeMarkReadResponse> =
        try {
            // Uses position 77. The catch order is the same as elsewhere: cancellation is
            // rethrown, everything else wrapped.
            val endpoint = PlaygroundApiApiContract.endpoints[77]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PlaygroundNoticeMarkReadResponse.fromJson(response) ?: PlaygroundNoticeMarkReadResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openAddSpaceMember(req: OpenApiPlaygroundOpenAddSpaceMemberRequest): Result<OpenApiPlaygroundOpenAddSpaceMemberResponse> =
        try {
            // Uses position 130. The calls with types prefixed OpenApiPlayground use positions 76,
            // 80 and 128 to 139, spread across the contract list.
            val endpoint = PlaygroundApiApiContract.endpoints[130]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenAddSpaceMemberResponse.fromJson(response) ?: OpenApiPlaygroundOpenAddSpaceMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openApplyJoinSpace(req: OpenApiPlaygroundOpenApplyJoinSpaceRequest): Result<OpenApiPlaygroundOpenApplyJoinSpaceResponse> =
        try {
            // Uses position 132: one execute call, with the default response when fromJson returns
            // null.
            val endpoint = PlaygroundApiApiContract.endpoints[132]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenApplyJoinSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenApplyJoinSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openCreateSpace(req: OpenApiPlaygroundOpenCreateSpaceRequest): Result<OpenApiPlaygroundOpenCreateSpaceResponse> =
        try {
            // Uses position 76. A decode that returns null still counts as success, so whatever
            // the reply reports about the creation must be read from the response fields.
            val endpoint = PlaygroundApiApiContract.endpoints[76]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenCreateSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenCreateSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Adapter that sends each playground request through the shared endpoint executor,
     * then turns the reply into a typed response or a failure result.
     * Cancellation is rethrown instead of being wrapped in a failure.
     */
    override suspend fun openGetBotInfo(
        req: OpenApiPlaygroundOpenGetBotInfoRequest,
    ): Result<OpenApiPlaygroundOpenGetBotInfoResponse> = try {
        // Uses position 131. The reply is held as root and then decoded. Building the fallback
        // response also happens inside try, so an exception there would become a failure too.
        val endpoint = PlaygroundApiApiContract.endpoints[131]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenGetBotInfoResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenGetBotInfoResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openListBotVersions(
        req: OpenApiPlaygroundOpenListBotVersionsRequest,
    ): Result<OpenApiPlaygroundOpenListBotVersionsResponse> = try {
        // Uses position 137. Whatever versions the reply lists come back in the single decoded
        // response.
        val endpoint = PlaygroundApiApiContract.endpoints[137]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenListBotVersionsResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenListBotVersionsResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openRemoveSpace(
        req: OpenApiPlaygroundOpenRemoveSpaceRequest,
    ): Result<OpenApiPlaygroundOpenRemoveSpaceResponse> = try {
        // Uses position 133. Each call removes as much as the request says, through one execute
        // call.
        val endpoint = PlaygroundApiApiContract.endpoints[133]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenRemoveSpaceResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenRemoveSpaceResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openRemoveSpaceMember(
        req: OpenApiPlaygroundOpenRemoveSpaceMemberRequest,
    ): Result<OpenApiPlaygroundOpenRemoveSpaceMemberResponse> = try {
        // Uses position 128, the lowest position among the calls with types prefixed
        // OpenApiPlayground except 76 and 80.
        val endpoint = PlaygroundApiApiContract.endpoints[128]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenRemoveSpaceMemberResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenRemoveSpaceMemberResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openSpaceList(
        req: OpenApiPlaygroundOpenSpaceListRequest,
    ): Result<OpenApiPlaygroundOpenSpaceListResponse> = try {
        // Uses position 80. The local root holds the raw reply object until fromJson maps it.
        val endpoint = PlaygroundApiApiContract.endpoints[80]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenSpaceListResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenSpaceListResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openSpaceMemberList(
        req: OpenApiPlaygroundOpenSpaceMemberListRequest,
    ): Result<OpenApiPlaygroundOpenSpaceMemberListResponse> = try {
        // Uses position 129. A null decode returns OpenApiPlaygroundOpenSpaceMemberListResponse()
        // with its defaults.
        val endpoint = PlaygroundApiApiContract.endpoints[129]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenSpaceMemberListResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenSpaceMemberListResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Sends each request to its playground endpoint, parses the reply and wraps the outcome in a Result.
    // Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun publishMemberList(req: PlaygroundPublishMemberListRequest): Result<PlaygroundPublishMemberListResponse> =
        try {
            // Compact form: the lookup and toJson run as execute's arguments before it suspends.
            // Uses position 115.
            val response = execute(PlaygroundApiApiContract.endpoints[115], req.toJson())
            Result.success(PlaygroundPublishMemberListResponse.fromJson(response) ?: PlaygroundPublishMemberListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun operateSpaceApply(req: PlaygroundOperateSpaceApplyRequest): Result<PlaygroundOperateSpaceApplyResponse> =
        try {
            // Uses position 116. The adapter sends the decision exactly as it is encoded in the
            // request and does not inspect it.
            val response = execute(PlaygroundApiApiContract.endpoints[116], req.toJson())
            Result.success(PlaygroundOperateSpaceApplyResponse.fromJson(response) ?: PlaygroundOperateSpaceApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun removePublishMember(req: PlaygroundRemovePublishMemberRequest): Result<PlaygroundRemovePublishMemberResponse> =
        try {
            // Uses position 112. The add call at 113 and the search call at 114 are separate
            // requests with separate types.
            val response = execute(PlaygroundApiApiContract.endpoints[112], req.toJson())
            Result.success(PlaygroundRemovePublishMemberResponse.fromJson(response) ?: PlaygroundRemovePublishMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openUpdateSpaceMember(req: OpenApiPlaygroundOpenUpdateSpaceMemberRequest): Result<OpenApiPlaygroundOpenUpdateSpaceMemberResponse> =
        try {
            // Uses position 136. A failure from execute or from fromJson comes back inside the
            // Result.
            val response = execute(PlaygroundApiApiContract.endpoints[136], req.toJson())
            Result.success(OpenApiPlaygroundOpenUpdateSpaceMemberResponse.fromJson(response) ?: OpenApiPlaygroundOpenUpdateSpaceMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openUpdateSpace(req: OpenApiPlaygroundOpenUpdateSpaceRequest): Result<OpenApiPlaygroundOpenUpdateSpaceResponse> =
        try {
            // Uses position 139. The update is one execute call, and the response falls back to
            // its default instance when fromJson returns null.
            val response = execute(PlaygroundApiApiContract.endpoints[139], req.toJson())
            Result.success(OpenApiPlaygroundOpenUpdateSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenUpdateSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openSwitchBotDevelopMode(req: OpenApiPlaygroundOpenSwitchBotDevelopModeRequest): Result<OpenApiPlaygroundOpenSwitchBotDevelopModeResponse> =
        try {
            // Uses position 138. The mode switch is sent once, and cancellation while it waits is
            // rethrown.
            val response = execute(PlaygroundApiApiContract.endpoints[138], req.toJson())
            Result.success(OpenApiPlaygroundOpenSwitchBotDevelopModeResponse.fromJson(response) ?: OpenApiPlaygroundOpenSwitchBotDevelopModeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Runs each playground API call through the given executor and wraps the outcome in a Result;
    // cancellation is rethrown, any other failure becomes Result.failure.
    override suspend fun removeSpaceMemberV2(req: PlaygroundRemoveSpaceMemberV2Request): Result<PlaygroundRemoveSpaceMemberV2Response> = try {
        // Uses position 24. The local raw holds the reply from execute until fromJson maps it.
        val endpoint = PlaygroundApiApiContract.endpoints[24]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRemoveSpaceMemberV2Response.fromJson(raw) ?: PlaygroundRemoveSpaceMemberV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun reportUserBehavior(req: PlaygroundReportUserBehaviorRequest): Result<PlaygroundReportUserBehaviorResponse> = try {
        // Uses position 81. A report that fails comes back as a failed Result and is not sent
        // again.
        val endpoint = PlaygroundApiApiContract.endpoints[81]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundReportUserBehaviorResponse.fromJson(raw) ?: PlaygroundReportUserBehaviorResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun retrieveFileContentOpen(req: PlaygroundRetrieveFileContentOpenRequest): Result<PlaygroundRetrieveFileContentOpenResponse> = try {
        // Uses position 43. Fetching content and fetching file details (position 42) are separate
        // calls with their own types.
        val endpoint = PlaygroundApiApiContract.endpoints[43]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRetrieveFileContentOpenResponse.fromJson(raw) ?: PlaygroundRetrieveFileContentOpenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun retrieveFileOpen(req: PlaygroundRetrieveFileOpenRequest): Result<PlaygroundRetrieveFileOpenResponse> = try {
        // Uses position 42. If execute throws, the exception is returned in Result.failure
        // unchanged.
        val endpoint = PlaygroundApiApiContract.endpoints[42]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRetrieveFileOpenResponse.fromJson(raw) ?: PlaygroundRetrieveFileOpenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun revocateSpaceInvite(req: PlaygroundRevocateSpaceInviteRequest): Result<PlaygroundRevocateSpaceInviteResponse> = try {
        // Uses position 96. The method name is used exactly as spelled, and the call reaches the
        // entry at this position.
        val endpoint = PlaygroundApiApiContract.endpoints[96]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRevocateSpaceInviteResponse.fromJson(raw) ?: PlaygroundRevocateSpaceInviteResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun saveVolcanoUserManageInfo(req: PlaygroundSaveVolcanoUserManageInfoRequest): Result<PlaygroundSaveVolcanoUserManageInfoResponse> = try {
        // Uses position 97. Its counterpart that reads the same kind of data uses position 98.
        val endpoint = PlaygroundApiApiContract.endpoints[97]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundSaveVolcanoUserManageInfoResponse.fromJson(raw) ?: PlaygroundSaveVolcanoUserManageInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Suspending adapter calls that send playground requests through the execute
    // function and turn the returned object values into typed responses, falling
    // back to default responses when parsing yields nothing. Cancellation is
    // rethrown; any other failure is returned as a failed Result.
    override suspend fun searchAddablePublishMember(req: PlaygroundSearchAddablePublishMemberRequest): Result<PlaygroundSearchAddablePublishMemberResponse> = try {
        // Nested form: execute runs first, its reply goes into fromJson, and the Elvis picks the
        // default when fromJson returns null. Result.success then wraps the value. Uses position
        // 114.
        Result.success(
            PlaygroundSearchAddablePublishMemberResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[114],
                    req.toJson(),
                ),
            ) ?: PlaygroundSearchAddablePublishMemberResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchMemberV2(req: PlaygroundSearchMemberV2Request): Result<PlaygroundSearchMemberV2Response> = try {
        // Uses position 25. Whatever search terms there are travel in the request JSON, and the
        // adapter does not read them.
        Result.success(
            PlaygroundSearchMemberV2Response.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[25],
                    req.toJson(),
                ),
            ) ?: PlaygroundSearchMemberV2Response(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun setByteTreeForSpace(req: PlaygroundSetByteTreeForSpaceRequest): Result<PlaygroundSetByteTreeForSpaceResponse> = try {
        // Uses position 93. The related lookup by name uses position 90, with its own Req and Resp
        // types.
        Result.success(
            PlaygroundSetByteTreeForSpaceResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[93],
                    req.toJson(),
                ),
            ) ?: PlaygroundSetByteTreeForSpaceResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun setDefaultSpace(req: PlaygroundSetDefaultSpaceRequest): Result<PlaygroundSetDefaultSpaceResponse> = try {
        // Uses position 141, the highest position in this class. The list must hold at least 142
        // entries, or this call fails every time.
        Result.success(
            PlaygroundSetDefaultSpaceResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[141],
                    req.toJson(),
                ),
            ) ?: PlaygroundSetDefaultSpaceResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun spaceMemberDetailV2(req: PlaygroundSpaceMemberDetailV2Request): Result<PlaygroundSpaceMemberDetailV2Response> = try {
        // Uses position 20. A null decode yields PlaygroundSpaceMemberDetailV2Response() inside a
        // success.
        Result.success(
            PlaygroundSpaceMemberDetailV2Response.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[20],
                    req.toJson(),
                ),
            ) ?: PlaygroundSpaceMemberDetailV2Response(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun supportVoiceCall(req: PlaygroundSupportVoiceCallRequest): Result<PlaygroundSupportVoiceCallResponse> = try {
        // Uses position 46. Whether voice calls are supported can only be read from the response
        // fields, because a null decode still gives a success.
        Result.success(
            PlaygroundSupportVoiceCallResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[46],
                    req.toJson(),
                ),
            ) ?: PlaygroundSupportVoiceCallResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Adapts each PlaygroundApiApi call to the injected execute function. The adapter itself only
     * serializes the request, picks the endpoint and parses the reply.
     */
    // Each call wraps failures in the Result, but cancellation is rethrown to the caller.
    override suspend fun switchAgentVersion(req: PlaygroundSwitchAgentVersionRequest): Result<PlaygroundSwitchAgentVersionResponse> = runCatching {
        // Here toJson runs before the endpoint lookup, the reverse of most methods. A
        // serialization failure therefore returns before the list is read, and runCatching catches
        // either failure.
        val value = req.toJson()
        val endpoint = PlaygroundApiApiContract.endpoints[34]
        // execute runs inside the argument to fromJson, so its reply goes straight into decoding
        // without being stored in a local.
        PlaygroundSwitchAgentVersionResponse.fromJson(execute(endpoint, value)) ?: PlaygroundSwitchAgentVersionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun synchronizeVoiceList(req: PlaygroundSynchronizeVoiceListRequest): Result<PlaygroundSynchronizeVoiceListResponse> = runCatching {
        val value = req.toJson()
        // Uses position 73. The synchronize request is sent once, and the reply is decoded the
        // same way as in every other call.
        val endpoint = PlaygroundApiApiContract.endpoints[73]
        PlaygroundSynchronizeVoiceListResponse.fromJson(execute(endpoint, value)) ?: PlaygroundSynchronizeVoiceListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun transferSpaceV2(req: PlaygroundTransferSpaceV2Request): Result<PlaygroundTransferSpaceV2Response> = runCatching {
        val value = req.toJson()
        // Uses position 23. A transfer that fails returns Result.failure, and the adapter does not
        // retry it.
        val endpoint = PlaygroundApiApiContract.endpoints[23]
        PlaygroundTransferSpaceV2Response.fromJson(execute(endpoint, value)) ?: PlaygroundTransferSpaceV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun unbindVolcanoTrn(req: PlaygroundUnbindVolcanoTrnRequest): Result<PlaygroundUnbindVolcanoTrnResponse> = runCatching {
        val value = req.toJson()
        // Uses position 41, the unbind counterpart of the bind call at position 40.
        val endpoint = PlaygroundApiApiContract.endpoints[41]
        PlaygroundUnbindVolcanoTrnResponse.fromJson(execute(endpoint, value)) ?: PlaygroundUnbindVolcanoTrnResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateAgentV2(req: PlaygroundUpdateAgentV2Request): Result<PlaygroundUpdateAgentV2Response> = runCatching {
        val value = req.toJson()
        // Uses position 64. The create, copy and batch agent V2 calls use 66, 65 and 67.
        val endpoint = PlaygroundApiApiContract.endpoints[64]
        PlaygroundUpdateAgentV2Response.fromJson(execute(endpoint, value)) ?: PlaygroundUpdateAgentV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateBotPopupInfo(req: PlaygroundUpdateBotPopupInfoRequest): Result<PlaygroundUpdateBotPopupInfoResponse> = runCatching {
        val value = req.toJson()
        // Uses position 29. The read call at position 28 uses its own request type.
        val endpoint = PlaygroundApiApiContract.endpoints[29]
        PlaygroundUpdateBotPopupInfoResponse.fromJson(execute(endpoint, value)) ?: PlaygroundUpdateBotPopupInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // Each suspend method sends its request through the injected execute function and converts the
    // reply, returning a Result. Cancellation is rethrown instead of being wrapped in the Result.
    /** 修改草稿 Bot 基础信息 */
    override suspend fun updateDraftBotInfoAgw(req: PlaygroundUpdateDraftBotInfoAgwRequest): Result<PlaygroundUpdateDraftBotInfoAgwResponse> = runCatching {
        // Uses position 59. The blank line is only layout: the last expression in the block is the
        // success value.
        val endpoint = PlaygroundApiApiContract.endpoints[59]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateDraftBotInfoAgwResponse.fromJson(raw) ?: PlaygroundUpdateDraftBotInfoAgwResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 更新多智能体 */
    override suspend fun updateMultiAgent(req: PlaygroundUpdateMultiAgentRequest): Result<PlaygroundUpdateMultiAgentResponse> = runCatching {
        // Uses position 33. One execute call, with a default response when fromJson returns null.
        val endpoint = PlaygroundApiApiContract.endpoints[33]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateMultiAgentResponse.fromJson(raw) ?: PlaygroundUpdateMultiAgentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 修改空间成员 */
    override suspend fun updateSpaceMemberV2(req: PlaygroundUpdateSpaceMemberV2Request): Result<PlaygroundUpdateSpaceMemberV2Response> = runCatching {
        // Uses position 22. The other space-member V2 calls use 19 to 26, each through its own
        // method.
        val endpoint = PlaygroundApiApiContract.endpoints[22]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateSpaceMemberV2Response.fromJson(raw) ?: PlaygroundUpdateSpaceMemberV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    /** 更新用户配置信息 */
    override suspend fun updateUserConfig(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse> = runCatching {
        // Uses position 83 with the same request and response types as updateUserRiskAlertInfo at
        // position 14. Only the position separates the two calls.
        val endpoint = PlaygroundApiApiContract.endpoints[83]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateUserRiskAlertInfoResponse.fromJson(raw) ?: PlaygroundUpdateUserRiskAlertInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 文件上传 */
    override suspend fun uploadFileOpen(req: PlaygroundUploadFileOpenRequest): Result<PlaygroundUploadFileOpenResponse> = runCatching {
        // Uses position 44. Whatever the request carries is encoded by toJson and passed to
        // execute in one call, and the adapter adds no chunking or retry.
        val endpoint = PlaygroundApiApiContract.endpoints[44]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUploadFileOpenResponse.fromJson(raw) ?: PlaygroundUploadFileOpenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 新增或更新 Prompt 资源 */
    override suspend fun upsertPromptResource(req: PromptResourceUpsertPromptResourceRequest): Result<PromptResourceUpsertPromptResourceResponse> = runCatching {
        // Uses position 86. The delete call uses 87 and the info lookup 85, and the adapter
        // enforces no order among them.
        val endpoint = PlaygroundApiApiContract.endpoints[86]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PromptResourceUpsertPromptResourceResponse.fromJson(raw) ?: PromptResourceUpsertPromptResourceResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
