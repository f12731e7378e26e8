/*
 * Declares a set of asynchronous request–response operations that an implementation must provide.
 * Each operation is a suspend function taking one request object and returning a Result
 * parameterised by a response type, so a caller builds the request, calls from a coroutine, and
 * unwraps the Result to reach the response. The interface keeps no state and shares nothing
 * between methods, and it fixes no order among related calls such as creating, committing or
 * publishing a draft bot; any such sequencing lives with callers and implementations. Several
 * methods give their request a default value, so those can be called with no arguments at all.
 */
package com.elroren.api.developer_api

/**
 * Every member is abstract with no body, so any class implementing this interface must override
 * all of them. Adding a method here stops every existing implementation from compiling until it
 * supplies that method too.
 */
interface DeveloperApiApi {
    /**
     * Each operation has one shape: a single request argument, a suspend call, and a Result whose
     * type argument is usually the response type of the same family. Because the methods suspend,
     * they can only be called from a coroutine or from another suspend function, and the calling
     * coroutine suspends until the Result is available.
     */
    suspend fun createDataSet(req: DeveloperApiCreateDataSetRequest): Result<DeveloperApiCreateDataSetResponse>

    suspend fun updateDataSetMeta(req: DeveloperApiUpdateDataSetMetaRequest): Result<DeveloperApiUpdateDataSetMetaResponse>

    suspend fun deleteDataSet(req: DeveloperApiDeleteDataSetRequest): Result<DeveloperApiDeleteDataSetResponse>

    suspend fun listDateSet(req: DeveloperApiListDataSetRequest): Result<DeveloperApiListDataSetResponse>

    suspend fun resegment(req: DeveloperApiResegmentRequest): Result<DeveloperApiResegmentResponse>

    /**
     * processDocumentsTask and processWebDocumentsTask take different request types. A request
     * built for one cannot be passed to the other, even though the two method names differ only by
     * Web.
     */
    suspend fun processDocumentsTask(req: DeveloperApiProcessDocumentsTaskRequest): Result<DeveloperApiProcessDocumentsTaskResponse>

    suspend fun processWebDocumentsTask(req: DeveloperApiProcessWebDocumentsTaskRequest): Result<DeveloperApiProcessWebDocumentsTaskResponse>

    suspend fun addFavoriteBot(req: DeveloperApiAddFavoriteBotRequest): Result<DeveloperApiAddFavoriteBotResponse>

    suspend fun bindCard(req: DeveloperApiBindCardRequest): Result<DeveloperApiBindCardResponse>

    suspend fun breakMessage(req: DeveloperApiBreakMessageRequest): Result<DeveloperApiBreakMessageResponse>

    suspend fun chat(req: DeveloperApiChatRequest): Result<DeveloperApiChatResponse>

    suspend fun clearMessage(req: DeveloperApiClearMessageRequest): Result<DeveloperApiClearMessageResponse>

    suspend fun createCard(req: DeveloperApiCreateCardRequest): Result<DeveloperApiCreateCardResponse>

    suspend fun doAction(req: DeveloperApiDoActionRequest): Result<DeveloperApiDoActionResponse>

    suspend fun feelGoodAuth(req: DeveloperApiFeelGoodAuthRequest): Result<DeveloperApiFeelGoodAuthResponse>

    /**
     * The default argument lets callers write getApiDetail() with no arguments. Kotlin evaluates a
     * default expression at every call, so each such call builds a new
     * DeveloperApiGetApiDetailRequest. This only compiles while that request type can be
     * constructed with no arguments. Overriding implementations inherit this default and, by
     * Kotlin's rules, may not declare one of their own.
     */
    suspend fun getApiDetail(req: DeveloperApiGetApiDetailRequest = DeveloperApiGetApiDetailRequest()): Result<DeveloperApiGetApiDetailResponse>

    suspend fun getApiRespStruct(req: DeveloperApiGetAPIRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse>

    suspend fun getBotInfo(req: DeveloperApiGetBotInfoRequest): Result<DeveloperApiGetBotInfoResponse>

    suspend fun getBotList(req: DeveloperApiGetBotListRequest): Result<DeveloperApiGetBotListResponse>

    /**
     * This method takes and returns Dataset-prefixed Req and Resp types rather than DeveloperApi
     * request and response types. Its request is defaulted, so getBotListByDataset() is a valid
     * call.
     */
    suspend fun getBotListByDataset(req: DatasetGetBotListByDatasetReq = DatasetGetBotListByDatasetReq()): Result<DatasetGetBotListByDatasetResp>

    suspend fun getCardBind(req: DeveloperApiGetCardBindRequest): Result<DeveloperApiGetCardBindResponse>

    suspend fun getCardInfo(req: DeveloperApiGetCardInfoRequest): Result<DeveloperApiGetCardInfoResponse>

    suspend fun getCardRespStruct(req: DeveloperApiGetCardRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse>

    suspend fun getConversation(req: DeveloperApiGetConversationRequest): Result<DeveloperApiGetConversationResponse>

    suspend fun getConversationDetail(req: DeveloperApiGetConversationDetailRequest): Result<DeveloperApiGetConversationDetailResponse>

    suspend fun getExploreBotList(req: DeveloperApiGetExploreBotListRequest): Result<DeveloperApiGetExploreBotListResponse>

    suspend fun getExploreCategoryList(req: DeveloperApiGetExploreCategoryListRequest = DeveloperApiGetExploreCategoryListRequest()): Result<DeveloperApiGetExploreCategoryListResponse>

    suspend fun getMessageList(req: DeveloperApiGetMessageListRequest): Result<DeveloperApiGetMessageListResponse>

    suspend fun getPluginAPIs(req: DeveloperApiGetPluginAPIsRequest): Result<DeveloperApiGetPluginAPIsResponse>

    suspend fun getPluginCards(req: DeveloperApiGetPluginCardsRequest): Result<DeveloperApiGetPluginCardsResponse>

    suspend fun getPluginInfo(req: DeveloperApiGetPluginInfoRequest): Result<DeveloperApiGetPluginInfoResponse>

    suspend fun getPublishedPluginList(req: DeveloperApiGetPublishedPluginListRequest): Result<DeveloperApiGetPublishedPluginListResponse>

    suspend fun getTypeList(req: DeveloperApiGetTypeListRequest): Result<DeveloperApiGetTypeListResponse>

    suspend fun launch(req: DeveloperApiLaunchRequest): Result<DeveloperApiLaunchResponse>

    suspend fun queryCardDetail(req: DeveloperApiQueryCardDetailRequest): Result<DeveloperApiQueryCardDetailResponse>

    suspend fun queryCardHistory(req: DeveloperApiQueryCardHistoryRequest): Result<DeveloperApiQueryCardHistoryResponse>

    suspend fun queryCardList(req: DeveloperApiQueryCardListRequest): Result<DeveloperApiQueryCardListResponse>

    suspend fun registerPlugin(req: DeveloperApiRegisterPluginRequest): Result<DeveloperApiRegisterPluginResponse>

    suspend fun registerPluginMeta(req: DeveloperApiRegisterPluginMetaRequest): Result<DeveloperApiRegisterPluginMetaResponse>

    suspend fun resumeChat(req: DeveloperApiResumeChatRequest): Result<DeveloperApiResumeChatResponse>

    suspend fun runWorkFlow(req: DeveloperApiRunWorkFlowRequest): Result<DeveloperApiRunWorkFlowResponse>

    suspend fun suggestPlugin(req: DeveloperApiSuggestPluginRequest): Result<DeveloperApiSuggestPluginResponse>

    suspend fun updatePlugin(req: DeveloperApiUpdatePluginRequest): Result<DeveloperApiUpdatePluginResponse>

    suspend fun updatePluginMeta(req: DeveloperApiUpdatePluginMetaRequest): Result<DeveloperApiUpdatePluginMetaResponse>

    suspend fun updateCardInfo(req: DeveloperApiUpdateCardInfoRequest): Result<DeveloperApiUpdateCardInfoResponse>

    /**
     * getLoginInfo can be called with no arguments. getSSOUserInfo, switchDevelopMode, logout and
     * accountCancel below all require an explicit request.
     */
    suspend fun getLoginInfo(req: DeveloperApiGetLoginInfoRequest = DeveloperApiGetLoginInfoRequest()): Result<DeveloperApiGetLoginInfoResponse>

    suspend fun getSSOUserInfo(req: DeveloperApiGetSSOUserInfoRequest): Result<DeveloperApiGetSSOUserInfoResponse>

    suspend fun switchDevelopMode(req: DeveloperApiSwitchDevelopModeRequest): Result<DeveloperApiSwitchDevelopModeResponse>

    suspend fun logout(req: DeveloperApiLogoutRequest): Result<DeveloperApiLogoutResponse>

    suspend fun accountCancel(req: DeveloperApiAccountCancelRequest): Result<DeveloperApiAccountCancelResponse>

    suspend fun spaceList(req: DeveloperApiSpaceListRequest): Result<DeveloperApiSpaceListResponse>

    suspend fun searchMember(req: DeveloperApiSearchMemberRequest): Result<DeveloperApiSearchMemberResponse>

    suspend fun spaceMemberDetail(req: DeveloperApiSpaceMemberDetailRequest): Result<DeveloperApiSpaceMemberDetailResponse>

    /**
     * addBotSpaceMember takes DeveloperApiAddSpaceMemberRequest and returns
     * DeveloperApiAddSpaceMemberResponse. Searching by type name finds it together with the
     * removeSpaceMember and updateSpaceMember types that follow.
     */
    suspend fun addBotSpaceMember(req: DeveloperApiAddSpaceMemberRequest): Result<DeveloperApiAddSpaceMemberResponse>

    suspend fun removeSpaceMember(req: DeveloperApiRemoveSpaceMemberRequest): Result<DeveloperApiRemoveSpaceMemberResponse>

    suspend fun updateSpaceMember(req: DeveloperApiUpdateSpaceMemberRequest): Result<DeveloperApiUpdateSpaceMemberResponse>

    suspend fun spaceRoleAuth(req: DeveloperApiSpaceRoleAuthRequest): Result<DeveloperApiSpaceRoleAuthResponse>

    suspend fun createChatflowAgent(req: DeveloperApiCreateAgentRequest): Result<DeveloperApiCreateAgentResponse>

    /**
     * listTable uses Table-prefixed request and response types, as do tableInfoAdd, addTable,
     * tableInfoUpdate, tableInfoQuery, tableInfoDelete, deleteTable and alterTable further down.
     * These methods sit on this interface with the same suspend-and-Result shape as the
     * DeveloperApi methods.
     */
    suspend fun listTable(req: TableListTableRequest): Result<TableListTableResponse>

    suspend fun nodeTemplateList(req: DeveloperApiNodeTemplateListRequest): Result<DeveloperApiNodeTemplateListResponse>

    suspend fun deleteDraftBot(req: DeveloperApiDeleteDraftBotRequest): Result<DeveloperApiDeleteDraftBotResponse>

    suspend fun updateBot(req: DeveloperApiUpdateBotRequest): Result<DeveloperApiUpdateBotResponse>

    suspend fun copyChatflowAgent(req: DeveloperApiCopyAgentRequest): Result<DeveloperApiCopyAgentResponse>

    suspend fun updateDraftBot(req: DeveloperApiUpdateDraftBotRequest): Result<DeveloperApiUpdateDraftBotResponse>

    suspend fun generateIcon(req: DeveloperApiGenerateIconRequest): Result<DeveloperApiGenerateIconResponse>

    suspend fun createWorkFlow(req: DeveloperApiCreateWorkFlowRequest): Result<DeveloperApiCreateWorkFlowResponse>

    suspend fun workFlowList(req: DeveloperApiWorkFlowListRequest): Result<DeveloperApiWorkFlowListResponse>

    suspend fun tableInfoAdd(req: TableTableInfoAddRequest): Result<TableTableInfoAddResponse>

    suspend fun deleteSpace(req: DeveloperApiDeleteSpaceRequest): Result<DeveloperApiDeleteSpaceResponse>

    suspend fun updateLink(req: DeveloperApiUpdateLinkRequest): Result<DeveloperApiUpdateLinkResponse>

    suspend fun addTable(req: TableAddTableRequest): Result<TableAddTableResponse>

    /**
     * Defaulted, so applyFakeLogin() is a valid call that builds a new request each time.
     */
    suspend fun applyFakeLogin(req: DeveloperApiApplyFakeLoginRequest = DeveloperApiApplyFakeLoginRequest()): Result<DeveloperApiApplyFakeLoginResponse>

    suspend fun updateSpace(req: DeveloperApiUpdateSpaceRequest): Result<DeveloperApiUpdateSpaceResponse>

    suspend fun createSpace(req: DeveloperApiCreateSpaceRequest): Result<DeveloperApiCreateSpaceResponse>

    suspend fun getUploadAuthToken(req: DeveloperApiGetUploadAuthTokenRequest): Result<DeveloperApiGetUploadAuthTokenResponse>

    suspend fun tableInfoUpdate(req: TableTableInfoUpdateRequest): Result<TableTableInfoUpdateResponse>

    suspend fun tableInfoQuery(req: TableTableInfoQueryRequest): Result<TableTableInfoQueryResponse>

    suspend fun tableInfoDelete(req: TableTableInfoDeleteRequest): Result<TableTableInfoDeleteResponse>

    suspend fun deleteTable(req: TableDeleteTableRequest): Result<TableDeleteTableResponse>

    suspend fun alterTable(req: TableAlterTableRequest): Result<TableAlterTableResponse>

    suspend fun createBotTask(req: DeveloperApiCreateBotTaskRequest): Result<DeveloperApiCreateBotTaskResponse>

    suspend fun getBotTaskList(req: DeveloperApiGetBotTaskListRequest): Result<DeveloperApiGetBotTaskListResponse>

    suspend fun submitBotTask(req: DeveloperApiSubmitBotTaskRequest): Result<DeveloperApiSubmitBotTaskResponse>

    suspend fun triggerBotTask(req: DeveloperApiTriggerBotTaskRequest): Result<DeveloperApiTriggerBotTaskResponse>

    /**
     * draftBotCreate and commitDraftBot are independent methods here. Nothing in this interface
     * links a commit to an earlier create or ties their responses together.
     */
    suspend fun draftBotCreate(req: DeveloperApiDraftBotCreateRequest): Result<DeveloperApiDraftBotCreateResponse>

    suspend fun commitDraftBot(req: DeveloperApiCommitDraftBotRequest): Result<DeveloperApiCommitDraftBotResponse>

    suspend fun queryWorkflowNodeTypes(req: DeveloperApiQueryWorkflowNodeTypeRequest): Result<DeveloperApiQueryWorkflowNodeTypeResponse>

    suspend fun getBindCardsStatus(req: DeveloperApiGetBindCardsStatusRequest): Result<DeveloperApiGetBindCardsStatusResponse>

    /**
     * cardUploadFile takes DeveloperApiCardUploadFileRequest, which is distinct from the
     * DeveloperApiUploadFileRequest taken by uploadFile at the end of the interface.
     */
    suspend fun cardUploadFile(req: DeveloperApiCardUploadFileRequest): Result<DeveloperApiCardUploadFileResponse>

    /**
     * isvWebhookEvent uses Req and Resp suffixes on its types rather than Request and Response.
     * Searches for the usual suffix miss it.
     */
    suspend fun isvWebhookEvent(req: DeveloperApiIsvWebhookEventReq): Result<DeveloperApiIsvWebhookEventResp>

    suspend fun queryWebInfo(req: DeveloperApiQueryWebInfoRequest): Result<DeveloperApiQueryWebInfoResponse>

    suspend fun submitWebContent(req: DeveloperApiSubmitWebContentRequest): Result<DeveloperApiSubmitWebContentResponse>

    suspend fun getReleasedWorkflows(req: DeveloperApiGetReleasedWorkflowsRequest): Result<DeveloperApiGetReleasedWorkflowsResponse>

    /**
     * addApiKey, getApiKeyList and updateApiKey each take their own request type. A key listed by
     * getApiKeyList is passed to updateApiKey only through whatever fields that request type
     * carries.
     */
    suspend fun addApiKey(req: DeveloperApiAddApiKeyRequest): Result<DeveloperApiAddApiKeyResponse>

    suspend fun getApiKeyList(req: DeveloperApiGetApiKeyListRequest): Result<DeveloperApiGetApiKeyListResponse>

    suspend fun updateApiKey(req: DeveloperApiUpdateApiKeyRequest): Result<DeveloperApiUpdateApiKeyResponse>

    suspend fun pluginDebugRun(req: DeveloperApiPluginDebugRunRequest): Result<DeveloperApiPluginDebugRunResponse>

    suspend fun getIcon(req: DeveloperApiGetIconRequest): Result<DeveloperApiGetIconResponse>

    suspend fun getPlaygroundPluginList(req: DeveloperApiGetPlaygroundPluginListRequest): Result<DeveloperApiGetPlaygroundPluginListResponse>

    suspend fun getTaskIntro(req: DeveloperApiGetTaskIntroRequest): Result<DeveloperApiGetTaskIntroResponse>

    suspend fun createAPI(req: DeveloperApiCreateAPIRequest): Result<DeveloperApiCreateAPIResponse>

    suspend fun getUpdatedAPIs(req: DeveloperApiGetUpdatedAPIsRequest): Result<DeveloperApiGetUpdatedAPIsResponse>

    suspend fun updateAPI(req: DeveloperApiUpdateAPIRequest): Result<DeveloperApiUpdateAPIResponse>

    /**
     * Defaulted. getGenerateIconInfo() builds a new DeveloperApiGetGenerateIconInfoRequest on
     * every call.
     */
    suspend fun getGenerateIconInfo(req: DeveloperApiGetGenerateIconInfoRequest = DeveloperApiGetGenerateIconInfoRequest()): Result<DeveloperApiGetGenerateIconInfoResponse>

    suspend fun validateSchema(req: DeveloperApiValidateSchemaRequest): Result<DeveloperApiValidateSchemaResponse>

    /**
     * querySchemaList succeeds with DeveloperApiQuerySchemaConfig rather than a type named as a
     * response. Callers receive that config type directly from the Result.
     */
    suspend fun querySchemaList(req: DeveloperApiQuerySchemaRequest): Result<DeveloperApiQuerySchemaConfig>

    suspend fun getUserBotFavorite(req: DeveloperApiGetUserBotFavoriteRequest): Result<DeveloperApiGetUserBotFavoriteResponse>

    suspend fun duplicateBot(req: DeveloperApiDuplicateBotRequest): Result<DeveloperApiDuplicateBotResponse>

    suspend fun bindConnectorUser(req: DeveloperApiBindConnectorUserRequest): Result<DeveloperApiBindConnectorUserResponse>

    suspend fun migrate(req: DeveloperApiMigrateRequest): Result<DeveloperApiMigrateResponse>

    suspend fun reportMessage(req: DeveloperApiReportMessageRequest): Result<DeveloperApiReportMessageResponse>

    suspend fun updateNode(req: DeveloperApiUpdateNodeRequest): Result<DeveloperApiUpdateNodeResponse>

    suspend fun nodeList(req: DeveloperApiNodeListRequest): Result<DeveloperApiNodeListResponse>

    suspend fun createNode(req: DeveloperApiCreateNodeRequest): Result<DeveloperApiCreateNodeResponse>

    suspend fun deleteNode(req: DeveloperApiDeleteNodeRequest): Result<DeveloperApiDeleteNodeResponse>

    suspend fun getPERules(req: DeveloperApiGetPERulesRequest): Result<DeveloperApiGetPERulesResponse>

    suspend fun storeCookieBanner(req: DeveloperApiStoreCookieBannerRequest): Result<DeveloperApiStoreCookieBannerResponse>

    suspend fun deleteMention(req: DeveloperApiDeleteMentionRequest): Result<DeveloperApiDeleteMentionResponse>

    suspend fun getConversationBotInfo(req: DeveloperApiGetConversationBotInfoRequest): Result<DeveloperApiGetConversationBotInfoResponse>

    suspend fun searchMention(req: DeveloperApiSearchMentionRequest): Result<DeveloperApiSearchMentionResponse>

    suspend fun duplicateTask(req: DeveloperApiDuplicateTaskRequest): Result<DeveloperApiDuplicateTaskResponse>

    suspend fun duplicateBotToSpace(req: DeveloperApiDuplicateBotToSpaceRequest): Result<DeveloperApiDuplicateBotToSpaceResponse>

    suspend fun userAuthCode(req: DeveloperApiUserAuthCodeRequest): Result<DeveloperApiUserAuthCodeResponse>

    suspend fun getBotParticipantInfoByBotIds(req: DeveloperApiGetBotParticipantInfoByBotIdsRequest): Result<DeveloperApiGetBotParticipantInfoByBotIdsResponse>

    suspend fun getDocumentTableInfo(req: DocumentGetDocumentTableInfoRequest = DocumentGetDocumentTableInfoRequest()): Result<DocumentGetDocumentTableInfoResponse>

    suspend fun getBotInitInfo(req: DeveloperApiGetBotInitInfoRequest): Result<DeveloperApiGetBotInitInfoResponse>

    suspend fun transferSpace(req: DeveloperApiTransferSpaceRequest): Result<DeveloperApiTransferSpaceResponse>

    suspend fun markRead(req: DeveloperApiMarkReadRequest): Result<DeveloperApiMarkReadResponse>

    suspend fun getOAuthSchema(req: DeveloperApiGetOAuthSchemaRequest): Result<DeveloperApiGetOAuthSchemaResponse>

    suspend fun getOnboarding(req: DeveloperApiGetOnboardingRequest): Result<DeveloperApiGetOnboardingResponse>

    suspend fun cardMetaPublish(req: DeveloperApiCardMetaPublishRequest): Result<DeveloperApiCardMetaPublishResponse>

    suspend fun autoGenChangelog(req: DeveloperApiAutoGenChangelogRequest): Result<DeveloperApiAutoGenChangelogResponse>

    suspend fun getPluginTags(req: DeveloperApiGetPluginTagsRequest): Result<DeveloperApiGetPluginTagsResponse>

    suspend fun createSection(req: DeveloperApiCreateSectionRequest): Result<DeveloperApiCreateSectionResponse>

    suspend fun getUserAuthList(req: DeveloperApiGetUserAuthListRequest): Result<DeveloperApiGetUserAuthListResponse>

    suspend fun getPlaygroundRecord(req: DeveloperApiGetPlaygroundRecordRequest): Result<DeveloperApiGetPlaygroundRecordResponse>

    suspend fun listDraftBotHistory(req: DeveloperApiListDraftBotHistoryRequest): Result<DeveloperApiListDraftBotHistoryResponse>

    suspend fun shareBot(req: DeveloperApiShareBotRequest): Result<DeveloperApiShareBotResponse>

    suspend fun waitListConfig(req: DeveloperApiWaitListConfigRequest = DeveloperApiWaitListConfigRequest()): Result<DeveloperApiWaitListConfigResponse>

    suspend fun getPluginCurrentInfo(req: DeveloperApiGetPluginCurrentRequest): Result<DeveloperApiGetPluginCurrentResponse>

    suspend fun checkDraftBotCommit(req: DeveloperApiCheckDraftBotCommitRequest): Result<DeveloperApiCheckDraftBotCommitResponse>

    /**
     * getDocById, getBusiness, getDocDetailById, search, acrositeAPI and getBusStructureById take
     * and return Acrosite-prefixed types instead of DeveloperApi ones. They follow the same
     * suspend-and-Result shape as the rest of the interface.
     */
    suspend fun getDocById(req: AcrositeGetDocByIdRequest): Result<AcrositeGetDocByIdResponse>

    suspend fun getBusiness(req: AcrositeGetBusinessRequest): Result<AcrositeGetBusinessResponse>

    suspend fun getDocDetailById(req: AcrositeGetDocDetailByIdRequest): Result<AcrositeGetDocDetailByIdResponse>

    suspend fun search(req: AcrositeSearchRequest): Result<AcrositeSearchResponse>

    suspend fun acrositeAPI(req: AcrositeAcrositeAPIRequest): Result<AcrositeAcrositeAPIResponse>

    suspend fun getBusStructureById(req: AcrositeGetBusStructureByIdRequest): Result<AcrositeGetBusStructureByIdResponse>

    suspend fun joinSpace(req: DeveloperApiJoinSpaceRequest): Result<DeveloperApiJoinSpaceResponse>

    suspend fun inviteMemberLink(req: DeveloperApiInviteMemberLinkRequest): Result<DeveloperApiInviteMemberLinkResponse>

    suspend fun spaceInfoForInvite(req: DeveloperApiSpaceInfoForInviteRequest): Result<DeveloperApiSpaceInfoForInviteResponse>

    suspend fun exitSpace(req: DeveloperApiExitSpaceRequest): Result<DeveloperApiExitSpaceResponse>

    /**
     * The V2 workflow methods, such as deleteWorkflowV2, queryWorkflowV2, workflowListV2,
     * saveWorkflowV2, createWorkflowV2, copyWorkflowV2 and publishWorkflowV2, use V2-named request
     * types. Requests from the non-V2 workflow methods cannot be passed to them.
     */
    suspend fun deleteWorkflowV2(req: DeveloperApiDeleteWorkflowV2Request): Result<DeveloperApiDeleteWorkflowV2Response>

    suspend fun queryWorkflowV2(req: DeveloperApiQueryWorkflowV2Request): Result<DeveloperApiQueryWorkflowV2Response>

    /**
     * Defaulted. getBotsIDEToken() builds a new request on each call.
     */
    suspend fun getBotsIDEToken(req: DeveloperApiGetBotsIDETokenRequest = DeveloperApiGetBotsIDETokenRequest()): Result<DeveloperApiGetBotsIDETokenResponse>

    suspend fun workflowListV2(req: DeveloperApiWorkflowListV2Request): Result<DeveloperApiWorkflowListV2Response>

    suspend fun revertPlaygroundRecord(req: DeveloperApiRevertPlaygroundRecordRequest): Result<DeveloperApiRevertPlaygroundRecordResponse>

    suspend fun mapData(req: DeveloperApiMapDataRequest): Result<DeveloperApiMapDataResponse>

    suspend fun cardBuilderProxy(req: DeveloperApiCardBuilderProxyRequest): Result<DeveloperApiCardBuilderProxyResponse>

    suspend fun bindConnector(req: DeveloperApiBindConnectorRequest): Result<DeveloperApiBindConnectorResponse>

    suspend fun unBindConnector(req: DeveloperApiUnBindConnectorRequest): Result<DeveloperApiUnBindConnectorResponse>

    suspend fun deleteCard(req: DeveloperApiDeleteCardRequest): Result<DeveloperApiDeleteCardResponse>

    suspend fun saveWorkflowV2(req: DeveloperApiSaveWorkflowV2Request): Result<DeveloperApiSaveWorkflowV2Response>

    suspend fun updateUserProfile(req: DeveloperApiUpdateUserProfileRequest): Result<DeveloperApiUpdateUserProfileResponse>

    suspend fun pluginOauthInfo(req: DeveloperApiPluginOauthInfoReq = DeveloperApiPluginOauthInfoReq()): Result<DeveloperApiPluginOauthInfoResp>

    suspend fun pluginOauthAuthorizationCode(req: DeveloperApiPluginOauthAuthorizationCodeReq = DeveloperApiPluginOauthAuthorizationCodeReq()): Result<DeveloperApiPluginOauthAuthorizationCodeResp>

    suspend fun pluginOauthConfirm(req: DeveloperApiPluginOauthConfirmReq): Result<DeveloperApiPluginOauthConfirmResp>

    suspend fun getWorkflowReferences(req: DeveloperApiGetWorkflowReferencesRequest): Result<DeveloperApiGetWorkflowReferencesResponse>

    suspend fun savePlugin(req: DeveloperApiSavePluginRequest): Result<DeveloperApiSavePluginResponse>

    /**
     * createSlice returns SliceCreateSliceResp. The next four slice methods differ: getSliceList
     * has a default request, and the last three share BaseEmptyResp as their success type.
     */
    suspend fun createSlice(req: SliceCreateSliceReq): Result<SliceCreateSliceResp>

    suspend fun getSliceList(req: SliceGetSliceListReq = SliceGetSliceListReq()): Result<SliceGetSliceListResp>

    /**
     * delSlice, changeSliceStatus and updateSliceContent all succeed with BaseEmptyResp rather
     * than an operation-specific response. Changing BaseEmptyResp affects all three, and their
     * results can be handled by one code path.
     */
    suspend fun delSlice(req: SliceDelSliceReq): Result<BaseEmptyResp>

    suspend fun changeSliceStatus(req: SliceChangeSliceStatusReq): Result<BaseEmptyResp>

    suspend fun updateSliceContent(req: SliceUpdateSliceContentReq): Result<BaseEmptyResp>

    suspend fun cancelWorkFlow(req: DeveloperApiCancelWorkFlowRequest): Result<DeveloperApiCancelWorkFlowResponse>

    /**
     * Defaulted. getWorkflowMessageNodes() can be called with no arguments.
     */
    suspend fun getWorkflowMessageNodes(req: DeveloperApiGetWorkflowMessageNodesRequest = DeveloperApiGetWorkflowMessageNodesRequest()): Result<DeveloperApiGetWorkflowMessageNodesResponse>

    suspend fun publishPlugin(req: DeveloperApiPublishPluginRequest): Result<DeveloperApiPublishPluginResponse>

    /**
     * getProfileMemory, upsertProfileMemory and delProfileMemory use ProfileMemory-prefixed types
     * and each need an explicit request.
     */
    suspend fun getProfileMemory(req: ProfileMemoryGetProfileMemoryRequest): Result<ProfileMemoryGetProfileMemoryResponse>

    suspend fun upsertProfileMemory(req: ProfileMemoryUpsertProfileMemoryRequest): Result<ProfileMemoryUpsertProfileMemoryResponse>

    suspend fun delProfileMemory(req: ProfileMemoryDelProfileMemoryRequest): Result<ProfileMemoryDelProfileMemoryResponse>

    suspend fun wKExecutePreCheck(req: DeveloperApiWKExecutePreCheckRequest): Result<DeveloperApiWKExecutePreCheckResponse>

    suspend fun createWorkflowV2(req: DeveloperApiCreateWorkflowV2Request): Result<DeveloperApiCreateWorkflowV2Response>

    suspend fun copyNode(req: DeveloperApiCopyNodeRequest): Result<DeveloperApiCopyNodeResponse>

    suspend fun publishConnectorList(req: DeveloperApiPublishConnectorListRequest): Result<DeveloperApiPublishConnectorListResponse>

    /**
     * getBindConnections, getConnectorAuthState and getConnectorUserBindConfig all default their
     * request. getBindConnectorConfig, unbindConnectorUser and saveBindConnectorConfig that follow
     * all require one.
     */
    suspend fun getBindConnections(req: DeveloperApiGetBindConnectionsRequest = DeveloperApiGetBindConnectionsRequest()): Result<DeveloperApiGetBindConnectionsResponse>

    suspend fun getConnectorAuthState(req: DeveloperApiGetConnectorAuthStateRequest = DeveloperApiGetConnectorAuthStateRequest()): Result<DeveloperApiGetConnectorAuthStateResponse>

    suspend fun getConnectorUserBindConfig(req: DeveloperApiGetConnectorUserBindConfigRequest = DeveloperApiGetConnectorUserBindConfigRequest()): Result<DeveloperApiGetConnectorUserBindConfigResponse>

    suspend fun getBindConnectorConfig(req: DeveloperApiGetBindConnectorConfigRequest): Result<DeveloperApiGetBindConnectorConfigResponse>

    suspend fun getBotModuleInfo(req: DeveloperApiGetBotModuleInfoRequest): Result<DeveloperApiGetBotModuleInfoResponse>

    suspend fun unbindConnectorUser(req: DeveloperApiUnbindConnectorUserRequest): Result<DeveloperApiUnbindConnectorUserResponse>

    suspend fun saveBindConnectorConfig(req: DeveloperApiSaveBindConnectorConfigRequest): Result<DeveloperApiSaveBindConnectorConfigResponse>

    suspend fun copyWorkflowV2(req: DeveloperApiCopyWorkflowV2Request): Result<DeveloperApiCopyWorkflowV2Response>

    suspend fun mGetCardTemplate(req: DeveloperApiMGetCardTemplateRequest): Result<DeveloperApiMGetCardTemplateResponse>

    suspend fun workFlowPublish(req: DeveloperApiWorkFlowPublishRequest): Result<DeveloperApiWorkFlowPublishResponse>

    suspend fun publishWorkflowV2(req: DeveloperApiPublishWorkflowV2Request): Result<DeveloperApiPublishWorkflowV2Response>

    suspend fun workFlowTemplateTag(req: DeveloperApiWorkFlowTemplateTagRequest): Result<DeveloperApiWorkFlowTemplateTagResponse>

    suspend fun getWorkFlowProcess(req: DeveloperApiGetWorkFlowProcessReq = DeveloperApiGetWorkFlowProcessReq()): Result<DeveloperApiGetWorkFlowProcessResponse>

    suspend fun cancelWorkFlowV2(req: DeveloperApiCancelWorkFlowV2Request): Result<DeveloperApiCancelWorkFlowV2Response>

    suspend fun getWorkflowProcessV2(req: DeveloperApiGetWorkflowProcessV2Request = DeveloperApiGetWorkflowProcessV2Request()): Result<DeveloperApiGetWorkflowProcessV2Response>

    suspend fun workFlowTestRunV2(req: DeveloperApiWorkFlowTestRunV2Request): Result<DeveloperApiWorkFlowTestRunV2Response>

    suspend fun workFlowNodeDebugV2(req: DeveloperApiWorkFlowNodeDebugV2Request): Result<DeveloperApiWorkFlowNodeDebugV2Response>

    suspend fun addTask(req: DeveloperApiAddTaskRequest): Result<DeveloperApiAddTaskResponse>

    suspend fun removeBotTask(req: DeveloperApiRemoveBotTaskRequest): Result<DeveloperApiRemoveBotTaskResponse>

    suspend fun removeTask(req: DeveloperApiRemoveTaskRequest): Result<DeveloperApiRemoveTaskResponse>

    suspend fun submitTask(req: DeveloperApiSubmitTaskRequest): Result<DeveloperApiSubmitTaskResponse>

    suspend fun taskList(req: DeveloperApiTaskListRequest): Result<DeveloperApiTaskListResponse>

    suspend fun cancelUserAuth(req: DeveloperApiCancelUserAuthRequest): Result<DeveloperApiCancelUserAuthResponse>

    suspend fun getConversationParticipantsReadIndex(req: DeveloperApiGetConversationParticipantsReadIndexRequest): Result<DeveloperApiGetConversationParticipantsReadIndexResponse>

    suspend fun getWorkflowPluginList(req: DeveloperApiGetWorkflowPluginListRequest): Result<DeveloperApiGetWorkflowPluginListResponse>

    suspend fun debugAPI(req: DeveloperApiDebugAPIRequest): Result<DeveloperApiDebugAPIResponse>

    suspend fun updateWorkFlow(req: DeveloperApiUpdateWorkFlowRequest): Result<DeveloperApiUpdateWorkFlowResponse>

    /**
     * updateHomeTriggerUserConfig takes DeveloperApiUpdateHomeTriggerConfigRequest but returns
     * DeveloperApiUpdateHomeTriggerUserConfigResponse. The request and response names do not match
     * word for word.
     */
    suspend fun updateHomeTriggerUserConfig(req: DeveloperApiUpdateHomeTriggerConfigRequest): Result<DeveloperApiUpdateHomeTriggerUserConfigResponse>

    suspend fun updateUserProfileCheck(req: DeveloperApiUpdateUserProfileCheckRequest): Result<DeveloperApiUpdateUserProfileCheckResponse>

    suspend fun timeCapsuleListItems(req: DeveloperApiTimeCapsuleListItemsRequest): Result<DeveloperApiTimeCapsuleListItemsResponse>

    suspend fun delWebData(req: DeveloperApiDelWebDataRequest): Result<DeveloperApiDelWebDataResponse>

    suspend fun getVoiceToken(req: DeveloperApiGetVoiceTokenRequest = DeveloperApiGetVoiceTokenRequest()): Result<DeveloperApiGetVoiceTokenResponse>

    suspend fun duplicateDraftBot(req: DeveloperApiDuplicateDraftBotRequest): Result<DeveloperApiDuplicateDraftBotResponse>

    suspend fun revertDraftBot(req: DeveloperApiRevertDraftBotRequest): Result<DeveloperApiRevertDraftBotResponse>

    suspend fun getVoiceConfig(req: DeveloperApiGetVoiceConfigRequest = DeveloperApiGetVoiceConfigRequest()): Result<DeveloperApiGetVoiceConfigResponse>

    suspend fun promptOptimize(req: DeveloperApiPromptOptimizeRequest): Result<DeveloperApiPromptOptimizeResponse>

    suspend fun savePlaygroundRecord(req: DeveloperApiSavePlaygroundRecordRequest): Result<DeveloperApiSavePlaygroundRecordResponse>

    suspend fun createPresetTask(req: DeveloperApiCreatePresetTaskRequest): Result<DeveloperApiCreatePresetTaskResponse>

    suspend fun dataSourceAuthorize(req: DataConnectorDataSourceAuthorizeRequest = DataConnectorDataSourceAuthorizeRequest()): Result<DataConnectorDataSourceAuthorizeResponse>

    suspend fun getNotionDocumentInfo(req: DataConnectorPluginGetNotionDocumentInfoRequest): Result<DataConnectorPluginGetNotionDocumentInfoResponse>

    suspend fun createDocument(req: DocumentCreateDocumentRequest): Result<DocumentCreateDocumentResponse>

    suspend fun listDocument(req: DocumentListDocumentRequest): Result<DocumentListDocumentResponse>

    suspend fun updateDocument(req: DocumentUpdateDocumentRequest): Result<DocumentUpdateDocumentResponse>

    suspend fun updateWebRule(req: DocumentUpdateWebRuleRequest): Result<DocumentUpdateWebRuleResponse>

    suspend fun createBotTaskWebhook(req: DeveloperApiCreateBotTaskWebhookRequest): Result<DeveloperApiCreateBotTaskWebhookResponse>

    suspend fun listPlaygroundHistoryInfo(req: DeveloperApiListPlaygroundHistoryInfoRequest): Result<DeveloperApiListPlaygroundHistoryInfoResponse>

    suspend fun chatGetOnboarding(req: DeveloperApiChatGetOnboardingRequest): Result<DeveloperApiChatGetOnboardingResponse>

    suspend fun copyFromTemplate(req: DeveloperApiCopyFromTemplateRequest): Result<DeveloperApiCopyFromTemplateResponse>

    suspend fun delPlugin(req: DeveloperApiDelPluginRequest): Result<DeveloperApiDelPluginResponse>

    suspend fun deleteAPI(req: DeveloperApiDeleteAPIRequest): Result<DeveloperApiDeleteAPIResponse>

    suspend fun deleteCardTemplate(req: DeveloperApiDeleteCardTemplateRequest): Result<DeveloperApiDeleteCardTemplateResponse>

    suspend fun deleteMessage(req: DeveloperApiDeleteMessageRequest): Result<DeveloperApiDeleteMessageResponse>

    /**
     * executeDraftBot, getDraftBotDisplayInfo, getDraftBotInfo, getDraftBotList and
     * publishDraftBot each take their own request type. This interface does not require any of
     * them to follow draftBotCreate or commitDraftBot.
     */
    suspend fun executeDraftBot(req: DeveloperApiExecuteDraftBotRequest): Result<DeveloperApiExecuteDraftBotResponse>

    suspend fun getDraftBotDisplayInfo(req: DeveloperApiGetDraftBotDisplayInfoRequest): Result<DeveloperApiGetDraftBotDisplayInfoResponse>

    suspend fun getDraftBotInfo(req: DeveloperApiGetDraftBotInfoRequest): Result<DeveloperApiGetDraftBotInfoResponse>

    suspend fun getDraftBotList(req: DeveloperApiGetDraftBotListRequest): Result<DeveloperApiGetDraftBotListResponse>

    suspend fun getPluginList(req: DeveloperApiGetPluginListRequest): Result<DeveloperApiGetPluginListResponse>

    suspend fun getTaskProgress(req: DeveloperApiGetTaskProgressRequest): Result<DeveloperApiGetTaskProgressResponse>

    suspend fun getWorkflowGrayFeature(req: DeveloperApiGetWorkflowGrayFeatureRequest): Result<DeveloperApiGetWorkflowGrayFeatureResponse>

    suspend fun publishDraftBot(req: DeveloperApiPublishDraftBotRequest): Result<DeveloperApiPublishDraftBotResponse>

    suspend fun saveCardTemplate(req: DeveloperApiSaveCardTemplateRequest): Result<DeveloperApiSaveCardTemplateResponse>

    suspend fun submitUserWaitListInfo(req: DeveloperApiSubmitUserWaitListInfoRequest): Result<DeveloperApiSubmitUserWaitListInfoResponse>

    suspend fun submitWebUrl(req: DeveloperApiSubmitWebUrlRequest): Result<DeveloperApiSubmitWebUrlResponse>

    suspend fun updateDraftBotDisplayInfo(req: DeveloperApiUpdateDraftBotDisplayInfoRequest): Result<DeveloperApiUpdateDraftBotDisplayInfoResponse>

    suspend fun uploadFile(req: DeveloperApiUploadFileRequest): Result<DeveloperApiUploadFileResponse>
}
