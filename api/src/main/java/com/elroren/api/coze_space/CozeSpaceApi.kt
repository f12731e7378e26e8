/*
 * Declares a contract of suspending request/response calls, one method for each operation, named
 * loosely after the prefix of its request type (Admin, Image, Video, Task, Favorites, Resource,
 * ExpertAgent and others). A caller builds a request object, awaits the method from a coroutine,
 * and receives the typed response wrapped in Result, so success or failure comes back as a value
 * to unwrap rather than as a bare response. The methods share no state, and the interface sets no
 * order between calls. Any ordering lives in whatever implements the interface. Several request
 * and response types serve more than one method, so changing one of those types changes several
 * calls at once.
 */
package com.elroren.api.coze_space

/**
 * Every member is an abstract suspend function that takes a single request object named req and
 * returns Result of a response type, so implementations choose transport and error mapping while
 * callers stay uniform. In Kotlin an overriding function cannot redeclare default argument values,
 * so the defaults given here for some requests are the only ones, and they apply through any
 * implementing class.
 */
interface CozeSpaceApi {
    /**
     * Unlike getFileLock further down, this method has no default request, so the caller must
     * always build a FileLockAcquireFileLockRequest; releaseFileLock is declared the same way.
     */
    suspend fun acquireFileLock(req: FileLockAcquireFileLockRequest)
        : Result<FileLockAcquireFileLockResponse>

    /**
     * Favorites calls pair their types with the Req/Resp suffixes rather than Request/Response, so
     * any search or mapping that finds a method's types by suffix has to handle both spellings.
     */
    suspend fun addFavorite(req: FavoritesAddFavoriteReq)
        : Result<FavoritesAddFavoriteResp>

    suspend fun addUserAuthorization(req: UserAddUserAuthorizationRequest)
        : Result<UserAddUserAuthorizationResponse>

    /**
     * Shares both ImageBatchGetMultiMediaRequest and ImageBatchGetMultiMediaResponse with
     * batchGetMultiMedia, so a field added to either type shows up in the admin and non-admin
     * calls alike; the two signatures are identical, and only the method name lets an
     * implementation tell them apart.
     */
    suspend fun adminBatchGetMultiMedia(req: ImageBatchGetMultiMediaRequest)
        : Result<ImageBatchGetMultiMediaResponse>

    suspend fun adminCreateExampleDatabaseData(req: AdminCreateExampleDatabaseDataRequest)
        : Result<AdminCreateExampleDatabaseDataResponse>

    /**
     * The request and response carry the Image prefix rather than Admin, so these types sit with
     * the other Image types and not beside the Admin types used by most neighbouring admin
     * methods.
     */
    suspend fun adminCreateMultiMedia(req: ImageCreateMultiMediaRequest)
        : Result<ImageCreateMultiMediaResponse>

    suspend fun adminCreateReferenceImage(req: AdminCreateReferenceImageRequest)
        : Result<AdminCreateReferenceImageResponse>

    /**
     * The SEM URL group on the admin side is create, update, delete and list, all with Admin
     * types; getSEMUrl on the non-admin side uses Resource-prefixed types, so the two sides share
     * no request or response class.
     */
    suspend fun adminCreateSEMUrl(req: AdminCreateSEMUrlRequest)
        : Result<AdminCreateSEMUrlResponse>

    /**
     * Admin shortcut commands use Admin-prefixed types for create, update, delete and list, while
     * getShortcutCommand uses Task-prefixed types, so a change to one side's fields does not reach
     * the other.
     */
    suspend fun adminCreateShortcutCommand(req: AdminCreateShortcutCommandRequest)
        : Result<AdminCreateShortcutCommandResponse>

    suspend fun adminCreateTaskExample(req: AdminCreateTaskExampleRequest)
        : Result<AdminCreateTaskExampleResponse>

    suspend fun adminCreateTaskExampleCategory(req: AdminCreateTaskExampleCategoryRequest)
        : Result<AdminCreateTaskExampleCategoryResponse>

    suspend fun adminCreateTemplate(req: AdminCreateTemplateRequest)
        : Result<AdminCreateTemplateResponse>

    suspend fun adminCreateTemplateImage(req: AdminCreateTemplateImageRequest)
        : Result<AdminCreateTemplateImageResponse>

    suspend fun adminDeleteSEMUrl(req: AdminDeleteSEMUrlRequest)
        : Result<AdminDeleteSEMUrlResponse>

    suspend fun adminDeleteShortcutCommand(req: AdminDeleteShortcutCommandRequest)
        : Result<AdminDeleteShortcutCommandResponse>

    suspend fun adminDeleteTaskExample(req: AdminDeleteTaskExampleRequest)
        : Result<AdminDeleteTaskExampleResponse>

    suspend fun adminDeleteTaskExampleCategory(req: AdminDeleteTaskExampleCategoryRequest)
        : Result<AdminDeleteTaskExampleCategoryResponse>

    suspend fun adminDeleteTemplate(req: AdminDeleteTemplateRequest)
        : Result<AdminDeleteTemplateResponse>

    suspend fun adminDeleteVideoTextStyle(req: AdminDeleteVideoTextStyleRequest)
        : Result<AdminDeleteVideoTextStyleResponse>

    suspend fun adminGetShortcutCommandList(req: AdminGetShortcutCommandListRequest)
        : Result<AdminGetShortcutCommandListResponse>

    /**
     * Shares both types with getTagsByImages, so the admin and non-admin calls have the same
     * signature, and a field change in ImageGetTagsByImagesRequest affects both.
     */
    suspend fun adminGetTagsByImages(req: ImageGetTagsByImagesRequest)
        : Result<ImageGetTagsByImagesResponse>

    /**
     * The default expression builds a fresh AdminGetTaskExampleCategoryListRequest on each call
     * that omits req, so no request object is reused between calls. The type must stay
     * constructible with no arguments; adding a required constructor parameter breaks this
     * declaration at compile time. The method name drops List while its types keep it.
     */
    suspend fun adminGetTaskExampleCategory(req: AdminGetTaskExampleCategoryListRequest = AdminGetTaskExampleCategoryListRequest())
        : Result<AdminGetTaskExampleCategoryListResponse>

    /**
     * Takes Admin-prefixed types with a no-argument default, while getUserJobList takes
     * User-prefixed types, so the two job-list calls cannot be given the same request object.
     */
    suspend fun adminGetUserJobList(req: AdminGetUserJobListRequest = AdminGetUserJobListRequest())
        : Result<AdminGetUserJobListResponse>

    /**
     * Same request type, same response type and same default as getUserScenes; apart from the name
     * the two declarations match, so a caller holding either can call them interchangeably with no
     * argument.
     */
    suspend fun adminGetUserScenes(req: UserGetUserScenesRequest = UserGetUserScenesRequest())
        : Result<UserGetUserScenesResponse>

    suspend fun adminListImageTag(req: AdminListImageTagRequest)
        : Result<AdminListImageTagResponse>

    suspend fun adminListReferenceImage(req: AdminListReferenceImageRequest)
        : Result<AdminListReferenceImageResponse>

    suspend fun adminListRewriteImage(req: AdminListRewriteImageRequest)
        : Result<AdminListRewriteImageResponse>

    suspend fun adminListSEMUrl(req: AdminListSEMUrlRequest)
        : Result<AdminListSEMUrlResponse>

    suspend fun adminListTaskExample(req: AdminListTaskExampleRequest)
        : Result<AdminListTaskExampleResponse>

    suspend fun adminListTemplate(req: AdminListTemplateRequest)
        : Result<AdminListTemplateResponse>

    suspend fun adminListTemplateImage(req: AdminListTemplateImageRequest)
        : Result<AdminListTemplateImageResponse>

    suspend fun adminListVideoTextStyle(req: AdminListVideoTextStyleRequest)
        : Result<AdminListVideoTextStyleResponse>

    suspend fun adminMDelUri(req: AdminMDelUriRequest)
        : Result<AdminMDelUriResponse>

    suspend fun adminMDeleteReferenceImage(req: AdminMDeleteReferenceImageRequest)
        : Result<AdminMDeleteReferenceImageResponse>

    suspend fun adminMDeleteRewriteImage(req: AdminMDeleteRewriteImageRequest)
        : Result<AdminMDeleteRewriteImageResponse>

    suspend fun adminMDeleteTemplateImage(req: AdminMDeleteTemplateImageRequest)
        : Result<AdminMDeleteTemplateImageResponse>

    suspend fun adminParseTaskShareURL(req: AdminParseTaskShareURLRequest)
        : Result<AdminParseTaskShareURLResponse>

    suspend fun adminRunWorkflow(req: AdminRunWorkflowRequest)
        : Result<AdminRunWorkflowResponse>

    suspend fun adminSaveVideoTextStyle(req: AdminSaveVideoTextStyleRequest)
        : Result<AdminSaveVideoTextStyleResponse>

    suspend fun adminSyncCrawl(req: AdminSyncCrawlRequest)
        : Result<AdminSyncCrawlResponse>

    suspend fun adminTemplateRewrite(req: AdminTemplateRewriteRequest)
        : Result<AdminTemplateRewriteResponse>

    suspend fun adminTemplateTypeIntentBG(req: AdminTemplateTypeIntentBGRequest)
        : Result<AdminTemplateTypeIntentBGResponse>

    suspend fun adminUpdateRewriteImage(req: AdminUpdateRewriteImageRequest)
        : Result<AdminUpdateRewriteImageResponse>

    suspend fun adminUpdateSEMUrl(req: AdminUpdateSEMUrlRequest)
        : Result<AdminUpdateSEMUrlResponse>

    suspend fun adminUpdateShortcutCommand(req: AdminUpdateShortcutCommandRequest)
        : Result<AdminUpdateShortcutCommandResponse>

    suspend fun adminUpdateTaskExample(req: AdminUpdateTaskExampleRequest)
        : Result<AdminUpdateTaskExampleResponse>

    suspend fun adminUpdateTaskExampleCategory(req: AdminUpdateTaskExampleCategoryRequest)
        : Result<AdminUpdateTaskExampleCategoryResponse>

    suspend fun adminUpdateTemplate(req: AdminUpdateTemplateRequest)
        : Result<AdminUpdateTemplateResponse>

    suspend fun adminUpdateTemplateImage(req: AdminUpdateTemplateImageRequest)
        : Result<AdminUpdateTemplateImageResponse>

    suspend fun adminUpdateTemplateTagsFromCSV(req: AdminUpdateTemplateTagsFromCSVRequest)
        : Result<AdminUpdateTemplateTagsFromCSVResponse>

    /**
     * The method name says UploadFile while its types are AdminUploadTaskFileRequest and
     * AdminUploadTaskFileResponse, so a search by type name for task-file uploads finds this
     * method alongside uploadTaskFile.
     */
    suspend fun adminUploadFile(req: AdminUploadTaskFileRequest)
        : Result<AdminUploadTaskFileResponse>

    /**
     * Despite the generic name, its types belong to the Image group.
     */
    suspend fun apiTemplate(req: ImageApiTemplateRequest)
        : Result<ImageApiTemplateResponse>

    suspend fun authorizedChannelMatch(req: ExpertAgentAuthorizedChannelMatchRequest)
        : Result<ExpertAgentAuthorizedChannelMatchResponse>

    /**
     * Bound to the FavoriteCount request and response pair, so its name does not match its types;
     * batchGetFavoriteInfo is the method tied to the FavoriteInfo types, and picking the wrong one
     * returns a different response shape.
     */
    suspend fun batchGetFavorite(req: FavoritesBatchGetFavoriteCountReq)
        : Result<FavoritesBatchGetFavoriteCountResp>

    suspend fun batchGetFavoriteInfo(req: FavoritesBatchGetFavoriteInfoReq)
        : Result<FavoritesBatchGetFavoriteInfoResp>

    suspend fun batchGetMultiMedia(req: ImageBatchGetMultiMediaRequest)
        : Result<ImageBatchGetMultiMediaResponse>

    suspend fun batchGetUrl(req: ResourceBatchGetUrlRequest)
        : Result<ResourceBatchGetUrlResponse>

    /**
     * Uses VideoVolcProxy-prefixed types, as do describeProject, getDirectEditProgress,
     * listSnapshots, searchEditMaterial, submitEditTaskAsync and updateProject; none of those
     * method names carries the prefix, so the types are the way to find that group.
     */
    suspend fun batchGetVideoPlayInfo(req: VideoVolcProxyBatchGetVideoPlayInfoRequest)
        : Result<VideoVolcProxyBatchGetVideoPlayInfoResponse>

    suspend fun batchHtmlCodeToImage(req: ImageBatchHtmlCodeToImageRequest)
        : Result<ImageBatchHtmlCodeToImageResponse>

    suspend fun batchHtmlToImage(req: ImageBatchHtmlToImageRequest)
        : Result<ImageBatchHtmlToImageResponse>

    suspend fun batchParseVideoAsset(req: VideoBatchParseVideoAssetRequest)
        : Result<VideoBatchParseVideoAssetResponse>

    suspend fun batchUpdateImage(req: ImageBatchUpdateImageRequest)
        : Result<ImageBatchUpdateImageResponse>

    /**
     * Activity-prefixed types group this method with getActivityInfo, getInviteCode and
     * getInviteRecords; getInviteInfo, by contrast, uses a Deprecated-prefixed type.
     */
    suspend fun bindRelation(req: ActivityBindRelationRequest)
        : Result<ActivityBindRelationResponse>

    suspend fun botChatWithType(req: BotChatBotChatWithTypeRequest)
        : Result<BotChatBotChatWithTypeResponse>

    suspend fun cancelGenResourceTask(req: VideoCancelGenResourceTaskRequest)
        : Result<VideoCancelGenResourceTaskResponse>

    /**
     * The request and response types carry the Deprecated prefix as they stand, as do those of
     * checkInviteCode, editImageWithMsg, getInviteInfo, getTeamInfo, getUserScheduledTasks,
     * joinWaitList, landingPageEmailSubscribe, updateTaskPlan and updateTeamInfo; the method names
     * carry no such marker.
     */
    suspend fun checkInWaitList(req: DeprecatedCheckInWaitListRequest)
        : Result<DeprecatedCheckInWaitListResponse>

    suspend fun checkInviteCode(req: DeprecatedCheckInviteCodeRequest)
        : Result<DeprecatedCheckInviteCodeResponse>

    /**
     * Competition-prefixed types link this call with getCompetitionInfo, getCompetitionTask,
     * getCompetitionTaskList, getEarliestQuery, getMyCompetitionTaskList and
     * submitCompetitionTask.
     */
    suspend fun clickCompetitionLikes(req: CompetitionClickCompetitionLikesRequest)
        : Result<CompetitionClickCompetitionLikesResponse>

    suspend fun clickPopup(req: ResourceClickPopupRequest)
        : Result<ResourceClickPopupResponse>

    suspend fun cloneToVideoAsset(req: VideoCloneToVideoAssetRequest)
        : Result<VideoCloneToVideoAssetResponse>

    suspend fun cloneToVideoProductionMaterial(req: VideoCloneToVideoProductionMaterialRequest)
        : Result<VideoCloneToVideoProductionMaterialResponse>

    suspend fun codeRepair(req: ResourceCodeRepairRequest)
        : Result<ResourceCodeRepairResponse>

    suspend fun complianceVerifyAsset(req: VideoComplianceVerifyAssetRequest)
        : Result<VideoComplianceVerifyAssetResponse>

    /**
     * Ltt-prefixed types are shared by this method, deleteTaskFile, getPlanTemplates,
     * getTaskItemList and listTaskFile; all five require an explicit request.
     */
    suspend fun confirmPlan(req: LttConfirmPlanRequest)
        : Result<LttConfirmPlanResponse>

    suspend fun copyResource(req: ResourceCopyResourceRequest)
        : Result<ResourceCopyResourceResponse>

    /**
     * Message-prefixed types join this call with getGuidingMessage, getMessageList,
     * getMessageMeta, pollMessages and pollStepList, although its own name does not start with a
     * message verb.
     */
    suspend fun cozeSpaceChat(req: MessageCozeSpaceChatRequest)
        : Result<MessageCozeSpaceChatResponse>

    suspend fun createCozeSpaceTask(req: TaskCreateCozeSpaceTaskRequest)
        : Result<TaskCreateCozeSpaceTaskResponse>

    suspend fun createCozeUserJobName(req: UserCreateCozeUserJobNameRequest)
        : Result<UserCreateCozeUserJobNameResponse>

    suspend fun createImageCopy(req: ImageCreateImageCopyRequest)
        : Result<ImageCreateImageCopyResponse>

    /**
     * Create, delete, update and tryRun use ScheduledTask types with CozeScheduledTask in the
     * name, while getScheduledTasks, getSingleScheduledTask and getUserScheduledTaskQuota use
     * differently named ScheduledTask types, so the type names do not follow the method names one
     * to one.
     */
    suspend fun createScheduledTask(req: ScheduledTaskCreateCozeScheduledTaskRequest)
        : Result<ScheduledTaskCreateCozeScheduledTaskResponse>

    /**
     * The method name is plural but the types are the singular FavoritesCreateTagReq and
     * FavoritesCreateTagResp; updateTags follows the same pattern, while deleteTags uses the
     * plural FavoritesDeleteTagsReq.
     */
    suspend fun createTags(req: FavoritesCreateTagReq)
        : Result<FavoritesCreateTagResp>

    suspend fun createTaskReplay(req: TaskCreateTaskReplayRequest)
        : Result<TaskCreateTaskReplayResponse>

    suspend fun createVideoAsset(req: VideoCreateVideoAssetRequest)
        : Result<VideoCreateVideoAssetResponse>

    suspend fun createVideoProduction(req: VideoCreateVideoProductionRequest)
        : Result<VideoCreateVideoProductionResponse>

    suspend fun createVideoProductionMaterial(req: VideoCreateVideoProductionMaterialRequest)
        : Result<VideoCreateVideoProductionMaterialResponse>

    suspend fun deleteCozeSpaceTask(req: TaskDeleteCozeSpaceTaskRequest)
        : Result<TaskDeleteCozeSpaceTaskResponse>

    suspend fun deleteFavorites(req: FavoritesDeleteFavoritesReq)
        : Result<FavoritesDeleteFavoritesResp>

    suspend fun deleteScheduledTask(req: ScheduledTaskDeleteCozeScheduledTaskRequest)
        : Result<ScheduledTaskDeleteCozeScheduledTaskResponse>

    suspend fun deleteTags(req: FavoritesDeleteTagsReq)
        : Result<FavoritesDeleteTagsResp>

    suspend fun deleteTaskFile(req: LttDeleteTaskFileRequest)
        : Result<LttDeleteTaskFileResponse>

    suspend fun deleteUserAuthorization(req: UserDeleteUserAuthorizationRequest)
        : Result<UserDeleteUserAuthorizationResponse>

    suspend fun deleteVideoAsset(req: VideoDeleteVideoAssetRequest)
        : Result<VideoDeleteVideoAssetResponse>

    suspend fun deleteVideoProduction(req: VideoDeleteVideoProductionRequest)
        : Result<VideoDeleteVideoProductionResponse>

    suspend fun deleteVideoProductionMaterial(req: VideoDeleteVideoProductionMaterialRequest)
        : Result<VideoDeleteVideoProductionMaterialResponse>

    suspend fun describeProject(req: VideoVolcProxyDescribeProjectRequest)
        : Result<VideoVolcProxyDescribeProjectResponse>

    /**
     * Market-prefixed types group this method with enterpriseCustomer, expertProductDetails,
     * expertProductList and landingPage.
     */
    suspend fun digg(req: MarketDiggRequest)
        : Result<MarketDiggResponse>

    suspend fun downloadVideoFile(req: VideoDownloadVideoFileRequest)
        : Result<VideoDownloadVideoFileResponse>

    suspend fun editImageWithMsg(req: DeprecatedEditImageWithMsgRequest)
        : Result<DeprecatedEditImageWithMsgResponse>

    suspend fun enterpriseCustomer(req: MarketEnterpriseCustomerRequest)
        : Result<MarketEnterpriseCustomerResponse>

    suspend fun expertProductDetails(req: MarketExpertProductDetailsRequest)
        : Result<MarketExpertProductDetailsResponse>

    suspend fun expertProductList(req: MarketExpertProductListRequest)
        : Result<MarketExpertProductListResponse>

    suspend fun exportImagePPT(req: ExpertAgentExportImagePPTRequest)
        : Result<ExpertAgentExportImagePPTResponse>

    /**
     * ExpertAgent-prefixed types are shared by many calls with unrelated names, including
     * exportImagePPT, searchStock and searchCityInfo, so the prefix marks a group of types rather
     * than one feature.
     */
    suspend fun exportPPTAgentFile(req: ExpertAgentExportPPTAgentFileRequest)
        : Result<ExpertAgentExportPPTAgentFileResponse>

    suspend fun exportProject(req: VideoExportProjectRequest)
        : Result<VideoExportProjectResponse>

    suspend fun extendShot(req: VideoExtendShotRequest)
        : Result<VideoExtendShotResponse>

    suspend fun favoriteList(req: FavoritesFavoriteListReq)
        : Result<FavoritesFavoriteListResp>

    suspend fun feelGood(req: UserFeelGoodRequest)
        : Result<UserFeelGoodResponse>

    suspend fun genCover(req: ResourceGenCoverRequest)
        : Result<ResourceGenCoverResponse>

    suspend fun genDoc(req: ResourceGenDocRequest)
        : Result<ResourceGenDocResponse>

    suspend fun genDocMultiImageMaterial(req: ResourceGenDocMultiImageMaterialRequest)
        : Result<ResourceGenDocMultiImageMaterialResponse>

    suspend fun genImage(req: VideoGenImageRequest)
        : Result<VideoGenImageResponse>

    /**
     * Despite Stream in the name, the declared return is a single Result rather than a Flow, so a
     * caller receives one response value when the suspension ends.
     */
    suspend fun genPodcastStream(req: BotChatGenPodcastStreamRequest)
        : Result<BotChatGenPodcastStreamResponse>

    /**
     * The GenResource naming ties these types to queryGenResourceStatus and cancelGenResourceTask;
     * as declared, this method still suspends until it can hand back one
     * VideoGenResourceAsyncResponse.
     */
    suspend fun genResourceAsync(req: VideoGenResourceAsyncRequest)
        : Result<VideoGenResourceAsyncResponse>

    suspend fun generateRelatedWords(req: ExpertAgentGenerateRelatedWordsRequest)
        : Result<ExpertAgentGenerateRelatedWordsResponse>

    /**
     * One of the calls that can be made with no argument; the default builds a new
     * ResourceGetASRTokenRequest for that call, and that type must keep a no-argument constructor.
     */
    suspend fun getASRToken(req: ResourceGetASRTokenRequest = ResourceGetASRTokenRequest())
        : Result<ResourceGetASRTokenResponse>

    suspend fun getActivityInfo(req: ActivityGetActivityInfoRequest = ActivityGetActivityInfoRequest())
        : Result<ActivityGetActivityInfoResponse>

    /**
     * The only method here that uses Mobile-prefixed types, and it can be called with no argument
     * through its default.
     */
    suspend fun getAppInfo(req: MobileGetAppInfoRequest = MobileGetAppInfoRequest())
        : Result<MobileGetAppInfoResponse>

    suspend fun getAppTaskExampleList(req: TaskGetAppTaskExampleListRequest)
        : Result<TaskGetAppTaskExampleListResponse>

    suspend fun getAppTemplateList(req: TemplateGetAppTemplateListRequest)
        : Result<TemplateGetAppTemplateListResponse>

    suspend fun getAuthorizedChannelList(req: UserGetAuthorizedChannelListRequest = UserGetAuthorizedChannelListRequest())
        : Result<UserGetAuthorizedChannelListResponse>

    suspend fun getCompetitionInfo(req: CompetitionGetCompetitionInfoRequest)
        : Result<CompetitionGetCompetitionInfoResponse>

    suspend fun getCompetitionTask(req: CompetitionGetCompetitionTaskRequest)
        : Result<CompetitionGetCompetitionTaskResponse>

    suspend fun getCompetitionTaskList(req: CompetitionGetCompetitionTaskListRequest)
        : Result<CompetitionGetCompetitionTaskListResponse>

    suspend fun getContractCaseInfo(req: ExpertAgentGetContractCaseInfoRequest)
        : Result<ExpertAgentGetContractCaseInfoResponse>

    suspend fun getContractLawInfo(req: ExpertAgentGetContractLawInfoRequest)
        : Result<ExpertAgentGetContractLawInfoResponse>

    suspend fun getCozeSpaceDeviceInfo(req: UserGetCozeSpaceDeviceInfoRequest)
        : Result<UserGetCozeSpaceDeviceInfoResponse>

    suspend fun getCozeSpaceTaskList(req: TaskGetCozeSpaceTaskListRequest)
        : Result<TaskGetCozeSpaceTaskListResponse>

    suspend fun getCozeSpaceUserInfo(req: UserGetCozeSpaceUserInfoRequest)
        : Result<UserGetCozeSpaceUserInfoResponse>

    suspend fun getDeepWritingConf(req: ExpertAgentGetDeepWritingConfRequest = ExpertAgentGetDeepWritingConfRequest())
        : Result<ExpertAgentGetDeepWritingConfResponse>

    suspend fun getDerivedProduct(req: ResourceGetDerivedProductRequest)
        : Result<ResourceGetDerivedProductResponse>

    suspend fun getDirectEditProgress(req: VideoVolcProxyGetDirectEditProgressRequest)
        : Result<VideoVolcProxyGetDirectEditProgressResponse>

    suspend fun getEarliestQuery(req: CompetitionGetEarliestQueryRequest)
        : Result<CompetitionGetEarliestQueryResponse>

    /**
     * The only FileLock method with a default, so a bare getFileLock() is valid while acquire and
     * release need an explicit request.
     */
    suspend fun getFileLock(req: FileLockGetFileLockRequest = FileLockGetFileLockRequest())
        : Result<FileLockGetFileLockResponse>

    suspend fun getFileVersionInfo(req: ResourceGetFileVersionInfoRequest)
        : Result<ResourceGetFileVersionInfoResponse>

    suspend fun getFrontierKey(req: ResourceGetFrontierKeyRequest = ResourceGetFrontierKeyRequest())
        : Result<ResourceGetFrontierKeyResponse>

    suspend fun getGuidingMessage(req: MessageGetGuidingMessageRequest)
        : Result<MessageGetGuidingMessageResponse>

    suspend fun getHotQuery(req: TaskGetHotQueryRequest)
        : Result<TaskGetHotQueryResponse>

    suspend fun getHtmlHeightFix(req: ExpertAgentGetHtmlHeightFixRequest)
        : Result<ExpertAgentGetHtmlHeightFixResponse>

    suspend fun getInviteCode(req: ActivityGetInviteCodeRequest)
        : Result<ActivityGetInviteCodeResponse>

    suspend fun getInviteInfo(req: DeprecatedGetInviteInfoRequest)
        : Result<DeprecatedGetInviteInfoResponse>

    suspend fun getInviteRecords(req: ActivityGetInviteRecordsRequest)
        : Result<ActivityGetInviteRecordsResponse>

    suspend fun getLatestImagesWithID(req: ImageGetLatestImagesWithIDRequest)
        : Result<ImageGetLatestImagesWithIDResponse>

    suspend fun getMappingUri(req: ResourceGetMappingUriRequest)
        : Result<ResourceGetMappingUriResponse>

    suspend fun getMessageList(req: MessageGetMessageListRequest)
        : Result<MessageGetMessageListResponse>

    /**
     * The only Message method with a default request besides pollMessages, so getMessageList,
     * getGuidingMessage and pollStepList still need a request built by the caller.
     */
    suspend fun getMessageMeta(req: MessageGetMessageMetaRequest = MessageGetMessageMetaRequest())
        : Result<MessageGetMessageMetaResponse>

    suspend fun getModelConfig(req: ResourceGetModelConfigRequest)
        : Result<ResourceGetModelConfigResponse>

    suspend fun getMusicList(req: VideoGetMusicListRequest)
        : Result<VideoGetMusicListResponse>

    suspend fun getMyCompetitionTaskList(req: CompetitionGetMyCompetitionTaskListRequest)
        : Result<CompetitionGetMyCompetitionTaskListResponse>

    suspend fun getOutputVideo(req: VideoGetOutputVideoRequest)
        : Result<VideoGetOutputVideoResponse>

    suspend fun getPlanTemplates(req: LttGetPlanTemplatesRequest)
        : Result<LttGetPlanTemplatesResponse>

    suspend fun getPodcastConfig(req: ResourceGetPodcastConfigRequest)
        : Result<ResourceGetPodcastConfigResponse>

    suspend fun getPopupInfo(req: ResourceGetPopupInfoRequest)
        : Result<ResourceGetPopupInfoResponse>

    suspend fun getSEMUrl(req: ResourceGetSEMUrlRequest)
        : Result<ResourceGetSEMUrlResponse>

    suspend fun getSandboxToken(req: ResourceGetSandboxTokenRequest)
        : Result<ResourceGetSandboxTokenResponse>

    suspend fun getScheduledTasks(req: ScheduledTaskGetUserScheduledTaskRequest)
        : Result<ScheduledTaskGetUserScheduledTaskResponse>

    suspend fun getShortcutCommand(req: TaskGetShortcutCommandRequest)
        : Result<TaskGetShortcutCommandResponse>

    suspend fun getSingleScheduledTask(req: ScheduledTaskGetSingleScheduledTaskRequest)
        : Result<ScheduledTaskGetSingleScheduledTaskResponse>

    suspend fun getTagList(req: FavoritesGetTagListReq)
        : Result<FavoritesGetTagListResp>

    suspend fun getTagsByImages(req: ImageGetTagsByImagesRequest)
        : Result<ImageGetTagsByImagesResponse>

    suspend fun getTaskExample(req: TaskGetTaskExampleRequest)
        : Result<TaskGetTaskExampleResponse>

    /**
     * Non-admin counterpart by name of adminGetTaskExampleCategory, but it takes Task-prefixed
     * types, so the two are not interchangeable even though both default their request and both
     * drop List from the method name.
     */
    suspend fun getTaskExampleCategory(req: TaskGetTaskExampleCategoryListRequest = TaskGetTaskExampleCategoryListRequest())
        : Result<TaskGetTaskExampleCategoryListResponse>

    suspend fun getTaskExampleList(req: TaskGetTaskExampleListRequest)
        : Result<TaskGetTaskExampleListResponse>

    suspend fun getTaskInfo(req: TaskGetTaskInfoRequest)
        : Result<TaskGetTaskInfoResponse>

    suspend fun getTaskItemList(req: LttGetTaskItemListRequest)
        : Result<LttGetTaskItemListResponse>

    suspend fun getTaskReplay(req: TaskGetTaskReplayRequest)
        : Result<TaskGetTaskReplayResponse>

    suspend fun getTaskReplayById(req: TaskGetTaskReplayByIdRequest)
        : Result<TaskGetTaskReplayByIdResponse>

    suspend fun getTeamInfo(req: DeprecatedGetTeamInfoRequest)
        : Result<DeprecatedGetTeamInfoResponse>

    suspend fun getTemplate(req: TemplateGetTemplateRequest)
        : Result<TemplateGetTemplateResponse>

    suspend fun getTemplateList(req: TemplateGetTemplateListRequest)
        : Result<TemplateGetTemplateListResponse>

    suspend fun getUnreadCount(req: TaskGetUnreadCountRequest)
        : Result<TaskGetUnreadCountResponse>

    suspend fun getUrl(req: ResourceGetUrlRequest)
        : Result<ResourceGetUrlResponse>

    suspend fun getUserAuthorizationList(req: UserGetUserAuthorizationListRequest)
        : Result<UserGetUserAuthorizationListResponse>

    suspend fun getUserExpertList(req: ExpertAgentGetUserExpertListRequest)
        : Result<ExpertAgentGetUserExpertListResponse>

    /**
     * Defaults its request like adminGetUserJobList, but the two take different request classes,
     * so a request built for one cannot be passed to the other.
     */
    suspend fun getUserJobList(req: UserGetUserJobListRequest = UserGetUserJobListRequest())
        : Result<UserGetUserJobListResponse>

    suspend fun getUserScenes(req: UserGetUserScenesRequest = UserGetUserScenesRequest())
        : Result<UserGetUserScenesResponse>

    /**
     * The method name says Get while the types say CheckUserScheduledTaskQuota, so search by type
     * name, not method name, to find this call.
     */
    suspend fun getUserScheduledTaskQuota(req: ScheduledTaskCheckUserScheduledTaskQuotaRequest)
        : Result<ScheduledTaskCheckUserScheduledTaskQuotaResponse>

    /**
     * Not the same call as getScheduledTasks: this one takes
     * DeprecatedGetUserScheduledTasksRequest, while getScheduledTasks takes
     * ScheduledTaskGetUserScheduledTaskRequest, and the response types differ as well.
     */
    suspend fun getUserScheduledTasks(req: DeprecatedGetUserScheduledTasksRequest)
        : Result<DeprecatedGetUserScheduledTasksResponse>

    suspend fun getUserSkillAuthorizationInfo(req: SkillGetUserSkillAuthorizationInfoRequest)
        : Result<SkillGetUserSkillAuthorizationInfoResponse>

    suspend fun getVideoConfig(req: VideoGetVideoConfigRequest)
        : Result<VideoGetVideoConfigResponse>

    suspend fun getWebUrl(req: ResourceGetWebUrlRequest)
        : Result<ResourceGetWebUrlResponse>

    suspend fun imageDownload(req: ImageImageDownloadRequest)
        : Result<ImageImageDownloadResponse>

    suspend fun imageEdit(req: ImageImageEditRequest)
        : Result<ImageImageEditResponse>

    suspend fun intentRecognition(req: ImageIntentRecognitionRequest)
        : Result<ImageIntentRecognitionResponse>

    suspend fun joinWaitList(req: DeprecatedJoinWaitListRequest)
        : Result<DeprecatedJoinWaitListResponse>

    suspend fun landingPage(req: MarketLandingPageRequest)
        : Result<MarketLandingPageResponse>

    suspend fun landingPageEmailSubscribe(req: DeprecatedLandingPageEmailSubscribeRequest)
        : Result<DeprecatedLandingPageEmailSubscribeResponse>

    suspend fun listBotChatMessages(req: BotChatListBotChatMessagesRequest)
        : Result<BotChatListBotChatMessagesResponse>

    suspend fun listSnapshots(req: VideoVolcProxyListSnapshotsRequest)
        : Result<VideoVolcProxyListSnapshotsResponse>

    suspend fun listTaskFile(req: LttListTaskFileRequest)
        : Result<LttListTaskFileResponse>

    suspend fun listTemplate(req: TemplateListTemplateRequest)
        : Result<TemplateListTemplateResponse>

    suspend fun listVideoTextStyle(req: VideoListVideoTextStyleRequest)
        : Result<VideoListVideoTextStyleResponse>

    suspend fun operatePausedTask(req: TaskOperatePausedTaskRequest)
        : Result<TaskOperatePausedTaskResponse>

    suspend fun operateSandbox(req: ResourceOperateSandboxRequest)
        : Result<ResourceOperateSandboxResponse>

    suspend fun operateTask(req: TaskOperateTaskRequest)
        : Result<TaskOperateTaskResponse>

    suspend fun operateTaskReplay(req: TaskOperateTaskReplayRequest)
        : Result<TaskOperateTaskReplayResponse>

    suspend fun operateUserExpert(req: ExpertAgentOperateUserExpertRequest)
        : Result<ExpertAgentOperateUserExpertResponse>

    suspend fun operateVideoAsset(req: VideoOperateVideoAssetRequest)
        : Result<VideoOperateVideoAssetResponse>

    suspend fun operateVideoProduction(req: VideoOperateVideoProductionRequest)
        : Result<VideoOperateVideoProductionResponse>

    /**
     * Can be called with no argument through its default, unlike pollStepList just below, which
     * needs an explicit MessagePollStepListRequest.
     */
    suspend fun pollMessages(req: MessagePollMessagesRequest = MessagePollMessagesRequest())
        : Result<MessagePollMessagesResponse>

    suspend fun pollStepList(req: MessagePollStepListRequest)
        : Result<MessagePollStepListResponse>

    suspend fun preGetContractInfo(req: ExpertAgentPreGetContractInfoRequest)
        : Result<ExpertAgentPreGetContractInfoResponse>

    suspend fun privateGetFile(req: VideoPrivateGetFileRequest)
        : Result<VideoPrivateGetFileResponse>

    suspend fun privateSaveFile(req: VideoPrivateSaveFileRequest)
        : Result<VideoPrivateSaveFileResponse>

    suspend fun queryGenResourceStatus(req: VideoQueryGenResourceStatusRequest)
        : Result<VideoQueryGenResourceStatusResponse>

    suspend fun queryRewriting(req: ResourceQueryRewritingRequest)
        : Result<ResourceQueryRewritingResponse>

    suspend fun releaseFileLock(req: FileLockReleaseFileLockRequest)
        : Result<FileLockReleaseFileLockResponse>

    suspend fun reportSubmit(req: AuditReportSubmitRequest)
        : Result<AuditReportSubmitResponse>

    suspend fun restoreExampleFile(req: TaskRestoreExampleFileRequest)
        : Result<TaskRestoreExampleFileResponse>

    suspend fun rollbackFileVersion(req: ResourceRollbackFileVersionRequest)
        : Result<ResourceRollbackFileVersionResponse>

    suspend fun saveDerivedProduct(req: ResourceSaveDerivedProductRequest)
        : Result<ResourceSaveDerivedProductResponse>

    suspend fun saveVideoCVSFile(req: VideoSaveVideoCVSFileRequest)
        : Result<VideoSaveVideoCVSFileResponse>

    suspend fun searchCityInfo(req: ExpertAgentSearchCityInfoRequest)
        : Result<ExpertAgentSearchCityInfoResponse>

    suspend fun searchEditMaterial(req: VideoVolcProxySearchEditMaterialRequest)
        : Result<VideoVolcProxySearchEditMaterialResponse>

    suspend fun searchFeelGood(req: UserSearchFeelGoodRequest)
        : Result<UserSearchFeelGoodResponse>

    suspend fun searchImage(req: ResourceSearchImageRequest)
        : Result<ResourceSearchImageResponse>

    suspend fun searchStock(req: ExpertAgentSearchStockRequest)
        : Result<ExpertAgentSearchStockResponse>

    suspend fun submitCompetitionTask(req: CompetitionSubmitCompetitionTaskRequest)
        : Result<CompetitionSubmitCompetitionTaskResponse>

    suspend fun submitEditTaskAsync(req: VideoVolcProxySubmitEditTaskAsyncRequest)
        : Result<VideoVolcProxySubmitEditTaskAsyncResponse>

    suspend fun suggestQuery(req: ResourceSuggestQueryRequest)
        : Result<ResourceSuggestQueryResponse>

    suspend fun tagFavorites(req: FavoritesTagFavoritesReq)
        : Result<FavoritesTagFavoritesResp>

    /**
     * Defaults its request, while text2Json just below does not; ResourceText2ImageRequest must
     * therefore stay constructible with no arguments.
     */
    suspend fun text2Image(req: ResourceText2ImageRequest = ResourceText2ImageRequest())
        : Result<ResourceText2ImageResponse>

    suspend fun text2Json(req: ResourceText2JsonRequest)
        : Result<ResourceText2JsonResponse>

    suspend fun tryRunScheduledTask(req: ScheduledTaskTryRunCozeScheduledTaskRequest)
        : Result<ScheduledTaskTryRunCozeScheduledTaskResponse>

    suspend fun updateCozeSpaceTask(req: TaskUpdateCozeSpaceTaskRequest)
        : Result<TaskUpdateCozeSpaceTaskResponse>

    suspend fun updateCozeSpaceUserInfo(req: UserUpdateCozeSpaceUserInfoRequest)
        : Result<UserUpdateCozeSpaceUserInfoResponse>

    suspend fun updateCozeUserNickname(req: UserUpdateCozeUserNicknameRequest)
        : Result<UserUpdateCozeUserNicknameResponse>

    suspend fun updateFavoriteInfo(req: FavoritesUpdateFavoriteInfoReq)
        : Result<FavoritesUpdateFavoriteInfoResp>

    suspend fun updateFileContent(req: ResourceUpdateFileContentRequest)
        : Result<ResourceUpdateFileContentResponse>

    suspend fun updateProject(req: VideoVolcProxyUpdateProjectRequest)
        : Result<VideoVolcProxyUpdateProjectResponse>

    suspend fun updateScheduledTask(req: ScheduledTaskUpdateCozeScheduledTaskRequest)
        : Result<ScheduledTaskUpdateCozeScheduledTaskResponse>

    suspend fun updateTags(req: FavoritesUpdateTagReq)
        : Result<FavoritesUpdateTagResp>

    /**
     * ExternalAgent-prefixed types appear only here and in updateTaskStatus.
     */
    suspend fun updateTaskName(req: ExternalAgentUpdateTaskNameRequest)
        : Result<ExternalAgentUpdateTaskNameResponse>

    suspend fun updateTaskPlan(req: DeprecatedUpdateTaskPlanRequest)
        : Result<DeprecatedUpdateTaskPlanResponse>

    suspend fun updateTaskStatus(req: ExternalAgentUpdateTaskStatusRequest)
        : Result<ExternalAgentUpdateTaskStatusResponse>

    suspend fun updateTeamInfo(req: DeprecatedUpdateTeamInfoRequest)
        : Result<DeprecatedUpdateTeamInfoResponse>

    suspend fun updateVideoAsset(req: VideoUpdateVideoAssetRequest)
        : Result<VideoUpdateVideoAssetResponse>

    suspend fun updateVideoProduction(req: VideoUpdateVideoProductionRequest)
        : Result<VideoUpdateVideoProductionResponse>

    suspend fun updateVideoProductionMaterial(req: VideoUpdateVideoProductionMaterialRequest)
        : Result<VideoUpdateVideoProductionMaterialResponse>

    /**
     * Despite its general name this is a Favorites call with Req/Resp types; it shares no type
     * with uploadTaskFile, uploadTaskFileByURL or adminUploadFile.
     */
    suspend fun uploadFile(req: FavoritesUploadFileReq)
        : Result<FavoritesUploadFileResp>

    suspend fun uploadTaskFile(req: TaskUploadTaskFileRequest)
        : Result<TaskUploadTaskFileResponse>

    /**
     * Returns TaskUploadTaskFileResponse, the same response type as uploadTaskFile, so one handler
     * can process the result of either upload path; only the request type is specific to the URL
     * variant.
     */
    suspend fun uploadTaskFileByURL(req: TaskUploadTaskFileByURLRequest)
        : Result<TaskUploadTaskFileResponse>

    suspend fun uploadUserResearchFile(req: ExpertAgentUploadUserResearchFileRequest)
        : Result<ExpertAgentUploadUserResearchFileResponse>

    suspend fun uploadVideoResource(req: VideoUploadVideoResourceRequest)
        : Result<VideoUploadVideoResourceResponse>

    /**
     * The doubled Video in VideoVideoAssetDetailRequest and the related list types is part of the
     * type names as they stand, and searches must use it.
     */
    suspend fun videoAssetDetail(req: VideoVideoAssetDetailRequest)
        : Result<VideoVideoAssetDetailResponse>

    suspend fun videoAssetList(req: VideoVideoAssetListRequest)
        : Result<VideoVideoAssetListResponse>

    suspend fun videoProductionList(req: VideoVideoProductionListRequest)
        : Result<VideoVideoProductionListResponse>

    suspend fun videoProductionMaterialDetail(req: VideoVideoProductionMaterialDetailRequest)
        : Result<VideoVideoProductionMaterialDetailResponse>

    suspend fun videoProductionMaterialList(req: VideoVideoProductionMaterialListRequest)
        : Result<VideoVideoProductionMaterialListResponse>

    /**
     * Uses VideoVolcVodCallback types rather than the VideoVolcProxy prefix of the other Volc
     * calls, so it sits outside that group when searching by type prefix.
     */
    suspend fun volcVodCallback(req: VideoVolcVodCallbackRequest)
        : Result<VideoVolcVodCallbackResponse>

}
