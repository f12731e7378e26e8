/*
 * Turns one injected suspend function, execute, into the whole NewsServerGoApi interface. Every
 * override looks up a BamEndpoint at a fixed position in NewsServerGoApiContract.endpoints, turns
 * its request into a BamValue.ObjectValue with toJson, passes both to execute, and parses the
 * reply with the response type's fromJson. A null parse is replaced by the response type's
 * no-argument instance, so a successful Result never holds null. Any Throwable from the lookup,
 * serialization, execute or parsing becomes Result.failure, except CancellationException, which is
 * rethrown so coroutine cancellation still reaches the caller. The class keeps no state beyond
 * execute, so calls do not depend on one another and need no set order.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implements [NewsServerGoApi] on top of the injected executor: each call sends its
 * request, parses the reply, and wraps the outcome in a Result, rethrowing cancellation.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    /**
     * Bound to position 0 of NewsServerGoApiContract.endpoints. The lookup, toJson, execute and
     * fromJson all run inside the try, so a throw from any of them ends in one of the two catch
     * clauses below.
     */
    override suspend fun getEventDetail(req: ApiOldGetEventDetailRequest): Result<ApiOldGetEventDetailResponse> {
        return try {
            // Kotlin evaluates arguments from left to right. The endpoint is fetched first and the
            // request is serialized second; only then does execute suspend with both.
            val resp = execute(NewsServerGoApiContract.endpoints[0], req.toJson())
            val typed = ApiOldGetEventDetailResponse.fromJson(resp)
            // fromJson may return null, and the elvis then puts in the no-argument response, so a
            // successful Result never holds null. A caller cannot tell this fallback from a reply
            // that parsed to the same default values.
            Result.success(typed ?: ApiOldGetEventDetailResponse())
        } catch (e: CancellationException) {
            // Rethrown, not wrapped. On the JVM, kotlinx.coroutines cancellation is this same
            // exception type. Returning it inside a Result would let a cancelled caller keep
            // running as though the request had only failed.
            throw e
        } catch (t: Throwable) {
            // Catches every other Throwable, Errors included. Lookup, serialization, transport and
            // parsing failures all reach the caller as Result.failure holding the original
            // exception.
            Result.failure(t)
        }
    }

    /**
     * Same flow as getEventDetail, bound to position 1. BamEndpoint has no type parameter, so
     * pairing a wrong index with these request and response types would still compile and send the
     * body to the wrong endpoint.
     */
    override suspend fun getEventSocialMedia(req: ApiOldGetEventSocialMediaRequest): Result<ApiOldGetEventSocialMediaResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[1], req.toJson())
            // execute is declared to return a non-null BamValue.ObjectValue, so the parse step on
            // this line is the only source of the null handled by the elvis.
            val typed = ApiOldGetEventSocialMediaResponse.fromJson(resp)
            Result.success(typed ?: ApiOldGetEventSocialMediaResponse())
        } catch (e: CancellationException) {
            // This clause must come before the Throwable clause. Catch clauses are tried in order,
            // and Throwable would otherwise also match cancellation and turn it into a failed
            // Result.
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 2. A single execute call is made with no retry, so the first thrown error
     * is exactly what the caller gets back in the Result.
     */
    override suspend fun syncOfflineEventToOnline(req: ApiOldSyncOfflineEventToOnlineRequest): Result<ApiOldSyncOfflineEventToOnlineResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[2], req.toJson())
            val typed = ApiOldSyncOfflineEventToOnlineResponse.fromJson(resp)
            Result.success(typed ?: ApiOldSyncOfflineEventToOnlineResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // The throwable is stored unchanged. exceptionOrNull() returns this same instance and
            // getOrThrow() rethrows it, so callers can still branch on its concrete type.
            Result.failure(t)
        }
    }

    /**
     * Bound to position 3. toJson runs inside the try, so a serialization error becomes a failed
     * Result before anything is handed to execute.
     */
    override suspend fun removeEvent(req: ApiOldRemoveEventRequest): Result<ApiOldRemoveEventResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[3], req.toJson())
            val typed = ApiOldRemoveEventResponse.fromJson(resp)
            Result.success(typed ?: ApiOldRemoveEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 4. The try is the returned expression. The success path and the Throwable
     * branch supply the value; the cancellation branch has type Nothing and never returns.
     */
    override suspend fun eventTopicPopularityCalculate(req: ApiOldEventTopicPopularityCalculateRequest): Result<ApiOldEventTopicPopularityCalculateResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[4], req.toJson())
            val typed = ApiOldEventTopicPopularityCalculateResponse.fromJson(resp)
            Result.success(typed ?: ApiOldEventTopicPopularityCalculateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 5, the last of this run of explicit try/catch methods. The runCatching
     * methods that follow produce the same Result for the same outcome, so callers see no
     * difference between the two styles.
     */
    override suspend fun listDisplayedEvents(req: HistoryListDisplayedEventsRequest): Result<HistoryListDisplayedEventsResponse> {
        return try {
            val resp = execute(NewsServerGoApiContract.endpoints[5], req.toJson())
            val typed = HistoryListDisplayedEventsResponse.fromJson(resp)
            Result.success(typed ?: HistoryListDisplayedEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Each request goes through the execute function and its response is parsed. Failures are
    // returned as a failed Result, except cancellation, which is rethrown.
    override suspend fun listRecommendEvents(req: ApiOldListRecommendEventsRequest): Result<ApiOldListRecommendEventsResponse> =
        runCatching {
            // Bound to position 6. runCatching is an inline function, which is why the suspending
            // execute call may appear inside its block within this suspend function.
            val response = execute(NewsServerGoApiContract.endpoints[6], req.toJson())
            // The block's last expression is the success value: the parsed response, or the
            // default one when fromJson returns null.
            ApiOldListRecommendEventsResponse.fromJson(response) ?: ApiOldListRecommendEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 7. runCatching also catches CancellationException. onFailure then runs on
     * that failure, and its throw lets cancellation escape instead of being returned as a value.
     */
    override suspend fun markUserRead(req: ApiOldMarkUserReadRequest): Result<ApiOldMarkUserReadResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[7], req.toJson())
            // If no cancellation occurred, onFailure returns the same Result it received. That
            // makes the Result built by runCatching the method's return value, whether it is a
            // success or a failure.
            ApiOldMarkUserReadResponse.fromJson(response) ?: ApiOldMarkUserReadResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 8. listLikedEvents at 186 and listReadEvents at 81 use exactly the same
     * request and response types, so the index alone separates these three calls.
     */
    override suspend fun listCollectEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[8], req.toJson())
            ApiOldListCollectEventsResponse.fromJson(response) ?: ApiOldListCollectEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 9. The adapter does not inspect the request, so whatever the request holds
     * is sent as toJson renders it. The adapter adds no branching of its own.
     */
    override suspend fun collectOrUncollectEvents(req: ApiOldCollectOrUncollectEventsRequest): Result<ApiOldCollectOrUncollectEventsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[9], req.toJson())
            ApiOldCollectOrUncollectEventsResponse.fromJson(response) ?: ApiOldCollectOrUncollectEventsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 10. Nothing is checked before sending; what toJson renders from req is
     * exactly what execute receives, and the reply is parsed without further checks.
     */
    override suspend fun likeFeedBack(req: ApiOldLikeFeedBackRequest): Result<ApiOldLikeFeedBackResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[10], req.toJson())
            ApiOldLikeFeedBackResponse.fromJson(response) ?: ApiOldLikeFeedBackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 11. The whole request goes out in one execute call, so it produces exactly
     * one Result however many actions it carries.
     */
    override suspend fun batchReportUserActions(req: UserActionBatchReportUserActionsRequest): Result<UserActionBatchReportUserActionsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[11], req.toJson())
            UserActionBatchReportUserActionsResponse.fromJson(response) ?: UserActionBatchReportUserActionsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 12. onFailure throws only for cancellation. For any other throwable it
     * hands back the failed Result untouched, so the caller still receives it.
     */
    override suspend fun initializeUserInterests(req: UserActionInitializeUserInterestsRequest): Result<UserActionInitializeUserInterestsResponse> =
        runCatching {
            val response = execute(NewsServerGoApiContract.endpoints[12], req.toJson())
            UserActionInitializeUserInterestsResponse.fromJson(response) ?: UserActionInitializeUserInterestsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    // Runs each call through the shared endpoint executor and wraps the reply in a Result.
    // An empty reply becomes a default response. Cancellation is rethrown, and any other
    // error becomes a failed Result.
    override suspend fun getDisPlayTabs(req: ApiOldGetDisPlayTabsRequest): Result<ApiOldGetDisPlayTabsResponse> = try {
        // Bound to position 13. The endpoint is read into a local inside the try, so a failed
        // lookup stays on the Result path instead of escaping the method.
        val endpoint = NewsServerGoApiContract.endpoints[13]
        val response = execute(endpoint, req.toJson())
        // The parse and its fallback both sit inside Result.success, so this line only produces
        // successes. Every failure arrives through the catch clauses below.
        Result.success(ApiOldGetDisPlayTabsResponse.fromJson(response) ?: ApiOldGetDisPlayTabsResponse())
    } catch (cause: CancellationException) {
        // The throw gives this branch the type Nothing. That lets the try expression keep the
        // declared Result type, with no cast or extra return.
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Bound to position 14. On a null parse the caller gets a response whose fields all hold their
     * declared defaults rather than values sent by the server.
     */
    override suspend fun isFirstlyLogin(req: UserActionIsFirstlyLoginRequest): Result<UserActionIsFirstlyLoginResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[14]
        val response = execute(endpoint, req.toJson())
        Result.success(UserActionIsFirstlyLoginResponse.fromJson(response) ?: UserActionIsFirstlyLoginResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Bound to position 15. The adapter holds no state, so calling this again simply sends the
     * same request through execute a second time and returns a fresh Result.
     */
    override suspend fun disinterestFeedback(req: ApiOldDisinterestFeedbackRequest): Result<ApiOldDisinterestFeedbackResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[15]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldDisinterestFeedbackResponse.fromJson(response) ?: ApiOldDisinterestFeedbackResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Bound to position 16. Errors come back as values and are never thrown, so a caller must test
     * isFailure to learn whether the request went through.
     */
    override suspend fun report(req: ApiOldReportRequest): Result<ApiOldReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[16]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldReportResponse.fromJson(response) ?: ApiOldReportResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Bound to position 17. The request is only read through toJson, and the adapter keeps no
     * reference to it after the call returns.
     */
    override suspend fun upsertDeviceSettings(req: DeviceUpsertDeviceSettingsRequest): Result<DeviceUpsertDeviceSettingsResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[17]
        val response = execute(endpoint, req.toJson())
        Result.success(DeviceUpsertDeviceSettingsResponse.fromJson(response) ?: DeviceUpsertDeviceSettingsResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Bound to position 18. The methods so far use positions 0 to 18 in declaration order. From
     * the next method on the positions jump about, so each index has to be checked against the
     * contract list on its own.
     */
    override suspend fun getUserLocationCountry(req: ApiOldGetUserLocationCountryRequest): Result<ApiOldGetUserLocationCountryResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[18]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldGetUserLocationCountryResponse.fromJson(response) ?: ApiOldGetUserLocationCountryResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    // Each method sends its request to one news server endpoint, decodes the reply and wraps the outcome
    // in a Result. Cancellation is rethrown instead of being wrapped.
    override suspend fun addBot(req: ManagementAddBotRequest): Result<ManagementAddBotResponse> {
        // Bound to position 49. The Result returned here is the one runCatching built; onFailure
        // passes it through unless it holds a cancellation, which is thrown instead.
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[49]
            val body = req.toJson()
            // execute runs inside the argument to fromJson, so the call and the parse happen in
            // one expression. The body was already serialized on the line above, after the
            // endpoint lookup.
            ManagementAddBotResponse.fromJson(execute(endpoint, body)) ?: ManagementAddBotResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 238. The body local is computed after the endpoint local, which keeps the
     * same lookup-then-serialize order that the inline methods get from argument evaluation.
     */
    override suspend fun addInterest(req: CozeUserAddInterestRequest): Result<CozeUserAddInterestResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[238]
            val body = req.toJson()
            CozeUserAddInterestResponse.fromJson(execute(endpoint, body)) ?: CozeUserAddInterestResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 90. The adapter makes no check on the parsed response; a rejection becomes
     * a failure only if execute or fromJson throws.
     */
    override suspend fun addLabelBlacklist(req: LabelAddLabelBlacklistRequest): Result<LabelAddLabelBlacklistResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[90]
            val body = req.toJson()
            LabelAddLabelBlacklistResponse.fromJson(execute(endpoint, body)) ?: LabelAddLabelBlacklistResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 180, next to addTrendingTopicIntervene at 181. Their types differ, but
     * swapping the two indices would still compile and send the wrong body shape to each endpoint.
     */
    override suspend fun addTrendingTopic(req: TopicInternalAddTrendingTopicRequest): Result<TopicInternalAddTrendingTopicResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[180]
            val body = req.toJson()
            TopicInternalAddTrendingTopicResponse.fromJson(execute(endpoint, body)) ?: TopicInternalAddTrendingTopicResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 181. runCatching wraps the whole block, so a failed Result may come from
     * the endpoint lookup just as well as from execute or the parse.
     */
    override suspend fun addTrendingTopicIntervene(req: TopicInternalAddTrendingTopicInterveneRequest): Result<TopicInternalAddTrendingTopicInterveneResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[181]
            val body = req.toJson()
            TopicInternalAddTrendingTopicInterveneResponse.fromJson(execute(endpoint, body)) ?: TopicInternalAddTrendingTopicInterveneResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 167, one above unbanTopic at 166. Each direction is its own endpoint with
     * its own types, and neither call is built from the other here.
     */
    override suspend fun banTopic(req: TopicInternalBanTopicRequest): Result<TopicInternalBanTopicResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[167]
            val body = req.toJson()
            TopicInternalBanTopicResponse.fromJson(execute(endpoint, body)) ?: TopicInternalBanTopicResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Bound to position 250. This is a separate endpoint from addInterest at 238, not a loop over
     * single additions, so the whole batch produces one Result.
     */
    override suspend fun batchAddInterest(req: CozeUserBatchAddInterestRequest): Result<CozeUserBatchAddInterestResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[250]
            val body = req.toJson()
            CozeUserBatchAddInterestResponse.fromJson(execute(endpoint, body)) ?: CozeUserBatchAddInterestResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // Implements the news server API calls by sending each request through the injected
    // execute function and converting the reply into a Result.
    public override suspend fun batchCreateEventDeleteSoft(req:
                                                                                       SystemBatchCreateEventDeleteSoftRequest): Result<SystemBatchCreateEventDeleteSoftResponse> {
        return try {
            // Bound to position 261; checkEventDeleteSoft uses 262 with its own types. The adapter
            // keeps nothing from this call that a later check could read.
            val endpoint = NewsServerGoApiContract.endpoints[261]
            val raw = execute(endpoint, req.toJson())
            // The elvis is split over two lines. The fallback on the next line is still part of
            // the argument to Result.success, not a separate statement.
            Result.success(SystemBatchCreateEventDeleteSoftResponse.fromJson(raw) ?:
                    SystemBatchCreateEventDeleteSoftResponse())
        } catch (e: CancellationException) {
            // Rethrown as the same instance. Wrapping it in another exception would hide it from
            // code that recognizes cancellation by its type.
            throw e
        } catch (e: Throwable) {
            // A failure from the lookup, toJson, execute or fromJson all ends up here as the same
            // kind of Result, with no wrapper added.
            Result.failure(e)
        }
    }

    public override suspend
            /**
             * Bound to position 108. The batch travels as one JSON object, so the number of bots
             * requested changes the body but not the number of execute calls, which stays at one.
             */
            fun batchGetBotInfo(req: BotBatchGetBotInfoRequest): Result<BotBatchGetBotInfoResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[108]
            val raw = execute(endpoint, req.toJson())
            Result.success(BotBatchGetBotInfoResponse.fromJson(raw) ?:
                    BotBatchGetBotInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     *
     * Batch get event properties
     *
     */
    public override suspend
            /**
             * Bound to position 123, beside batchUpdateEventProperty at 124. Nothing read here is
             * cached, so a later update does not depend on this call having run.
             */
            fun batchGetEventProperties(req: OperationBatchGetEventPropertiesRequest): Result<OperationBatchGetEventPropertiesResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[123]
            val raw = execute(endpoint, req.toJson())
            Result.success(OperationBatchGetEventPropertiesResponse.fromJson(raw) ?:
                    OperationBatchGetEventPropertiesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     *
     * 批量获取event对应的播放列表
     *
     */
    public override suspend
            /**
             * Bound to position 118. The single-event getEventVoicePlaylist uses 26 with different
             * request and response types, so neither can serve the other's callers.
             */
            fun batchGetEventVoicePlaylist(req: VoiceBatchGetEventVoicePlaylistRequest): Result<VoiceBatchGetEventVoicePlaylistResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[118]
            val raw = execute(endpoint, req.toJson())
            Result.success(VoiceBatchGetEventVoicePlaylistResponse.fromJson(raw) ?:
                    VoiceBatchGetEventVoicePlaylistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend
            /**
             * Bound to position 221. The reply is parsed as received; the adapter does no paging,
             * merging or filtering of the batch before returning it.
             */
            fun batchGetReadHistory(req: CozeInternalBatchGetReadHistoryRequest): Result<CozeInternalBatchGetReadHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[221]
            val raw = execute(endpoint, req.toJson())
            Result.success(CozeInternalBatchGetReadHistoryResponse.fromJson(raw) ?:
                    CozeInternalBatchGetReadHistoryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend
            /**
             * Bound to position 185. getTopic at 148 is a separate single-item call with its own
             * types; this batch form is not built by repeating it.
             */
            fun batchGetTopic(req: TopicBatchGetTopicRequest): Result<TopicBatchGetTopicResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[185]
            val raw = execute(endpoint, req.toJson())
            Result.success(TopicBatchGetTopicResponse.fromJson(raw) ?:
                    TopicBatchGetTopicResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

  /**
   * Bound to position 267. batchGetTopicItemList at 153 takes a different request type, so the two
   * cannot stand in for each other despite their similar names.
   */
  override suspend fun batchGetTopicItem(req: CozeV25BatchGetTopicItemRequest): Result<CozeV25BatchGetTopicItemResponse> {
    return runCatching {
        // The endpoint lookup sits inline inside the runCatching block, so a failed lookup is
        // returned in the Result rather than thrown at the caller.
        val _raw = execute(NewsServerGoApiContract.endpoints[267], req.toJson())
        CozeV25BatchGetTopicItemResponse.fromJson(_raw) ?: CozeV25BatchGetTopicItemResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * Bound to position 153. onFailure runs after runCatching has built the Result. The throw inside
   * it leaves this method before that Result can be returned.
   */
  override suspend fun batchGetTopicItemList(req: TrackBatchGetTopicItemListRequest): Result<TrackBatchGetTopicItemListResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[153], req.toJson())
        TrackBatchGetTopicItemListResponse.fromJson(_raw) ?: TrackBatchGetTopicItemListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * Bound to position 249. The block's final expression, the parsed response or its default, is
   * the value runCatching wraps as a success.
   */
  override suspend fun batchGetTopicLastUpdate(req: CozeInternalBatchGetTopicLastUpdateRequest): Result<CozeInternalBatchGetTopicLastUpdateResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[249], req.toJson())
        CozeInternalBatchGetTopicLastUpdateResponse.fromJson(_raw) ?: CozeInternalBatchGetTopicLastUpdateResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * Bound to position 124. The single-item updateEventProperty uses 73. The two send different
   * request types and are not interchangeable.
   */
  override suspend fun batchUpdateEventProperty(req: OperationBatchUpdateEventPropertyRequest): Result<OperationBatchUpdateEventPropertyResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[124], req.toJson())
        OperationBatchUpdateEventPropertyResponse.fromJson(_raw) ?: OperationBatchUpdateEventPropertyResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * Bound to position 27, beside listLabelInfos at 28. The adapter enforces no order between this
   * call and the listing call, so callers must sequence them themselves.
   */
  override suspend fun batchUpsertLabelInfo(req: I18nBatchUpsertLabelInfoRequest): Result<I18nBatchUpsertLabelInfoResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[27], req.toJson())
        I18nBatchUpsertLabelInfoResponse.fromJson(_raw) ?: I18nBatchUpsertLabelInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * Bound to position 152. Another topic-binding call at 223 uses different request and response
   * types, so neither method can replace the other.
   */
  override suspend fun bindTopic(req: TopicInternalBindTopicRequest): Result<TopicInternalBindTopicResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[152], req.toJson())
        TopicInternalBindTopicResponse.fromJson(_raw) ?: TopicInternalBindTopicResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

    /**
     * Suspending calls that send each request to its endpoint and decode the reply.
     * A missing reply body decodes to an empty response; any other failure, except
     * cancellation, is returned as a failed [Result].
     */
    override suspend fun blockBot(req: ManagementBlockBotRequest): Result<ManagementBlockBotResponse> =
        try {
            // Bound to position 71. The try is the whole method body, so success and failure are
            // both produced as the value of one expression.
            val value = execute(NewsServerGoApiContract.endpoints[71], req.toJson())
            Result.success(ManagementBlockBotResponse.fromJson(value) ?: ManagementBlockBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 89. toJson has to yield a BamValue.ObjectValue, the only body type execute
     * accepts; the reply comes back as the same type for fromJson.
     */
    override suspend fun botCategoryInfo(req: BotBotCategoryInfoRequest): Result<BotBotCategoryInfoResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[89], req.toJson())
            Result.success(BotBotCategoryInfoResponse.fromJson(value) ?: BotBotCategoryInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 135, while the recall call declared next uses 134. Declaration order in
     * this class tells nothing about positions in the contract list.
     */
    override suspend fun bytegraphInsert(req: BytegraphBytegraphInsertRequest): Result<BytegraphBytegraphInsertResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[135], req.toJson())
            Result.success(BytegraphBytegraphInsertResponse.fromJson(value) ?: BytegraphBytegraphInsertResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 134. A null parse gives the default response, which holds only default
     * field values and reads to a caller like an empty recall.
     */
    override suspend fun bytegraphRecall(req: BytegraphBytegraphRecallRequest): Result<BytegraphBytegraphRecallResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[134], req.toJson())
            Result.success(BytegraphBytegraphRecallResponse.fromJson(value) ?: BytegraphBytegraphRecallResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 54. The adapter adds no timeout, so this call stays suspended until
     * execute returns or the coroutine is cancelled.
     */
    override suspend fun cdnPreload(req: InternalCommonCdnPreloadRequest): Result<InternalCommonCdnPreloadResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[54], req.toJson())
            Result.success(InternalCommonCdnPreloadResponse.fromJson(value) ?: InternalCommonCdnPreloadResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 163. The WithMoment variant declared next uses 201 with its own request
     * and response types.
     */
    override suspend fun checkDouyinValid(req: SystemCheckDouyinValidRequest): Result<SystemCheckDouyinValidResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[163], req.toJson())
            Result.success(SystemCheckDouyinValidResponse.fromJson(value) ?: SystemCheckDouyinValidResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 201. As a separate override with its own request type, it cannot be served
     * by the call at position 163.
     */
    override suspend fun checkDouyinValidWithMoment(req: SystemCheckDouyinValidWithMomentRequest): Result<SystemCheckDouyinValidWithMomentResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[201], req.toJson())
            Result.success(SystemCheckDouyinValidWithMomentResponse.fromJson(value) ?: SystemCheckDouyinValidWithMomentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // getOrThrow() on this Result rethrows exactly this throwable, so the original stack
            // trace reaches whoever unwraps it.
            Result.failure(e)
        }

    // Implements NewsServerGoApi by sending requests through an execute function. Each call looks up
    // its endpoint in NewsServerGoApiContract.endpoints, sends the request's toJson(), and parses the
    // reply with the response type's companion fromJson(). Each call returns a Result that carries
    // either the parsed response or the failure.
    public override suspend fun checkEventDeleteSoft(
        req: SystemCheckEventDeleteSoftRequest,
    ): Result<SystemCheckEventDeleteSoftResponse> {
        // Bound to position 262, the check paired with batchCreateEventDeleteSoft at 261. Each is
        // a separate request with its own Result.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[262]
            // Serializing in its own step means a toJson failure is caught before execute runs, so
            // in that case nothing is sent at all.
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            // response is nullable at this point; the next line is where a null becomes a default
            // instance.
            val response = SystemCheckEventDeleteSoftResponse.fromJson(rawResponse)
            Result.success(response ?: SystemCheckEventDeleteSoftResponse())
        } catch (t: CancellationException) {
            // Catching the java.util.concurrent type also catches coroutine cancellation, because
            // on the JVM kotlinx.coroutines.CancellationException is an alias of this class.
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 76. A failed Result means the call or the parse failed, not that nothing
     * is available; callers have to test isFailure before reading fields.
     */
    public override suspend fun checkUpdate(
        req: SystemCheckUpdateRequest,
    ): Result<SystemCheckUpdateResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[76]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = SystemCheckUpdateResponse.fromJson(rawResponse)
            Result.success(response ?: SystemCheckUpdateResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 197. Like the other methods here it makes a single attempt, so a transient
     * error is returned rather than retried.
     */
    public override suspend fun cleanBannedRagId(
        req: SystemCleanBannedRagIdRequest,
    ): Result<SystemCleanBannedRagIdResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[197]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = SystemCleanBannedRagIdResponse.fromJson(rawResponse)
            Result.success(response ?: SystemCleanBannedRagIdResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 78. clearUserHistory at 79 is a separate call, so clearing both takes two
     * calls, and the two Results can fail independently.
     */
    public override suspend fun clearDeviceHistory(
        req: AccountClearDeviceHistoryRequest,
    ): Result<AccountClearDeviceHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[78]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = AccountClearDeviceHistoryResponse.fromJson(rawResponse)
            Result.success(response ?: AccountClearDeviceHistoryResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 79. Nothing local is cleared; the adapter only forwards the request and
     * wraps whatever comes back.
     */
    public override suspend fun clearUserHistory(
        req: AccountClearUserHistoryRequest,
    ): Result<AccountClearUserHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[79]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = AccountClearUserHistoryResponse.fromJson(rawResponse)
            Result.success(response ?: AccountClearUserHistoryResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 92. collectOrUncollectEvents at 9 and another collect call at 205 are
     * distinct endpoints with distinct request types.
     */
    public override suspend fun collectEvent(
        req: ApiOldCollectEventRequest,
    ): Result<ApiOldCollectEventResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[92]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = ApiOldCollectEventResponse.fromJson(rawResponse)
            Result.success(response ?: ApiOldCollectEventResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 33. The request is serialized afresh on every call, so calling again after
     * a failure sends the request as it stands at that moment.
     */
    public override suspend fun commentAction(
        req: CommentCommentActionRequest,
    ): Result<CommentCommentActionResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[33]
            val rawJson = req.toJson()
            val rawResponse = execute(endpoint, rawJson)
            val response = CommentCommentActionResponse.fromJson(rawResponse)
            Result.success(response ?: CommentCommentActionResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 204. batchReportUserActions at 11 takes a different request type and goes
     * to a different endpoint.
     */
    override suspend fun cozeBatchReportUserActions(
        req: CozeUserCozeBatchReportUserActionsRequest
    ): Result<CozeUserCozeBatchReportUserActionsResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[204]
            val resp = execute(ep, req.toJson())
            // The line break before .fromJson is layout only. The elvis applies to the fromJson
            // result, because a member call binds tighter than ?:.
            val out = CozeUserCozeBatchReportUserActionsResponse
                .fromJson(resp) ?: CozeUserCozeBatchReportUserActionsResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 223. bindTopic at 152 uses other types. The same ep, resp and out steps
     * are used here as in the neighbouring methods.
     */
    override suspend fun cozeBindTopic(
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

    /**
     * Bound to position 209. out already holds the defaulted response, so Result.success below
     * never receives null.
     */
    override suspend fun cozeCheckUser(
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

    /**
     * Bound to position 205. The adapter adds no deduplication, so collecting the same event twice
     * sends two requests and returns two Results.
     */
    override suspend fun cozeCollectEvent(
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

    /**
     * Bound to position 222. createTopic at 142, createOfficialTopic at 150 and another create
     * call at 266 are separate endpoints with separate types.
     */
    override suspend fun cozeCreateTopic(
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

    /**
     * Bound to position 203. doFeedback at 87 takes InterestDoFeedbackRequest, so the two feedback
     * calls are not interchangeable.
     */
    override suspend fun cozeDoFeedback(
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

    // Suspending calls that send requests to news server endpoints and convert the replies into Result values.
    // Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun createCommentReply(req: CommentCreateCommentReplyRequest): Result<CommentCreateCommentReplyResponse> = try {
        // Bound to position 34. createEventComment at 32 uses its own request and response types,
        // and the adapter links the two calls in no way.
        val endpoint = NewsServerGoApiContract.endpoints[34]
        val resp = execute(endpoint, req.toJson())
        Result.success(CommentCreateCommentReplyResponse.fromJson(resp) ?: CommentCreateCommentReplyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 266. The reply is parsed even for a create, and a reply that fromJson
     * cannot map becomes the default response, not a failure.
     */
    override suspend fun createCozeTopic(req: CozeV25CreateCozeTopicRequest): Result<CozeV25CreateCozeTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[266]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeV25CreateCozeTopicResponse.fromJson(resp) ?: CozeV25CreateCozeTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 252. If execute returns normally the call counts as a success, whatever
     * the parsed fields say; only thrown errors become failures.
     */
    override suspend fun cozeEventLike(req: CozeUserCozeEventLikeRequest): Result<CozeUserCozeEventLikeResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[252]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeEventLikeResponse.fromJson(resp) ?: CozeUserCozeEventLikeResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 220. updateUserSetting at 219 is the write side, and the adapter does not
     * order the two calls.
     */
    override suspend fun cozeGetUserSetting(req: CozeUserCozeGetUserSettingRequest): Result<CozeUserCozeGetUserSettingResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[220]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeGetUserSettingResponse.fromJson(resp) ?: CozeUserCozeGetUserSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 212. markUserRead at 7 uses different types, so the two read-marking calls
     * reach different endpoints.
     */
    override suspend fun cozeMarkEventRead(req: CozeUserCozeMarkEventReadRequest): Result<CozeUserCozeMarkEventReadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[212]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeMarkEventReadResponse.fromJson(resp) ?: CozeUserCozeMarkEventReadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 208. report at 16 uses other request and response types, so only this
     * method reaches position 208.
     */
    override suspend fun cozeReport(req: CozeUserCozeReportRequest): Result<CozeUserCozeReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[208]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeReportResponse.fromJson(resp) ?: CozeUserCozeReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 253. The endpoint local exists only for this call, so nothing is held
     * between calls.
     */
    override suspend fun cozeUpdateEventTask(req: CozeUserCozeUpdateEventTaskRequest): Result<CozeUserCozeUpdateEventTaskResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[253]
        val resp = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeUpdateEventTaskResponse.fromJson(resp) ?: CozeUserCozeUpdateEventTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Adapter methods that send each news server request through the execute function and convert
    // the reply. A missing reply body becomes an empty response; cancellation is rethrown, any other
    // failure is returned as a failed Result.
    override suspend fun createCustomTheme(req: CustomThemeCreateCustomThemeRequest): Result<CustomThemeCreateCustomThemeResponse> =
        try {
            // Bound to position 117. Nested calls run innermost first: the endpoint lookup,
            // toJson, execute, then fromJson and finally the elvis fallback.
            Result.success(
                CustomThemeCreateCustomThemeResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[117], req.toJson()),
                ) ?: CustomThemeCreateCustomThemeResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 32. An exception from any of the nested calls skips Result.success
     * entirely and lands in one of the catch clauses.
     */
    override suspend fun createEventComment(req: CommentCreateEventCommentRequest): Result<CommentCreateEventCommentResponse> =
        try {
            Result.success(
                CommentCreateEventCommentResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[32], req.toJson()),
                ) ?: CommentCreateEventCommentResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 150. createTopic at 142 has its own request type, so the two create calls
     * cannot be swapped for each other.
     */
    override suspend fun createOfficialTopic(req: TopicInternalCreateOfficialTopicRequest): Result<TopicInternalCreateOfficialTopicResponse> =
        try {
            Result.success(
                TopicInternalCreateOfficialTopicResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[150], req.toJson()),
                ) ?: TopicInternalCreateOfficialTopicResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 142. If fromJson returns null, the success holds a default
     * TopicCreateTopicResponse with no values supplied by the server.
     */
    override suspend fun createTopic(req: TopicCreateTopicRequest): Result<TopicCreateTopicResponse> =
        try {
            Result.success(
                TopicCreateTopicResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[142], req.toJson()),
                ) ?: TopicCreateTopicResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 120. The adapter keeps no cached copy of a previous reply, so a failure
     * here cannot be covered by older data.
     */
    override suspend fun customThemeConfig(req: CustomThemeCustomThemeConfigRequest): Result<CustomThemeCustomThemeConfigResponse> =
        try {
            Result.success(
                CustomThemeCustomThemeConfigResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[120], req.toJson()),
                ) ?: CustomThemeCustomThemeConfigResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 113. A delete whose reply does not parse still counts as a success and
     * carries the default response.
     */
    override suspend fun deleteCustomTheme(req: CustomThemeDeleteCustomThemeRequest): Result<CustomThemeDeleteCustomThemeResponse> =
        try {
            Result.success(
                CustomThemeDeleteCustomThemeResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[113], req.toJson()),
                ) ?: CustomThemeDeleteCustomThemeResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 42. The request goes out in one call, so its single Result covers the
     * whole deletion request.
     */
    override suspend fun deleteDisplayedEvents(req: EventsDeleteDisplayedEventsRequest): Result<EventsDeleteDisplayedEventsResponse> =
        try {
            Result.success(
                EventsDeleteDisplayedEventsResponse.fromJson(
                    execute(NewsServerGoApiContract.endpoints[42], req.toJson()),
                ) ?: EventsDeleteDisplayedEventsResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Each endpoint call runs its request through the adapter's execute function and
    // returns the parsed response, or the failure, wrapped in a Result.
  override suspend fun deleteEventComment(req: CommentDeleteEventCommentRequest): Result<CommentDeleteEventCommentResponse> = try {
    // Bound to position 29. value is the raw reply; only its parse is checked, because execute
    // cannot return null.
    val value = execute(NewsServerGoApiContract.endpoints[29], req.toJson())
    Result.success(CommentDeleteEventCommentResponse.fromJson(value) ?: CommentDeleteEventCommentResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 64. The Throwable clause names its variable t, but cancellation is still
   * filtered out by the clause above it.
   */
  override suspend fun deletePost(req: PostsDeletePostRequest): Result<PostsDeletePostResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[64], req.toJson())
    Result.success(PostsDeletePostResponse.fromJson(value) ?: PostsDeletePostResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 177. The matching key-setting call uses 214; the two share no state in this
   * adapter.
   */
  override suspend fun deleteRedisKey(req: SystemDeleteRedisKeyRequest): Result<SystemDeleteRedisKeyResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[177], req.toJson())
    Result.success(SystemDeleteRedisKeyResponse.fromJson(value) ?: SystemDeleteRedisKeyResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 140. removeTopic at 170 is a separate endpoint with its own request and
   * response types.
   */
  override suspend fun deleteTopic(req: TopicDeleteTopicRequest): Result<TopicDeleteTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[140], req.toJson())
    Result.success(TopicDeleteTopicResponse.fromJson(value) ?: TopicDeleteTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 187. The adapter passes the request through unchanged and adds no logic of
   * its own before or after execute.
   */
  override suspend fun doApproval(req: SystemDoApprovalRequest): Result<SystemDoApprovalResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[187], req.toJson())
    Result.success(SystemDoApprovalResponse.fromJson(value) ?: SystemDoApprovalResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 87. A cancellation raised while execute is suspended reaches the first catch
   * clause and propagates to the caller.
   */
  override suspend fun doFeedback(req: InterestDoFeedbackRequest): Result<InterestDoFeedbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[87], req.toJson())
    Result.success(InterestDoFeedbackResponse.fromJson(value) ?: InterestDoFeedbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  /**
   * Bound to position 138. The edit is one execute call and produces one Result; there is no local
   * rollback on failure.
   */
  override suspend fun editTopic(req: TopicEditTopicRequest): Result<TopicEditTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[138], req.toJson())
    Result.success(TopicEditTopicResponse.fromJson(value) ?: TopicEditTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

    // Suspending endpoint calls: each sends a request through the execute function and
    // turns the reply into a Result. Cancellation is rethrown; other errors become failures,
    // and a reply that does not parse falls back to an empty response.
  override suspend fun eventBasicInfoSearch(req: ApiOldEventBasicInfoSearchRequest): Result<ApiOldEventBasicInfoSearchResponse> = try {
    // Bound to position 19. Search results arrive as one parsed response, and a null parse yields
    // the default response rather than an error.
    val value = execute(NewsServerGoApiContract.endpoints[19], req.toJson())
    Result.success(ApiOldEventBasicInfoSearchResponse.fromJson(value) ?: ApiOldEventBasicInfoSearchResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 22. disinterestFeedback at 15 uses different types, so the two calls go to
   * separate endpoints.
   */
  override suspend fun eventDisinterest(req: ApiOldEventDisinterestRequest): Result<ApiOldEventDisinterestResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[22], req.toJson())
    Result.success(ApiOldEventDisinterestResponse.fromJson(value) ?: ApiOldEventDisinterestResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 211. The value of the try expression is the method's return value, so no
   * explicit return statement is needed.
   */
  override suspend fun eventRagInfo(req: SystemEventRagInfoRequest): Result<SystemEventRagInfoResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[211], req.toJson())
    Result.success(SystemEventRagInfoResponse.fromJson(value) ?: SystemEventRagInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 136. Any throwable other than cancellation becomes a failure, Errors
   * included, because the clause names Throwable.
   */
  override suspend fun feedback(req: SystemFeedbackRequest): Result<SystemFeedbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[136], req.toJson())
    Result.success(SystemFeedbackResponse.fromJson(value) ?: SystemFeedbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 195. The callback request is forwarded like any other request; the adapter
   * adds no checking of its own.
   */
  override suspend fun feishuCallback(req: FeishuFeishuCallbackRequest): Result<FeishuFeishuCallbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[195], req.toJson())
    Result.success(FeishuFeishuCallbackResponse.fromJson(value) ?: FeishuFeishuCallbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 194. The neighbouring positions 193 and 196 belong to the login-check and
   * user-info calls declared elsewhere in this class.
   */
  override suspend fun feishuLogin(req: FeishuFeishuLoginRequest): Result<FeishuFeishuLoginResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[194], req.toJson())
    Result.success(FeishuFeishuLoginResponse.fromJson(value) ?: FeishuFeishuLoginResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Bound to position 196. The adapter keeps no state, so this call reads nothing left behind by
   * the login call at 194.
   */
  override suspend fun feishuUserInfo(req: FeishuFeishuUserInfoRequest): Result<FeishuFeishuUserInfoResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[196], req.toJson())
    Result.success(FeishuFeishuUserInfoResponse.fromJson(value) ?: FeishuFeishuUserInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    // Each override sends a request to one endpoint and turns the reply into a Result.
  override suspend fun finishFirstRun(
    req: TopicInternalFinishFirstRunRequest,
  ): Result<TopicInternalFinishFirstRunResponse> =
    try {
      // Bound to position 178. The decoded local holds the defaulted response, so Result.success
      // is only given a non-null value.
      val endpoint = NewsServerGoApiContract.endpoints[178]
      val value = execute(endpoint, req.toJson())
      val decoded = TopicInternalFinishFirstRunResponse.fromJson(value) ?: TopicInternalFinishFirstRunResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 46. unfollowBot uses 45, one slot earlier; the adapter keeps no local follow
   * state to reconcile between them.
   */
  override suspend fun followBot(
    req: BotFollowBotRequest,
  ): Result<BotFollowBotResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[46]
      val value = execute(endpoint, req.toJson())
      val decoded = BotFollowBotResponse.fromJson(value) ?: BotFollowBotResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 126. unfollowCustomTheme uses 115, so the two directions are far apart in
   * the contract list.
   */
  override suspend fun followCustomTheme(
    req: CustomThemeFollowCustomThemeRequest,
  ): Result<CustomThemeFollowCustomThemeResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[126]
      val value = execute(endpoint, req.toJson())
      val decoded = CustomThemeFollowCustomThemeResponse.fromJson(value) ?: CustomThemeFollowCustomThemeResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 143. Following twice sends two requests, because the adapter does not
   * remember earlier follows.
   */
  override suspend fun followTopic(
    req: TopicFollowTopicRequest,
  ): Result<TopicFollowTopicResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[143]
      val value = execute(endpoint, req.toJson())
      val decoded = TopicFollowTopicResponse.fromJson(value) ?: TopicFollowTopicResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 119. The call stays suspended for as long as execute takes; the adapter adds
   * no timeout and no progress reporting.
   */
  override suspend fun genDailyOpEd(
    req: VoiceGenDailyOpEdRequest,
  ): Result<VoiceGenDailyOpEdResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[119]
      val value = execute(endpoint, req.toJson())
      val decoded = VoiceGenDailyOpEdResponse.fromJson(value) ?: VoiceGenDailyOpEdResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 241. markShowedOpeningFeedback uses 240; the adapter does not link the read
   * to the write.
   */
  override suspend fun getAllShowedOpening(
    req: CozeTopicGetAllShowedOpeningRequest,
  ): Result<CozeTopicGetAllShowedOpeningResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[241]
      val value = execute(endpoint, req.toJson())
      val decoded = CozeTopicGetAllShowedOpeningResponse.fromJson(value) ?: CozeTopicGetAllShowedOpeningResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  /**
   * Bound to position 48. The method name and the ManagementGetBotDetail types differ, but only
   * the types and the index decide what is sent.
   */
  override suspend fun getBot(
    req: ManagementGetBotDetailRequest,
  ): Result<ManagementGetBotDetailResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[48]
      val value = execute(endpoint, req.toJson())
      val decoded = ManagementGetBotDetailResponse.fromJson(value) ?: ManagementGetBotDetailResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

    /**
     * Sends each request through the adapter's execute function and wraps the outcome in a Result.
     * Cancellation is passed on rather than wrapped.
     */
    /** Bot 定制化 */
    override suspend fun getBotCustomizeInfo(req: BotGetBotCustomizeInfoRequest): Result<BotGetBotCustomizeInfoResponse> {
        // Bound to position 83, while updateBotCustomizeInfo uses 82. input and output are locals
        // for readability only; the order matches the inline methods.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[83]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(BotGetBotCustomizeInfoResponse.fromJson(output) ?: BotGetBotCustomizeInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** bot定制化详情信息 */
    override suspend fun getBotInfo(req: BotDetailGetBotInfoRequest): Result<BotDetailGetBotInfoResponse> {
        // Bound to position 57. getBotPosts uses 58; the two fetches are independent and can be
        // issued in either order.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[57]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(BotDetailGetBotInfoResponse.fromJson(output) ?: BotDetailGetBotInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** bot定制化详情内容 */
    override suspend fun getBotPosts(req: BotDetailGetBotPostsRequest): Result<BotDetailGetBotPostsResponse> {
        // Bound to position 58. A null parse returns the default response, which a caller cannot
        // tell apart from a reply that holds only defaults.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[58]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(BotDetailGetBotPostsResponse.fromJson(output) ?: BotDetailGetBotPostsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 获取智能体对话推荐问题 */
    override suspend fun getChatRecQuery(req: CozeWebGetChatRecQueryRequest): Result<CozeWebGetChatRecQueryResponse> {
        // Bound to position 256. A failed Result here carries the original throwable, not a
        // wrapper around it.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[256]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeWebGetChatRecQueryResponse.fromJson(output) ?: CozeWebGetChatRecQueryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 专栏订阅反馈 */
    override suspend fun getColumnFeedback(req: CozeEventGetColumnFeedbackRequest): Result<CozeEventGetColumnFeedbackResponse> {
        // Bound to position 218. The adapter keeps nothing linking this call to the column calls
        // at 215 and 216.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[218]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeEventGetColumnFeedbackResponse.fromJson(output) ?: CozeEventGetColumnFeedbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 查询coze block id */
    override suspend fun getCozeBlockDetail(req: CozeEventGetCozeBlockDetailRequest): Result<CozeEventGetCozeBlockDetailResponse> {
        // Bound to position 217. Every path either returns a Result from a non-cancellation branch
        // or throws cancellation.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[217]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeEventGetCozeBlockDetailResponse.fromJson(output) ?: CozeEventGetCozeBlockDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Suspending API calls that send each request through the shared execute function and wrap
    // the outcome in a Result; cancellation is rethrown, any other failure becomes Result.failure.
    override suspend fun getCozeDailyReport(
        req: CozeV25GetCozeDailyReportRequest,
    ): Result<CozeV25GetCozeDailyReportResponse> {
        // Bound to position 268, the highest index in this file, so the contract list needs at
        // least 269 entries for this call to reach execute. Here try is a statement, and each
        // branch returns explicitly.
        try {
            val ep = NewsServerGoApiContract.endpoints[268]
            val body = execute(ep, req.toJson())
            return Result.success(CozeV25GetCozeDailyReportResponse.fromJson(body) ?: CozeV25GetCozeDailyReportResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Bound to position 202. The explicit returns inside try and catch give the same results as
     * the try-expression style used elsewhere.
     */
    override suspend fun getCozeEventDetail(
        req: CozeEventGetCozeEventDetailRequest,
    ): Result<CozeEventGetCozeEventDetailResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[202]
            val body = execute(ep, req.toJson())
            return Result.success(CozeEventGetCozeEventDetailResponse.fromJson(body) ?: CozeEventGetCozeEventDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Bound to position 207. body is the raw reply; it is parsed once and not kept after the
     * method returns.
     */
    override suspend fun getCozeUserInfo(
        req: CozeUserGetCozeUserInfoRequest,
    ): Result<CozeUserGetCozeUserInfoResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[207]
            val body = execute(ep, req.toJson())
            return Result.success(CozeUserGetCozeUserInfoResponse.fromJson(body) ?: CozeUserGetCozeUserInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Bound to position 112. The list and simple-card calls use 116 and 114, each with its own
     * request and response types.
     */
    override suspend fun getCustomThemeData(
        req: CustomThemeGetCustomThemeDataRequest,
    ): Result<CustomThemeGetCustomThemeDataResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[112]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeDataResponse.fromJson(body) ?: CustomThemeGetCustomThemeDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Bound to position 116. A list reply that fails to parse yields the default response rather
     * than a failure.
     */
    override suspend fun getCustomThemeList(
        req: CustomThemeGetCustomThemeListRequest,
    ): Result<CustomThemeGetCustomThemeListResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[116]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeListResponse.fromJson(body) ?: CustomThemeGetCustomThemeListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Bound to position 114. Nothing is cached, so every call goes through execute again, even
     * with an identical request.
     */
    override suspend fun getCustomThemeSimpleCardData(
        req: CustomThemeGetCustomThemeSimpleCardDataRequest,
    ): Result<CustomThemeGetCustomThemeSimpleCardDataResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[114]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeSimpleCardDataResponse.fromJson(body) ?: CustomThemeGetCustomThemeSimpleCardDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Each suspend call runs one news-server endpoint, decodes the reply,
     * and wraps the outcome in a Result.
     */
    override suspend fun getCustomizeInfo(req: CustomizeGetCustomizeInfoRequest): Result<CustomizeGetCustomizeInfoResponse> = try {
        // Bound to position 68. saveCustomizeInfo writes at 69, and the adapter does not order the
        // read and the write.
        val rawResponse = execute(NewsServerGoApiContract.endpoints[68], req.toJson())
        Result.success(CustomizeGetCustomizeInfoResponse.fromJson(rawResponse) ?: CustomizeGetCustomizeInfoResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Bound to position 242. The other daily-report call at 243 uses its own request type and a
     * different endpoint.
     */
    override suspend fun getDailyReport(req: CozeTopicGetDailyReportRequest): Result<CozeTopicGetDailyReportResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[242], req.toJson())
        Result.success(CozeTopicGetDailyReportResponse.fromJson(rawResponse) ?: CozeTopicGetDailyReportResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Bound to position 35. upsertDailyReport at 39 writes with other types, and no caching
     * connects the two.
     */
    override suspend fun getDailyReportDetail(req: ApiOldGetDailyReportDetailRequest): Result<ApiOldGetDailyReportDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[35], req.toJson())
        Result.success(ApiOldGetDailyReportDetailResponse.fromJson(rawResponse) ?: ApiOldGetDailyReportDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Bound to position 244. savePodcastMeta uses 245, the next slot; the two are separate
     * requests.
     */
    override suspend fun getDailyReportPodcastDetail(req: CozeEventGetDailyReportPodcastDetailRequest): Result<CozeEventGetDailyReportPodcastDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[244], req.toJson())
        Result.success(CozeEventGetDailyReportPodcastDetailResponse.fromJson(rawResponse) ?: CozeEventGetDailyReportPodcastDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Bound to position 247. The catch variables carry different names than elsewhere, but the
     * two-clause order, cancellation first, is the same.
     */
    override suspend fun getEntranceText(req: CozeTopicGetEntranceTextRequest): Result<CozeTopicGetEntranceTextResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[247], req.toJson())
        Result.success(CozeTopicGetEntranceTextResponse.fromJson(rawResponse) ?: CozeTopicGetEntranceTextResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Bound to position 264. The reply is parsed once, and a null parse gives the default
     * response.
     */
    override suspend fun getEventItemDetail(req: CozeV25GetEventItemDetailRequest): Result<CozeV25GetEventItemDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[264], req.toJson())
        Result.success(CozeV25GetEventItemDetailResponse.fromJson(rawResponse) ?: CozeV25GetEventItemDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    // Event-related request methods: each calls the backend through the execute function
    // and wraps the reply, or any failure other than cancellation, in a Result.
    override suspend fun getEventOpinion(req: OpinionGetEventOpinionRequest): Result<OpinionGetEventOpinionResponse> =
        try {
            // Bound to position 95. A throw inside fromJson is caught just like a transport error,
            // and both become Result.failure.
            val value = execute(NewsServerGoApiContract.endpoints[95], req.toJson())
            Result.success(OpinionGetEventOpinionResponse.fromJson(value) ?: OpinionGetEventOpinionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 72. updateEventProperty uses 73, one slot later; the read and the write
     * are separate requests.
     */
    override suspend fun getEventProperty(req: OperationGetEventPropertyRequest): Result<OperationGetEventPropertyResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[72], req.toJson())
            Result.success(OperationGetEventPropertyResponse.fromJson(value) ?: OperationGetEventPropertyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 254. The other suggest-question call at 230 takes a different request
     * type.
     */
    override suspend fun getEventSuggestQuestion(req: CozeEventGetEventSuggestQuestionRequest): Result<CozeEventGetEventSuggestQuestionResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[254], req.toJson())
            Result.success(CozeEventGetEventSuggestQuestionResponse.fromJson(value) ?: CozeEventGetEventSuggestQuestionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 94. The timeline arrives in one reply; the adapter does not page through
     * it.
     */
    override suspend fun getEventTimeline(req: TimelineGetEventTimelineRequest): Result<TimelineGetEventTimelineResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[94], req.toJson())
            Result.success(TimelineGetEventTimelineResponse.fromJson(value) ?: TimelineGetEventTimelineResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 111. The voice text and voice playlist calls use 61 and 26.
     */
    override suspend fun getEventVoiceInfo(req: VoiceGetEventVoiceInfoRequest): Result<VoiceGetEventVoiceInfoResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[111], req.toJson())
            Result.success(VoiceGetEventVoiceInfoResponse.fromJson(value) ?: VoiceGetEventVoiceInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 26. The batch variant uses 118 with different request and response types.
     */
    override suspend fun getEventVoicePlaylist(req: VoiceGetEventVoicePlaylistRequest): Result<VoiceGetEventVoicePlaylistResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[26], req.toJson())
            Result.success(VoiceGetEventVoicePlaylistResponse.fromJson(value) ?: VoiceGetEventVoicePlaylistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Implements [NewsServerGoApi] by sending each request as JSON through [execute]
     * and wrapping the reply in a Result. Cancellation is rethrown, not wrapped.
     */
    override suspend fun getEventVoiceText(req: VoiceGetEventVoiceTextRequest): Result<VoiceGetEventVoiceTextResponse> {
        // Bound to position 61. The lambda parameter name in onFailure is only a label; the check
        // is the same is-test the other runCatching methods use.
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[61],
                req.toJson(),
            )
            // The default response on this line becomes the success value when fromJson returns
            // null.
            VoiceGetEventVoiceTextResponse.fromJson(res) ?: VoiceGetEventVoiceTextResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Bound to position 228. runCatching turns a lookup or parse exception into a failure too,
     * while onFailure lets only cancellation escape.
     */
    override suspend fun getFeelgoodUrl(req: CozeUserGetFeelgoodUrlRequest): Result<CozeUserGetFeelgoodUrlResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[228],
                req.toJson(),
            )
            CozeUserGetFeelgoodUrlResponse.fromJson(res) ?: CozeUserGetFeelgoodUrlResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Bound to position 139. The followed list is fetched again on every call; the adapter keeps
     * no copy.
     */
    override suspend fun getFollowedTopicList(req: TrackGetFollowedTopicListRequest): Result<TrackGetFollowedTopicListResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[139],
                req.toJson(),
            )
            TrackGetFollowedTopicListResponse.fromJson(res) ?: TrackGetFollowedTopicListResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Bound to position 168. A failure carries the throwable from execute or fromJson unchanged,
     * so its type can still be inspected.
     */
    override suspend fun getGid(req: SystemGetGidRequest): Result<SystemGetGidResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[168],
                req.toJson(),
            )
            SystemGetGidResponse.fromJson(res) ?: SystemGetGidResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Bound to position 246. If cancellation arrives while execute is suspended, runCatching
     * catches it first and onFailure then rethrows it.
     */
    override suspend fun getHelloWordFlash(req: CozeUserGetHelloWordFlashRequest): Result<CozeUserGetHelloWordFlashResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[246],
                req.toJson(),
            )
            CozeUserGetHelloWordFlashResponse.fromJson(res) ?: CozeUserGetHelloWordFlashResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Bound to position 192. The arguments are split over lines for layout only, and they follow
     * execute's declared order: endpoint, then request.
     */
    override suspend fun getHotSignal(req: SystemGetHotSignalRequest): Result<SystemGetHotSignalResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[192],
                req.toJson(),
            )
            SystemGetHotSignalResponse.fromJson(res) ?: SystemGetHotSignalResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    // Adapter that forwards news-server requests to the execution function and converts the replies.
    // Cancellation is rethrown; any other failure is returned as a failed Result.
    override suspend fun getHotTopicList(req: TrackGetHotTopicListRequest): Result<TrackGetHotTopicListResponse> {
        // Bound to position 145. getTopTopic at 184 is a separate list call with its own types.
        return try {
            val ep = NewsServerGoApiContract.endpoints[145]
            val res = execute(ep, req.toJson())
            Result.success(TrackGetHotTopicListResponse.fromJson(res) ?: TrackGetHotTopicListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 226. A null parse yields the default introduction response, with no fields
     * supplied by the server.
     */
    override suspend fun getIntroduction(req: CozeTopicGetIntroductionRequest): Result<CozeTopicGetIntroductionResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[226]
            val res = execute(ep, req.toJson())
            Result.success(CozeTopicGetIntroductionResponse.fromJson(res) ?: CozeTopicGetIntroductionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 169. The adapter stores nothing from the reply, so a follow-up call must
     * carry forward whatever it needs from this response itself.
     */
    override suspend fun getMomentCursor(req: TrackGetMomentCursorRequest): Result<TrackGetMomentCursorResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[169]
            val res = execute(ep, req.toJson())
            Result.success(TrackGetMomentCursorResponse.fromJson(res) ?: TrackGetMomentCursorResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 239. saveOnboardingInfo uses 225; the read and the save are not ordered by
     * the adapter.
     */
    override suspend fun getOnboardingCard(req: CozeUserGetOnboardingCardRequest): Result<CozeUserGetOnboardingCardResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[239]
            val res = execute(ep, req.toJson())
            Result.success(CozeUserGetOnboardingCardResponse.fromJson(res) ?: CozeUserGetOnboardingCardResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 62. Both catch clauses keep the shared order: cancellation first, then
     * every other throwable.
     */
    override suspend fun getPostDetail(req: PostsPostDetailRequest): Result<PostsPostDetailResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[62]
            val res = execute(ep, req.toJson())
            Result.success(PostsPostDetailResponse.fromJson(res) ?: PostsPostDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 77. The reply is parsed once, and the adapter does no paging of its own.
     */
    override suspend fun getPostsByEventId(req: OperationGetPostsByEventIdRequest): Result<OperationGetPostsByEventIdResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[77]
            val res = execute(ep, req.toJson())
            Result.success(OperationGetPostsByEventIdResponse.fromJson(res) ?: OperationGetPostsByEventIdResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Suspend functions that send a request to a news server endpoint and convert the reply
    // into a typed response, wrapped in a Result. Cancellation is rethrown, not wrapped.
    override suspend fun getPushContent(req: CustomThemeGetUpdatedCustomThemeBriefRequest):
        Result<CustomThemeGetUpdatedCustomThemeBriefResponse> =
        try {
            // Bound to position 172. let passes the reply to the parse and its fallback in one
            // expression. The request and response types are the same as
            // getUpdatedCustomThemeBrief at 121.
            Result.success(execute(NewsServerGoApiContract.endpoints[172], req.toJson()).let { CustomThemeGetUpdatedCustomThemeBriefResponse.fromJson(it) ?: CustomThemeGetUpdatedCustomThemeBriefResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 158. Its request and response types are shared with the sibling call at
     * 231, so only the index decides which endpoint gets the request.
     */
    override suspend fun getRemoteCache(req: SystemGetRemoteCacheRequest):
        Result<SystemGetRemoteCacheResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[158], req.toJson()).let { SystemGetRemoteCacheResponse.fromJson(it) ?: SystemGetRemoteCacheResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 231, the counterpart of getRemoteCache at 158. Swapping the two indices
     * would compile unchanged.
     */
    override suspend fun getRemoteCacheCoze(req: SystemGetRemoteCacheRequest):
        Result<SystemGetRemoteCacheResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[231], req.toJson()).let { SystemGetRemoteCacheResponse.fromJson(it) ?: SystemGetRemoteCacheResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 230. The event suggest-question call uses 254 with a different request
     * type.
     */
    override suspend fun getSuggestQuestion(req: CozeUserGetSuggestQuestionRequest):
        Result<CozeUserGetSuggestQuestionResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[230], req.toJson()).let { CozeUserGetSuggestQuestionResponse.fromJson(it) ?: CozeUserGetSuggestQuestionResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 248. let keeps the parse and the fallback inside Result.success, so that
     * line cannot itself produce a failure.
     */
    override suspend fun getSuggestTopic(req: CozeTopicGetSuggestTopicRequest):
        Result<CozeTopicGetSuggestTopicResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[248], req.toJson()).let { CozeTopicGetSuggestTopicResponse.fromJson(it) ?: CozeTopicGetSuggestTopicResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 25. upsertThread writes at 24; the adapter does not order the two calls.
     */
    override suspend fun getThread(req: ApiOldGetThreadRequest): Result<ApiOldGetThreadResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[25], req.toJson()).let { ApiOldGetThreadResponse.fromJson(it) ?: ApiOldGetThreadResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Sends news-server requests through the shared executor and turns the replies into Results.
    // Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun getTopTopic(req: TrackGetTopTopicListRequest): Result<TrackGetTopTopicListResponse> =
        try {
            // Bound to position 184. resp is the raw reply and is not kept after this call.
            val endpoint = NewsServerGoApiContract.endpoints[184]
            val resp = execute(endpoint, req.toJson())
            Result.success(TrackGetTopTopicListResponse.fromJson(resp) ?: TrackGetTopTopicListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 148. editTopic, deleteTopic and createTopic use 138, 140 and 142.
     */
    override suspend fun getTopic(req: TopicGetTopicRequest): Result<TopicGetTopicResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[148]
            val resp = execute(endpoint, req.toJson())
            Result.success(TopicGetTopicResponse.fromJson(resp) ?: TopicGetTopicResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 144. The items come back in one response, and a null parse gives the
     * default response.
     */
    override suspend fun getTopicItemList(req: TrackGetTopicItemListRequest): Result<TrackGetTopicItemListResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[144]
            val resp = execute(endpoint, req.toJson())
            Result.success(TrackGetTopicItemListResponse.fromJson(resp) ?: TrackGetTopicItemListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 199. The adapter forwards the request and keeps nothing from the reply.
     */
    override suspend fun getTtwid(req: SystemGetTtwidRequest): Result<SystemGetTtwidResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[199]
            val resp = execute(endpoint, req.toJson())
            Result.success(SystemGetTtwidResponse.fromJson(resp) ?: SystemGetTtwidResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 40. A reply that fails to parse yields the default response, so a caller
     * reads the type's default count rather than an error.
     */
    override suspend fun getUnreadMessagesCount(req: MessageGetUnreadMessagesCountRequest): Result<MessageGetUnreadMessagesCountResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[40]
            val resp = execute(endpoint, req.toJson())
            Result.success(MessageGetUnreadMessagesCountResponse.fromJson(resp) ?: MessageGetUnreadMessagesCountResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Bound to position 121. getPushContent at 172 sends the same request type, so only the index
     * separates the two.
     */
    override suspend fun getUpdatedCustomThemeBrief(req: CustomThemeGetUpdatedCustomThemeBriefRequest): Result<CustomThemeGetUpdatedCustomThemeBriefResponse> =
        try {
            val endpoint = NewsServerGoApiContract.endpoints[121]
            val resp = execute(endpoint, req.toJson())
            Result.success(CustomThemeGetUpdatedCustomThemeBriefResponse.fromJson(resp) ?: CustomThemeGetUpdatedCustomThemeBriefResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Each call sends its request to its endpoint through execute and turns the reply into a
    // Result; a reply that cannot be read becomes a response with default values.
  override suspend fun getUserCandidateInterests(req: UserActionGetUserCandidateInterestsRequest):
      Result<UserActionGetUserCandidateInterestsResponse> = try {
    // Bound to position 23. Each step gets its own local, in the order the inline methods use:
    // lookup, serialize, execute, parse, default.
    val endpoint = NewsServerGoApiContract.endpoints[23]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = UserActionGetUserCandidateInterestsResponse.fromJson(responseValue)
    // safe is the non-null value passed to Result.success; when the parse returns null, this line
    // supplies the default instance.
    val safe = response ?: UserActionGetUserCandidateInterestsResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  /**
   * Bound to position 216. syncUserColumn uses 215, and the adapter does not order the two.
   */
  override suspend fun getUserColumn(req: CozeEventGetUserColumnRequest):
      Result<CozeEventGetUserColumnResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[216]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = CozeEventGetUserColumnResponse.fromJson(responseValue)
    val safe = response ?: CozeEventGetUserColumnResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  /**
   * Bound to position 20. modifyUserInterests uses 21 and the candidate-interests call uses 23.
   */
  override suspend fun getUserInterests(req: UserActionGetUserInterestsRequest):
      Result<UserActionGetUserInterestsResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[20]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = UserActionGetUserInterestsResponse.fromJson(responseValue)
    val safe = response ?: UserActionGetUserInterestsResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  /**
   * Bound to position 235. The reply is parsed like any other, and one that cannot be read yields
   * the default response.
   */
  override suspend fun getWebWelcome(req: CozeWebGetWebWelcomeRequest):
      Result<CozeWebGetWebWelcomeResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[235]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = CozeWebGetWebWelcomeResponse.fromJson(responseValue)
    val safe = response ?: CozeWebGetWebWelcomeResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  /**
   * Bound to position 109. heartbeatRecover uses 125. A missed heartbeat shows up only as a failed
   * Result; nothing is scheduled or retried here.
   */
  override suspend fun heartbeat(req: SystemHeartbeatRequest): Result<SystemHeartbeatResponse>
      = try {
    val endpoint = NewsServerGoApiContract.endpoints[109]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = SystemHeartbeatResponse.fromJson(responseValue)
    val safe = response ?: SystemHeartbeatResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  /**
   * Bound to position 125. The adapter does not tie this call to heartbeat at 109; callers decide
   * when to make it.
   */
  override suspend fun heartbeatRecover(req: SystemHeartbeatRecoverRequest):
      Result<SystemHeartbeatRecoverResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[125]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = SystemHeartbeatRecoverResponse.fromJson(responseValue)
    val safe = response ?: SystemHeartbeatRecoverResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

    /**
     * Bound to position 74. The reply is parsed as an object like every other call, and a null
     * parse gives the default response.
     */
    override suspend fun icon(req: ProxyIconRequest): Result<ProxyIconResponse> = try {
        val e = NewsServerGoApiContract.endpoints[74]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(ProxyIconResponse.fromJson(outJson) ?: ProxyIconResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 65. The request is serialized inside the try, so a toJson failure becomes
     * a failed Result before any call is made.
     */
    override suspend fun initUserInterestsByBots(req: InterestInitUserInterestsByBotsRequest): Result<InterestInitUserInterestsByBotsResponse> = try {
        val e = NewsServerGoApiContract.endpoints[65]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(InterestInitUserInterestsByBotsResponse.fromJson(outJson) ?: InterestInitUserInterestsByBotsResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 189. Only cancellation escapes; any other throwable is returned inside the
     * Result.
     */
    override suspend fun innerVisit(req: SystemInnerVisitRequest): Result<SystemInnerVisitResponse> = try {
        val e = NewsServerGoApiContract.endpoints[189]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(SystemInnerVisitResponse.fromJson(outJson) ?: SystemInnerVisitResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 213. One message request means one execute call, and one Result for the
     * caller.
     */
    override suspend fun insertSpaceMessage(req: BehaviourInsertSpaceMessageRequest): Result<BehaviourInsertSpaceMessageResponse> = try {
        val e = NewsServerGoApiContract.endpoints[213]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(BehaviourInsertSpaceMessageResponse.fromJson(outJson) ?: BehaviourInsertSpaceMessageResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 243. The other daily-report call at 242 uses its own request type and a
     * different endpoint.
     */
    override suspend fun internalGetDailyReport(req: CozeTopicInternalGetDailyReportRequest): Result<CozeTopicInternalGetDailyReportResponse> = try {
        val e = NewsServerGoApiContract.endpoints[243]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(CozeTopicInternalGetDailyReportResponse.fromJson(outJson) ?: CozeTopicInternalGetDailyReportResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 193. A null parse gives the default response, so any check the caller
     * makes on it reads default values.
     */
    override suspend fun isFeishuLogin(req: FeishuIsFeishuLoginRequest): Result<FeishuIsFeishuLoginResponse> = try {
        val e = NewsServerGoApiContract.endpoints[193]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(FeishuIsFeishuLoginResponse.fromJson(outJson) ?: FeishuIsFeishuLoginResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 198. The adapter forwards the request unchanged and keeps nothing from the
     * reply.
     */
    override suspend fun linkThirdParty(req: SystemLinkThirdPartyRequest): Result<SystemLinkThirdPartyResponse> = try {
        val e = NewsServerGoApiContract.endpoints[198]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(SystemLinkThirdPartyResponse.fromJson(outJson) ?: SystemLinkThirdPartyResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 86. listEventFeedbackOption uses 85 with its own types.
     */
    override suspend fun listAddInterestsOption(
        req: InterestListAddInterestsOptionRequest,
    ): Result<InterestListAddInterestsOptionResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[86]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(InterestListAddInterestsOptionResponse.fromJson(response) ?: InterestListAddInterestsOptionResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 99. The reply is parsed as one response; the adapter does no paging.
     */
    override suspend fun listBotEvents(
        req: NewEventsListBotEventsRequest,
    ): Result<NewEventsListBotEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[99]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(NewEventsListBotEventsResponse.fromJson(response) ?: NewEventsListBotEventsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 47. listBotsOnline uses 88 and listFollowedBots uses 44, each with its own
     * request and response types.
     */
    override suspend fun listBots(
        req: ManagementListBotsRequest,
    ): Result<ManagementListBotsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[47]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(ManagementListBotsResponse.fromJson(response) ?: ManagementListBotsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 88. A null parse gives the default response rather than a failure.
     */
    override suspend fun listBotsOnline(
        req: BotListBotsOnlineRequest,
    ): Result<BotListBotsOnlineResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[88]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(BotListBotsOnlineResponse.fromJson(response) ?: BotListBotsOnlineResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 93. listReadPosts at 91 shares the same request and response types, so
     * only the index tells the two apart.
     */
    override suspend fun listCollectPosts(
        req: PostsHistoryCollectPostRequest,
    ): Result<PostsHistoryCollectPostResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[93]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(PostsHistoryCollectPostResponse.fromJson(response) ?: PostsHistoryCollectPostResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 30. listEventComments uses 31; the two lists are fetched by separate
     * requests.
     */
    override suspend fun listCommentReplies(
        req: CommentListCommentRepliesRequest,
    ): Result<CommentListCommentRepliesResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[30]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(CommentListCommentRepliesResponse.fromJson(response) ?: CommentListCommentRepliesResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Bound to position 105. The try keeps the usual clause order, so cancellation is never turned
     * into a failed Result.
     */
    override suspend fun listDailyEvents(
        req: NewEventsListDailyEventsRequest,
    ): Result<NewEventsListDailyEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[105]
            val body = req.toJson()
            val response = execute(endpoint, body)
            Result.success(NewEventsListDailyEventsResponse.fromJson(response) ?: NewEventsListDailyEventsResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Suspend calls that send a request to an endpoint and turn the reply into a typed
    // response, returning a Result that carries either the response or the failure.
    override suspend fun listDailyReport(req: DiscoveryListDailyReportRequest): Result<DiscoveryListDailyReportResponse> = try {
        // Bound to position 141. The request is serialized into json before the call, inside the
        // try, so its errors are captured too.
        val ep = NewsServerGoApiContract.endpoints[141]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(DiscoveryListDailyReportResponse.fromJson(resp) ?: DiscoveryListDailyReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 146. A reply that does not parse produces the default response inside a
     * success.
     */
    override suspend fun listDiscovery(req: DiscoveryListDiscoveryRequest): Result<DiscoveryListDiscoveryResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[146]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(DiscoveryListDiscoveryResponse.fromJson(resp) ?: DiscoveryListDiscoveryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 104. listDisplayedEvents at 5 uses different request and response types.
     */
    override suspend fun listDisplayed(req: NewEventsListDisplayedEventRequest): Result<NewEventsListDisplayedEventResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[104]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(NewEventsListDisplayedEventResponse.fromJson(resp) ?: NewEventsListDisplayedEventResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 56. The reply is parsed once, and the adapter does not keep it.
     */
    override suspend fun listDisplayedPostEvents(req: PostsListHistoryPostEventsRequest): Result<PostsListHistoryPostEventsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[56]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(PostsListHistoryPostEventsResponse.fromJson(resp) ?: PostsListHistoryPostEventsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 31. listCommentReplies uses 30, the previous slot.
     */
    override suspend fun listEventComments(req: CommentListEventCommentsRequest): Result<CommentListEventCommentsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[31]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(CommentListEventCommentsResponse.fromJson(resp) ?: CommentListEventCommentsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 85. listAddInterestsOption uses 86, the next slot.
     */
    override suspend fun listEventFeedbackOption(req: InterestListEventFeedbackOptionRequest): Result<InterestListEventFeedbackOptionResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[85]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(InterestListEventFeedbackOptionResponse.fromJson(resp) ?: InterestListEventFeedbackOptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 44. A null parse leaves the caller with the default response, not a
     * failure.
     */
    override suspend fun listFollowedBots(req: BotListFollowedBotsRequest): Result<BotListFollowedBotsResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[44]
        val json = req.toJson()
        val resp = execute(ep, json)
        Result.success(BotListFollowedBotsResponse.fromJson(resp) ?: BotListFollowedBotsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Bound to position 106. The runCatching block's last expression is the success value, the
     * default when fromJson returns null.
     */
    override suspend fun listFollowedBreakingNews(
        req: NewEventsListFollowedBreakingNewsRequest
    ): Result<NewEventsListFollowedBreakingNewsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[106], req.toJson())
        NewEventsListFollowedBreakingNewsResponse.fromJson(value) ?: NewEventsListFollowedBreakingNewsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 102. listFollowedEventsDefault at 122 uses the same request and response
     * types, so only the index separates them.
     */
    override suspend fun listFollowedEvents(
        req: NewEventsListFollowedEventsRequest
    ): Result<NewEventsListFollowedEventsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[102], req.toJson())
        NewEventsListFollowedEventsResponse.fromJson(value) ?: NewEventsListFollowedEventsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 101. onFailure rethrows cancellation only, and hands any other failure
     * back unchanged.
     */
    override suspend fun listFollowedEventsByBot(
        req: NewEventsListFollowedEventsByBotRequest
    ): Result<NewEventsListFollowedEventsByBotResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[101], req.toJson())
        NewEventsListFollowedEventsByBotResponse.fromJson(value) ?: NewEventsListFollowedEventsByBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 122, the sibling of listFollowedEvents at 102. A swapped index would
     * compile and quietly change which endpoint answers.
     */
    override suspend fun listFollowedEventsDefault(
        req: NewEventsListFollowedEventsRequest
    ): Result<NewEventsListFollowedEventsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[122], req.toJson())
        NewEventsListFollowedEventsResponse.fromJson(value) ?: NewEventsListFollowedEventsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 59. Like the other runCatching methods, the lookup, serialization and
     * parse all run inside the block.
     */
    override suspend fun listFollowedPost(
        req: PostsListFollowedPostRequest
    ): Result<PostsListFollowedPostResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[59], req.toJson())
        PostsListFollowedPostResponse.fromJson(value) ?: PostsListFollowedPostResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 224. The V2 variant at 237 shares its request and response types.
     */
    override suspend fun listInterestedTopics(
        req: CozeTopicListInterestedTopicsRequest
    ): Result<CozeTopicListInterestedTopicsResponse> = runCatching {
        val value = execute(NewsServerGoApiContract.endpoints[224], req.toJson())
        CozeTopicListInterestedTopicsResponse.fromJson(value) ?: CozeTopicListInterestedTopicsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // Suspending calls that send a request to an endpoint and parse the reply into a Result.
    // Cancellation is rethrown instead of being wrapped in a failed Result.
  override suspend fun listInterestedTopicsV2(req: CozeTopicListInterestedTopicsRequest): Result<CozeTopicListInterestedTopicsResponse> = runCatching {
    // Bound to position 237, the counterpart of listInterestedTopics at 224 with identical types;
    // only the index differs.
    val ep = NewsServerGoApiContract.endpoints[237]
    val raw = execute(ep, req.toJson())
    CozeTopicListInterestedTopicsResponse.fromJson(raw) ?: CozeTopicListInterestedTopicsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 28. batchUpsertLabelInfo uses 27, and the adapter does not order the two
   * calls.
   */
  override suspend fun listLabelInfos(req: I18nListLabelInfosRequest): Result<I18nListLabelInfosResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[28]
    val raw = execute(ep, req.toJson())
    I18nListLabelInfosResponse.fromJson(raw) ?: I18nListLabelInfosResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 186. Its types are shared with listCollectEvents at 8 and listReadEvents at
   * 81.
   */
  override suspend fun listLikedEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[186]
    val raw = execute(ep, req.toJson())
    ApiOldListCollectEventsResponse.fromJson(raw) ?: ApiOldListCollectEventsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 36. markReadMessages uses 37, and the adapter does not link them.
   */
  override suspend fun listMessages(req: MessageListMessagesRequest): Result<MessageListMessagesResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[36]
    val raw = execute(ep, req.toJson())
    MessageListMessagesResponse.fromJson(raw) ?: MessageListMessagesResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 50. A null parse gives the default response, so an unreadable reply looks
   * like an empty list response.
   */
  override suspend fun listPosts(req: PostsListPostRequest): Result<PostsListPostResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[50]
    val raw = execute(ep, req.toJson())
    PostsListPostResponse.fromJson(raw) ?: PostsListPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 81. It shares request and response types with listCollectEvents at 8 and
   * listLikedEvents at 186.
   */
  override suspend fun listReadEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[81]
    val raw = execute(ep, req.toJson())
    ApiOldListCollectEventsResponse.fromJson(raw) ?: ApiOldListCollectEventsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Bound to position 91. listCollectPosts at 93 shares its types, so only the index separates the
   * two.
   */
  override suspend fun listReadPosts(req: PostsHistoryCollectPostRequest): Result<PostsHistoryCollectPostResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[91]
    val raw = execute(ep, req.toJson())
    PostsHistoryCollectPostResponse.fromJson(raw) ?: PostsHistoryCollectPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

    // The suspending list-recommend calls send a request through the execute
    // function and parse the reply, returning a Result.
    //
    // Members used here:
    // NewsServerGoApi: the interface these overrides implement
    // NewsServerGoApiContract.endpoints: the endpoint list indexed by call
    // NewEventsListRecommendRequest.toJson(), NewEventsListRecommendResponse.fromJson(value)
    // CozeEventListRecommendCozeEventsRequest.toJson(), CozeEventListRecommendCozeEventsResponse.fromJson(value)
    // ApiOldListRecommendExpandingArticlesRequest.toJson(), ApiOldListRecommendExpandingArticlesResponse.fromJson(value)
    // PostsListRecommendPostEventsRequest.toJson(), PostsListRecommendPostEventsResponse.fromJson(value)
    public override suspend fun listRecommend(req: NewEventsListRecommendRequest): Result<NewEventsListRecommendResponse> = run {
        // Bound to position 98. run only evaluates its block, so the method's value is the try
        // expression inside it.
        try {
            val value = execute(NewsServerGoApiContract.endpoints[98], req.toJson())
            val resp = NewEventsListRecommendResponse.fromJson(value)
            Result.success(resp ?: NewEventsListRecommendResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    /**
     * Bound to position 206. The catch order inside run is the usual one, so cancellation
     * propagates.
     */
    public override suspend fun listRecommendCozeEvents(req: CozeEventListRecommendCozeEventsRequest): Result<CozeEventListRecommendCozeEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[206], req.toJson())
            val resp = CozeEventListRecommendCozeEventsResponse.fromJson(value)
            Result.success(resp ?: CozeEventListRecommendCozeEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    /**
     * Bound to position 41. A null parse yields the default response inside a success.
     */
    public override suspend fun listRecommendExpandingArticles(req: ApiOldListRecommendExpandingArticlesRequest): Result<ApiOldListRecommendExpandingArticlesResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[41], req.toJson())
            val resp = ApiOldListRecommendExpandingArticlesResponse.fromJson(value)
            Result.success(resp ?: ApiOldListRecommendExpandingArticlesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    /**
     * Bound to position 53. It shares its types with listRecommendPostEvents at 43 and the
     * immersed variant at 80.
     */
    public override suspend fun listRecommendPost(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[53], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    /**
     * Bound to position 43. Same types as listRecommendPost at 53 and the immersed variant at 80;
     * only the index differs.
     */
    public override suspend fun listRecommendPostEvents(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[43], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    /**
     * Bound to position 80, the third user of these post-events types after 43 and 53.
     */
    public override suspend fun listRecommendPostEventsImmersed(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[80], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    /**
     * Suspend calls that send a request to a news server endpoint and map the reply back
     * to a response type, wrapping success or failure in a Result.
     * Cancellation is rethrown instead of being wrapped.
     */
    public override suspend fun listRelatedEvents(req: CozeEventListRelatedEventsRequest): Result<CozeEventListRelatedEventsResponse> = try {
        // Bound to position 260. input and output are single-use locals; nothing outlives the
        // call.
        val endpoint = NewsServerGoApiContract.endpoints[260]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeEventListRelatedEventsResponse.fromJson(output)
        Result.success(response ?: CozeEventListRelatedEventsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 265. The parse result is nullable until the elvis on the next line.
     */
    public override suspend fun listSuggestedTopic(req: CozeV25ListSuggestedTopicRequest): Result<CozeV25ListSuggestedTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[265]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeV25ListSuggestedTopicResponse.fromJson(output)
        Result.success(response ?: CozeV25ListSuggestedTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 210. A reply that cannot be read yields the default response, not a
     * failure.
     */
    public override suspend fun listTopicItem(req: CozeEventListTopicItemRequest): Result<CozeEventListTopicItemResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[210]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeEventListTopicItemResponse.fromJson(output)
        Result.success(response ?: CozeEventListTopicItemResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 37. listMessages reads at 36; marking messages read here does not update
     * any local copy.
     */
    public override suspend fun markReadMessages(req: MessageMarkReadMessagesRequest): Result<MessageMarkReadMessagesResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[37]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = MessageMarkReadMessagesResponse.fromJson(output)
        Result.success(response ?: MessageMarkReadMessagesResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 240. getAllShowedOpening reads at 241; the two are separate requests.
     */
    public override suspend fun markShowedOpeningFeedback(req: CozeTopicMarkShowedOpeningFeedbackRequest): Result<CozeTopicMarkShowedOpeningFeedbackResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[240]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CozeTopicMarkShowedOpeningFeedbackResponse.fromJson(output)
        Result.success(response ?: CozeTopicMarkShowedOpeningFeedbackResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 154. The call is made once, with no retry.
     */
    public override suspend fun markTopicRead(req: TopicMarkTopicReadRequest): Result<TopicMarkTopicReadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[154]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = TopicMarkTopicReadResponse.fromJson(output)
        Result.success(response ?: TopicMarkTopicReadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 96. mockReply uses 100 with its own types.
     */
    public override suspend fun mockComment(req: CommentMockCommentRequest): Result<CommentMockCommentResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[96]
        val input = req.toJson()
        val output = execute(endpoint, input)
        val response = CommentMockCommentResponse.fromJson(output)
        Result.success(response ?: CommentMockCommentResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Sends each request through execute at its contract endpoint and decodes the reply into a Result.
    // Cancellation is rethrown; any other error becomes a failed Result.
    override suspend fun mockReply(req: CommentMockReplyRequest): Result<CommentMockReplyResponse> {
        // Bound to position 100. mockComment uses 96, and the adapter does not order the two.
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[100]
            val response = execute(endpoint, req.toJson())
            Result.success(CommentMockReplyResponse.fromJson(response) ?: CommentMockReplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 227. The request is forwarded unchanged, and the adapter applies no offset
     * of its own.
     */
    override suspend fun mockUserOffset(req: CozeInternalMockUserOffsetRequest): Result<CozeInternalMockUserOffsetResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[227]
            val response = execute(endpoint, req.toJson())
            Result.success(CozeInternalMockUserOffsetResponse.fromJson(response) ?: CozeInternalMockUserOffsetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 21. getUserInterests uses 20; the modification is not reflected anywhere
     * local.
     */
    override suspend fun modifyUserInterests(req: UserActionModifyUserInterestsRequest): Result<UserActionModifyUserInterestsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[21]
            val response = execute(endpoint, req.toJson())
            Result.success(UserActionModifyUserInterestsResponse.fromJson(response) ?: UserActionModifyUserInterestsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 63. onlineBot uses 70, so the two directions are separate endpoints.
     */
    override suspend fun offlineBot(req: ManagementOfflineBotRequest): Result<ManagementOfflineBotResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[63]
            val response = execute(endpoint, req.toJson())
            Result.success(ManagementOfflineBotResponse.fromJson(response) ?: ManagementOfflineBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 97. The reply is parsed once, and a null parse gives the default response.
     */
    override suspend fun onboardingBotEvents(req: NewEventsOnboardingBotEventsRequest): Result<NewEventsOnboardingBotEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[97]
            val response = execute(endpoint, req.toJson())
            Result.success(NewEventsOnboardingBotEventsResponse.fromJson(response) ?: NewEventsOnboardingBotEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 70. offlineBot uses 63.
     */
    override suspend fun onlineBot(req: ManagementOnlineBotRequest): Result<ManagementOnlineBotResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[70]
            val response = execute(endpoint, req.toJson())
            Result.success(ManagementOnlineBotResponse.fromJson(response) ?: ManagementOnlineBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 200. A thrown error is returned as Result.failure rather than thrown on to
     * the caller.
     */
    override suspend fun openSearchEvent(req: OpenSearchEventRequest): Result<OpenSearchEventResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[200]
            val response = execute(endpoint, req.toJson())
            Result.success(OpenSearchEventResponse.fromJson(response) ?: OpenSearchEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Suspending API calls that send a request through the execute function, decode the reply and
    // wrap the outcome in a Result. Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun preCreateIntervene(req: TopicPreCreateInterveneRequest): Result<TopicPreCreateInterveneResponse> = try {
        // Bound to position 171. The endpoint local is read inside the try, so a failed lookup is
        // captured as a failure.
        val endpoint = NewsServerGoApiContract.endpoints[171]
        val value = execute(endpoint, req.toJson())
        Result.success(TopicPreCreateInterveneResponse.fromJson(value) ?: TopicPreCreateInterveneResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Bound to position 161. preCreateTopicInternal at 164 shares its request and response types.
     */
    override suspend fun preCreateTopic(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[161]
        val value = execute(endpoint, req.toJson())
        Result.success(TopicPreCreateTopicResponse.fromJson(value) ?: TopicPreCreateTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Bound to position 164, the counterpart of preCreateTopic at 161 with identical types; only
     * the index differs.
     */
    override suspend fun preCreateTopicInternal(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[164]
        val value = execute(endpoint, req.toJson())
        Result.success(TopicPreCreateTopicResponse.fromJson(value) ?: TopicPreCreateTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Bound to position 84. The preview is one execute call, and nothing is stored locally.
     */
    override suspend fun previewCustomizeBot(req: PostsPreviewCustomizeBotRequest): Result<PostsPreviewCustomizeBotResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[84]
        val value = execute(endpoint, req.toJson())
        Result.success(PostsPreviewCustomizeBotResponse.fromJson(value) ?: PostsPreviewCustomizeBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Bound to position 257. rerunGenerateUgContent and syncAsrInfo use 258 and 259.
     */
    override suspend fun processUgInfoByCid(req: UgProcessUgInfoByCidRequest): Result<UgProcessUgInfoByCidResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[257]
        val value = execute(endpoint, req.toJson())
        Result.success(UgProcessUgInfoByCidResponse.fromJson(value) ?: UgProcessUgInfoByCidResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Bound to position 129. The start, stop and save calls of the same group use 131, 130 and
     * 132.
     */
    override suspend fun queryDeepMind(req: DeepMindQueryDeepMindRequest): Result<DeepMindQueryDeepMindResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[129]
        val value = execute(endpoint, req.toJson())
        Result.success(DeepMindQueryDeepMindResponse.fromJson(value) ?: DeepMindQueryDeepMindResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Suspending query and removal calls that send a request through the execute function
    // and convert the reply into a Result.
  override suspend fun queryLabelBlacklistByFilter(req: LabelQueryLabelBlacklistByFilterRequest):
      Result<LabelQueryLabelBlacklistByFilterResponse> = try {
    // Bound to position 128. The catch clauses share one line here but keep the required order:
    // cancellation, then Throwable.
    val value = execute(NewsServerGoApiContract.endpoints[128], req.toJson())
    Result.success(LabelQueryLabelBlacklistByFilterResponse.fromJson(value) ?:
        LabelQueryLabelBlacklistByFilterResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 110. A null parse gives the default response inside a success.
   */
  override suspend fun queryLogs(req: SystemQueryLogsRequest): Result<SystemQueryLogsResponse> =
      try {
    val value = execute(NewsServerGoApiContract.endpoints[110], req.toJson())
    Result.success(SystemQueryLogsResponse.fromJson(value) ?: SystemQueryLogsResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 67. batchGetReadHistory uses 221 with different types.
   */
  override suspend fun queryReadHistory(req: InternalCommonQueryReadHistoryRequest):
      Result<InternalCommonQueryReadHistoryResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[67], req.toJson())
    Result.success(InternalCommonQueryReadHistoryResponse.fromJson(value) ?:
        InternalCommonQueryReadHistoryResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 137. getEventTimeline uses 94 with other types.
   */
  override suspend fun queryTimeline(req: SystemQueryTimelineRequest):
      Result<SystemQueryTimelineResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[137], req.toJson())
    Result.success(SystemQueryTimelineResponse.fromJson(value) ?:
        SystemQueryTimelineResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 159. queryTopicContent uses 160.
   */
  override suspend fun queryTopic(req: TopicInternalQueryTopicRequest):
      Result<TopicInternalQueryTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[159], req.toJson())
    Result.success(TopicInternalQueryTopicResponse.fromJson(value) ?:
        TopicInternalQueryTopicResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 160. The catch on one line still keeps the cancellation clause ahead of
   * Throwable.
   */
  override suspend fun queryTopicContent(req: TopicInternalQueryTopicContentRequest):
      Result<TopicInternalQueryTopicContentResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[160], req.toJson())
    Result.success(TopicInternalQueryTopicContentResponse.fromJson(value) ?:
        TopicInternalQueryTopicContentResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  /**
   * Bound to position 162. republishMomentByRagId uses 188.
   */
  override suspend fun removeMomentByRagId(req: SystemRemoveMomentByRagIdRequest):
      Result<SystemRemoveMomentByRagIdResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[162], req.toJson())
    Result.success(SystemRemoveMomentByRagIdResponse.fromJson(value) ?:
        SystemRemoveMomentByRagIdResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    // Each call sends its request to an endpoint and converts the reply, or a
    // failure, into a Result.
    override suspend fun removeTopic(
        req: TopicRemoveTopicRequest
    ): Result<TopicRemoveTopicResponse> = try {
        // Bound to position 170. deleteTopic at 140 is a separate endpoint with its own types.
        val ep = NewsServerGoApiContract.endpoints[170]
        val resJson = execute(ep, req.toJson())
        val res = TopicRemoveTopicResponse.fromJson(resJson)
        Result.success(res ?: TopicRemoveTopicResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 188. removeMomentByRagId uses 162, and the adapter does not order the two.
     */
    override suspend fun republishMomentByRagId(
        req: SystemRepublishMomentByRagIdRequest
    ): Result<SystemRepublishMomentByRagIdResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[188]
        val resJson = execute(ep, req.toJson())
        val res = SystemRepublishMomentByRagIdResponse.fromJson(resJson)
        Result.success(res ?: SystemRepublishMomentByRagIdResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 258. processUgInfoByCid and syncAsrInfo use 257 and 259.
     */
    override suspend fun rerunGenerateUgContent(
        req: UgRerunGenerateUgContentRequest
    ): Result<UgRerunGenerateUgContentResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[258]
        val resJson = execute(ep, req.toJson())
        val res = UgRerunGenerateUgContentResponse.fromJson(resJson)
        Result.success(res ?: UgRerunGenerateUgContentResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 176. The request is forwarded unchanged, and the parse falls back to the
     * default response.
     */
    override suspend fun resetTopicRelease(
        req: TopicInternalResetTopicReleaseRequest
    ): Result<TopicInternalResetTopicReleaseResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[176]
        val resJson = execute(ep, req.toJson())
        val res = TopicInternalResetTopicReleaseResponse.fromJson(resJson)
        Result.success(res ?: TopicInternalResetTopicReleaseResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 175. updateHotTopicList uses 174, one slot earlier.
     */
    override suspend fun revertHotTopicList(
        req: TopicInternalRevertHotTopicListRequest
    ): Result<TopicInternalRevertHotTopicListResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[175]
        val resJson = execute(ep, req.toJson())
        val res = TopicInternalRevertHotTopicListResponse.fromJson(resJson)
        Result.success(res ?: TopicInternalRevertHotTopicListResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 191. resJson is parsed once, and res may be null until the elvis.
     */
    override suspend fun runTopicDensity(
        req: SystemRunTopicDensityRequest
    ): Result<SystemRunTopicDensityResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[191]
        val resJson = execute(ep, req.toJson())
        val res = SystemRunTopicDensityResponse.fromJson(resJson)
        Result.success(res ?: SystemRunTopicDensityResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    /**
     * Bound to position 233. runWorkflow uses 255.
     */
    override suspend fun runTopicSuggestion(
        req: CozeInternalRunTopicSuggestionRequest
    ): Result<CozeInternalRunTopicSuggestionResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[233]
        val resJson = execute(ep, req.toJson())
        val res = CozeInternalRunTopicSuggestionResponse.fromJson(resJson)
        Result.success(res ?: CozeInternalRunTopicSuggestionResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    /**
     * Adapter for NewsServerGoApi. Each call sends its request through execute,
     * decodes the response and returns failures as a Result.
     */
    override suspend fun saveFileToTos(req: InternalCommonSaveFileToTosRequest): Result<InternalCommonSaveFileToTosResponse> {
        // Bound to position 55. body is the raw reply, and its parse falls back to the default
        // response.
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[55], req.toJson())
            Result.success(InternalCommonSaveFileToTosResponse.fromJson(body) ?: InternalCommonSaveFileToTosResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 132. The matching start, stop and query calls use 131, 130 and 129.
     */
    override suspend fun saveDeepMind(req: DeepMindSaveDeepMindRequest): Result<DeepMindSaveDeepMindResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[132], req.toJson())
            Result.success(DeepMindSaveDeepMindResponse.fromJson(body) ?: DeepMindSaveDeepMindResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 69. getCustomizeInfo reads at 68, and the adapter does not order the two.
     */
    override suspend fun saveCustomizeInfo(req: CustomizeSaveCustomizeInfoRequest): Result<CustomizeSaveCustomizeInfoResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[69], req.toJson())
            Result.success(CustomizeSaveCustomizeInfoResponse.fromJson(body) ?: CustomizeSaveCustomizeInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 75. The request is serialized inside the try, so toJson errors are
     * captured.
     */
    override suspend fun saveInhousePackage(req: SystemSaveInhousePackageRequest): Result<SystemSaveInhousePackageResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[75], req.toJson())
            Result.success(SystemSaveInhousePackageResponse.fromJson(body) ?: SystemSaveInhousePackageResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 255. The call stays suspended until execute returns; no timeout is added
     * here.
     */
    override suspend fun runWorkflow(req: CozeInternalRunWorkflowRequest): Result<CozeInternalRunWorkflowResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[255], req.toJson())
            Result.success(CozeInternalRunWorkflowResponse.fromJson(body) ?: CozeInternalRunWorkflowResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 225. getOnboardingCard uses 239 with different types.
     */
    override suspend fun saveOnboardingInfo(req: CozeInternalSaveOnboardingInfoRequest): Result<CozeInternalSaveOnboardingInfoResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[225], req.toJson())
            Result.success(CozeInternalSaveOnboardingInfoResponse.fromJson(body) ?: CozeInternalSaveOnboardingInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Bound to position 245. getDailyReportPodcastDetail uses 244.
     */
    override suspend fun savePodcastMeta(req: CozeEventSavePodcastMetaRequest): Result<CozeEventSavePodcastMetaResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[245], req.toJson())
            Result.success(CozeEventSavePodcastMetaResponse.fromJson(body) ?: CozeEventSavePodcastMetaResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Suspending adapter calls that send a request to one news server endpoint, parse the
     * reply, and wrap the outcome in a Result, rethrowing cancellation.
     */
    override suspend fun searchTopic(req: TopicInternalSearchTopicRequest): Result<TopicInternalSearchTopicResponse> = try {
        // Bound to position 165. Result.failure<Nothing> fits the declared return type because
        // Result is covariant in its type parameter, so Result<Nothing> is a Result of any
        // response type.
        val raw = execute(NewsServerGoApiContract.endpoints[165], req.toJson())
        Result.success(TopicInternalSearchTopicResponse.fromJson(raw) ?: TopicInternalSearchTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 133. A send that execute completes without throwing counts as a success,
     * whatever the parsed fields hold.
     */
    override suspend fun sendNotification(req: MessageSendNotificationRequest): Result<MessageSendNotificationResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[133], req.toJson())
        Result.success(MessageSendNotificationResponse.fromJson(raw) ?: MessageSendNotificationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 214. The key-deleting call uses 177.
     */
    override suspend fun setRedisKey(req: SystemSetRedisKeyRequest): Result<SystemSetRedisKeyResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[214], req.toJson())
        Result.success(SystemSetRedisKeyResponse.fromJson(raw) ?: SystemSetRedisKeyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 157. It shares its types with the sibling call at 232.
     */
    override suspend fun setRemoteCache(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[157], req.toJson())
        Result.success(SystemSetRemoteCacheResponse.fromJson(raw) ?: SystemSetRemoteCacheResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 232, the counterpart of setRemoteCache at 157 with identical types; only
     * the index differs.
     */
    override suspend fun setRemoteCacheCoze(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[232], req.toJson())
        Result.success(SystemSetRemoteCacheResponse.fromJson(raw) ?: SystemSetRemoteCacheResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 127. The explicit Nothing type argument on failure changes nothing at
     * runtime.
     */
    override suspend fun squareList(req: CustomThemeCustomThemeSquareListRequest): Result<CustomThemeCustomThemeSquareListResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[127], req.toJson())
        Result.success(CustomThemeCustomThemeSquareListResponse.fromJson(raw) ?: CustomThemeCustomThemeSquareListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Bound to position 131. The stop call uses 130; the two are independent requests.
     */
    override suspend fun startDeepMind(req: DeepMindStartDeepMindRequest): Result<DeepMindStartDeepMindResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[131], req.toJson())
        Result.success(DeepMindStartDeepMindResponse.fromJson(raw) ?: DeepMindStartDeepMindResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    /**
     * Each call sends its request as JSON to a fixed endpoint and wraps the parsed reply in a Result.
     * A reply that cannot be parsed gives an empty response; cancellation is rethrown, any other
     * error becomes a failed Result.
     */
    override suspend fun startEventTTS(req: ApiOldStartEventTTSRequest): Result<ApiOldStartEventTTSResponse> {
        // Bound to position 38. The reply is parsed once, and a null parse gives the default
        // response.
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[38], req.toJson())
            Result.success(ApiOldStartEventTTSResponse.fromJson(response) ?: ApiOldStartEventTTSResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 130. The start call uses 131, and the adapter tracks no running state
     * between them.
     */
    override suspend fun stopDeepMind(req: DeepMindStopDeepMindRequest): Result<DeepMindStopDeepMindResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[130], req.toJson())
            Result.success(DeepMindStopDeepMindResponse.fromJson(response) ?: DeepMindStopDeepMindResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 259. processUgInfoByCid and rerunGenerateUgContent use 257 and 258.
     */
    override suspend fun syncAsrInfo(req: UgSyncAsrInfoRequest): Result<UgSyncAsrInfoResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[259], req.toJson())
            Result.success(UgSyncAsrInfoResponse.fromJson(response) ?: UgSyncAsrInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 149. One execute call is made and one Result is returned.
     */
    override suspend fun syncMoment(req: NewEventsSyncMomentRequest): Result<NewEventsSyncMomentResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[149], req.toJson())
            Result.success(NewEventsSyncMomentResponse.fromJson(response) ?: NewEventsSyncMomentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 190. A thrown error is returned as Result.failure, unchanged.
     */
    override suspend fun syncRelativeScore(req: SystemSyncRelativeScoreRequest): Result<SystemSyncRelativeScoreResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[190], req.toJson())
            Result.success(SystemSyncRelativeScoreResponse.fromJson(response) ?: SystemSyncRelativeScoreResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 215. getUserColumn reads at 216.
     */
    override suspend fun syncUserColumn(req: CozeInternalSyncUserColumnRequest): Result<CozeInternalSyncUserColumnResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[215], req.toJson())
            Result.success(CozeInternalSyncUserColumnResponse.fromJson(response) ?: CozeInternalSyncUserColumnResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Bound to position 147. A null parse yields the default response inside a success.
     */
    override suspend fun topicEventDetail(req: DiscoveryTopicEventDetailRequest): Result<DiscoveryTopicEventDetailResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[147], req.toJson())
            Result.success(DiscoveryTopicEventDetailResponse.fromJson(response) ?: DiscoveryTopicEventDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Suspending calls that send requests to news server endpoints and wrap each response in a Result.
    // A missing response body falls back to an empty response; cancellation is rethrown.
  override suspend fun topicSug(req: TopicTopicSugRequest): Result<TopicTopicSugResponse> = try {
    // Bound to position 182. The raw reply is parsed once and not kept.
    val raw = execute(NewsServerGoApiContract.endpoints[182], req.toJson())
    Result.success(TopicTopicSugResponse.fromJson(raw) ?: TopicTopicSugResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 179. trendingTopicListInternal at 183 shares its types.
   */
  override suspend fun trendingTopicList(req: DiscoveryTrendingTopicListRequest): Result<DiscoveryTrendingTopicListResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[179], req.toJson())
    Result.success(DiscoveryTrendingTopicListResponse.fromJson(raw) ?: DiscoveryTrendingTopicListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 183, the counterpart of trendingTopicList at 179 with identical types; only
   * the index differs.
   */
  override suspend fun trendingTopicListInternal(req: DiscoveryTrendingTopicListRequest): Result<DiscoveryTrendingTopicListResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[183], req.toJson())
    Result.success(DiscoveryTrendingTopicListResponse.fromJson(raw) ?: DiscoveryTrendingTopicListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 166. banTopic uses 167, the next slot.
   */
  override suspend fun unbanTopic(req: TopicInternalUnbanTopicRequest): Result<TopicInternalUnbanTopicResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[166], req.toJson())
    Result.success(TopicInternalUnbanTopicResponse.fromJson(raw) ?: TopicInternalUnbanTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 229. The request is forwarded unchanged.
   */
  override suspend fun unbindEventByRagId(req: SystemUnbindEventByRagIdRequest): Result<SystemUnbindEventByRagIdResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[229], req.toJson())
    Result.success(SystemUnbindEventByRagIdResponse.fromJson(raw) ?: SystemUnbindEventByRagIdResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 45. followBot uses 46.
   */
  override suspend fun unfollowBot(req: BotUnfollowBotRequest): Result<BotUnfollowBotResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[45], req.toJson())
    Result.success(BotUnfollowBotResponse.fromJson(raw) ?: BotUnfollowBotResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Bound to position 115. followCustomTheme uses 126.
   */
  override suspend fun unfollowCustomTheme(req: CustomThemeUnfollowCustomThemeRequest): Result<CustomThemeUnfollowCustomThemeResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[115], req.toJson())
    Result.success(CustomThemeUnfollowCustomThemeResponse.fromJson(raw) ?: CustomThemeUnfollowCustomThemeResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * Adapter that sends each request of the news server API through the
     * `execute` function and converts the reply into a Result.
     * Cancellation is passed on to the caller instead of being wrapped.
     */
    override suspend fun updateAllBots(req: ManagementUpdateAllBotsRequest): Result<ManagementUpdateAllBotsResponse> =
        runCatching { ManagementUpdateAllBotsResponse.fromJson(execute(NewsServerGoApiContract.endpoints[60], req.toJson())) ?: ManagementUpdateAllBotsResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 51, while updateAllBots above uses 60. The lookup, execute, fromJson and
     * the fallback all run inside the one runCatching block.
     */
    override suspend fun updateBot(req: ManagementUpdateBotRequest): Result<ManagementUpdateBotResponse> =
        runCatching { ManagementUpdateBotResponse.fromJson(execute(NewsServerGoApiContract.endpoints[51], req.toJson())) ?: ManagementUpdateBotResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 82. getBotCustomizeInfo reads at 83.
     */
    override suspend fun updateBotCustomizeInfo(req: BotUpdateBotCustomizeInfoRequest): Result<BotUpdateBotCustomizeInfoResponse> =
        runCatching { BotUpdateBotCustomizeInfoResponse.fromJson(execute(NewsServerGoApiContract.endpoints[82], req.toJson())) ?: BotUpdateBotCustomizeInfoResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 236. onFailure rethrows cancellation, and any other failure stays in the
     * Result.
     */
    override suspend fun updateEvent(req: SystemUpdateEventRequest): Result<SystemUpdateEventResponse> =
        runCatching { SystemUpdateEventResponse.fromJson(execute(NewsServerGoApiContract.endpoints[236], req.toJson())) ?: SystemUpdateEventResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 73. getEventProperty reads at 72, and the batch update uses 124.
     */
    override suspend fun updateEventProperty(req: OperationUpdateEventPropertyRequest): Result<OperationUpdateEventPropertyResponse> =
        runCatching { OperationUpdateEventPropertyResponse.fromJson(execute(NewsServerGoApiContract.endpoints[73], req.toJson())) ?: OperationUpdateEventPropertyResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 103. A null parse gives the default response as the success value.
     */
    override suspend fun updateEventSelected(req: NewEventsUpdateEventSelectedRequest): Result<NewEventsUpdateEventSelectedResponse> =
        runCatching { NewEventsUpdateEventSelectedResponse.fromJson(execute(NewsServerGoApiContract.endpoints[103], req.toJson())) ?: NewEventsUpdateEventSelectedResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * Bound to position 174. revertHotTopicList uses 175.
     */
    override suspend fun updateHotTopicList(req: TopicInternalUpdateHotTopicListRequest): Result<TopicInternalUpdateHotTopicListResponse> =
        runCatching { TopicInternalUpdateHotTopicListResponse.fromJson(execute(NewsServerGoApiContract.endpoints[174], req.toJson())) ?: TopicInternalUpdateHotTopicListResponse() }
            .onFailure { if (it is CancellationException) throw it }

    // Adapter whose suspend calls send requests through the shared execute function and turn the
    // reply into a Result, passing cancellation on and wrapping other failures.
  override suspend fun updateMoment(req: SystemUpdateMomentRequest): Result<SystemUpdateMomentResponse> {
    // Bound to position 173. The endpoint is read inside the try, so a failed lookup becomes a
    // failure.
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[173]
      val resp = execute(endpoint, req.toJson())
      Result.success(SystemUpdateMomentResponse.fromJson(resp) ?: SystemUpdateMomentResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Bound to position 52. deletePost uses 64.
   */
  override suspend fun updatePost(req: PostsUpdatePostRequest): Result<PostsUpdatePostResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[52]
      val resp = execute(endpoint, req.toJson())
      Result.success(PostsUpdatePostResponse.fromJson(resp) ?: PostsUpdatePostResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Bound to position 151. A reply that cannot be read gives the default response.
   */
  override suspend fun updateTopicDisplayConfig(req: TopicInternalUpdateTopicDisplayConfigRequest): Result<TopicInternalUpdateTopicDisplayConfigResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[151]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicDisplayConfigResponse.fromJson(resp) ?: TopicInternalUpdateTopicDisplayConfigResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Bound to position 234. The request is serialized inside the try.
   */
  override suspend fun updateTopicEventPriority(req: CozeInternalUpdateTopicEventPriorityRequest): Result<CozeInternalUpdateTopicEventPriorityResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[234]
      val resp = execute(endpoint, req.toJson())
      Result.success(CozeInternalUpdateTopicEventPriorityResponse.fromJson(resp) ?: CozeInternalUpdateTopicEventPriorityResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Bound to position 155. updateTopicInfo uses 156.
   */
  override suspend fun updateTopicEventTags(req: TopicInternalUpdateTopicEventTagsRequest): Result<TopicInternalUpdateTopicEventTagsResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[155]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicEventTagsResponse.fromJson(resp) ?: TopicInternalUpdateTopicEventTagsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Bound to position 156. updateTopicEventTags uses 155; the two are separate requests.
   */
  override suspend fun updateTopicInfo(req: TopicInternalUpdateTopicInfoRequest): Result<TopicInternalUpdateTopicInfoResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[156]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicInfoResponse.fromJson(resp) ?: TopicInternalUpdateTopicInfoResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

    /**
     * Suspend calls that send a request to one endpoint and turn the reply into a
     * typed response, wrapped in a Result. Cancellation is rethrown; any other
     * failure becomes a failed Result.
     */
    override suspend fun updateUgInfo(req: CozeUserUpdateUgInfoRequest): Result<CozeUserUpdateUgInfoResponse> = try {
        // Bound to position 251. The reply is parsed once, with the default response as the
        // fallback.
        val endpoint = NewsServerGoApiContract.endpoints[251]
        val value = execute(endpoint, req.toJson())
        Result.success(CozeUserUpdateUgInfoResponse.fromJson(value) ?: CozeUserUpdateUgInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 219. The settings read uses 220.
     */
    override suspend fun updateUserSetting(req: CozeUserCozeUpdateUserSettingRequest): Result<CozeUserCozeUpdateUserSettingResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[219]
        val value = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeUpdateUserSettingResponse.fromJson(value) ?: CozeUserCozeUpdateUserSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 39. getDailyReportDetail reads at 35.
     */
    override suspend fun upsertDailyReport(req: ApiOldUpsertDailyReportRequest): Result<ApiOldUpsertDailyReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[39]
        val value = execute(endpoint, req.toJson())
        Result.success(ApiOldUpsertDailyReportResponse.fromJson(value) ?: ApiOldUpsertDailyReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 107. A thrown error is returned as Result.failure rather than thrown.
     */
    override suspend fun upsertEventProperty(req: NewEventsUpsertEventPropertyRequest): Result<NewEventsUpsertEventPropertyResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[107]
        val value = execute(endpoint, req.toJson())
        Result.success(NewEventsUpsertEventPropertyResponse.fromJson(value) ?: NewEventsUpsertEventPropertyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 263. The request is forwarded unchanged and parsed back once.
     */
    override suspend fun upsertEventScore(req: SystemUpsertEventScoreRequest): Result<SystemUpsertEventScoreResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[263]
        val value = execute(endpoint, req.toJson())
        Result.success(SystemUpsertEventScoreResponse.fromJson(value) ?: SystemUpsertEventScoreResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 24. getThread reads at 25.
     */
    override suspend fun upsertThread(req: ApiOldUpsertThreadRequest): Result<ApiOldUpsertThreadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[24]
        val value = execute(endpoint, req.toJson())
        Result.success(ApiOldUpsertThreadResponse.fromJson(value) ?: ApiOldUpsertThreadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Bound to position 66. A null parse yields the default response.
     */
    override suspend fun userInterestsBotList(req: BotUserInterestsBotListRequest): Result<BotUserInterestsBotListResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[66]
        val value = execute(endpoint, req.toJson())
        Result.success(BotUserInterestsBotListResponse.fromJson(value) ?: BotUserInterestsBotListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
