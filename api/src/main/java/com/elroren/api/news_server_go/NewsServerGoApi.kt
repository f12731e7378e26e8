/*
 * Declares the operations of one request/response API as suspend functions, each taking a single
 * request object and returning its paired response inside kotlin.Result. Per call, the caller
 * builds or defaults a request, an implementation carries out the call, and the caller unwraps
 * success or failure from the returned Result. The interface has no properties, so it holds no
 * state between calls. Nothing here imposes an order of calls, so any sequence is left to callers.
 * Where a parameter has a default, the default is the request type's no-argument constructor, so
 * callers may omit the argument.
 */
package com.elroren.api.news_server_go

/**
 * No member has a body, so an implementation must override each one. Kotlin forbids an overriding
 * function from restating parameter defaults. Overrides inherit the defaults declared here, and
 * those defaults apply whether a call goes through this interface or through the implementing
 * class. Members are listed alphabetically by name, so keeping that order places a new member next
 * to its sibling operations.
 */
interface NewsServerGoApi {
    /**
     * The Result return lets an implementation report failure as a value, so callers read the
     * response with getOrNull, getOrElse or fold and handle the failure branch themselves. There
     * is no default here, so the caller must build a ManagementAddBotRequest. The same holds for
     * every member whose parameter has no = default.
     */
    suspend fun addBot(req: ManagementAddBotRequest): Result<ManagementAddBotResponse>

    /**
     * The single and batch forms of adding an interest use separate request and response types
     * (see batchAddInterest), so a field added to one does not appear in the other.
     */
    suspend fun addInterest(req: CozeUserAddInterestRequest): Result<CozeUserAddInterestResponse>

    /**
     * addLabelBlacklist and queryLabelBlacklistByFilter use unrelated request and response types,
     * so changing the shape of one leaves the other untouched.
     */
    suspend fun addLabelBlacklist(req: LabelAddLabelBlacklistRequest): Result<LabelAddLabelBlacklistResponse>

    suspend fun addTrendingTopic(req: TopicInternalAddTrendingTopicRequest): Result<TopicInternalAddTrendingTopicResponse>

    /**
     * addTrendingTopic and this variant share a name stem but have distinct request and response
     * types. Callers therefore choose between them by method, not by a flag inside a shared
     * request.
     */
    suspend fun addTrendingTopicIntervene(req: TopicInternalAddTrendingTopicInterveneRequest): Result<TopicInternalAddTrendingTopicInterveneResponse>

    /**
     * banTopic and unbanTopic each take their own request type. Neither has a default, so both
     * need a request built by the caller.
     */
    suspend fun banTopic(req: TopicInternalBanTopicRequest): Result<TopicInternalBanTopicResponse>

    suspend fun batchAddInterest(req: CozeUserBatchAddInterestRequest): Result<CozeUserBatchAddInterestResponse>

    /**
     * The batch soft-delete creator and checkEventDeleteSoft use separate System types. Any link
     * between creating entries and checking them has to be made by the caller, because the
     * interface ties the two methods together in no way.
     */
    suspend fun batchCreateEventDeleteSoft(req: SystemBatchCreateEventDeleteSoftRequest): Result<SystemBatchCreateEventDeleteSoftResponse>

    /**
     * The batch bot lookup needs an explicit BotBatchGetBotInfoRequest. The single getBotInfo
     * defaults a BotDetailGetBotInfoRequest built with no arguments. The two use types with
     * different prefixes, so a request for one cannot be passed to the other.
     */
    suspend fun batchGetBotInfo(req: BotBatchGetBotInfoRequest): Result<BotBatchGetBotInfoResponse>

    suspend fun batchGetEventProperties(req: OperationBatchGetEventPropertiesRequest): Result<OperationBatchGetEventPropertiesResponse>

    suspend fun batchGetEventVoicePlaylist(req: VoiceBatchGetEventVoicePlaylistRequest): Result<VoiceBatchGetEventVoicePlaylistResponse>

    /**
     * batchGetReadHistory must be given a request, whereas queryReadHistory can be called with no
     * argument. They return different response types, so code that switches between them has to
     * map the results itself.
     */
    suspend fun batchGetReadHistory(req: CozeInternalBatchGetReadHistoryRequest): Result<CozeInternalBatchGetReadHistoryResponse>

    /**
     * Called with no argument, this sends a TopicBatchGetTopicRequest made by its no-argument
     * constructor, so that class's constructor defaults decide what is requested. If the class
     * gains a constructor parameter without a default, this default expression stops compiling,
     * and so does every other one like it.
     */
    suspend fun batchGetTopic(req: TopicBatchGetTopicRequest = TopicBatchGetTopicRequest()): Result<TopicBatchGetTopicResponse>

    suspend fun batchGetTopicItem(req: CozeV25BatchGetTopicItemRequest): Result<CozeV25BatchGetTopicItemResponse>

    /**
     * batchGetTopicItemList defaults its request while batchGetTopicItem above does not. Their
     * request types also carry different prefixes, so the two cannot be used in place of each
     * other.
     */
    suspend fun batchGetTopicItemList(req: TrackBatchGetTopicItemListRequest = TrackBatchGetTopicItemListRequest()): Result<TrackBatchGetTopicItemListResponse>

    suspend fun batchGetTopicLastUpdate(req: CozeInternalBatchGetTopicLastUpdateRequest): Result<CozeInternalBatchGetTopicLastUpdateResponse>

    suspend fun batchReportUserActions(req: UserActionBatchReportUserActionsRequest): Result<UserActionBatchReportUserActionsResponse>

    suspend fun batchUpdateEventProperty(req: OperationBatchUpdateEventPropertyRequest): Result<OperationBatchUpdateEventPropertyResponse>

    suspend fun batchUpsertLabelInfo(req: I18nBatchUpsertLabelInfoRequest): Result<I18nBatchUpsertLabelInfoResponse>

    suspend fun bindTopic(req: TopicInternalBindTopicRequest): Result<TopicInternalBindTopicResponse>

    suspend fun blockBot(req: ManagementBlockBotRequest): Result<ManagementBlockBotResponse>

    /**
     * botCategoryInfo can be called as botCategoryInfo(). As a suspend function it still has to
     * run inside a coroutine or another suspend function, like every member here.
     */
    suspend fun botCategoryInfo(req: BotBotCategoryInfoRequest = BotBotCategoryInfoRequest()): Result<BotBotCategoryInfoResponse>

    suspend fun bytegraphInsert(req: BytegraphBytegraphInsertRequest): Result<BytegraphBytegraphInsertResponse>

    suspend fun bytegraphRecall(req: BytegraphBytegraphRecallRequest = BytegraphBytegraphRecallRequest()): Result<BytegraphBytegraphRecallResponse>

    suspend fun cdnPreload(req: InternalCommonCdnPreloadRequest): Result<InternalCommonCdnPreloadResponse>

    suspend fun checkDouyinValid(req: SystemCheckDouyinValidRequest): Result<SystemCheckDouyinValidResponse>

    suspend fun checkDouyinValidWithMoment(req: SystemCheckDouyinValidWithMomentRequest): Result<SystemCheckDouyinValidWithMomentResponse>

    suspend fun checkEventDeleteSoft(req: SystemCheckEventDeleteSoftRequest): Result<SystemCheckEventDeleteSoftResponse>

    /**
     * checkUpdate defaults its SystemCheckUpdateRequest, so a bare call is legal. Whatever the
     * no-argument constructor leaves unset is what gets sent.
     */
    suspend fun checkUpdate(req: SystemCheckUpdateRequest = SystemCheckUpdateRequest()): Result<SystemCheckUpdateResponse>

    suspend fun cleanBannedRagId(req: SystemCleanBannedRagIdRequest): Result<SystemCleanBannedRagIdResponse>

    /**
     * Device-scoped and user-scoped history clearing take different request types. A caller that
     * wants both must make two calls and check two independent Results, because there is no
     * combined member.
     */
    suspend fun clearDeviceHistory(req: AccountClearDeviceHistoryRequest): Result<AccountClearDeviceHistoryResponse>

    suspend fun clearUserHistory(req: AccountClearUserHistoryRequest): Result<AccountClearUserHistoryResponse>

    suspend fun collectEvent(req: ApiOldCollectEventRequest): Result<ApiOldCollectEventResponse>

    /**
     * collectOrUncollectEvents has its own request type, separate from collectEvent. Changes to
     * one collection path therefore do not alter the other's request shape.
     */
    suspend fun collectOrUncollectEvents(req: ApiOldCollectOrUncollectEventsRequest): Result<ApiOldCollectOrUncollectEventsResponse>

    suspend fun commentAction(req: CommentCommentActionRequest): Result<CommentCommentActionResponse>

    suspend fun cozeBatchReportUserActions(req: CozeUserCozeBatchReportUserActionsRequest): Result<CozeUserCozeBatchReportUserActionsResponse>

    suspend fun cozeBindTopic(req: CozeTopicCozeBindTopicRequest): Result<CozeTopicCozeBindTopicResponse>

    suspend fun cozeCheckUser(req: CozeUserCozeCheckUserRequest = CozeUserCozeCheckUserRequest()): Result<CozeUserCozeCheckUserResponse>

    suspend fun cozeCollectEvent(req: CozeUserCozeCollectEventRequest): Result<CozeUserCozeCollectEventResponse>

    suspend fun cozeCreateTopic(req: CozeTopicCozeCreateTopicRequest): Result<CozeTopicCozeCreateTopicResponse>

    suspend fun cozeDoFeedback(req: CozeUserCozeDoFeedbackRequest): Result<CozeUserCozeDoFeedbackResponse>

    suspend fun cozeEventLike(req: CozeUserCozeEventLikeRequest): Result<CozeUserCozeEventLikeResponse>

    suspend fun cozeGetUserSetting(req: CozeUserCozeGetUserSettingRequest = CozeUserCozeGetUserSettingRequest()): Result<CozeUserCozeGetUserSettingResponse>

    suspend fun cozeMarkEventRead(req: CozeUserCozeMarkEventReadRequest): Result<CozeUserCozeMarkEventReadResponse>

    suspend fun cozeReport(req: CozeUserCozeReportRequest): Result<CozeUserCozeReportResponse>

    suspend fun cozeUpdateEventTask(req: CozeUserCozeUpdateEventTaskRequest): Result<CozeUserCozeUpdateEventTaskResponse>

    /**
     * Replies are created with a required CommentCreateCommentReplyRequest and listed through
     * listCommentReplies, whose request has a default. The two share no types.
     */
    suspend fun createCommentReply(req: CommentCreateCommentReplyRequest): Result<CommentCreateCommentReplyResponse>

    suspend fun createCozeTopic(req: CozeV25CreateCozeTopicRequest): Result<CozeV25CreateCozeTopicResponse>

    suspend fun createCustomTheme(req: CustomThemeCreateCustomThemeRequest): Result<CustomThemeCreateCustomThemeResponse>

    /**
     * Event comments are created, deleted and listed through three distinct request types. Only
     * listEventComments gives a default, so creating or deleting always needs a request built by
     * the caller.
     */
    suspend fun createEventComment(req: CommentCreateEventCommentRequest): Result<CommentCreateEventCommentResponse>

    suspend fun createOfficialTopic(req: TopicInternalCreateOfficialTopicRequest): Result<TopicInternalCreateOfficialTopicResponse>

    suspend fun createTopic(req: TopicCreateTopicRequest): Result<TopicCreateTopicResponse>

    /**
     * Unlike most custom-theme reads further down, customThemeConfig has no default and must be
     * given a CustomThemeCustomThemeConfigRequest.
     */
    suspend fun customThemeConfig(req: CustomThemeCustomThemeConfigRequest): Result<CustomThemeCustomThemeConfigResponse>

    suspend fun deleteCustomTheme(req: CustomThemeDeleteCustomThemeRequest): Result<CustomThemeDeleteCustomThemeResponse>

    suspend fun deleteDisplayedEvents(req: EventsDeleteDisplayedEventsRequest): Result<EventsDeleteDisplayedEventsResponse>

    suspend fun deleteEventComment(req: CommentDeleteEventCommentRequest): Result<CommentDeleteEventCommentResponse>

    suspend fun deletePost(req: PostsDeletePostRequest): Result<PostsDeletePostResponse>

    suspend fun deleteRedisKey(req: SystemDeleteRedisKeyRequest): Result<SystemDeleteRedisKeyResponse>

    suspend fun deleteTopic(req: TopicDeleteTopicRequest): Result<TopicDeleteTopicResponse>

    suspend fun disinterestFeedback(req: ApiOldDisinterestFeedbackRequest): Result<ApiOldDisinterestFeedbackResponse>

    suspend fun doApproval(req: SystemDoApprovalRequest): Result<SystemDoApprovalResponse>

    suspend fun doFeedback(req: InterestDoFeedbackRequest): Result<InterestDoFeedbackResponse>

    suspend fun editTopic(req: TopicEditTopicRequest): Result<TopicEditTopicResponse>

    suspend fun eventBasicInfoSearch(req: ApiOldEventBasicInfoSearchRequest): Result<ApiOldEventBasicInfoSearchResponse>

    suspend fun eventDisinterest(req: ApiOldEventDisinterestRequest): Result<ApiOldEventDisinterestResponse>

    /**
     * eventRagInfo defaults its request. The ByRagId write operations further down all require one
     * and use types unrelated to this one.
     */
    suspend fun eventRagInfo(req: SystemEventRagInfoRequest = SystemEventRagInfoRequest()): Result<SystemEventRagInfoResponse>

    suspend fun eventTopicPopularityCalculate(req: ApiOldEventTopicPopularityCalculateRequest): Result<ApiOldEventTopicPopularityCalculateResponse>

    suspend fun feedback(req: SystemFeedbackRequest): Result<SystemFeedbackResponse>

    suspend fun feishuCallback(req: FeishuFeishuCallbackRequest = FeishuFeishuCallbackRequest()): Result<FeishuFeishuCallbackResponse>

    suspend fun feishuLogin(req: FeishuFeishuLoginRequest = FeishuFeishuLoginRequest()): Result<FeishuFeishuLoginResponse>

    suspend fun feishuUserInfo(req: FeishuFeishuUserInfoRequest = FeishuFeishuUserInfoRequest()): Result<FeishuFeishuUserInfoResponse>

    suspend fun finishFirstRun(req: TopicInternalFinishFirstRunRequest): Result<TopicInternalFinishFirstRunResponse>

    suspend fun followBot(req: BotFollowBotRequest): Result<BotFollowBotResponse>

    suspend fun followCustomTheme(req: CustomThemeFollowCustomThemeRequest): Result<CustomThemeFollowCustomThemeResponse>

    suspend fun followTopic(req: TopicFollowTopicRequest): Result<TopicFollowTopicResponse>

    /**
     * genDailyOpEd has a default request even though it sits among calls named like actions. A
     * no-argument call is therefore allowed, and the constructor defaults of
     * VoiceGenDailyOpEdRequest decide its content.
     */
    suspend fun genDailyOpEd(req: VoiceGenDailyOpEdRequest = VoiceGenDailyOpEdRequest()): Result<VoiceGenDailyOpEdResponse>

    suspend fun getAllShowedOpening(req: CozeTopicGetAllShowedOpeningRequest = CozeTopicGetAllShowedOpeningRequest()): Result<CozeTopicGetAllShowedOpeningResponse>

    /**
     * The method is named getBot but takes and returns the ManagementGetBotDetail pair. Searching
     * by method name will not find the types, and searching by type name will not find the method.
     */
    suspend fun getBot(req: ManagementGetBotDetailRequest = ManagementGetBotDetailRequest()): Result<ManagementGetBotDetailResponse>

    suspend fun getBotCustomizeInfo(req: BotGetBotCustomizeInfoRequest = BotGetBotCustomizeInfoRequest()): Result<BotGetBotCustomizeInfoResponse>

    /**
     * getBotInfo and getBotPosts both default their BotDetail requests, so either can be called
     * with no argument.
     */
    suspend fun getBotInfo(req: BotDetailGetBotInfoRequest = BotDetailGetBotInfoRequest()): Result<BotDetailGetBotInfoResponse>

    suspend fun getBotPosts(req: BotDetailGetBotPostsRequest = BotDetailGetBotPostsRequest()): Result<BotDetailGetBotPostsResponse>

    suspend fun getChatRecQuery(req: CozeWebGetChatRecQueryRequest): Result<CozeWebGetChatRecQueryResponse>

    suspend fun getColumnFeedback(req: CozeEventGetColumnFeedbackRequest = CozeEventGetColumnFeedbackRequest()): Result<CozeEventGetColumnFeedbackResponse>

    suspend fun getCozeBlockDetail(req: CozeEventGetCozeBlockDetailRequest = CozeEventGetCozeBlockDetailRequest()): Result<CozeEventGetCozeBlockDetailResponse>

    suspend fun getCozeDailyReport(req: CozeV25GetCozeDailyReportRequest = CozeV25GetCozeDailyReportRequest()): Result<CozeV25GetCozeDailyReportResponse>

    suspend fun getCozeEventDetail(req: CozeEventGetCozeEventDetailRequest = CozeEventGetCozeEventDetailRequest()): Result<CozeEventGetCozeEventDetailResponse>

    suspend fun getCozeUserInfo(req: CozeUserGetCozeUserInfoRequest): Result<CozeUserGetCozeUserInfoResponse>

    suspend fun getCustomThemeData(req: CustomThemeGetCustomThemeDataRequest = CustomThemeGetCustomThemeDataRequest()): Result<CustomThemeGetCustomThemeDataResponse>

    suspend fun getCustomThemeList(req: CustomThemeGetCustomThemeListRequest = CustomThemeGetCustomThemeListRequest()): Result<CustomThemeGetCustomThemeListResponse>

    suspend fun getCustomThemeSimpleCardData(req: CustomThemeGetCustomThemeSimpleCardDataRequest = CustomThemeGetCustomThemeSimpleCardDataRequest()): Result<CustomThemeGetCustomThemeSimpleCardDataResponse>

    /**
     * getCustomizeInfo defaults its request and saveCustomizeInfo requires one. Both use Customize
     * types, separate from the bot-level pair getBotCustomizeInfo and updateBotCustomizeInfo.
     */
    suspend fun getCustomizeInfo(req: CustomizeGetCustomizeInfoRequest = CustomizeGetCustomizeInfoRequest()): Result<CustomizeGetCustomizeInfoResponse>

    /**
     * getDailyReport, getDailyReportDetail and getDailyReportPodcastDetail each default a request
     * of their own type. Together with internalGetDailyReport, listDailyReport and
     * upsertDailyReport, none of these daily-report members shares a request or response type with
     * another.
     */
    suspend fun getDailyReport(req: CozeTopicGetDailyReportRequest = CozeTopicGetDailyReportRequest()): Result<CozeTopicGetDailyReportResponse>

    suspend fun getDailyReportDetail(req: ApiOldGetDailyReportDetailRequest = ApiOldGetDailyReportDetailRequest()): Result<ApiOldGetDailyReportDetailResponse>

    suspend fun getDailyReportPodcastDetail(req: CozeEventGetDailyReportPodcastDetailRequest = CozeEventGetDailyReportPodcastDetailRequest()): Result<CozeEventGetDailyReportPodcastDetailResponse>

    suspend fun getDisPlayTabs(req: ApiOldGetDisPlayTabsRequest = ApiOldGetDisPlayTabsRequest()): Result<ApiOldGetDisPlayTabsResponse>

    suspend fun getEntranceText(req: CozeTopicGetEntranceTextRequest = CozeTopicGetEntranceTextRequest()): Result<CozeTopicGetEntranceTextResponse>

    suspend fun getEventDetail(req: ApiOldGetEventDetailRequest = ApiOldGetEventDetailRequest()): Result<ApiOldGetEventDetailResponse>

    suspend fun getEventItemDetail(req: CozeV25GetEventItemDetailRequest): Result<CozeV25GetEventItemDetailResponse>

    suspend fun getEventOpinion(req: OpinionGetEventOpinionRequest = OpinionGetEventOpinionRequest()): Result<OpinionGetEventOpinionResponse>

    /**
     * Event properties are read singly here with a defaulted request, read in bulk with
     * batchGetEventProperties, and written through updateEventProperty, batchUpdateEventProperty
     * and upsertEventProperty. Each uses its own types, and the upsert's types carry a NewEvents
     * prefix rather than the Operation prefix of the other writers.
     */
    suspend fun getEventProperty(req: OperationGetEventPropertyRequest = OperationGetEventPropertyRequest()): Result<OperationGetEventPropertyResponse>

    suspend fun getEventSocialMedia(req: ApiOldGetEventSocialMediaRequest = ApiOldGetEventSocialMediaRequest()): Result<ApiOldGetEventSocialMediaResponse>

    suspend fun getEventSuggestQuestion(req: CozeEventGetEventSuggestQuestionRequest = CozeEventGetEventSuggestQuestionRequest()): Result<CozeEventGetEventSuggestQuestionResponse>

    /**
     * getEventTimeline and queryTimeline both default their requests but use unrelated Timeline
     * and System types, so their responses are not interchangeable.
     */
    suspend fun getEventTimeline(req: TimelineGetEventTimelineRequest = TimelineGetEventTimelineRequest()): Result<TimelineGetEventTimelineResponse>

    /**
     * The single-event voice reads here default their requests. The batch playlist read,
     * batchGetEventVoicePlaylist, requires one and has its own response type.
     */
    suspend fun getEventVoiceInfo(req: VoiceGetEventVoiceInfoRequest = VoiceGetEventVoiceInfoRequest()): Result<VoiceGetEventVoiceInfoResponse>

    suspend fun getEventVoicePlaylist(req: VoiceGetEventVoicePlaylistRequest = VoiceGetEventVoicePlaylistRequest()): Result<VoiceGetEventVoicePlaylistResponse>

    suspend fun getEventVoiceText(req: VoiceGetEventVoiceTextRequest = VoiceGetEventVoiceTextRequest()): Result<VoiceGetEventVoiceTextResponse>

    suspend fun getFeelgoodUrl(req: CozeUserGetFeelgoodUrlRequest = CozeUserGetFeelgoodUrlRequest()): Result<CozeUserGetFeelgoodUrlResponse>

    suspend fun getFollowedTopicList(req: TrackGetFollowedTopicListRequest = TrackGetFollowedTopicListRequest()): Result<TrackGetFollowedTopicListResponse>

    suspend fun getGid(req: SystemGetGidRequest = SystemGetGidRequest()): Result<SystemGetGidResponse>

    suspend fun getHelloWordFlash(req: CozeUserGetHelloWordFlashRequest = CozeUserGetHelloWordFlashRequest()): Result<CozeUserGetHelloWordFlashResponse>

    suspend fun getHotSignal(req: SystemGetHotSignalRequest = SystemGetHotSignalRequest()): Result<SystemGetHotSignalResponse>

    suspend fun getHotTopicList(req: TrackGetHotTopicListRequest = TrackGetHotTopicListRequest()): Result<TrackGetHotTopicListResponse>

    suspend fun getIntroduction(req: CozeTopicGetIntroductionRequest = CozeTopicGetIntroductionRequest()): Result<CozeTopicGetIntroductionResponse>

    suspend fun getMomentCursor(req: TrackGetMomentCursorRequest = TrackGetMomentCursorRequest()): Result<TrackGetMomentCursorResponse>

    suspend fun getOnboardingCard(req: CozeUserGetOnboardingCardRequest = CozeUserGetOnboardingCardRequest()): Result<CozeUserGetOnboardingCardResponse>

    /**
     * getPostDetail uses the PostsPostDetail pair, whose name lacks the Get in the method name.
     */
    suspend fun getPostDetail(req: PostsPostDetailRequest = PostsPostDetailRequest()): Result<PostsPostDetailResponse>

    suspend fun getPostsByEventId(req: OperationGetPostsByEventIdRequest = OperationGetPostsByEventIdRequest()): Result<OperationGetPostsByEventIdResponse>

    /**
     * getPushContent takes and returns exactly the same CustomThemeGetUpdatedCustomThemeBrief
     * types as getUpdatedCustomThemeBrief. The types alone cannot tell the two calls apart, so
     * which one runs depends only on the method called, and editing those types changes both.
     */
    suspend fun getPushContent(req: CustomThemeGetUpdatedCustomThemeBriefRequest = CustomThemeGetUpdatedCustomThemeBriefRequest()): Result<CustomThemeGetUpdatedCustomThemeBriefResponse>

    /**
     * The remote-cache getter pair shares SystemGetRemoteCacheRequest and
     * SystemGetRemoteCacheResponse, and both have the same default. A request built for one can be
     * passed unchanged to the other, so calling the wrong variant raises no compile error.
     */
    suspend fun getRemoteCache(req: SystemGetRemoteCacheRequest = SystemGetRemoteCacheRequest()): Result<SystemGetRemoteCacheResponse>

    suspend fun getRemoteCacheCoze(req: SystemGetRemoteCacheRequest = SystemGetRemoteCacheRequest()): Result<SystemGetRemoteCacheResponse>

    /**
     * getSuggestQuestion, getSuggestTopic and the event-level getEventSuggestQuestion all default
     * their requests, each of a distinct type.
     */
    suspend fun getSuggestQuestion(req: CozeUserGetSuggestQuestionRequest = CozeUserGetSuggestQuestionRequest()): Result<CozeUserGetSuggestQuestionResponse>

    suspend fun getSuggestTopic(req: CozeTopicGetSuggestTopicRequest = CozeTopicGetSuggestTopicRequest()): Result<CozeTopicGetSuggestTopicResponse>

    suspend fun getThread(req: ApiOldGetThreadRequest = ApiOldGetThreadRequest()): Result<ApiOldGetThreadResponse>

    /**
     * getTopTopic takes the TrackGetTopTopicList pair, whose name contains List while the method
     * name does not.
     */
    suspend fun getTopTopic(req: TrackGetTopTopicListRequest = TrackGetTopTopicListRequest()): Result<TrackGetTopTopicListResponse>

    suspend fun getTopic(req: TopicGetTopicRequest = TopicGetTopicRequest()): Result<TopicGetTopicResponse>

    suspend fun getTopicItemList(req: TrackGetTopicItemListRequest = TrackGetTopicItemListRequest()): Result<TrackGetTopicItemListResponse>

    suspend fun getTtwid(req: SystemGetTtwidRequest = SystemGetTtwidRequest()): Result<SystemGetTtwidResponse>

    /**
     * getUnreadMessagesCount and listMessages default their requests, while markReadMessages
     * requires one. Any read-then-mark sequence is for the caller to arrange, since the interface
     * does not link these calls.
     */
    suspend fun getUnreadMessagesCount(req: MessageGetUnreadMessagesCountRequest = MessageGetUnreadMessagesCountRequest()): Result<MessageGetUnreadMessagesCountResponse>

    suspend fun getUpdatedCustomThemeBrief(req: CustomThemeGetUpdatedCustomThemeBriefRequest = CustomThemeGetUpdatedCustomThemeBriefRequest()): Result<CustomThemeGetUpdatedCustomThemeBriefResponse>

    suspend fun getUserCandidateInterests(req: UserActionGetUserCandidateInterestsRequest = UserActionGetUserCandidateInterestsRequest()): Result<UserActionGetUserCandidateInterestsResponse>

    suspend fun getUserColumn(req: CozeEventGetUserColumnRequest = CozeEventGetUserColumnRequest()): Result<CozeEventGetUserColumnResponse>

    suspend fun getUserInterests(req: UserActionGetUserInterestsRequest = UserActionGetUserInterestsRequest()): Result<UserActionGetUserInterestsResponse>

    suspend fun getUserLocationCountry(req: ApiOldGetUserLocationCountryRequest = ApiOldGetUserLocationCountryRequest()): Result<ApiOldGetUserLocationCountryResponse>

    suspend fun getWebWelcome(req: CozeWebGetWebWelcomeRequest = CozeWebGetWebWelcomeRequest()): Result<CozeWebGetWebWelcomeResponse>

    /**
     * heartbeat and heartbeatRecover each need a built request and use separate types.
     */
    suspend fun heartbeat(req: SystemHeartbeatRequest): Result<SystemHeartbeatResponse>

    suspend fun heartbeatRecover(req: SystemHeartbeatRecoverRequest): Result<SystemHeartbeatRecoverResponse>

    /**
     * icon defaults to a ProxyIconRequest, and this is the only member whose types carry the Proxy
     * prefix.
     */
    suspend fun icon(req: ProxyIconRequest = ProxyIconRequest()): Result<ProxyIconResponse>

    suspend fun initUserInterestsByBots(req: InterestInitUserInterestsByBotsRequest): Result<InterestInitUserInterestsByBotsResponse>

    suspend fun initializeUserInterests(req: UserActionInitializeUserInterestsRequest): Result<UserActionInitializeUserInterestsResponse>

    suspend fun innerVisit(req: SystemInnerVisitRequest): Result<SystemInnerVisitResponse>

    suspend fun insertSpaceMessage(req: BehaviourInsertSpaceMessageRequest): Result<BehaviourInsertSpaceMessageResponse>

    suspend fun internalGetDailyReport(req: CozeTopicInternalGetDailyReportRequest = CozeTopicInternalGetDailyReportRequest()): Result<CozeTopicInternalGetDailyReportResponse>

    suspend fun isFeishuLogin(req: FeishuIsFeishuLoginRequest = FeishuIsFeishuLoginRequest()): Result<FeishuIsFeishuLoginResponse>

    suspend fun isFirstlyLogin(req: UserActionIsFirstlyLoginRequest = UserActionIsFirstlyLoginRequest()): Result<UserActionIsFirstlyLoginResponse>

    suspend fun likeFeedBack(req: ApiOldLikeFeedBackRequest): Result<ApiOldLikeFeedBackResponse>

    suspend fun linkThirdParty(req: SystemLinkThirdPartyRequest): Result<SystemLinkThirdPartyResponse>

    suspend fun listAddInterestsOption(req: InterestListAddInterestsOptionRequest = InterestListAddInterestsOptionRequest()): Result<InterestListAddInterestsOptionResponse>

    /**
     * listBotEvents needs a request, while listDailyEvents just below defaults one, although both
     * use NewEvents types.
     */
    suspend fun listBotEvents(req: NewEventsListBotEventsRequest): Result<NewEventsListBotEventsResponse>

    suspend fun listBots(req: ManagementListBotsRequest = ManagementListBotsRequest()): Result<ManagementListBotsResponse>

    suspend fun listBotsOnline(req: BotListBotsOnlineRequest = BotListBotsOnlineRequest()): Result<BotListBotsOnlineResponse>

    /**
     * listCollectEvents, listLikedEvents and listReadEvents all take
     * ApiOldListCollectEventsRequest and return ApiOldListCollectEventsResponse, each with the
     * same default. Only the chosen method distinguishes the three calls, so editing that request
     * or response type changes all three.
     */
    suspend fun listCollectEvents(req: ApiOldListCollectEventsRequest = ApiOldListCollectEventsRequest()): Result<ApiOldListCollectEventsResponse>

    /**
     * listCollectPosts and listReadPosts share the PostsHistoryCollectPost pair and its default,
     * so they differ only by method.
     */
    suspend fun listCollectPosts(req: PostsHistoryCollectPostRequest = PostsHistoryCollectPostRequest()): Result<PostsHistoryCollectPostResponse>

    suspend fun listCommentReplies(req: CommentListCommentRepliesRequest = CommentListCommentRepliesRequest()): Result<CommentListCommentRepliesResponse>

    suspend fun listDailyEvents(req: NewEventsListDailyEventsRequest = NewEventsListDailyEventsRequest()): Result<NewEventsListDailyEventsResponse>

    suspend fun listDailyReport(req: DiscoveryListDailyReportRequest): Result<DiscoveryListDailyReportResponse>

    suspend fun listDiscovery(req: DiscoveryListDiscoveryRequest): Result<DiscoveryListDiscoveryResponse>

    /**
     * listDisplayed and listDisplayedEvents look alike but use unrelated types. This one uses the
     * NewEventsListDisplayedEvent pair and requires a request, while listDisplayedEvents uses
     * HistoryListDisplayedEvents with a default, so their responses cannot be swapped.
     */
    suspend fun listDisplayed(req: NewEventsListDisplayedEventRequest): Result<NewEventsListDisplayedEventResponse>

    suspend fun listDisplayedEvents(req: HistoryListDisplayedEventsRequest = HistoryListDisplayedEventsRequest()): Result<HistoryListDisplayedEventsResponse>

    /**
     * listDisplayedPostEvents returns the PostsListHistoryPostEvents pair, a name that does not
     * match the method's.
     */
    suspend fun listDisplayedPostEvents(req: PostsListHistoryPostEventsRequest = PostsListHistoryPostEventsRequest()): Result<PostsListHistoryPostEventsResponse>

    suspend fun listEventComments(req: CommentListEventCommentsRequest = CommentListEventCommentsRequest()): Result<CommentListEventCommentsResponse>

    suspend fun listEventFeedbackOption(req: InterestListEventFeedbackOptionRequest = InterestListEventFeedbackOptionRequest()): Result<InterestListEventFeedbackOptionResponse>

    suspend fun listFollowedBots(req: BotListFollowedBotsRequest = BotListFollowedBotsRequest()): Result<BotListFollowedBotsResponse>

    suspend fun listFollowedBreakingNews(req: NewEventsListFollowedBreakingNewsRequest): Result<NewEventsListFollowedBreakingNewsResponse>

    /**
     * listFollowedEvents and listFollowedEventsDefault share the NewEventsListFollowedEvents pair,
     * and neither gives a default, so the same built request can go to either.
     */
    suspend fun listFollowedEvents(req: NewEventsListFollowedEventsRequest): Result<NewEventsListFollowedEventsResponse>

    suspend fun listFollowedEventsByBot(req: NewEventsListFollowedEventsByBotRequest): Result<NewEventsListFollowedEventsByBotResponse>

    suspend fun listFollowedEventsDefault(req: NewEventsListFollowedEventsRequest): Result<NewEventsListFollowedEventsResponse>

    suspend fun listFollowedPost(req: PostsListFollowedPostRequest = PostsListFollowedPostRequest()): Result<PostsListFollowedPostResponse>

    /**
     * listInterestedTopics and listInterestedTopicsV2 share one request and response type with the
     * same default. New fields added for the V2 call also change the first method's types.
     */
    suspend fun listInterestedTopics(req: CozeTopicListInterestedTopicsRequest = CozeTopicListInterestedTopicsRequest()): Result<CozeTopicListInterestedTopicsResponse>

    suspend fun listInterestedTopicsV2(req: CozeTopicListInterestedTopicsRequest = CozeTopicListInterestedTopicsRequest()): Result<CozeTopicListInterestedTopicsResponse>

    suspend fun listLabelInfos(req: I18nListLabelInfosRequest = I18nListLabelInfosRequest()): Result<I18nListLabelInfosResponse>

    suspend fun listLikedEvents(req: ApiOldListCollectEventsRequest = ApiOldListCollectEventsRequest()): Result<ApiOldListCollectEventsResponse>

    suspend fun listMessages(req: MessageListMessagesRequest = MessageListMessagesRequest()): Result<MessageListMessagesResponse>

    suspend fun listPosts(req: PostsListPostRequest = PostsListPostRequest()): Result<PostsListPostResponse>

    suspend fun listReadEvents(req: ApiOldListCollectEventsRequest = ApiOldListCollectEventsRequest()): Result<ApiOldListCollectEventsResponse>

    suspend fun listReadPosts(req: PostsHistoryCollectPostRequest = PostsHistoryCollectPostRequest()): Result<PostsHistoryCollectPostResponse>

    /**
     * listRecommend and the recommendation lists below it each require a request, and each has
     * types distinct from the others except for the post group noted further down.
     */
    suspend fun listRecommend(req: NewEventsListRecommendRequest): Result<NewEventsListRecommendResponse>

    suspend fun listRecommendCozeEvents(req: CozeEventListRecommendCozeEventsRequest): Result<CozeEventListRecommendCozeEventsResponse>

    suspend fun listRecommendEvents(req: ApiOldListRecommendEventsRequest): Result<ApiOldListRecommendEventsResponse>

    suspend fun listRecommendExpandingArticles(req: ApiOldListRecommendExpandingArticlesRequest): Result<ApiOldListRecommendExpandingArticlesResponse>

    /**
     * listRecommendPost, listRecommendPostEvents and listRecommendPostEventsImmersed all take and
     * return the PostsListRecommendPostEvents pair, none with a default. The method is the only
     * thing that switches between them.
     */
    suspend fun listRecommendPost(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse>

    suspend fun listRecommendPostEvents(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse>

    suspend fun listRecommendPostEventsImmersed(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse>

    suspend fun listRelatedEvents(req: CozeEventListRelatedEventsRequest): Result<CozeEventListRelatedEventsResponse>

    suspend fun listSuggestedTopic(req: CozeV25ListSuggestedTopicRequest): Result<CozeV25ListSuggestedTopicResponse>

    suspend fun listTopicItem(req: CozeEventListTopicItemRequest = CozeEventListTopicItemRequest()): Result<CozeEventListTopicItemResponse>

    suspend fun markReadMessages(req: MessageMarkReadMessagesRequest): Result<MessageMarkReadMessagesResponse>

    suspend fun markShowedOpeningFeedback(req: CozeTopicMarkShowedOpeningFeedbackRequest): Result<CozeTopicMarkShowedOpeningFeedbackResponse>

    suspend fun markTopicRead(req: TopicMarkTopicReadRequest): Result<TopicMarkTopicReadResponse>

    suspend fun markUserRead(req: ApiOldMarkUserReadRequest): Result<ApiOldMarkUserReadResponse>

    suspend fun mockComment(req: CommentMockCommentRequest): Result<CommentMockCommentResponse>

    suspend fun mockReply(req: CommentMockReplyRequest): Result<CommentMockReplyResponse>

    suspend fun mockUserOffset(req: CozeInternalMockUserOffsetRequest): Result<CozeInternalMockUserOffsetResponse>

    suspend fun modifyUserInterests(req: UserActionModifyUserInterestsRequest): Result<UserActionModifyUserInterestsResponse>

    /**
     * offlineBot and onlineBot use separate types and both need a request. Calling them in
     * sequence yields two independent Results, and nothing here undoes the first if the second
     * fails.
     */
    suspend fun offlineBot(req: ManagementOfflineBotRequest): Result<ManagementOfflineBotResponse>

    suspend fun onboardingBotEvents(req: NewEventsOnboardingBotEventsRequest): Result<NewEventsOnboardingBotEventsResponse>

    suspend fun onlineBot(req: ManagementOnlineBotRequest): Result<ManagementOnlineBotResponse>

    /**
     * openSearchEvent is the only member whose types, OpenSearchEventRequest and
     * OpenSearchEventResponse, carry no group prefix.
     */
    suspend fun openSearchEvent(req: OpenSearchEventRequest): Result<OpenSearchEventResponse>

    suspend fun preCreateIntervene(req: TopicPreCreateInterveneRequest): Result<TopicPreCreateInterveneResponse>

    /**
     * preCreateTopic and preCreateTopicInternal share the TopicPreCreateTopic pair with no
     * default, so the same request can be sent to either method.
     */
    suspend fun preCreateTopic(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse>

    suspend fun preCreateTopicInternal(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse>

    suspend fun previewCustomizeBot(req: PostsPreviewCustomizeBotRequest): Result<PostsPreviewCustomizeBotResponse>

    suspend fun processUgInfoByCid(req: UgProcessUgInfoByCidRequest): Result<UgProcessUgInfoByCidResponse>

    /**
     * queryDeepMind defaults its request, whereas startDeepMind, stopDeepMind and saveDeepMind
     * each require one. The interface does not enforce start before query or stop, so any such
     * order is left to callers.
     */
    suspend fun queryDeepMind(req: DeepMindQueryDeepMindRequest = DeepMindQueryDeepMindRequest()): Result<DeepMindQueryDeepMindResponse>

    suspend fun queryLabelBlacklistByFilter(req: LabelQueryLabelBlacklistByFilterRequest): Result<LabelQueryLabelBlacklistByFilterResponse>

    suspend fun queryLogs(req: SystemQueryLogsRequest): Result<SystemQueryLogsResponse>

    suspend fun queryReadHistory(req: InternalCommonQueryReadHistoryRequest = InternalCommonQueryReadHistoryRequest()): Result<InternalCommonQueryReadHistoryResponse>

    suspend fun queryTimeline(req: SystemQueryTimelineRequest = SystemQueryTimelineRequest()): Result<SystemQueryTimelineResponse>

    /**
     * queryTopic and queryTopicContent both default their TopicInternal requests and use separate
     * types.
     */
    suspend fun queryTopic(req: TopicInternalQueryTopicRequest = TopicInternalQueryTopicRequest()): Result<TopicInternalQueryTopicResponse>

    suspend fun queryTopicContent(req: TopicInternalQueryTopicContentRequest = TopicInternalQueryTopicContentRequest()): Result<TopicInternalQueryTopicContentResponse>

    suspend fun removeEvent(req: ApiOldRemoveEventRequest): Result<ApiOldRemoveEventResponse>

    /**
     * removeMomentByRagId, republishMomentByRagId and unbindEventByRagId each take their own
     * System request type, so none accepts another's request.
     */
    suspend fun removeMomentByRagId(req: SystemRemoveMomentByRagIdRequest): Result<SystemRemoveMomentByRagIdResponse>

    suspend fun removeTopic(req: TopicRemoveTopicRequest): Result<TopicRemoveTopicResponse>

    suspend fun report(req: ApiOldReportRequest): Result<ApiOldReportResponse>

    suspend fun republishMomentByRagId(req: SystemRepublishMomentByRagIdRequest): Result<SystemRepublishMomentByRagIdResponse>

    suspend fun rerunGenerateUgContent(req: UgRerunGenerateUgContentRequest): Result<UgRerunGenerateUgContentResponse>

    suspend fun resetTopicRelease(req: TopicInternalResetTopicReleaseRequest): Result<TopicInternalResetTopicReleaseResponse>

    suspend fun revertHotTopicList(req: TopicInternalRevertHotTopicListRequest): Result<TopicInternalRevertHotTopicListResponse>

    suspend fun runTopicDensity(req: SystemRunTopicDensityRequest): Result<SystemRunTopicDensityResponse>

    suspend fun runTopicSuggestion(req: CozeInternalRunTopicSuggestionRequest): Result<CozeInternalRunTopicSuggestionResponse>

    suspend fun runWorkflow(req: CozeInternalRunWorkflowRequest): Result<CozeInternalRunWorkflowResponse>

    suspend fun saveCustomizeInfo(req: CustomizeSaveCustomizeInfoRequest): Result<CustomizeSaveCustomizeInfoResponse>

    suspend fun saveDeepMind(req: DeepMindSaveDeepMindRequest): Result<DeepMindSaveDeepMindResponse>

    suspend fun saveFileToTos(req: InternalCommonSaveFileToTosRequest): Result<InternalCommonSaveFileToTosResponse>

    suspend fun saveInhousePackage(req: SystemSaveInhousePackageRequest): Result<SystemSaveInhousePackageResponse>

    suspend fun saveOnboardingInfo(req: CozeInternalSaveOnboardingInfoRequest): Result<CozeInternalSaveOnboardingInfoResponse>

    suspend fun savePodcastMeta(req: CozeEventSavePodcastMetaRequest): Result<CozeEventSavePodcastMetaResponse>

    /**
     * searchTopic and topicSug both default their requests but use unrelated types,
     * TopicInternalSearchTopic and TopicTopicSug.
     */
    suspend fun searchTopic(req: TopicInternalSearchTopicRequest = TopicInternalSearchTopicRequest()): Result<TopicInternalSearchTopicResponse>

    suspend fun sendNotification(req: MessageSendNotificationRequest): Result<MessageSendNotificationResponse>

    suspend fun setRedisKey(req: SystemSetRedisKeyRequest): Result<SystemSetRedisKeyResponse>

    /**
     * The remote-cache setter pair shares SystemSetRemoteCacheRequest and
     * SystemSetRemoteCacheResponse, with no default. Both need a built request, and the types
     * alone do not stop one from being sent to the other variant.
     */
    suspend fun setRemoteCache(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse>

    suspend fun setRemoteCacheCoze(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse>

    suspend fun squareList(req: CustomThemeCustomThemeSquareListRequest = CustomThemeCustomThemeSquareListRequest()): Result<CustomThemeCustomThemeSquareListResponse>

    suspend fun startDeepMind(req: DeepMindStartDeepMindRequest): Result<DeepMindStartDeepMindResponse>

    suspend fun startEventTTS(req: ApiOldStartEventTTSRequest): Result<ApiOldStartEventTTSResponse>

    suspend fun stopDeepMind(req: DeepMindStopDeepMindRequest): Result<DeepMindStopDeepMindResponse>

    suspend fun syncAsrInfo(req: UgSyncAsrInfoRequest): Result<UgSyncAsrInfoResponse>

    suspend fun syncMoment(req: NewEventsSyncMomentRequest): Result<NewEventsSyncMomentResponse>

    suspend fun syncOfflineEventToOnline(req: ApiOldSyncOfflineEventToOnlineRequest): Result<ApiOldSyncOfflineEventToOnlineResponse>

    suspend fun syncRelativeScore(req: SystemSyncRelativeScoreRequest): Result<SystemSyncRelativeScoreResponse>

    suspend fun syncUserColumn(req: CozeInternalSyncUserColumnRequest): Result<CozeInternalSyncUserColumnResponse>

    suspend fun topicEventDetail(req: DiscoveryTopicEventDetailRequest = DiscoveryTopicEventDetailRequest()): Result<DiscoveryTopicEventDetailResponse>

    suspend fun topicSug(req: TopicTopicSugRequest = TopicTopicSugRequest()): Result<TopicTopicSugResponse>

    /**
     * trendingTopicList and trendingTopicListInternal share the DiscoveryTrendingTopicList pair
     * and its default, so both can be called with no argument and differ only by method.
     */
    suspend fun trendingTopicList(req: DiscoveryTrendingTopicListRequest = DiscoveryTrendingTopicListRequest()): Result<DiscoveryTrendingTopicListResponse>

    suspend fun trendingTopicListInternal(req: DiscoveryTrendingTopicListRequest = DiscoveryTrendingTopicListRequest()): Result<DiscoveryTrendingTopicListResponse>

    suspend fun unbanTopic(req: TopicInternalUnbanTopicRequest): Result<TopicInternalUnbanTopicResponse>

    suspend fun unbindEventByRagId(req: SystemUnbindEventByRagIdRequest): Result<SystemUnbindEventByRagIdResponse>

    /**
     * Bot follows and custom-theme follows each have a matching unfollow member with its own
     * types. followTopic's types are separate from both.
     */
    suspend fun unfollowBot(req: BotUnfollowBotRequest): Result<BotUnfollowBotResponse>

    suspend fun unfollowCustomTheme(req: CustomThemeUnfollowCustomThemeRequest): Result<CustomThemeUnfollowCustomThemeResponse>

    /**
     * updateAllBots and updateBot use different request types, so a bulk update cannot be made by
     * passing a single-bot request.
     */
    suspend fun updateAllBots(req: ManagementUpdateAllBotsRequest): Result<ManagementUpdateAllBotsResponse>

    suspend fun updateBot(req: ManagementUpdateBotRequest): Result<ManagementUpdateBotResponse>

    suspend fun updateBotCustomizeInfo(req: BotUpdateBotCustomizeInfoRequest): Result<BotUpdateBotCustomizeInfoResponse>

    /**
     * updateEvent, updateEventSelected and updateMoment are separate members, each with its own
     * types and each requiring a request.
     */
    suspend fun updateEvent(req: SystemUpdateEventRequest): Result<SystemUpdateEventResponse>

    suspend fun updateEventProperty(req: OperationUpdateEventPropertyRequest): Result<OperationUpdateEventPropertyResponse>

    suspend fun updateEventSelected(req: NewEventsUpdateEventSelectedRequest): Result<NewEventsUpdateEventSelectedResponse>

    suspend fun updateHotTopicList(req: TopicInternalUpdateHotTopicListRequest): Result<TopicInternalUpdateHotTopicListResponse>

    suspend fun updateMoment(req: SystemUpdateMomentRequest): Result<SystemUpdateMomentResponse>

    suspend fun updatePost(req: PostsUpdatePostRequest): Result<PostsUpdatePostResponse>

    suspend fun updateTopicDisplayConfig(req: TopicInternalUpdateTopicDisplayConfigRequest): Result<TopicInternalUpdateTopicDisplayConfigResponse>

    /**
     * updateTopicEventPriority sits among the topic updates but uses types from a different prefix
     * group than its TopicInternal neighbours.
     */
    suspend fun updateTopicEventPriority(req: CozeInternalUpdateTopicEventPriorityRequest): Result<CozeInternalUpdateTopicEventPriorityResponse>

    suspend fun updateTopicEventTags(req: TopicInternalUpdateTopicEventTagsRequest): Result<TopicInternalUpdateTopicEventTagsResponse>

    suspend fun updateTopicInfo(req: TopicInternalUpdateTopicInfoRequest): Result<TopicInternalUpdateTopicInfoResponse>

    suspend fun updateUgInfo(req: CozeUserUpdateUgInfoRequest): Result<CozeUserUpdateUgInfoResponse>

    /**
     * updateUserSetting always needs a built request, while the matching user-setting read earlier
     * in the list defaults its request. The two use different types.
     */
    suspend fun updateUserSetting(req: CozeUserCozeUpdateUserSettingRequest): Result<CozeUserCozeUpdateUserSettingResponse>

    suspend fun upsertDailyReport(req: ApiOldUpsertDailyReportRequest): Result<ApiOldUpsertDailyReportResponse>

    /**
     * upsertDeviceSettings is the only member with Device-prefixed types, and it requires a
     * request.
     */
    suspend fun upsertDeviceSettings(req: DeviceUpsertDeviceSettingsRequest): Result<DeviceUpsertDeviceSettingsResponse>

    suspend fun upsertEventProperty(req: NewEventsUpsertEventPropertyRequest): Result<NewEventsUpsertEventPropertyResponse>

    suspend fun upsertEventScore(req: SystemUpsertEventScoreRequest): Result<SystemUpsertEventScoreResponse>

    suspend fun upsertThread(req: ApiOldUpsertThreadRequest): Result<ApiOldUpsertThreadResponse>

    /**
     * userInterestsBotList defaults its request, so like the other defaulted reads it can be
     * called with no argument from any coroutine.
     */
    suspend fun userInterestsBotList(req: BotUserInterestsBotListRequest = BotUserInterestsBotListRequest()): Result<BotUserInterestsBotListResponse>
}
