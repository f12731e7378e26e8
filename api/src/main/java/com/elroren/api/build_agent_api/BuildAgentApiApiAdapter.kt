/*
 * Maps each typed build-agent call onto one generic transport. The request becomes a
 * BamValue.ObjectValue through toJson(). That object is passed, with a fixed entry of
 * BuildAgentApiApiContract.endpoints, to the execute function given to the constructor, and the
 * returned object is parsed by the response type's fromJson. The adapter keeps no state besides
 * execute, so calls may be made in any order. Every method keeps the same error contract, written
 * as try/catch, as runCatching with onFailure, or with let and a function reference: cancellation
 * is thrown, anything else becomes Result.failure, and a null parse becomes a default-constructed
 * response.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implementation of [BuildAgentApiApi] backed by a caller-supplied
 * [execute] function. Each call serializes its request with `toJson()`,
 * hands it to [execute] together with the matching endpoint from
 * [BuildAgentApiApiContract], and reads the returned `BamValue.ObjectValue`
 * back into the typed response (falling back to an empty response when
 * parsing yields null).
 *
 * Cancellation is rethrown; any other failure is returned as
 * `Result.failure` — the adapter does not pre-validate.
 */
public class BuildAgentApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {
    /**
     * Calls endpoint 0. Like every method here, the endpoint is picked by a hard-coded list
     * position, so which endpoint a method reaches depends on the order of
     * BuildAgentApiApiContract.endpoints.
     */
    override suspend fun getHistory(req: ChatGetHistoryRequest): Result<ChatGetHistoryResponse> {
        return try {
            // Indexing and serialization both run inside try, so an out-of-range index or a
            // throwing toJson() comes back as Result.failure instead of escaping the suspend call.
            val rsp = execute(BuildAgentApiApiContract.endpoints[0], req.toJson())
            // When fromJson returns null, the elvis supplies ChatGetHistoryResponse(), so a
            // success value is never null. A caller cannot tell, from the value alone, an
            // unreadable reply from one that parsed to defaults.
            Result.success(ChatGetHistoryResponse.fromJson(rsp) ?: ChatGetHistoryResponse())
        } catch (ce: CancellationException) {
            // CancellationException must be caught before Throwable, since it is itself a
            // Throwable. Rethrowing it lets coroutine cancellation reach the caller instead of
            // turning into an ordinary failed call.
            throw ce
        } catch (t: Throwable) {
            // Every other Throwable, JVM Errors included, is wrapped rather than thrown, so
            // callers see failures only through Result accessors such as onFailure or getOrElse.
            Result.failure(t)
        }
    }
    /**
     * Same shape as getHistory, bound to endpoint 1 with the ChatReplyFeedback request and
     * response pair.
     */
    override suspend fun replyFeedback(req: ChatReplyFeedbackRequest): Result<ChatReplyFeedbackResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[1], req.toJson())
            // An empty ChatReplyFeedbackResponse stands in for a null parse, so success shows that
            // execute returned without throwing, not that the reply carried any fields.
            Result.success(ChatReplyFeedbackResponse.fromJson(rsp) ?: ChatReplyFeedbackResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    /**
     * Bound to endpoint 2. The request goes to execute exactly as toJson() builds it, with no
     * checks added here.
     */
    override suspend fun testChat(req: ChatTestChatRequest): Result<ChatTestChatResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[2], req.toJson())
            Result.success(ChatTestChatResponse.fromJson(rsp) ?: ChatTestChatResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    /**
     * Bound to endpoint 3. The adapter adds nothing to the request, so everything sent comes from
     * AgentGetCanvasInfoRequest.toJson().
     */
    override suspend fun getCanvasInfo(req: AgentGetCanvasInfoRequest): Result<AgentGetCanvasInfoResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[3], req.toJson())
            Result.success(AgentGetCanvasInfoResponse.fromJson(rsp) ?: AgentGetCanvasInfoResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    /**
     * Bound to endpoint 4. Like the others, it suspends only inside execute; serialization and
     * parsing run on the calling coroutine.
     */
    override suspend fun explainNode(req: AgentExplainNodeRequest): Result<AgentExplainNodeResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[4], req.toJson())
            Result.success(AgentExplainNodeResponse.fromJson(rsp) ?: AgentExplainNodeResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    /**
     * Bound to endpoint 5. The AgentGetInOutSchemaResponse default is used both when fromJson
     * yields null and never otherwise.
     */
    override suspend fun getInOutSchema(req: AgentGetInOutSchemaRequest): Result<AgentGetInOutSchemaResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[5], req.toJson())
            Result.success(AgentGetInOutSchemaResponse.fromJson(rsp) ?: AgentGetInOutSchemaResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

// Suspend overrides that send build-agent requests through the shared execute function
// and map each reply to a Result.
    override suspend fun getSkillMeta(req: SkillGetSkillMetaRequest): Result<SkillGetSkillMetaResponse> = try {
        // Expression-bodied form of the same pattern: the try expression itself is the function's
        // value, so each catch branch must either produce a Result or throw. Uses endpoint 6.
        val endpoint = BuildAgentApiApiContract.endpoints[6]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // raw is the object execute returned. A null parse falls back to
        // SkillGetSkillMetaResponse(), keeping the success value non-null.
        Result.success(SkillGetSkillMetaResponse.fromJson(raw) ?: SkillGetSkillMetaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to endpoint 7 with the TraceListSpans request and response pair. Anything in the
     * request beyond its toJson() output is not sent.
     */
    override suspend fun listSpans(req: TraceListSpansRequest): Result<TraceListSpansResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[7]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(TraceListSpansResponse.fromJson(raw) ?: TraceListSpansResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to endpoint 8. An exception thrown by fromJson is caught by the same Throwable branch
     * as transport errors.
     */
    override suspend fun getModelList(req: AgentGetModelListRequest): Result<AgentGetModelListResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[8]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(AgentGetModelListResponse.fromJson(raw) ?: AgentGetModelListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to endpoint 9. Parsing and the fallback are identical to the neighbouring methods;
     * only the endpoint index and types differ.
     */
    override suspend fun getCommercialInfo(req: ChatGetCommercialInfoRequest): Result<ChatGetCommercialInfoResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[9]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(ChatGetCommercialInfoResponse.fromJson(raw) ?: ChatGetCommercialInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to endpoint 10. Any exception thrown by execute during the call is returned as
     * Result.failure, except cancellation.
     */
    override suspend fun packSkill(req: SkillPackSkillRequest): Result<SkillPackSkillResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[10]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(SkillPackSkillResponse.fromJson(raw) ?: SkillPackSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to endpoint 11. A reply that fromJson cannot read shows up as a default
     * SkillGetSkillOAuthUrlResponse rather than as a failure.
     */
    override suspend fun getSkillOAuthUrl(req: SkillGetSkillOAuthUrlRequest): Result<SkillGetSkillOAuthUrlResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[11]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(SkillGetSkillOAuthUrlResponse.fromJson(raw) ?: SkillGetSkillOAuthUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Suspend overrides that call the endpoints for tools, canvas submit, OpenClaw settings,
// Lark app creation and chat message cancellation, and wrap each result in a Result.
    override suspend fun getTools(req: AgentGetToolsRequest): Result<AgentGetToolsResponse> = try {
        // Three statements on one line, separated by semicolons: run execute on endpoint 12, parse
        // the reply, then substitute the empty response when the parse gives null.
        val out = execute(BuildAgentApiApiContract.endpoints[12], req.toJson()); val typed = AgentGetToolsResponse.fromJson(out); Result.success(typed ?: AgentGetToolsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    /**
     * Bound to endpoint 13. The one-line try body keeps the same order of steps: serialize,
     * execute, parse, fall back.
     */
    override suspend fun canvasSubmit(req: AgentCanvasSubmitRequest): Result<AgentCanvasSubmitResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[13], req.toJson()); val typed = AgentCanvasSubmitResponse.fromJson(out); Result.success(typed ?: AgentCanvasSubmitResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    /**
     * Bound to endpoint 14. The catch clauses on the following line keep cancellation ahead of the
     * general Throwable branch.
     */
    override suspend fun updateOpenClawSettings(req: AgentUpdateOpenClawSettingsRequest): Result<AgentUpdateOpenClawSettingsResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[14], req.toJson()); val typed = AgentUpdateOpenClawSettingsResponse.fromJson(out); Result.success(typed ?: AgentUpdateOpenClawSettingsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    /**
     * Bound to endpoint 15. The request is sent unchanged and the reply is parsed into
     * AgentCreateOpenClawLarkAppResponse.
     */
    override suspend fun createOpenClawLarkApp(req: AgentCreateOpenClawLarkAppRequest): Result<AgentCreateOpenClawLarkAppResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[15], req.toJson()); val typed = AgentCreateOpenClawLarkAppResponse.fromJson(out); Result.success(typed ?: AgentCreateOpenClawLarkAppResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    /**
     * Bound to endpoint 16. A read call, shaped exactly like the update call on endpoint 14.
     */
    override suspend fun getOpenClawSettings(req: AgentGetOpenClawSettingsRequest): Result<AgentGetOpenClawSettingsResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[16], req.toJson()); val typed = AgentGetOpenClawSettingsResponse.fromJson(out); Result.success(typed ?: AgentGetOpenClawSettingsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    /**
     * Bound to endpoint 17. The caught CancellationException concerns the calling coroutine, not
     * the chat message this request names.
     */
    override suspend fun cancelChatCLIMessage(req: ChatCancelMessageRequest): Result<ChatCancelMessageResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[17], req.toJson()); val typed = ChatCancelMessageResponse.fromJson(out); Result.success(typed ?: ChatCancelMessageResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

// Suspend calls that send typed requests to build agent endpoints and turn each reply
// into a Result, passing cancellation through unchanged.
    override suspend fun chatCLISendMessage(req: ChatSendMessageRequest): Result<ServerServerMessage> {
        // Uses endpoint 19 although it is declared before the endpoint-18 method. It returns
        // ServerServerMessage rather than a Response type, so its fallback on a null parse is
        // ServerServerMessage().
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[19]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(ServerServerMessage.fromJson(bodyJson) ?: ServerServerMessage())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to endpoint 18. The body is the same try/catch shape as chatCLISendMessage with a
     * different endpoint and types.
     */
    override suspend fun getChatCLIMessageStatus(req: ChatMessageStatusRequest): Result<ChatMessageStatusResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[18]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(ChatMessageStatusResponse.fromJson(bodyJson) ?: ChatMessageStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchGetStyleDetail(req: StyleBatchGetStyleDetailRequest): Result<StyleBatchGetStyleDetailResponse> {
        return try {
            // Index 42. From here on the methods jump around the endpoints list, so the matching
            // contract entry must be found by its index, not by its position in this class.
            val endpoint = BuildAgentApiApiContract.endpoints[42]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(StyleBatchGetStyleDetailResponse.fromJson(bodyJson) ?: StyleBatchGetStyleDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun clearProjectQueue(req: QueueClearProjectQueueRequest): Result<QueueClearProjectQueueResponse> {
        return try {
            // Bound to endpoint 33. The reply, if parseable, becomes
            // QueueClearProjectQueueResponse; otherwise its default is returned.
            val endpoint = BuildAgentApiApiContract.endpoints[33]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(QueueClearProjectQueueResponse.fromJson(bodyJson) ?: QueueClearProjectQueueResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun connectOpenClawFeishu(req: AgentConnectOpenClawFeishuRequest): Result<AgentConnectOpenClawFeishuResponse> {
        return try {
            // Bound to endpoint 24. The request is sent as toJson() builds it.
            val endpoint = BuildAgentApiApiContract.endpoints[24]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(AgentConnectOpenClawFeishuResponse.fromJson(bodyJson) ?: AgentConnectOpenClawFeishuResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun closeWorktreePreview(req: WorktreeCloseWorktreePreviewRequest): Result<WorktreeCloseWorktreePreviewResponse> {
        return try {
            // Bound to endpoint 45. The worktree request is passed straight through to execute.
            val endpoint = BuildAgentApiApiContract.endpoints[45]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(WorktreeCloseWorktreePreviewResponse.fromJson(bodyJson) ?: WorktreeCloseWorktreePreviewResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

// Each method runs its endpoint through the execute function and wraps the outcome in a Result.
// Cancellation is rethrown instead of being turned into a failure.
    override suspend fun connectOpenClawWeChat(
        req: AgentConnectOpenClawWeChatRequest,
    ): Result<AgentConnectOpenClawWeChatResponse> = try {
        // Parsing is chained with let and a function reference. The elvis applies to the let
        // result, so the default response replaces only a null parse; a throwing execute still
        // goes to the catch branches. Uses endpoint 25.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[25], req.toJson()).let(AgentConnectOpenClawWeChatResponse::fromJson)
                ?: AgentConnectOpenClawWeChatResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun connectOpenClawWeCom(
        req: AgentConnectOpenClawWeComRequest,
    ): Result<AgentConnectOpenClawWeComResponse> = try {
        // Bound to endpoint 40, in the same let-and-elvis form as connectOpenClawWeChat.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[40], req.toJson()).let(AgentConnectOpenClawWeComResponse::fromJson)
                ?: AgentConnectOpenClawWeComResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createConversation(
        req: ConversationCreateConversationRequest,
    ): Result<ConversationCreateConversationResponse> = try {
        // Bound to endpoint 35. The created conversation is whatever fromJson reads from the
        // reply, or an empty response.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[35], req.toJson()).let(ConversationCreateConversationResponse::fromJson)
                ?: ConversationCreateConversationResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createOpenClawWeixinQRCode(
        req: AgentCreateOpenClawWeixinQRCodeRequest,
    ): Result<AgentCreateOpenClawWeixinQRCodeResponse> = try {
        // Bound to endpoint 21. The reply is read into AgentCreateOpenClawWeixinQRCodeResponse
        // with the usual null fallback.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[21], req.toJson()).let(AgentCreateOpenClawWeixinQRCodeResponse::fromJson)
                ?: AgentCreateOpenClawWeixinQRCodeResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteConversation(
        req: ConversationDeleteConversationRequest,
    ): Result<ConversationDeleteConversationResponse> = try {
        // Bound to endpoint 37. A successful Result only means execute returned and parsing did
        // not throw.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[37], req.toJson()).let(ConversationDeleteConversationResponse::fromJson)
                ?: ConversationDeleteConversationResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteQueueMessage(
        req: QueueDeleteQueueMessageRequest,
    ): Result<QueueDeleteQueueMessageResponse> = try {
        // Bound to endpoint 32. Errors from execute become Result.failure; cancellation
        // propagates.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[32], req.toJson()).let(QueueDeleteQueueMessageResponse::fromJson)
                ?: QueueDeleteQueueMessageResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/**
 * Adapter that runs the build agent API calls.
 * Each suspend function sends a request to one endpoint, parses the
 * reply, and wraps the outcome in a Result.
 */
    override suspend fun editQueueMessage(req: QueueEditQueueMessageRequest): Result<QueueEditQueueMessageResponse> {
        // Bound to endpoint 30. The local e holds the endpoint here, while the caught exceptions
        // are named ce and t.
        return try {
            val e = BuildAgentApiApiContract.endpoints[30]
            val raw = execute(e, req.toJson())
            Result.success(QueueEditQueueMessageResponse.fromJson(raw) ?: QueueEditQueueMessageResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun enqueueMessage(req: QueueEnqueueMessageRequest): Result<QueueEnqueueMessageResponse> {
        return try {
            // Bound to endpoint 28. Each call performs exactly one execute; nothing is retried on
            // failure.
            val e = BuildAgentApiApiContract.endpoints[28]
            val raw = execute(e, req.toJson())
            Result.success(QueueEnqueueMessageResponse.fromJson(raw) ?: QueueEnqueueMessageResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun extractStyle(req: StyleExtractStyleRequest): Result<StyleExtractStyleResponse> {
        return try {
            // Bound to endpoint 41, with the StyleExtractStyle request and response pair.
            val e = BuildAgentApiApiContract.endpoints[41]
            val raw = execute(e, req.toJson())
            Result.success(StyleExtractStyleResponse.fromJson(raw) ?: StyleExtractStyleResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getChatCLIMessageResultContent(req: ChatMessageResultContentRequest): Result<ChatMessageResultContentResponse> {
        return try {
            // Bound to endpoint 20. This is the third chat-CLI message endpoint, next to 18 and
            // 19.
            val e = BuildAgentApiApiContract.endpoints[20]
            val raw = execute(e, req.toJson())
            Result.success(ChatMessageResultContentResponse.fromJson(raw) ?: ChatMessageResultContentResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getConversation(req: ConversationGetConversationRequest): Result<ConversationGetConversationResponse> {
        return try {
            // Bound to endpoint 34. Reply parsing falls back to an empty
            // ConversationGetConversationResponse.
            val e = BuildAgentApiApiContract.endpoints[34]
            val raw = execute(e, req.toJson())
            Result.success(ConversationGetConversationResponse.fromJson(raw) ?: ConversationGetConversationResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getFrontierConnectionParams(req: FrontierConnectionGetFrontierConnectionParamsRequest): Result<FrontierConnectionGetFrontierConnectionParamsResponse> {
        return try {
            // Bound to endpoint 46. The connection parameters are only what fromJson extracts from
            // the reply object.
            val e = BuildAgentApiApiContract.endpoints[46]
            val raw = execute(e, req.toJson())
            Result.success(FrontierConnectionGetFrontierConnectionParamsResponse.fromJson(raw) ?: FrontierConnectionGetFrontierConnectionParamsResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

/** Implements BuildAgentApi by running each request through [execute] against its contract endpoint. */
    override suspend fun getOpenClawUpdateStatus(
        req: AgentGetOpenClawUpdateStatusRequest,
    ): Result<AgentGetOpenClawUpdateStatusResponse> = runCatching {
        // runCatching is inline, so the suspending execute call is allowed inside it. It catches
        // every Throwable, cancellation included, so onFailure is what rethrows
        // CancellationException; any other failure passes through unchanged. Uses endpoint 22.
        val endpoint = BuildAgentApiApiContract.endpoints[22]
        AgentGetOpenClawUpdateStatusResponse.fromJson(execute(endpoint, req.toJson())) ?: AgentGetOpenClawUpdateStatusResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectDefaultConversation(
        req: ConversationGetProjectDefaultConversationRequest,
    ): Result<ConversationGetProjectDefaultConversationResponse> = runCatching {
        // Bound to endpoint 48, the highest index used in this class.
        val endpoint = BuildAgentApiApiContract.endpoints[48]
        ConversationGetProjectDefaultConversationResponse.fromJson(execute(endpoint, req.toJson())) ?: ConversationGetProjectDefaultConversationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectQueue(
        req: QueueGetProjectQueueRequest,
    ): Result<QueueGetProjectQueueResponse> = runCatching {
        // Bound to endpoint 26. The value of the block's last expression becomes the success
        // value.
        val endpoint = BuildAgentApiApiContract.endpoints[26]
        QueueGetProjectQueueResponse.fromJson(execute(endpoint, req.toJson())) ?: QueueGetProjectQueueResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listConversations(
        req: ConversationListConversationsRequest,
    ): Result<ConversationListConversationsResponse> = runCatching {
        // Bound to endpoint 39. The onFailure check runs only when the block threw.
        val endpoint = BuildAgentApiApiContract.endpoints[39]
        ConversationListConversationsResponse.fromJson(execute(endpoint, req.toJson())) ?: ConversationListConversationsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listRecommendStyles(
        req: StyleListRecommendStylesRequest,
    ): Result<StyleListRecommendStylesResponse> = runCatching {
        // Bound to endpoint 43. Same runCatching form and the same null fallback as the other
        // methods.
        val endpoint = BuildAgentApiApiContract.endpoints[43]
        StyleListRecommendStylesResponse.fromJson(execute(endpoint, req.toJson())) ?: StyleListRecommendStylesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listWorktrees(
        req: WorktreeListWorktreesRequest,
    ): Result<WorktreeListWorktreesResponse> = runCatching {
        // Bound to endpoint 44. The worktree list comes back as WorktreeListWorktreesResponse or
        // its default.
        val endpoint = BuildAgentApiApiContract.endpoints[44]
        WorktreeListWorktreesResponse.fromJson(execute(endpoint, req.toJson())) ?: WorktreeListWorktreesResponse()
    }.onFailure { if (it is CancellationException) throw it }

// Suspending operations for project queue control, worktree search, OpenClaw update and
// conversation updates; failures come back as Result, cancellation is rethrown.
    override suspend fun pauseProjectQueue(req: QueuePauseProjectQueueRequest): Result<QueuePauseProjectQueueResponse> =
        runCatching {
            // Bound to endpoint 29, split into endpoint, wire and reply steps. The block's last
            // expression becomes the Result's success value.
            val endpoint = BuildAgentApiApiContract.endpoints[29]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            QueuePauseProjectQueueResponse.fromJson(reply) ?: QueuePauseProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun reorderProjectQueue(req: QueueReorderProjectQueueRequest): Result<QueueReorderProjectQueueResponse> =
        runCatching {
            // Bound to endpoint 27. Any reorder details travel only in the wire object built by
            // toJson().
            val endpoint = BuildAgentApiApiContract.endpoints[27]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            QueueReorderProjectQueueResponse.fromJson(reply) ?: QueueReorderProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun resumeProjectQueue(req: QueueResumeProjectQueueRequest): Result<QueueResumeProjectQueueResponse> =
        runCatching {
            // Bound to endpoint 31, the counterpart of the pause call on endpoint 29.
            val endpoint = BuildAgentApiApiContract.endpoints[31]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            QueueResumeProjectQueueResponse.fromJson(reply) ?: QueueResumeProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun searchWorktrees(req: WorktreeSearchWorktreesRequest): Result<WorktreeSearchWorktreesResponse> =
        runCatching {
            // Bound to endpoint 47. The search request is serialized once and passed unchanged.
            val endpoint = BuildAgentApiApiContract.endpoints[47]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            WorktreeSearchWorktreesResponse.fromJson(reply) ?: WorktreeSearchWorktreesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun triggerOpenClawUpdate(req: AgentTriggerOpenClawUpdateRequest): Result<AgentTriggerOpenClawUpdateResponse> =
        runCatching {
            // Bound to endpoint 23. Only cancellation escapes this call as a thrown exception.
            val endpoint = BuildAgentApiApiContract.endpoints[23]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            AgentTriggerOpenClawUpdateResponse.fromJson(reply) ?: AgentTriggerOpenClawUpdateResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateConversation(req: ConversationUpdateConversationRequest): Result<ConversationUpdateConversationResponse> =
        runCatching {
            // Bound to endpoint 38. The updated conversation is read from reply, or defaults when
            // the parse gives null.
            val endpoint = BuildAgentApiApiContract.endpoints[38]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            ConversationUpdateConversationResponse.fromJson(reply) ?: ConversationUpdateConversationResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateConversationSetting(req: ConversationUpdateConversationSettingRequest): Result<ConversationUpdateConversationSettingResponse> =
        runCatching {
            // Bound to endpoint 36. It is the last method in the class and has the same error
            // contract as every other method here.
            val endpoint = BuildAgentApiApiContract.endpoints[36]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            ConversationUpdateConversationSettingResponse.fromJson(reply) ?: ConversationUpdateConversationSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }
}
