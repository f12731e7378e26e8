/*
 * Turns each typed DeveloperApiApi call into one generic request. The request object is turned
 * into a BamValue.ObjectValue with toJson and paired with the BamEndpoint found by name in a map.
 * That map is built once from DeveloperApiApiContract.endpoints and held for the adapter's
 * lifetime. The injected execute function sends the pair, and the returned object is read back by
 * the response type's fromJson. Every override passes through the private inline call helper,
 * which is the only code that touches the map, the executor and error handling. The adapter keeps
 * no per-call state, so its methods can be called in any order and from several coroutines at
 * once.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each DeveloperApiApi call through [execute] to the DeveloperApiApiContract endpoint of the
 * same name (looked up by name: the contract's list is not in the interface's order). A reply
 * that fromJson cannot read becomes a default response; every failure except cancellation comes
 * back as a failed Result.
 */
class DeveloperApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : DeveloperApiApi {
    /**
     * The map is built once in the constructor and only read afterwards. associateBy keeps the
     * last endpoint for a repeated name: if the contract listed two endpoints both named "chat",
     * every chat call would reach the second one. A name that the contract lacks is not detected
     * here. It only shows up when the method using that name is first called, as a failed Result.
     */
    private val endpoints: Map<String, BamEndpoint> = DeveloperApiApiContract.endpoints.associateBy { it.name }

    /**
     * Every override has the same three parts: a string key, the request, and a lambda that reads
     * the reply. Only the string key selects the endpoint; the Kotlin method name and the request
     * type play no part in it. Renaming this method without touching "createDataSet" leaves the
     * request unchanged. Editing the string changes which endpoint is reached.
     */
    override suspend fun createDataSet(req: DeveloperApiCreateDataSetRequest): Result<DeveloperApiCreateDataSetResponse> =
        call("createDataSet", req) { DeveloperApiCreateDataSetResponse.fromJson(it) ?: DeveloperApiCreateDataSetResponse() }

    /**
     * If fromJson returns null, the caller receives Result.success holding a fresh
     * DeveloperApiUpdateDataSetMetaResponse(). A success Result on its own therefore does not show
     * whether the reply was actually read or was replaced by the default.
     */
    override suspend fun updateDataSetMeta(req: DeveloperApiUpdateDataSetMetaRequest): Result<DeveloperApiUpdateDataSetMetaResponse> =
        call("updateDataSetMeta", req) { DeveloperApiUpdateDataSetMetaResponse.fromJson(it) ?: DeveloperApiUpdateDataSetMetaResponse() }

    /**
     * Three kinds of trouble all arrive as Result.failure: a failure in the executor, an exception
     * from toJson on the request, or an exception thrown inside fromJson. Only a plain null from
     * fromJson is turned into the default object.
     */
    override suspend fun deleteDataSet(req: DeveloperApiDeleteDataSetRequest): Result<DeveloperApiDeleteDataSetResponse> =
        call("deleteDataSet", req) { DeveloperApiDeleteDataSetResponse.fromJson(it) ?: DeveloperApiDeleteDataSetResponse() }

    /**
     * The key "listDateSet" is spelled differently from the DataSet request and response types.
     * Lookup uses the string alone, so the contract must hold an endpoint named exactly
     * "listDateSet". Otherwise getValue throws and this method returns a failure without calling
     * execute.
     */
    override suspend fun listDateSet(req: DeveloperApiListDataSetRequest): Result<DeveloperApiListDataSetResponse> =
        call("listDateSet", req) { DeveloperApiListDataSetResponse.fromJson(it) ?: DeveloperApiListDataSetResponse() }

    /**
     * The null fallback calls the response type's no-argument constructor, so each null parse
     * produces a new object rather than a shared one. A caller that changes it affects only its
     * own copy.
     */
    override suspend fun resegment(req: DeveloperApiResegmentRequest): Result<DeveloperApiResegmentResponse> =
        call("resegment", req) { DeveloperApiResegmentResponse.fromJson(it) ?: DeveloperApiResegmentResponse() }

    /**
     * processDocumentsTask and processWebDocumentsTask use separate keys and separate request
     * types. Because this parameter is typed DeveloperApiProcessDocumentsTaskRequest, a web
     * request cannot be sent through this method.
     */
    override suspend fun processDocumentsTask(req: DeveloperApiProcessDocumentsTaskRequest): Result<DeveloperApiProcessDocumentsTaskResponse> =
        call("processDocumentsTask", req) { DeveloperApiProcessDocumentsTaskResponse.fromJson(it) ?: DeveloperApiProcessDocumentsTaskResponse() }

    override suspend fun processWebDocumentsTask(req: DeveloperApiProcessWebDocumentsTaskRequest): Result<DeveloperApiProcessWebDocumentsTaskResponse> =
        call("processWebDocumentsTask", req) { DeveloperApiProcessWebDocumentsTaskResponse.fromJson(it) ?: DeveloperApiProcessWebDocumentsTaskResponse() }

    /**
     * call accepts any BamJsonSerializable. The concrete request type only ties this method to its
     * slot in the interface; it has no effect on routing or serialization.
     */
    override suspend fun addFavoriteBot(req: DeveloperApiAddFavoriteBotRequest): Result<DeveloperApiAddFavoriteBotResponse> =
        call("addFavoriteBot", req) { DeveloperApiAddFavoriteBotResponse.fromJson(it) ?: DeveloperApiAddFavoriteBotResponse() }

    /**
     * The request is serialized by toJson during this call, after the endpoint lookup and before
     * execute runs. The adapter keeps no reference to req once the call returns.
     */
    override suspend fun bindCard(req: DeveloperApiBindCardRequest): Result<DeveloperApiBindCardResponse> =
        call("bindCard", req) { DeveloperApiBindCardResponse.fromJson(it) ?: DeveloperApiBindCardResponse() }

    /**
     * If the calling coroutine is cancelled while execute is suspended, the cancellation leaves
     * this method as a thrown CancellationException, not as a Result. A caller therefore sees
     * cancellation differently from an ordinary failure.
     */
    override suspend fun breakMessage(req: DeveloperApiBreakMessageRequest): Result<DeveloperApiBreakMessageResponse> =
        call("breakMessage", req) { DeveloperApiBreakMessageResponse.fromJson(it) ?: DeveloperApiBreakMessageResponse() }

    /**
     * Worked trace: call("chat", req) looks up endpoints["chat"] and passes it, with req.toJson(),
     * to execute. The returned object goes to DeveloperApiChatResponse.fromJson. A readable reply
     * gives Result.success(parsed). A null parse gives Result.success(DeveloperApiChatResponse()).
     * An exception from execute gives Result.failure with that same exception.
     */
    override suspend fun chat(req: DeveloperApiChatRequest): Result<DeveloperApiChatResponse> =
        call("chat", req) { DeveloperApiChatResponse.fromJson(it) ?: DeveloperApiChatResponse() }

    /**
     * clearMessage and deleteMessage further down have their own keys and response types. They
     * reach the executor independently, and nothing in the adapter links one to the other.
     */
    override suspend fun clearMessage(req: DeveloperApiClearMessageRequest): Result<DeveloperApiClearMessageResponse> =
        call("clearMessage", req) { DeveloperApiClearMessageResponse.fromJson(it) ?: DeveloperApiClearMessageResponse() }

    /**
     * createCard, queryCardDetail, queryCardHistory, queryCardList, updateCardInfo and deleteCard
     * each keep their own key and response type, so a reply from one is never read with another's
     * parser.
     */
    override suspend fun createCard(req: DeveloperApiCreateCardRequest): Result<DeveloperApiCreateCardResponse> =
        call("createCard", req) { DeveloperApiCreateCardResponse.fromJson(it) ?: DeveloperApiCreateCardResponse() }

    override suspend fun doAction(req: DeveloperApiDoActionRequest): Result<DeveloperApiDoActionResponse> =
        call("doAction", req) { DeveloperApiDoActionResponse.fromJson(it) ?: DeveloperApiDoActionResponse() }

    /**
     * The key keeps the method name's capitalisation. The map uses ordinary String equality, so
     * "feelGoodAuth" and "FeelGoodAuth" would be different keys, and only the one present in the
     * contract resolves.
     */
    override suspend fun feelGoodAuth(req: DeveloperApiFeelGoodAuthRequest): Result<DeveloperApiFeelGoodAuthResponse> =
        call("feelGoodAuth", req) { DeveloperApiFeelGoodAuthResponse.fromJson(it) ?: DeveloperApiFeelGoodAuthResponse() }

    override suspend fun getApiDetail(req: DeveloperApiGetApiDetailRequest): Result<DeveloperApiGetApiDetailResponse> =
        call("getApiDetail", req) { DeveloperApiGetApiDetailResponse.fromJson(it) ?: DeveloperApiGetApiDetailResponse() }

    /**
     * The key writes "Api" while the request and response types write "API".
     * DeveloperApiGetAPIRespStructResponse is also the reply type of getCardRespStruct below. Both
     * read replies with the same fromJson but reach different endpoints because their keys differ.
     */
    override suspend fun getApiRespStruct(req: DeveloperApiGetAPIRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse> =
        call("getApiRespStruct", req) { DeveloperApiGetAPIRespStructResponse.fromJson(it) ?: DeveloperApiGetAPIRespStructResponse() }

    override suspend fun getBotInfo(req: DeveloperApiGetBotInfoRequest): Result<DeveloperApiGetBotInfoResponse> =
        call("getBotInfo", req) { DeveloperApiGetBotInfoResponse.fromJson(it) ?: DeveloperApiGetBotInfoResponse() }

    override suspend fun getBotList(req: DeveloperApiGetBotListRequest): Result<DeveloperApiGetBotListResponse> =
        call("getBotList", req) { DeveloperApiGetBotListResponse.fromJson(it) ?: DeveloperApiGetBotListResponse() }

    /**
     * The request and response here are Dataset types rather than DeveloperApi ones, yet the route
     * is the same. The key picks the endpoint, toJson builds the body, and fromJson reads the
     * reply.
     */
    override suspend fun getBotListByDataset(req: DatasetGetBotListByDatasetReq): Result<DatasetGetBotListByDatasetResp> =
        call("getBotListByDataset", req) { DatasetGetBotListByDatasetResp.fromJson(it) ?: DatasetGetBotListByDatasetResp() }

    override suspend fun getCardBind(req: DeveloperApiGetCardBindRequest): Result<DeveloperApiGetCardBindResponse> =
        call("getCardBind", req) { DeveloperApiGetCardBindResponse.fromJson(it) ?: DeveloperApiGetCardBindResponse() }

    override suspend fun getCardInfo(req: DeveloperApiGetCardInfoRequest): Result<DeveloperApiGetCardInfoResponse> =
        call("getCardInfo", req) { DeveloperApiGetCardInfoResponse.fromJson(it) ?: DeveloperApiGetCardInfoResponse() }

    /**
     * This shares its response type with getApiRespStruct. Changing how
     * DeveloperApiGetAPIRespStructResponse.fromJson reads a reply changes the result of both
     * methods at once.
     */
    override suspend fun getCardRespStruct(req: DeveloperApiGetCardRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse> =
        call("getCardRespStruct", req) { DeveloperApiGetAPIRespStructResponse.fromJson(it) ?: DeveloperApiGetAPIRespStructResponse() }

    override suspend fun getConversation(req: DeveloperApiGetConversationRequest): Result<DeveloperApiGetConversationResponse> =
        call("getConversation", req) { DeveloperApiGetConversationResponse.fromJson(it) ?: DeveloperApiGetConversationResponse() }

    /**
     * getConversation and getConversationDetail have distinct keys. Although one name is a prefix
     * of the other, map lookup matches whole strings, so neither can resolve to the other's
     * endpoint.
     */
    override suspend fun getConversationDetail(req: DeveloperApiGetConversationDetailRequest): Result<DeveloperApiGetConversationDetailResponse> =
        call("getConversationDetail", req) { DeveloperApiGetConversationDetailResponse.fromJson(it) ?: DeveloperApiGetConversationDetailResponse() }

    override suspend fun getExploreBotList(req: DeveloperApiGetExploreBotListRequest): Result<DeveloperApiGetExploreBotListResponse> =
        call("getExploreBotList", req) { DeveloperApiGetExploreBotListResponse.fromJson(it) ?: DeveloperApiGetExploreBotListResponse() }

    /**
     * getExploreBotList and getExploreCategoryList return different response types. Each fromJson
     * sees only the reply to its own request.
     */
    override suspend fun getExploreCategoryList(req: DeveloperApiGetExploreCategoryListRequest): Result<DeveloperApiGetExploreCategoryListResponse> =
        call("getExploreCategoryList", req) { DeveloperApiGetExploreCategoryListResponse.fromJson(it) ?: DeveloperApiGetExploreCategoryListResponse() }

    override suspend fun getMessageList(req: DeveloperApiGetMessageListRequest): Result<DeveloperApiGetMessageListResponse> =
        call("getMessageList", req) { DeveloperApiGetMessageListResponse.fromJson(it) ?: DeveloperApiGetMessageListResponse() }

    /**
     * The "APIs" capitalisation in this key must match the contract exactly. getPluginAPIs and
     * getUpdatedAPIs are looked up the same way, with no case folding.
     */
    override suspend fun getPluginAPIs(req: DeveloperApiGetPluginAPIsRequest): Result<DeveloperApiGetPluginAPIsResponse> =
        call("getPluginAPIs", req) { DeveloperApiGetPluginAPIsResponse.fromJson(it) ?: DeveloperApiGetPluginAPIsResponse() }

    override suspend fun getPluginCards(req: DeveloperApiGetPluginCardsRequest): Result<DeveloperApiGetPluginCardsResponse> =
        call("getPluginCards", req) { DeveloperApiGetPluginCardsResponse.fromJson(it) ?: DeveloperApiGetPluginCardsResponse() }

    /**
     * getPluginInfo and getPluginCurrentInfo further down are separate keys with separate response
     * types. The adapter does not derive one from the other.
     */
    override suspend fun getPluginInfo(req: DeveloperApiGetPluginInfoRequest): Result<DeveloperApiGetPluginInfoResponse> =
        call("getPluginInfo", req) { DeveloperApiGetPluginInfoResponse.fromJson(it) ?: DeveloperApiGetPluginInfoResponse() }

    override suspend fun getPublishedPluginList(req: DeveloperApiGetPublishedPluginListRequest): Result<DeveloperApiGetPublishedPluginListResponse> =
        call("getPublishedPluginList", req) { DeveloperApiGetPublishedPluginListResponse.fromJson(it) ?: DeveloperApiGetPublishedPluginListResponse() }

    /**
     * Like every override, this returns only after execute completes and fromJson has run. Nothing
     * is queued or sent in the background by the adapter itself.
     */
    override suspend fun getTypeList(req: DeveloperApiGetTypeListRequest): Result<DeveloperApiGetTypeListResponse> =
        call("getTypeList", req) { DeveloperApiGetTypeListResponse.fromJson(it) ?: DeveloperApiGetTypeListResponse() }

    /**
     * "launch" is only a map key here. Apart from execute, the body of this method is ordinary
     * synchronous work: the lookup, toJson, and fromJson.
     */
    override suspend fun launch(req: DeveloperApiLaunchRequest): Result<DeveloperApiLaunchResponse> =
        call("launch", req) { DeveloperApiLaunchResponse.fromJson(it) ?: DeveloperApiLaunchResponse() }

    override suspend fun queryCardDetail(req: DeveloperApiQueryCardDetailRequest): Result<DeveloperApiQueryCardDetailResponse> =
        call("queryCardDetail", req) { DeveloperApiQueryCardDetailResponse.fromJson(it) ?: DeveloperApiQueryCardDetailResponse() }

    override suspend fun queryCardHistory(req: DeveloperApiQueryCardHistoryRequest): Result<DeveloperApiQueryCardHistoryResponse> =
        call("queryCardHistory", req) { DeveloperApiQueryCardHistoryResponse.fromJson(it) ?: DeveloperApiQueryCardHistoryResponse() }

    override suspend fun queryCardList(req: DeveloperApiQueryCardListRequest): Result<DeveloperApiQueryCardListResponse> =
        call("queryCardList", req) { DeveloperApiQueryCardListResponse.fromJson(it) ?: DeveloperApiQueryCardListResponse() }

    override suspend fun registerPlugin(req: DeveloperApiRegisterPluginRequest): Result<DeveloperApiRegisterPluginResponse> =
        call("registerPlugin", req) { DeveloperApiRegisterPluginResponse.fromJson(it) ?: DeveloperApiRegisterPluginResponse() }

    /**
     * registerPlugin and registerPluginMeta use different keys and request types. A caller wanting
     * both must make two calls, and the adapter imposes no order between them.
     */
    override suspend fun registerPluginMeta(req: DeveloperApiRegisterPluginMetaRequest): Result<DeveloperApiRegisterPluginMetaResponse> =
        call("registerPluginMeta", req) { DeveloperApiRegisterPluginMetaResponse.fromJson(it) ?: DeveloperApiRegisterPluginMetaResponse() }

    /**
     * resumeChat is routed exactly like chat, through its own key "resumeChat". The two share no
     * state in the adapter, so a failed chat does not affect a later resumeChat call.
     */
    override suspend fun resumeChat(req: DeveloperApiResumeChatRequest): Result<DeveloperApiResumeChatResponse> =
        call("resumeChat", req) { DeveloperApiResumeChatResponse.fromJson(it) ?: DeveloperApiResumeChatResponse() }

    /**
     * This key writes "WorkFlow" with a capital F, while workflowListV2 and other keys below write
     * "Workflow". Each spelling must match its contract entry, since lookup is case-sensitive.
     */
    override suspend fun runWorkFlow(req: DeveloperApiRunWorkFlowRequest): Result<DeveloperApiRunWorkFlowResponse> =
        call("runWorkFlow", req) { DeveloperApiRunWorkFlowResponse.fromJson(it) ?: DeveloperApiRunWorkFlowResponse() }

    override suspend fun suggestPlugin(req: DeveloperApiSuggestPluginRequest): Result<DeveloperApiSuggestPluginResponse> =
        call("suggestPlugin", req) { DeveloperApiSuggestPluginResponse.fromJson(it) ?: DeveloperApiSuggestPluginResponse() }

    override suspend fun updatePlugin(req: DeveloperApiUpdatePluginRequest): Result<DeveloperApiUpdatePluginResponse> =
        call("updatePlugin", req) { DeveloperApiUpdatePluginResponse.fromJson(it) ?: DeveloperApiUpdatePluginResponse() }

    /**
     * updatePlugin and updatePluginMeta are separate endpoints. The adapter never combines their
     * replies or retries one through the other.
     */
    override suspend fun updatePluginMeta(req: DeveloperApiUpdatePluginMetaRequest): Result<DeveloperApiUpdatePluginMetaResponse> =
        call("updatePluginMeta", req) { DeveloperApiUpdatePluginMetaResponse.fromJson(it) ?: DeveloperApiUpdatePluginMetaResponse() }

    override suspend fun updateCardInfo(req: DeveloperApiUpdateCardInfoRequest): Result<DeveloperApiUpdateCardInfoResponse> =
        call("updateCardInfo", req) { DeveloperApiUpdateCardInfoResponse.fromJson(it) ?: DeveloperApiUpdateCardInfoResponse() }

    override suspend fun getLoginInfo(req: DeveloperApiGetLoginInfoRequest): Result<DeveloperApiGetLoginInfoResponse> =
        call("getLoginInfo", req) { DeveloperApiGetLoginInfoResponse.fromJson(it) ?: DeveloperApiGetLoginInfoResponse() }

    /**
     * The all-capital "SSO" in the key is compared character for character. "getSsoUserInfo" would
     * not find this endpoint.
     */
    override suspend fun getSSOUserInfo(req: DeveloperApiGetSSOUserInfoRequest): Result<DeveloperApiGetSSOUserInfoResponse> =
        call("getSSOUserInfo", req) { DeveloperApiGetSSOUserInfoResponse.fromJson(it) ?: DeveloperApiGetSSOUserInfoResponse() }

    override suspend fun switchDevelopMode(req: DeveloperApiSwitchDevelopModeRequest): Result<DeveloperApiSwitchDevelopModeResponse> =
        call("switchDevelopMode", req) { DeveloperApiSwitchDevelopModeResponse.fromJson(it) ?: DeveloperApiSwitchDevelopModeResponse() }

    /**
     * logout is routed like any other call. The adapter holds no session or login state that a
     * successful logout would clear.
     */
    override suspend fun logout(req: DeveloperApiLogoutRequest): Result<DeveloperApiLogoutResponse> =
        call("logout", req) { DeveloperApiLogoutResponse.fromJson(it) ?: DeveloperApiLogoutResponse() }

    /**
     * A failed Result here carries the exact Throwable raised, unwrapped, so callers can inspect
     * its type with exceptionOrNull().
     */
    override suspend fun accountCancel(req: DeveloperApiAccountCancelRequest): Result<DeveloperApiAccountCancelResponse> =
        call("accountCancel", req) { DeveloperApiAccountCancelResponse.fromJson(it) ?: DeveloperApiAccountCancelResponse() }

    override suspend fun spaceList(req: DeveloperApiSpaceListRequest): Result<DeveloperApiSpaceListResponse> =
        call("spaceList", req) { DeveloperApiSpaceListResponse.fromJson(it) ?: DeveloperApiSpaceListResponse() }

    override suspend fun searchMember(req: DeveloperApiSearchMemberRequest): Result<DeveloperApiSearchMemberResponse> =
        call("searchMember", req) { DeveloperApiSearchMemberResponse.fromJson(it) ?: DeveloperApiSearchMemberResponse() }

    override suspend fun spaceMemberDetail(req: DeveloperApiSpaceMemberDetailRequest): Result<DeveloperApiSpaceMemberDetailResponse> =
        call("spaceMemberDetail", req) { DeveloperApiSpaceMemberDetailResponse.fromJson(it) ?: DeveloperApiSpaceMemberDetailResponse() }

    /**
     * The method and key say "addBotSpaceMember", while the types are
     * DeveloperApiAddSpaceMemberRequest and DeveloperApiAddSpaceMemberResponse. The key, not the
     * type names, decides which endpoint is reached.
     */
    override suspend fun addBotSpaceMember(req: DeveloperApiAddSpaceMemberRequest): Result<DeveloperApiAddSpaceMemberResponse> =
        call("addBotSpaceMember", req) { DeveloperApiAddSpaceMemberResponse.fromJson(it) ?: DeveloperApiAddSpaceMemberResponse() }

    override suspend fun removeSpaceMember(req: DeveloperApiRemoveSpaceMemberRequest): Result<DeveloperApiRemoveSpaceMemberResponse> =
        call("removeSpaceMember", req) { DeveloperApiRemoveSpaceMemberResponse.fromJson(it) ?: DeveloperApiRemoveSpaceMemberResponse() }

    override suspend fun updateSpaceMember(req: DeveloperApiUpdateSpaceMemberRequest): Result<DeveloperApiUpdateSpaceMemberResponse> =
        call("updateSpaceMember", req) { DeveloperApiUpdateSpaceMemberResponse.fromJson(it) ?: DeveloperApiUpdateSpaceMemberResponse() }

    override suspend fun spaceRoleAuth(req: DeveloperApiSpaceRoleAuthRequest): Result<DeveloperApiSpaceRoleAuthResponse> =
        call("spaceRoleAuth", req) { DeveloperApiSpaceRoleAuthResponse.fromJson(it) ?: DeveloperApiSpaceRoleAuthResponse() }

    /**
     * The key contains "Chatflow" while the request and response types are the plainer CreateAgent
     * types. copyChatflowAgent below shows the same difference between key and type names.
     */
    override suspend fun createChatflowAgent(req: DeveloperApiCreateAgentRequest): Result<DeveloperApiCreateAgentResponse> =
        call("createChatflowAgent", req) { DeveloperApiCreateAgentResponse.fromJson(it) ?: DeveloperApiCreateAgentResponse() }

    /**
     * listTable takes and returns Table types. addTable, deleteTable, alterTable and the four
     * tableInfo calls use that same family, each with its own key.
     */
    override suspend fun listTable(req: TableListTableRequest): Result<TableListTableResponse> =
        call("listTable", req) { TableListTableResponse.fromJson(it) ?: TableListTableResponse() }

    override suspend fun nodeTemplateList(req: DeveloperApiNodeTemplateListRequest): Result<DeveloperApiNodeTemplateListResponse> =
        call("nodeTemplateList", req) { DeveloperApiNodeTemplateListResponse.fromJson(it) ?: DeveloperApiNodeTemplateListResponse() }

    override suspend fun deleteDraftBot(req: DeveloperApiDeleteDraftBotRequest): Result<DeveloperApiDeleteDraftBotResponse> =
        call("deleteDraftBot", req) { DeveloperApiDeleteDraftBotResponse.fromJson(it) ?: DeveloperApiDeleteDraftBotResponse() }

    override suspend fun updateBot(req: DeveloperApiUpdateBotRequest): Result<DeveloperApiUpdateBotResponse> =
        call("updateBot", req) { DeveloperApiUpdateBotResponse.fromJson(it) ?: DeveloperApiUpdateBotResponse() }

    /**
     * copyChatflowAgent pairs the key "copyChatflowAgent" with the CopyAgent types. As elsewhere,
     * only the string is used for routing.
     */
    override suspend fun copyChatflowAgent(req: DeveloperApiCopyAgentRequest): Result<DeveloperApiCopyAgentResponse> =
        call("copyChatflowAgent", req) { DeveloperApiCopyAgentResponse.fromJson(it) ?: DeveloperApiCopyAgentResponse() }

    /**
     * updateDraftBot and updateBot above are separate keys. Neither call falls back to the other
     * when its endpoint is missing; a missing key simply yields a failed Result.
     */
    override suspend fun updateDraftBot(req: DeveloperApiUpdateDraftBotRequest): Result<DeveloperApiUpdateDraftBotResponse> =
        call("updateDraftBot", req) { DeveloperApiUpdateDraftBotResponse.fromJson(it) ?: DeveloperApiUpdateDraftBotResponse() }

    override suspend fun generateIcon(req: DeveloperApiGenerateIconRequest): Result<DeveloperApiGenerateIconResponse> =
        call("generateIcon", req) { DeveloperApiGenerateIconResponse.fromJson(it) ?: DeveloperApiGenerateIconResponse() }

    /**
     * "createWorkFlow" and "createWorkflowV2" further down differ in the case of one letter as
     * well as the suffix. Both must be present in the contract under exactly these spellings.
     */
    override suspend fun createWorkFlow(req: DeveloperApiCreateWorkFlowRequest): Result<DeveloperApiCreateWorkFlowResponse> =
        call("createWorkFlow", req) { DeveloperApiCreateWorkFlowResponse.fromJson(it) ?: DeveloperApiCreateWorkFlowResponse() }

    /**
     * workFlowList and workflowListV2 return different response types. Replies are never read with
     * the other method's parser, even though both list workflows by name.
     */
    override suspend fun workFlowList(req: DeveloperApiWorkFlowListRequest): Result<DeveloperApiWorkFlowListResponse> =
        call("workFlowList", req) { DeveloperApiWorkFlowListResponse.fromJson(it) ?: DeveloperApiWorkFlowListResponse() }

    /**
     * tableInfoAdd, tableInfoUpdate, tableInfoQuery and tableInfoDelete have a shared prefix but
     * four independent keys. Removing one from the contract breaks only that method.
     */
    override suspend fun tableInfoAdd(req: TableTableInfoAddRequest): Result<TableTableInfoAddResponse> =
        call("tableInfoAdd", req) { TableTableInfoAddResponse.fromJson(it) ?: TableTableInfoAddResponse() }

    override suspend fun deleteSpace(req: DeveloperApiDeleteSpaceRequest): Result<DeveloperApiDeleteSpaceResponse> =
        call("deleteSpace", req) { DeveloperApiDeleteSpaceResponse.fromJson(it) ?: DeveloperApiDeleteSpaceResponse() }

    override suspend fun updateLink(req: DeveloperApiUpdateLinkRequest): Result<DeveloperApiUpdateLinkResponse> =
        call("updateLink", req) { DeveloperApiUpdateLinkResponse.fromJson(it) ?: DeveloperApiUpdateLinkResponse() }

    /**
     * addTable returns TableAddTableResponse. On a null parse the default TableAddTableResponse()
     * is returned as a success, just as for the DeveloperApi-typed calls.
     */
    override suspend fun addTable(req: TableAddTableRequest): Result<TableAddTableResponse> =
        call("addTable", req) { TableAddTableResponse.fromJson(it) ?: TableAddTableResponse() }

    override suspend fun applyFakeLogin(req: DeveloperApiApplyFakeLoginRequest): Result<DeveloperApiApplyFakeLoginResponse> =
        call("applyFakeLogin", req) { DeveloperApiApplyFakeLoginResponse.fromJson(it) ?: DeveloperApiApplyFakeLoginResponse() }

    /**
     * updateSpace, createSpace, deleteSpace, transferSpace, joinSpace and exitSpace each map to
     * their own endpoint. The adapter does not check any ordering between them, such as creating
     * before updating.
     */
    override suspend fun updateSpace(req: DeveloperApiUpdateSpaceRequest): Result<DeveloperApiUpdateSpaceResponse> =
        call("updateSpace", req) { DeveloperApiUpdateSpaceResponse.fromJson(it) ?: DeveloperApiUpdateSpaceResponse() }

    override suspend fun createSpace(req: DeveloperApiCreateSpaceRequest): Result<DeveloperApiCreateSpaceResponse> =
        call("createSpace", req) { DeveloperApiCreateSpaceResponse.fromJson(it) ?: DeveloperApiCreateSpaceResponse() }

    /**
     * The reply, whatever token it carries, is handed straight to the caller inside the Result.
     * The adapter stores no reply.
     */
    override suspend fun getUploadAuthToken(req: DeveloperApiGetUploadAuthTokenRequest): Result<DeveloperApiGetUploadAuthTokenResponse> =
        call("getUploadAuthToken", req) { DeveloperApiGetUploadAuthTokenResponse.fromJson(it) ?: DeveloperApiGetUploadAuthTokenResponse() }

    override suspend fun tableInfoUpdate(req: TableTableInfoUpdateRequest): Result<TableTableInfoUpdateResponse> =
        call("tableInfoUpdate", req) { TableTableInfoUpdateResponse.fromJson(it) ?: TableTableInfoUpdateResponse() }

    override suspend fun tableInfoQuery(req: TableTableInfoQueryRequest): Result<TableTableInfoQueryResponse> =
        call("tableInfoQuery", req) { TableTableInfoQueryResponse.fromJson(it) ?: TableTableInfoQueryResponse() }

    /**
     * tableInfoDelete and deleteTable are different keys with different types. The similar wording
     * does not link them in the map.
     */
    override suspend fun tableInfoDelete(req: TableTableInfoDeleteRequest): Result<TableTableInfoDeleteResponse> =
        call("tableInfoDelete", req) { TableTableInfoDeleteResponse.fromJson(it) ?: TableTableInfoDeleteResponse() }

    override suspend fun deleteTable(req: TableDeleteTableRequest): Result<TableDeleteTableResponse> =
        call("deleteTable", req) { TableDeleteTableResponse.fromJson(it) ?: TableDeleteTableResponse() }

    override suspend fun alterTable(req: TableAlterTableRequest): Result<TableAlterTableResponse> =
        call("alterTable", req) { TableAlterTableResponse.fromJson(it) ?: TableAlterTableResponse() }

    /**
     * createBotTask, getBotTaskList, submitBotTask and triggerBotTask below share the "BotTask"
     * wording but are four lookups. Each may fail independently if its name is absent from the
     * contract.
     */
    override suspend fun createBotTask(req: DeveloperApiCreateBotTaskRequest): Result<DeveloperApiCreateBotTaskResponse> =
        call("createBotTask", req) { DeveloperApiCreateBotTaskResponse.fromJson(it) ?: DeveloperApiCreateBotTaskResponse() }

    override suspend fun getBotTaskList(req: DeveloperApiGetBotTaskListRequest): Result<DeveloperApiGetBotTaskListResponse> =
        call("getBotTaskList", req) { DeveloperApiGetBotTaskListResponse.fromJson(it) ?: DeveloperApiGetBotTaskListResponse() }

    override suspend fun submitBotTask(req: DeveloperApiSubmitBotTaskRequest): Result<DeveloperApiSubmitBotTaskResponse> =
        call("submitBotTask", req) { DeveloperApiSubmitBotTaskResponse.fromJson(it) ?: DeveloperApiSubmitBotTaskResponse() }

    override suspend fun triggerBotTask(req: DeveloperApiTriggerBotTaskRequest): Result<DeveloperApiTriggerBotTaskResponse> =
        call("triggerBotTask", req) { DeveloperApiTriggerBotTaskResponse.fromJson(it) ?: DeveloperApiTriggerBotTaskResponse() }

    /**
     * The key is "draftBotCreate", with the verb last, unlike most keys here. It must still appear
     * in exactly that form in the contract.
     */
    override suspend fun draftBotCreate(req: DeveloperApiDraftBotCreateRequest): Result<DeveloperApiDraftBotCreateResponse> =
        call("draftBotCreate", req) { DeveloperApiDraftBotCreateResponse.fromJson(it) ?: DeveloperApiDraftBotCreateResponse() }

    /**
     * commitDraftBot and checkDraftBotCommit further down use different keys. The adapter does not
     * call one before the other.
     */
    override suspend fun commitDraftBot(req: DeveloperApiCommitDraftBotRequest): Result<DeveloperApiCommitDraftBotResponse> =
        call("commitDraftBot", req) { DeveloperApiCommitDraftBotResponse.fromJson(it) ?: DeveloperApiCommitDraftBotResponse() }

    override suspend fun queryWorkflowNodeTypes(req: DeveloperApiQueryWorkflowNodeTypeRequest): Result<DeveloperApiQueryWorkflowNodeTypeResponse> =
        call("queryWorkflowNodeTypes", req) { DeveloperApiQueryWorkflowNodeTypeResponse.fromJson(it) ?: DeveloperApiQueryWorkflowNodeTypeResponse() }

    override suspend fun getBindCardsStatus(req: DeveloperApiGetBindCardsStatusRequest): Result<DeveloperApiGetBindCardsStatusResponse> =
        call("getBindCardsStatus", req) { DeveloperApiGetBindCardsStatusResponse.fromJson(it) ?: DeveloperApiGetBindCardsStatusResponse() }

    override suspend fun cardUploadFile(req: DeveloperApiCardUploadFileRequest): Result<DeveloperApiCardUploadFileResponse> =
        call("cardUploadFile", req) { DeveloperApiCardUploadFileResponse.fromJson(it) ?: DeveloperApiCardUploadFileResponse() }

    /**
     * The request and response types end in Req and Resp instead of Request and Response. This has
     * no effect on routing; only the key "isvWebhookEvent" matters.
     */
    override suspend fun isvWebhookEvent(req: DeveloperApiIsvWebhookEventReq): Result<DeveloperApiIsvWebhookEventResp> =
        call("isvWebhookEvent", req) { DeveloperApiIsvWebhookEventResp.fromJson(it) ?: DeveloperApiIsvWebhookEventResp() }

    override suspend fun queryWebInfo(req: DeveloperApiQueryWebInfoRequest): Result<DeveloperApiQueryWebInfoResponse> =
        call("queryWebInfo", req) { DeveloperApiQueryWebInfoResponse.fromJson(it) ?: DeveloperApiQueryWebInfoResponse() }

    override suspend fun submitWebContent(req: DeveloperApiSubmitWebContentRequest): Result<DeveloperApiSubmitWebContentResponse> =
        call("submitWebContent", req) { DeveloperApiSubmitWebContentResponse.fromJson(it) ?: DeveloperApiSubmitWebContentResponse() }

    override suspend fun getReleasedWorkflows(req: DeveloperApiGetReleasedWorkflowsRequest): Result<DeveloperApiGetReleasedWorkflowsResponse> =
        call("getReleasedWorkflows", req) { DeveloperApiGetReleasedWorkflowsResponse.fromJson(it) ?: DeveloperApiGetReleasedWorkflowsResponse() }

    /**
     * addApiKey, getApiKeyList and updateApiKey send whatever the request's toJson produces. The
     * adapter keeps no copy of the request or the reply.
     */
    override suspend fun addApiKey(req: DeveloperApiAddApiKeyRequest): Result<DeveloperApiAddApiKeyResponse> =
        call("addApiKey", req) { DeveloperApiAddApiKeyResponse.fromJson(it) ?: DeveloperApiAddApiKeyResponse() }

    override suspend fun getApiKeyList(req: DeveloperApiGetApiKeyListRequest): Result<DeveloperApiGetApiKeyListResponse> =
        call("getApiKeyList", req) { DeveloperApiGetApiKeyListResponse.fromJson(it) ?: DeveloperApiGetApiKeyListResponse() }

    override suspend fun updateApiKey(req: DeveloperApiUpdateApiKeyRequest): Result<DeveloperApiUpdateApiKeyResponse> =
        call("updateApiKey", req) { DeveloperApiUpdateApiKeyResponse.fromJson(it) ?: DeveloperApiUpdateApiKeyResponse() }

    /**
     * pluginDebugRun follows the common path. An exception raised while the executor waits or runs
     * is returned as Result.failure rather than thrown, unless it is a CancellationException.
     */
    override suspend fun pluginDebugRun(req: DeveloperApiPluginDebugRunRequest): Result<DeveloperApiPluginDebugRunResponse> =
        call("pluginDebugRun", req) { DeveloperApiPluginDebugRunResponse.fromJson(it) ?: DeveloperApiPluginDebugRunResponse() }

    override suspend fun getIcon(req: DeveloperApiGetIconRequest): Result<DeveloperApiGetIconResponse> =
        call("getIcon", req) { DeveloperApiGetIconResponse.fromJson(it) ?: DeveloperApiGetIconResponse() }

    override suspend fun getPlaygroundPluginList(req: DeveloperApiGetPlaygroundPluginListRequest): Result<DeveloperApiGetPlaygroundPluginListResponse> =
        call("getPlaygroundPluginList", req) { DeveloperApiGetPlaygroundPluginListResponse.fromJson(it) ?: DeveloperApiGetPlaygroundPluginListResponse() }

    override suspend fun getTaskIntro(req: DeveloperApiGetTaskIntroRequest): Result<DeveloperApiGetTaskIntroResponse> =
        call("getTaskIntro", req) { DeveloperApiGetTaskIntroResponse.fromJson(it) ?: DeveloperApiGetTaskIntroResponse() }

    /**
     * createAPI, updateAPI, deleteAPI and debugAPI end in "API" while getApiDetail uses "Api".
     * Each key is compared exactly as written.
     */
    override suspend fun createAPI(req: DeveloperApiCreateAPIRequest): Result<DeveloperApiCreateAPIResponse> =
        call("createAPI", req) { DeveloperApiCreateAPIResponse.fromJson(it) ?: DeveloperApiCreateAPIResponse() }

    override suspend fun getUpdatedAPIs(req: DeveloperApiGetUpdatedAPIsRequest): Result<DeveloperApiGetUpdatedAPIsResponse> =
        call("getUpdatedAPIs", req) { DeveloperApiGetUpdatedAPIsResponse.fromJson(it) ?: DeveloperApiGetUpdatedAPIsResponse() }

    override suspend fun updateAPI(req: DeveloperApiUpdateAPIRequest): Result<DeveloperApiUpdateAPIResponse> =
        call("updateAPI", req) { DeveloperApiUpdateAPIResponse.fromJson(it) ?: DeveloperApiUpdateAPIResponse() }

    override suspend fun getGenerateIconInfo(req: DeveloperApiGetGenerateIconInfoRequest): Result<DeveloperApiGetGenerateIconInfoResponse> =
        call("getGenerateIconInfo", req) { DeveloperApiGetGenerateIconInfoResponse.fromJson(it) ?: DeveloperApiGetGenerateIconInfoResponse() }

    override suspend fun validateSchema(req: DeveloperApiValidateSchemaRequest): Result<DeveloperApiValidateSchemaResponse> =
        call("validateSchema", req) { DeveloperApiValidateSchemaResponse.fromJson(it) ?: DeveloperApiValidateSchemaResponse() }

    /**
     * The response type here is DeveloperApiQuerySchemaConfig rather than a Response type. Its
     * fromJson reads the reply, and its no-argument constructor supplies the default.
     */
    override suspend fun querySchemaList(req: DeveloperApiQuerySchemaRequest): Result<DeveloperApiQuerySchemaConfig> =
        call("querySchemaList", req) { DeveloperApiQuerySchemaConfig.fromJson(it) ?: DeveloperApiQuerySchemaConfig() }

    override suspend fun getUserBotFavorite(req: DeveloperApiGetUserBotFavoriteRequest): Result<DeveloperApiGetUserBotFavoriteResponse> =
        call("getUserBotFavorite", req) { DeveloperApiGetUserBotFavoriteResponse.fromJson(it) ?: DeveloperApiGetUserBotFavoriteResponse() }

    /**
     * duplicateBot, duplicateBotToSpace, duplicateDraftBot and duplicateTask are four separate
     * keys. The longer names do not fall back to the shorter ones.
     */
    override suspend fun duplicateBot(req: DeveloperApiDuplicateBotRequest): Result<DeveloperApiDuplicateBotResponse> =
        call("duplicateBot", req) { DeveloperApiDuplicateBotResponse.fromJson(it) ?: DeveloperApiDuplicateBotResponse() }

    override suspend fun bindConnectorUser(req: DeveloperApiBindConnectorUserRequest): Result<DeveloperApiBindConnectorUserResponse> =
        call("bindConnectorUser", req) { DeveloperApiBindConnectorUserResponse.fromJson(it) ?: DeveloperApiBindConnectorUserResponse() }

    /**
     * migrate is routed like every other method. Any retry or repeat protection would have to live
     * in execute or in the caller, since call makes exactly one attempt.
     */
    override suspend fun migrate(req: DeveloperApiMigrateRequest): Result<DeveloperApiMigrateResponse> =
        call("migrate", req) { DeveloperApiMigrateResponse.fromJson(it) ?: DeveloperApiMigrateResponse() }

    override suspend fun reportMessage(req: DeveloperApiReportMessageRequest): Result<DeveloperApiReportMessageResponse> =
        call("reportMessage", req) { DeveloperApiReportMessageResponse.fromJson(it) ?: DeveloperApiReportMessageResponse() }

    override suspend fun updateNode(req: DeveloperApiUpdateNodeRequest): Result<DeveloperApiUpdateNodeResponse> =
        call("updateNode", req) { DeveloperApiUpdateNodeResponse.fromJson(it) ?: DeveloperApiUpdateNodeResponse() }

    /**
     * nodeList, createNode, updateNode, deleteNode and copyNode each resolve their own endpoint.
     * Failures in one do not change the map or affect later calls.
     */
    override suspend fun nodeList(req: DeveloperApiNodeListRequest): Result<DeveloperApiNodeListResponse> =
        call("nodeList", req) { DeveloperApiNodeListResponse.fromJson(it) ?: DeveloperApiNodeListResponse() }

    override suspend fun createNode(req: DeveloperApiCreateNodeRequest): Result<DeveloperApiCreateNodeResponse> =
        call("createNode", req) { DeveloperApiCreateNodeResponse.fromJson(it) ?: DeveloperApiCreateNodeResponse() }

    override suspend fun deleteNode(req: DeveloperApiDeleteNodeRequest): Result<DeveloperApiDeleteNodeResponse> =
        call("deleteNode", req) { DeveloperApiDeleteNodeResponse.fromJson(it) ?: DeveloperApiDeleteNodeResponse() }

    /**
     * "PERules" keeps two leading capitals in the key. The map lookup is exact, so this spelling
     * must match the contract.
     */
    override suspend fun getPERules(req: DeveloperApiGetPERulesRequest): Result<DeveloperApiGetPERulesResponse> =
        call("getPERules", req) { DeveloperApiGetPERulesResponse.fromJson(it) ?: DeveloperApiGetPERulesResponse() }

    override suspend fun storeCookieBanner(req: DeveloperApiStoreCookieBannerRequest): Result<DeveloperApiStoreCookieBannerResponse> =
        call("storeCookieBanner", req) { DeveloperApiStoreCookieBannerResponse.fromJson(it) ?: DeveloperApiStoreCookieBannerResponse() }

    override suspend fun deleteMention(req: DeveloperApiDeleteMentionRequest): Result<DeveloperApiDeleteMentionResponse> =
        call("deleteMention", req) { DeveloperApiDeleteMentionResponse.fromJson(it) ?: DeveloperApiDeleteMentionResponse() }

    /**
     * getConversationBotInfo and getBotInfo above are separate keys and separate response types,
     * despite the shared "BotInfo" ending.
     */
    override suspend fun getConversationBotInfo(req: DeveloperApiGetConversationBotInfoRequest): Result<DeveloperApiGetConversationBotInfoResponse> =
        call("getConversationBotInfo", req) { DeveloperApiGetConversationBotInfoResponse.fromJson(it) ?: DeveloperApiGetConversationBotInfoResponse() }

    override suspend fun searchMention(req: DeveloperApiSearchMentionRequest): Result<DeveloperApiSearchMentionResponse> =
        call("searchMention", req) { DeveloperApiSearchMentionResponse.fromJson(it) ?: DeveloperApiSearchMentionResponse() }

    override suspend fun duplicateTask(req: DeveloperApiDuplicateTaskRequest): Result<DeveloperApiDuplicateTaskResponse> =
        call("duplicateTask", req) { DeveloperApiDuplicateTaskResponse.fromJson(it) ?: DeveloperApiDuplicateTaskResponse() }

    override suspend fun duplicateBotToSpace(req: DeveloperApiDuplicateBotToSpaceRequest): Result<DeveloperApiDuplicateBotToSpaceResponse> =
        call("duplicateBotToSpace", req) { DeveloperApiDuplicateBotToSpaceResponse.fromJson(it) ?: DeveloperApiDuplicateBotToSpaceResponse() }

    override suspend fun userAuthCode(req: DeveloperApiUserAuthCodeRequest): Result<DeveloperApiUserAuthCodeResponse> =
        call("userAuthCode", req) { DeveloperApiUserAuthCodeResponse.fromJson(it) ?: DeveloperApiUserAuthCodeResponse() }

    /**
     * The key is long, but lookup cost does not depend on name length in any practical way. It is
     * one hash-map getValue per call.
     */
    override suspend fun getBotParticipantInfoByBotIds(req: DeveloperApiGetBotParticipantInfoByBotIdsRequest): Result<DeveloperApiGetBotParticipantInfoByBotIdsResponse> =
        call("getBotParticipantInfoByBotIds", req) { DeveloperApiGetBotParticipantInfoByBotIdsResponse.fromJson(it) ?: DeveloperApiGetBotParticipantInfoByBotIdsResponse() }

    /**
     * The request and response here are Document types. Like the Table, Slice and ProfileMemory
     * families, they go through the same call helper and map.
     */
    override suspend fun getDocumentTableInfo(req: DocumentGetDocumentTableInfoRequest): Result<DocumentGetDocumentTableInfoResponse> =
        call("getDocumentTableInfo", req) { DocumentGetDocumentTableInfoResponse.fromJson(it) ?: DocumentGetDocumentTableInfoResponse() }

    override suspend fun getBotInitInfo(req: DeveloperApiGetBotInitInfoRequest): Result<DeveloperApiGetBotInitInfoResponse> =
        call("getBotInitInfo", req) { DeveloperApiGetBotInitInfoResponse.fromJson(it) ?: DeveloperApiGetBotInitInfoResponse() }

    override suspend fun transferSpace(req: DeveloperApiTransferSpaceRequest): Result<DeveloperApiTransferSpaceResponse> =
        call("transferSpace", req) { DeveloperApiTransferSpaceResponse.fromJson(it) ?: DeveloperApiTransferSpaceResponse() }

    override suspend fun markRead(req: DeveloperApiMarkReadRequest): Result<DeveloperApiMarkReadResponse> =
        call("markRead", req) { DeveloperApiMarkReadResponse.fromJson(it) ?: DeveloperApiMarkReadResponse() }

    override suspend fun getOAuthSchema(req: DeveloperApiGetOAuthSchemaRequest): Result<DeveloperApiGetOAuthSchemaResponse> =
        call("getOAuthSchema", req) { DeveloperApiGetOAuthSchemaResponse.fromJson(it) ?: DeveloperApiGetOAuthSchemaResponse() }

    /**
     * getOnboarding and chatGetOnboarding further down are distinct keys with distinct types.
     * Neither reuses the other's reply.
     */
    override suspend fun getOnboarding(req: DeveloperApiGetOnboardingRequest): Result<DeveloperApiGetOnboardingResponse> =
        call("getOnboarding", req) { DeveloperApiGetOnboardingResponse.fromJson(it) ?: DeveloperApiGetOnboardingResponse() }

    override suspend fun cardMetaPublish(req: DeveloperApiCardMetaPublishRequest): Result<DeveloperApiCardMetaPublishResponse> =
        call("cardMetaPublish", req) { DeveloperApiCardMetaPublishResponse.fromJson(it) ?: DeveloperApiCardMetaPublishResponse() }

    override suspend fun autoGenChangelog(req: DeveloperApiAutoGenChangelogRequest): Result<DeveloperApiAutoGenChangelogResponse> =
        call("autoGenChangelog", req) { DeveloperApiAutoGenChangelogResponse.fromJson(it) ?: DeveloperApiAutoGenChangelogResponse() }

    /**
     * On an unreadable reply this returns a default DeveloperApiGetPluginTagsResponse() as a
     * success. The caller gets whatever that constructor's defaults are, not an error.
     */
    override suspend fun getPluginTags(req: DeveloperApiGetPluginTagsRequest): Result<DeveloperApiGetPluginTagsResponse> =
        call("getPluginTags", req) { DeveloperApiGetPluginTagsResponse.fromJson(it) ?: DeveloperApiGetPluginTagsResponse() }

    override suspend fun createSection(req: DeveloperApiCreateSectionRequest): Result<DeveloperApiCreateSectionResponse> =
        call("createSection", req) { DeveloperApiCreateSectionResponse.fromJson(it) ?: DeveloperApiCreateSectionResponse() }

    override suspend fun getUserAuthList(req: DeveloperApiGetUserAuthListRequest): Result<DeveloperApiGetUserAuthListResponse> =
        call("getUserAuthList", req) { DeveloperApiGetUserAuthListResponse.fromJson(it) ?: DeveloperApiGetUserAuthListResponse() }

    override suspend fun getPlaygroundRecord(req: DeveloperApiGetPlaygroundRecordRequest): Result<DeveloperApiGetPlaygroundRecordResponse> =
        call("getPlaygroundRecord", req) { DeveloperApiGetPlaygroundRecordResponse.fromJson(it) ?: DeveloperApiGetPlaygroundRecordResponse() }

    /**
     * listDraftBotHistory and listPlaygroundHistoryInfo below are separate endpoints. The adapter
     * merges no history between them.
     */
    override suspend fun listDraftBotHistory(req: DeveloperApiListDraftBotHistoryRequest): Result<DeveloperApiListDraftBotHistoryResponse> =
        call("listDraftBotHistory", req) { DeveloperApiListDraftBotHistoryResponse.fromJson(it) ?: DeveloperApiListDraftBotHistoryResponse() }

    override suspend fun shareBot(req: DeveloperApiShareBotRequest): Result<DeveloperApiShareBotResponse> =
        call("shareBot", req) { DeveloperApiShareBotResponse.fromJson(it) ?: DeveloperApiShareBotResponse() }

    override suspend fun waitListConfig(req: DeveloperApiWaitListConfigRequest): Result<DeveloperApiWaitListConfigResponse> =
        call("waitListConfig", req) { DeveloperApiWaitListConfigResponse.fromJson(it) ?: DeveloperApiWaitListConfigResponse() }

    /**
     * The method and key say "getPluginCurrentInfo", while the types are
     * DeveloperApiGetPluginCurrentRequest and DeveloperApiGetPluginCurrentResponse, without
     * "Info". Routing uses only the key.
     */
    override suspend fun getPluginCurrentInfo(req: DeveloperApiGetPluginCurrentRequest): Result<DeveloperApiGetPluginCurrentResponse> =
        call("getPluginCurrentInfo", req) { DeveloperApiGetPluginCurrentResponse.fromJson(it) ?: DeveloperApiGetPluginCurrentResponse() }

    override suspend fun checkDraftBotCommit(req: DeveloperApiCheckDraftBotCommitRequest): Result<DeveloperApiCheckDraftBotCommitResponse> =
        call("checkDraftBotCommit", req) { DeveloperApiCheckDraftBotCommitResponse.fromJson(it) ?: DeveloperApiCheckDraftBotCommitResponse() }

    /**
     * The six calls from getDocById to getBusStructureById use request and response types with a
     * different prefix from the rest. They are still resolved through the same endpoints map.
     */
    override suspend fun getDocById(req: AcrositeGetDocByIdRequest): Result<AcrositeGetDocByIdResponse> =
        call("getDocById", req) { AcrositeGetDocByIdResponse.fromJson(it) ?: AcrositeGetDocByIdResponse() }

    override suspend fun getBusiness(req: AcrositeGetBusinessRequest): Result<AcrositeGetBusinessResponse> =
        call("getBusiness", req) { AcrositeGetBusinessResponse.fromJson(it) ?: AcrositeGetBusinessResponse() }

    override suspend fun getDocDetailById(req: AcrositeGetDocDetailByIdRequest): Result<AcrositeGetDocDetailByIdResponse> =
        call("getDocDetailById", req) { AcrositeGetDocDetailByIdResponse.fromJson(it) ?: AcrositeGetDocDetailByIdResponse() }

    /**
     * The key "search" is short and generic. It must not collide with any other endpoint name in
     * the contract, or associateBy keeps only the last endpoint with that name.
     */
    override suspend fun search(req: AcrositeSearchRequest): Result<AcrositeSearchResponse> =
        call("search", req) { AcrositeSearchResponse.fromJson(it) ?: AcrositeSearchResponse() }

    /**
     * acrositeAPI returns its own response type. Its fromJson and default constructor are used
     * exactly like those of the other calls.
     */
    override suspend fun acrositeAPI(req: AcrositeAcrositeAPIRequest): Result<AcrositeAcrositeAPIResponse> =
        call("acrositeAPI", req) { AcrositeAcrositeAPIResponse.fromJson(it) ?: AcrositeAcrositeAPIResponse() }

    override suspend fun getBusStructureById(req: AcrositeGetBusStructureByIdRequest): Result<AcrositeGetBusStructureByIdResponse> =
        call("getBusStructureById", req) { AcrositeGetBusStructureByIdResponse.fromJson(it) ?: AcrositeGetBusStructureByIdResponse() }

    override suspend fun joinSpace(req: DeveloperApiJoinSpaceRequest): Result<DeveloperApiJoinSpaceResponse> =
        call("joinSpace", req) { DeveloperApiJoinSpaceResponse.fromJson(it) ?: DeveloperApiJoinSpaceResponse() }

    /**
     * inviteMemberLink and spaceInfoForInvite are separate keys. A caller chaining them must pass
     * data from one reply into the next request itself.
     */
    override suspend fun inviteMemberLink(req: DeveloperApiInviteMemberLinkRequest): Result<DeveloperApiInviteMemberLinkResponse> =
        call("inviteMemberLink", req) { DeveloperApiInviteMemberLinkResponse.fromJson(it) ?: DeveloperApiInviteMemberLinkResponse() }

    override suspend fun spaceInfoForInvite(req: DeveloperApiSpaceInfoForInviteRequest): Result<DeveloperApiSpaceInfoForInviteResponse> =
        call("spaceInfoForInvite", req) { DeveloperApiSpaceInfoForInviteResponse.fromJson(it) ?: DeveloperApiSpaceInfoForInviteResponse() }

    override suspend fun exitSpace(req: DeveloperApiExitSpaceRequest): Result<DeveloperApiExitSpaceResponse> =
        call("exitSpace", req) { DeveloperApiExitSpaceResponse.fromJson(it) ?: DeveloperApiExitSpaceResponse() }

    /**
     * The V2 workflow calls, deleteWorkflowV2 through copyWorkflowV2, keep "V2" in both the key
     * and the type names. Each is a separate map entry from its non-V2 counterpart, where one
     * exists.
     */
    override suspend fun deleteWorkflowV2(req: DeveloperApiDeleteWorkflowV2Request): Result<DeveloperApiDeleteWorkflowV2Response> =
        call("deleteWorkflowV2", req) { DeveloperApiDeleteWorkflowV2Response.fromJson(it) ?: DeveloperApiDeleteWorkflowV2Response() }

    override suspend fun queryWorkflowV2(req: DeveloperApiQueryWorkflowV2Request): Result<DeveloperApiQueryWorkflowV2Response> =
        call("queryWorkflowV2", req) { DeveloperApiQueryWorkflowV2Response.fromJson(it) ?: DeveloperApiQueryWorkflowV2Response() }

    override suspend fun getBotsIDEToken(req: DeveloperApiGetBotsIDETokenRequest): Result<DeveloperApiGetBotsIDETokenResponse> =
        call("getBotsIDEToken", req) { DeveloperApiGetBotsIDETokenResponse.fromJson(it) ?: DeveloperApiGetBotsIDETokenResponse() }

    /**
     * workflowListV2 uses lowercase "flow", unlike workFlowList. The two keys are different
     * strings and resolve independently.
     */
    override suspend fun workflowListV2(req: DeveloperApiWorkflowListV2Request): Result<DeveloperApiWorkflowListV2Response> =
        call("workflowListV2", req) { DeveloperApiWorkflowListV2Response.fromJson(it) ?: DeveloperApiWorkflowListV2Response() }

    override suspend fun revertPlaygroundRecord(req: DeveloperApiRevertPlaygroundRecordRequest): Result<DeveloperApiRevertPlaygroundRecordResponse> =
        call("revertPlaygroundRecord", req) { DeveloperApiRevertPlaygroundRecordResponse.fromJson(it) ?: DeveloperApiRevertPlaygroundRecordResponse() }

    override suspend fun mapData(req: DeveloperApiMapDataRequest): Result<DeveloperApiMapDataResponse> =
        call("mapData", req) { DeveloperApiMapDataResponse.fromJson(it) ?: DeveloperApiMapDataResponse() }

    /**
     * cardBuilderProxy hands its request to execute unchanged apart from toJson. The adapter adds
     * no fields of its own to the request.
     */
    override suspend fun cardBuilderProxy(req: DeveloperApiCardBuilderProxyRequest): Result<DeveloperApiCardBuilderProxyResponse> =
        call("cardBuilderProxy", req) { DeveloperApiCardBuilderProxyResponse.fromJson(it) ?: DeveloperApiCardBuilderProxyResponse() }

    override suspend fun bindConnector(req: DeveloperApiBindConnectorRequest): Result<DeveloperApiBindConnectorResponse> =
        call("bindConnector", req) { DeveloperApiBindConnectorResponse.fromJson(it) ?: DeveloperApiBindConnectorResponse() }

    /**
     * unBindConnector, with a capital B, and unbindConnectorUser further down differ in letter
     * case. Each is looked up exactly as written.
     */
    override suspend fun unBindConnector(req: DeveloperApiUnBindConnectorRequest): Result<DeveloperApiUnBindConnectorResponse> =
        call("unBindConnector", req) { DeveloperApiUnBindConnectorResponse.fromJson(it) ?: DeveloperApiUnBindConnectorResponse() }

    override suspend fun deleteCard(req: DeveloperApiDeleteCardRequest): Result<DeveloperApiDeleteCardResponse> =
        call("deleteCard", req) { DeveloperApiDeleteCardResponse.fromJson(it) ?: DeveloperApiDeleteCardResponse() }

    override suspend fun saveWorkflowV2(req: DeveloperApiSaveWorkflowV2Request): Result<DeveloperApiSaveWorkflowV2Response> =
        call("saveWorkflowV2", req) { DeveloperApiSaveWorkflowV2Response.fromJson(it) ?: DeveloperApiSaveWorkflowV2Response() }

    /**
     * updateUserProfile and updateUserProfileCheck further down are independent. The adapter does
     * not run the check before the update.
     */
    override suspend fun updateUserProfile(req: DeveloperApiUpdateUserProfileRequest): Result<DeveloperApiUpdateUserProfileResponse> =
        call("updateUserProfile", req) { DeveloperApiUpdateUserProfileResponse.fromJson(it) ?: DeveloperApiUpdateUserProfileResponse() }

    /**
     * The three pluginOauth calls use Req and Resp types. The key spells "Oauth" with a lowercase
     * a, which must match the contract.
     */
    override suspend fun pluginOauthInfo(req: DeveloperApiPluginOauthInfoReq): Result<DeveloperApiPluginOauthInfoResp> =
        call("pluginOauthInfo", req) { DeveloperApiPluginOauthInfoResp.fromJson(it) ?: DeveloperApiPluginOauthInfoResp() }

    override suspend fun pluginOauthAuthorizationCode(req: DeveloperApiPluginOauthAuthorizationCodeReq): Result<DeveloperApiPluginOauthAuthorizationCodeResp> =
        call("pluginOauthAuthorizationCode", req) { DeveloperApiPluginOauthAuthorizationCodeResp.fromJson(it) ?: DeveloperApiPluginOauthAuthorizationCodeResp() }

    override suspend fun pluginOauthConfirm(req: DeveloperApiPluginOauthConfirmReq): Result<DeveloperApiPluginOauthConfirmResp> =
        call("pluginOauthConfirm", req) { DeveloperApiPluginOauthConfirmResp.fromJson(it) ?: DeveloperApiPluginOauthConfirmResp() }

    override suspend fun getWorkflowReferences(req: DeveloperApiGetWorkflowReferencesRequest): Result<DeveloperApiGetWorkflowReferencesResponse> =
        call("getWorkflowReferences", req) { DeveloperApiGetWorkflowReferencesResponse.fromJson(it) ?: DeveloperApiGetWorkflowReferencesResponse() }

    override suspend fun savePlugin(req: DeveloperApiSavePluginRequest): Result<DeveloperApiSavePluginResponse> =
        call("savePlugin", req) { DeveloperApiSavePluginResponse.fromJson(it) ?: DeveloperApiSavePluginResponse() }

    /**
     * createSlice and getSliceList have their own response types. The three calls after them share
     * BaseEmptyResp.
     */
    override suspend fun createSlice(req: SliceCreateSliceReq): Result<SliceCreateSliceResp> =
        call("createSlice", req) { SliceCreateSliceResp.fromJson(it) ?: SliceCreateSliceResp() }

    override suspend fun getSliceList(req: SliceGetSliceListReq): Result<SliceGetSliceListResp> =
        call("getSliceList", req) { SliceGetSliceListResp.fromJson(it) ?: SliceGetSliceListResp() }

    /**
     * delSlice, changeSliceStatus and updateSliceContent all read their replies with
     * BaseEmptyResp.fromJson and all default to BaseEmptyResp(). A success here therefore carries
     * the same type whichever of the three ran.
     */
    override suspend fun delSlice(req: SliceDelSliceReq): Result<BaseEmptyResp> =
        call("delSlice", req) { BaseEmptyResp.fromJson(it) ?: BaseEmptyResp() }

    override suspend fun changeSliceStatus(req: SliceChangeSliceStatusReq): Result<BaseEmptyResp> =
        call("changeSliceStatus", req) { BaseEmptyResp.fromJson(it) ?: BaseEmptyResp() }

    override suspend fun updateSliceContent(req: SliceUpdateSliceContentReq): Result<BaseEmptyResp> =
        call("updateSliceContent", req) { BaseEmptyResp.fromJson(it) ?: BaseEmptyResp() }

    /**
     * cancelWorkFlow and cancelWorkFlowV2 further down differ in key and types. Choosing the wrong
     * one sends the request to a different endpoint, and the adapter cannot detect this.
     */
    override suspend fun cancelWorkFlow(req: DeveloperApiCancelWorkFlowRequest): Result<DeveloperApiCancelWorkFlowResponse> =
        call("cancelWorkFlow", req) { DeveloperApiCancelWorkFlowResponse.fromJson(it) ?: DeveloperApiCancelWorkFlowResponse() }

    override suspend fun getWorkflowMessageNodes(req: DeveloperApiGetWorkflowMessageNodesRequest): Result<DeveloperApiGetWorkflowMessageNodesResponse> =
        call("getWorkflowMessageNodes", req) { DeveloperApiGetWorkflowMessageNodesResponse.fromJson(it) ?: DeveloperApiGetWorkflowMessageNodesResponse() }

    override suspend fun publishPlugin(req: DeveloperApiPublishPluginRequest): Result<DeveloperApiPublishPluginResponse> =
        call("publishPlugin", req) { DeveloperApiPublishPluginResponse.fromJson(it) ?: DeveloperApiPublishPluginResponse() }

    /**
     * getProfileMemory, upsertProfileMemory and delProfileMemory use ProfileMemory types. Each is
     * resolved by its own key in the shared map.
     */
    override suspend fun getProfileMemory(req: ProfileMemoryGetProfileMemoryRequest): Result<ProfileMemoryGetProfileMemoryResponse> =
        call("getProfileMemory", req) { ProfileMemoryGetProfileMemoryResponse.fromJson(it) ?: ProfileMemoryGetProfileMemoryResponse() }

    override suspend fun upsertProfileMemory(req: ProfileMemoryUpsertProfileMemoryRequest): Result<ProfileMemoryUpsertProfileMemoryResponse> =
        call("upsertProfileMemory", req) { ProfileMemoryUpsertProfileMemoryResponse.fromJson(it) ?: ProfileMemoryUpsertProfileMemoryResponse() }

    override suspend fun delProfileMemory(req: ProfileMemoryDelProfileMemoryRequest): Result<ProfileMemoryDelProfileMemoryResponse> =
        call("delProfileMemory", req) { ProfileMemoryDelProfileMemoryResponse.fromJson(it) ?: ProfileMemoryDelProfileMemoryResponse() }

    /**
     * The key begins with a lowercase w followed by a capital K. Exact String equality means both
     * letters must match the contract's spelling.
     */
    override suspend fun wKExecutePreCheck(req: DeveloperApiWKExecutePreCheckRequest): Result<DeveloperApiWKExecutePreCheckResponse> =
        call("wKExecutePreCheck", req) { DeveloperApiWKExecutePreCheckResponse.fromJson(it) ?: DeveloperApiWKExecutePreCheckResponse() }

    override suspend fun createWorkflowV2(req: DeveloperApiCreateWorkflowV2Request): Result<DeveloperApiCreateWorkflowV2Response> =
        call("createWorkflowV2", req) { DeveloperApiCreateWorkflowV2Response.fromJson(it) ?: DeveloperApiCreateWorkflowV2Response() }

    override suspend fun copyNode(req: DeveloperApiCopyNodeRequest): Result<DeveloperApiCopyNodeResponse> =
        call("copyNode", req) { DeveloperApiCopyNodeResponse.fromJson(it) ?: DeveloperApiCopyNodeResponse() }

    /**
     * publishConnectorList and the connector binding calls after it each have a separate endpoint.
     * The adapter keeps no connector state between them.
     */
    override suspend fun publishConnectorList(req: DeveloperApiPublishConnectorListRequest): Result<DeveloperApiPublishConnectorListResponse> =
        call("publishConnectorList", req) { DeveloperApiPublishConnectorListResponse.fromJson(it) ?: DeveloperApiPublishConnectorListResponse() }

    override suspend fun getBindConnections(req: DeveloperApiGetBindConnectionsRequest): Result<DeveloperApiGetBindConnectionsResponse> =
        call("getBindConnections", req) { DeveloperApiGetBindConnectionsResponse.fromJson(it) ?: DeveloperApiGetBindConnectionsResponse() }

    override suspend fun getConnectorAuthState(req: DeveloperApiGetConnectorAuthStateRequest): Result<DeveloperApiGetConnectorAuthStateResponse> =
        call("getConnectorAuthState", req) { DeveloperApiGetConnectorAuthStateResponse.fromJson(it) ?: DeveloperApiGetConnectorAuthStateResponse() }

    override suspend fun getConnectorUserBindConfig(req: DeveloperApiGetConnectorUserBindConfigRequest): Result<DeveloperApiGetConnectorUserBindConfigResponse> =
        call("getConnectorUserBindConfig", req) { DeveloperApiGetConnectorUserBindConfigResponse.fromJson(it) ?: DeveloperApiGetConnectorUserBindConfigResponse() }

    override suspend fun getBindConnectorConfig(req: DeveloperApiGetBindConnectorConfigRequest): Result<DeveloperApiGetBindConnectorConfigResponse> =
        call("getBindConnectorConfig", req) { DeveloperApiGetBindConnectorConfigResponse.fromJson(it) ?: DeveloperApiGetBindConnectorConfigResponse() }

    override suspend fun getBotModuleInfo(req: DeveloperApiGetBotModuleInfoRequest): Result<DeveloperApiGetBotModuleInfoResponse> =
        call("getBotModuleInfo", req) { DeveloperApiGetBotModuleInfoResponse.fromJson(it) ?: DeveloperApiGetBotModuleInfoResponse() }

    override suspend fun unbindConnectorUser(req: DeveloperApiUnbindConnectorUserRequest): Result<DeveloperApiUnbindConnectorUserResponse> =
        call("unbindConnectorUser", req) { DeveloperApiUnbindConnectorUserResponse.fromJson(it) ?: DeveloperApiUnbindConnectorUserResponse() }

    /**
     * saveBindConnectorConfig and getBindConnectorConfig are separate keys. A save followed by a
     * get needs two round trips through execute.
     */
    override suspend fun saveBindConnectorConfig(req: DeveloperApiSaveBindConnectorConfigRequest): Result<DeveloperApiSaveBindConnectorConfigResponse> =
        call("saveBindConnectorConfig", req) { DeveloperApiSaveBindConnectorConfigResponse.fromJson(it) ?: DeveloperApiSaveBindConnectorConfigResponse() }

    override suspend fun copyWorkflowV2(req: DeveloperApiCopyWorkflowV2Request): Result<DeveloperApiCopyWorkflowV2Response> =
        call("copyWorkflowV2", req) { DeveloperApiCopyWorkflowV2Response.fromJson(it) ?: DeveloperApiCopyWorkflowV2Response() }

    /**
     * The key starts with a lowercase m followed by a capital G. As with the other keys, the exact
     * spelling is what the lookup matches.
     */
    override suspend fun mGetCardTemplate(req: DeveloperApiMGetCardTemplateRequest): Result<DeveloperApiMGetCardTemplateResponse> =
        call("mGetCardTemplate", req) { DeveloperApiMGetCardTemplateResponse.fromJson(it) ?: DeveloperApiMGetCardTemplateResponse() }

    /**
     * workFlowPublish and publishWorkflowV2 below use different word order and letter case. They
     * are separate map entries and separate endpoints.
     */
    override suspend fun workFlowPublish(req: DeveloperApiWorkFlowPublishRequest): Result<DeveloperApiWorkFlowPublishResponse> =
        call("workFlowPublish", req) { DeveloperApiWorkFlowPublishResponse.fromJson(it) ?: DeveloperApiWorkFlowPublishResponse() }

    override suspend fun publishWorkflowV2(req: DeveloperApiPublishWorkflowV2Request): Result<DeveloperApiPublishWorkflowV2Response> =
        call("publishWorkflowV2", req) { DeveloperApiPublishWorkflowV2Response.fromJson(it) ?: DeveloperApiPublishWorkflowV2Response() }

    override suspend fun workFlowTemplateTag(req: DeveloperApiWorkFlowTemplateTagRequest): Result<DeveloperApiWorkFlowTemplateTagResponse> =
        call("workFlowTemplateTag", req) { DeveloperApiWorkFlowTemplateTagResponse.fromJson(it) ?: DeveloperApiWorkFlowTemplateTagResponse() }

    /**
     * The request type ends in Req while the response ends in Response. "getWorkFlowProcess" and
     * "getWorkflowProcessV2" also differ in the case of F, so each needs its own exact contract
     * entry.
     */
    override suspend fun getWorkFlowProcess(req: DeveloperApiGetWorkFlowProcessReq): Result<DeveloperApiGetWorkFlowProcessResponse> =
        call("getWorkFlowProcess", req) { DeveloperApiGetWorkFlowProcessResponse.fromJson(it) ?: DeveloperApiGetWorkFlowProcessResponse() }

    override suspend fun cancelWorkFlowV2(req: DeveloperApiCancelWorkFlowV2Request): Result<DeveloperApiCancelWorkFlowV2Response> =
        call("cancelWorkFlowV2", req) { DeveloperApiCancelWorkFlowV2Response.fromJson(it) ?: DeveloperApiCancelWorkFlowV2Response() }

    override suspend fun getWorkflowProcessV2(req: DeveloperApiGetWorkflowProcessV2Request): Result<DeveloperApiGetWorkflowProcessV2Response> =
        call("getWorkflowProcessV2", req) { DeveloperApiGetWorkflowProcessV2Response.fromJson(it) ?: DeveloperApiGetWorkflowProcessV2Response() }

    /**
     * workFlowTestRunV2 and workFlowNodeDebugV2 keep "WorkFlow" with a capital F together with
     * "V2". That mix differs from the other V2 workflow keys and must still match the contract
     * exactly.
     */
    override suspend fun workFlowTestRunV2(req: DeveloperApiWorkFlowTestRunV2Request): Result<DeveloperApiWorkFlowTestRunV2Response> =
        call("workFlowTestRunV2", req) { DeveloperApiWorkFlowTestRunV2Response.fromJson(it) ?: DeveloperApiWorkFlowTestRunV2Response() }

    override suspend fun workFlowNodeDebugV2(req: DeveloperApiWorkFlowNodeDebugV2Request): Result<DeveloperApiWorkFlowNodeDebugV2Response> =
        call("workFlowNodeDebugV2", req) { DeveloperApiWorkFlowNodeDebugV2Response.fromJson(it) ?: DeveloperApiWorkFlowNodeDebugV2Response() }

    /**
     * addTask, removeTask, submitTask and taskList sit beside the BotTask calls under different
     * keys. The two groups never share an endpoint.
     */
    override suspend fun addTask(req: DeveloperApiAddTaskRequest): Result<DeveloperApiAddTaskResponse> =
        call("addTask", req) { DeveloperApiAddTaskResponse.fromJson(it) ?: DeveloperApiAddTaskResponse() }

    override suspend fun removeBotTask(req: DeveloperApiRemoveBotTaskRequest): Result<DeveloperApiRemoveBotTaskResponse> =
        call("removeBotTask", req) { DeveloperApiRemoveBotTaskResponse.fromJson(it) ?: DeveloperApiRemoveBotTaskResponse() }

    override suspend fun removeTask(req: DeveloperApiRemoveTaskRequest): Result<DeveloperApiRemoveTaskResponse> =
        call("removeTask", req) { DeveloperApiRemoveTaskResponse.fromJson(it) ?: DeveloperApiRemoveTaskResponse() }

    override suspend fun submitTask(req: DeveloperApiSubmitTaskRequest): Result<DeveloperApiSubmitTaskResponse> =
        call("submitTask", req) { DeveloperApiSubmitTaskResponse.fromJson(it) ?: DeveloperApiSubmitTaskResponse() }

    override suspend fun taskList(req: DeveloperApiTaskListRequest): Result<DeveloperApiTaskListResponse> =
        call("taskList", req) { DeveloperApiTaskListResponse.fromJson(it) ?: DeveloperApiTaskListResponse() }

    override suspend fun cancelUserAuth(req: DeveloperApiCancelUserAuthRequest): Result<DeveloperApiCancelUserAuthResponse> =
        call("cancelUserAuth", req) { DeveloperApiCancelUserAuthResponse.fromJson(it) ?: DeveloperApiCancelUserAuthResponse() }

    /**
     * This key is among the longest here. Any typo in it would only show up at call time, as a
     * failed Result carrying the NoSuchElementException from getValue.
     */
    override suspend fun getConversationParticipantsReadIndex(req: DeveloperApiGetConversationParticipantsReadIndexRequest): Result<DeveloperApiGetConversationParticipantsReadIndexResponse> =
        call("getConversationParticipantsReadIndex", req) { DeveloperApiGetConversationParticipantsReadIndexResponse.fromJson(it) ?: DeveloperApiGetConversationParticipantsReadIndexResponse() }

    override suspend fun getWorkflowPluginList(req: DeveloperApiGetWorkflowPluginListRequest): Result<DeveloperApiGetWorkflowPluginListResponse> =
        call("getWorkflowPluginList", req) { DeveloperApiGetWorkflowPluginListResponse.fromJson(it) ?: DeveloperApiGetWorkflowPluginListResponse() }

    override suspend fun debugAPI(req: DeveloperApiDebugAPIRequest): Result<DeveloperApiDebugAPIResponse> =
        call("debugAPI", req) { DeveloperApiDebugAPIResponse.fromJson(it) ?: DeveloperApiDebugAPIResponse() }

    override suspend fun updateWorkFlow(req: DeveloperApiUpdateWorkFlowRequest): Result<DeveloperApiUpdateWorkFlowResponse> =
        call("updateWorkFlow", req) { DeveloperApiUpdateWorkFlowResponse.fromJson(it) ?: DeveloperApiUpdateWorkFlowResponse() }

    /**
     * The request type is DeveloperApiUpdateHomeTriggerConfigRequest, without "User", while the
     * key and the response include it. Only the key decides the endpoint.
     */
    override suspend fun updateHomeTriggerUserConfig(req: DeveloperApiUpdateHomeTriggerConfigRequest): Result<DeveloperApiUpdateHomeTriggerUserConfigResponse> =
        call("updateHomeTriggerUserConfig", req) { DeveloperApiUpdateHomeTriggerUserConfigResponse.fromJson(it) ?: DeveloperApiUpdateHomeTriggerUserConfigResponse() }

    override suspend fun updateUserProfileCheck(req: DeveloperApiUpdateUserProfileCheckRequest): Result<DeveloperApiUpdateUserProfileCheckResponse> =
        call("updateUserProfileCheck", req) { DeveloperApiUpdateUserProfileCheckResponse.fromJson(it) ?: DeveloperApiUpdateUserProfileCheckResponse() }

    /**
     * timeCapsuleListItems follows the common path. An unreadable reply becomes a default response
     * rather than an empty failure.
     */
    override suspend fun timeCapsuleListItems(req: DeveloperApiTimeCapsuleListItemsRequest): Result<DeveloperApiTimeCapsuleListItemsResponse> =
        call("timeCapsuleListItems", req) { DeveloperApiTimeCapsuleListItemsResponse.fromJson(it) ?: DeveloperApiTimeCapsuleListItemsResponse() }

    override suspend fun delWebData(req: DeveloperApiDelWebDataRequest): Result<DeveloperApiDelWebDataResponse> =
        call("delWebData", req) { DeveloperApiDelWebDataResponse.fromJson(it) ?: DeveloperApiDelWebDataResponse() }

    override suspend fun getVoiceToken(req: DeveloperApiGetVoiceTokenRequest): Result<DeveloperApiGetVoiceTokenResponse> =
        call("getVoiceToken", req) { DeveloperApiGetVoiceTokenResponse.fromJson(it) ?: DeveloperApiGetVoiceTokenResponse() }

    override suspend fun duplicateDraftBot(req: DeveloperApiDuplicateDraftBotRequest): Result<DeveloperApiDuplicateDraftBotResponse> =
        call("duplicateDraftBot", req) { DeveloperApiDuplicateDraftBotResponse.fromJson(it) ?: DeveloperApiDuplicateDraftBotResponse() }

    /**
     * revertDraftBot and revertPlaygroundRecord above are unrelated keys. Each reverts nothing in
     * the adapter, which holds no copy of prior state.
     */
    override suspend fun revertDraftBot(req: DeveloperApiRevertDraftBotRequest): Result<DeveloperApiRevertDraftBotResponse> =
        call("revertDraftBot", req) { DeveloperApiRevertDraftBotResponse.fromJson(it) ?: DeveloperApiRevertDraftBotResponse() }

    override suspend fun getVoiceConfig(req: DeveloperApiGetVoiceConfigRequest): Result<DeveloperApiGetVoiceConfigResponse> =
        call("getVoiceConfig", req) { DeveloperApiGetVoiceConfigResponse.fromJson(it) ?: DeveloperApiGetVoiceConfigResponse() }

    override suspend fun promptOptimize(req: DeveloperApiPromptOptimizeRequest): Result<DeveloperApiPromptOptimizeResponse> =
        call("promptOptimize", req) { DeveloperApiPromptOptimizeResponse.fromJson(it) ?: DeveloperApiPromptOptimizeResponse() }

    /**
     * savePlaygroundRecord, getPlaygroundRecord and revertPlaygroundRecord each make a single
     * independent request. The adapter does not sequence them.
     */
    override suspend fun savePlaygroundRecord(req: DeveloperApiSavePlaygroundRecordRequest): Result<DeveloperApiSavePlaygroundRecordResponse> =
        call("savePlaygroundRecord", req) { DeveloperApiSavePlaygroundRecordResponse.fromJson(it) ?: DeveloperApiSavePlaygroundRecordResponse() }

    override suspend fun createPresetTask(req: DeveloperApiCreatePresetTaskRequest): Result<DeveloperApiCreatePresetTaskResponse> =
        call("createPresetTask", req) { DeveloperApiCreatePresetTaskResponse.fromJson(it) ?: DeveloperApiCreatePresetTaskResponse() }

    /**
     * dataSourceAuthorize and getNotionDocumentInfo take and return DataConnector types. They go
     * through the same map lookup as every other method.
     */
    override suspend fun dataSourceAuthorize(req: DataConnectorDataSourceAuthorizeRequest): Result<DataConnectorDataSourceAuthorizeResponse> =
        call("dataSourceAuthorize", req) { DataConnectorDataSourceAuthorizeResponse.fromJson(it) ?: DataConnectorDataSourceAuthorizeResponse() }

    override suspend fun getNotionDocumentInfo(req: DataConnectorPluginGetNotionDocumentInfoRequest): Result<DataConnectorPluginGetNotionDocumentInfoResponse> =
        call("getNotionDocumentInfo", req) { DataConnectorPluginGetNotionDocumentInfoResponse.fromJson(it) ?: DataConnectorPluginGetNotionDocumentInfoResponse() }

    /**
     * createDocument, listDocument, updateDocument and updateWebRule use Document types. Each
     * reads its reply with its own fromJson.
     */
    override suspend fun createDocument(req: DocumentCreateDocumentRequest): Result<DocumentCreateDocumentResponse> =
        call("createDocument", req) { DocumentCreateDocumentResponse.fromJson(it) ?: DocumentCreateDocumentResponse() }

    override suspend fun listDocument(req: DocumentListDocumentRequest): Result<DocumentListDocumentResponse> =
        call("listDocument", req) { DocumentListDocumentResponse.fromJson(it) ?: DocumentListDocumentResponse() }

    override suspend fun updateDocument(req: DocumentUpdateDocumentRequest): Result<DocumentUpdateDocumentResponse> =
        call("updateDocument", req) { DocumentUpdateDocumentResponse.fromJson(it) ?: DocumentUpdateDocumentResponse() }

    override suspend fun updateWebRule(req: DocumentUpdateWebRuleRequest): Result<DocumentUpdateWebRuleResponse> =
        call("updateWebRule", req) { DocumentUpdateWebRuleResponse.fromJson(it) ?: DocumentUpdateWebRuleResponse() }

    /**
     * createBotTaskWebhook is a separate key from createBotTask. Creating one does not create the
     * other through the adapter.
     */
    override suspend fun createBotTaskWebhook(req: DeveloperApiCreateBotTaskWebhookRequest): Result<DeveloperApiCreateBotTaskWebhookResponse> =
        call("createBotTaskWebhook", req) { DeveloperApiCreateBotTaskWebhookResponse.fromJson(it) ?: DeveloperApiCreateBotTaskWebhookResponse() }

    override suspend fun listPlaygroundHistoryInfo(req: DeveloperApiListPlaygroundHistoryInfoRequest): Result<DeveloperApiListPlaygroundHistoryInfoResponse> =
        call("listPlaygroundHistoryInfo", req) { DeveloperApiListPlaygroundHistoryInfoResponse.fromJson(it) ?: DeveloperApiListPlaygroundHistoryInfoResponse() }

    override suspend fun chatGetOnboarding(req: DeveloperApiChatGetOnboardingRequest): Result<DeveloperApiChatGetOnboardingResponse> =
        call("chatGetOnboarding", req) { DeveloperApiChatGetOnboardingResponse.fromJson(it) ?: DeveloperApiChatGetOnboardingResponse() }

    override suspend fun copyFromTemplate(req: DeveloperApiCopyFromTemplateRequest): Result<DeveloperApiCopyFromTemplateResponse> =
        call("copyFromTemplate", req) { DeveloperApiCopyFromTemplateResponse.fromJson(it) ?: DeveloperApiCopyFromTemplateResponse() }

    /**
     * The key uses the short "del" form, as do delSlice, delProfileMemory and delWebData. The
     * "delete" form elsewhere is a different string.
     */
    override suspend fun delPlugin(req: DeveloperApiDelPluginRequest): Result<DeveloperApiDelPluginResponse> =
        call("delPlugin", req) { DeveloperApiDelPluginResponse.fromJson(it) ?: DeveloperApiDelPluginResponse() }

    override suspend fun deleteAPI(req: DeveloperApiDeleteAPIRequest): Result<DeveloperApiDeleteAPIResponse> =
        call("deleteAPI", req) { DeveloperApiDeleteAPIResponse.fromJson(it) ?: DeveloperApiDeleteAPIResponse() }

    override suspend fun deleteCardTemplate(req: DeveloperApiDeleteCardTemplateRequest): Result<DeveloperApiDeleteCardTemplateResponse> =
        call("deleteCardTemplate", req) { DeveloperApiDeleteCardTemplateResponse.fromJson(it) ?: DeveloperApiDeleteCardTemplateResponse() }

    override suspend fun deleteMessage(req: DeveloperApiDeleteMessageRequest): Result<DeveloperApiDeleteMessageResponse> =
        call("deleteMessage", req) { DeveloperApiDeleteMessageResponse.fromJson(it) ?: DeveloperApiDeleteMessageResponse() }

    /**
     * executeDraftBot sends its request through execute like every other call. The adapter itself
     * makes exactly one call to execute per method call.
     */
    override suspend fun executeDraftBot(req: DeveloperApiExecuteDraftBotRequest): Result<DeveloperApiExecuteDraftBotResponse> =
        call("executeDraftBot", req) { DeveloperApiExecuteDraftBotResponse.fromJson(it) ?: DeveloperApiExecuteDraftBotResponse() }

    override suspend fun getDraftBotDisplayInfo(req: DeveloperApiGetDraftBotDisplayInfoRequest): Result<DeveloperApiGetDraftBotDisplayInfoResponse> =
        call("getDraftBotDisplayInfo", req) { DeveloperApiGetDraftBotDisplayInfoResponse.fromJson(it) ?: DeveloperApiGetDraftBotDisplayInfoResponse() }

    override suspend fun getDraftBotInfo(req: DeveloperApiGetDraftBotInfoRequest): Result<DeveloperApiGetDraftBotInfoResponse> =
        call("getDraftBotInfo", req) { DeveloperApiGetDraftBotInfoResponse.fromJson(it) ?: DeveloperApiGetDraftBotInfoResponse() }

    override suspend fun getDraftBotList(req: DeveloperApiGetDraftBotListRequest): Result<DeveloperApiGetDraftBotListResponse> =
        call("getDraftBotList", req) { DeveloperApiGetDraftBotListResponse.fromJson(it) ?: DeveloperApiGetDraftBotListResponse() }

    override suspend fun getPluginList(req: DeveloperApiGetPluginListRequest): Result<DeveloperApiGetPluginListResponse> =
        call("getPluginList", req) { DeveloperApiGetPluginListResponse.fromJson(it) ?: DeveloperApiGetPluginListResponse() }

    /**
     * getTaskProgress returns one snapshot per call. Any polling loop would have to repeat this
     * method, since the adapter does not repeat requests.
     */
    override suspend fun getTaskProgress(req: DeveloperApiGetTaskProgressRequest): Result<DeveloperApiGetTaskProgressResponse> =
        call("getTaskProgress", req) { DeveloperApiGetTaskProgressResponse.fromJson(it) ?: DeveloperApiGetTaskProgressResponse() }

    override suspend fun getWorkflowGrayFeature(req: DeveloperApiGetWorkflowGrayFeatureRequest): Result<DeveloperApiGetWorkflowGrayFeatureResponse> =
        call("getWorkflowGrayFeature", req) { DeveloperApiGetWorkflowGrayFeatureResponse.fromJson(it) ?: DeveloperApiGetWorkflowGrayFeatureResponse() }

    override suspend fun publishDraftBot(req: DeveloperApiPublishDraftBotRequest): Result<DeveloperApiPublishDraftBotResponse> =
        call("publishDraftBot", req) { DeveloperApiPublishDraftBotResponse.fromJson(it) ?: DeveloperApiPublishDraftBotResponse() }

    /**
     * saveCardTemplate, deleteCardTemplate and mGetCardTemplate use three separate keys, and none
     * of them caches templates.
     */
    override suspend fun saveCardTemplate(req: DeveloperApiSaveCardTemplateRequest): Result<DeveloperApiSaveCardTemplateResponse> =
        call("saveCardTemplate", req) { DeveloperApiSaveCardTemplateResponse.fromJson(it) ?: DeveloperApiSaveCardTemplateResponse() }

    override suspend fun submitUserWaitListInfo(req: DeveloperApiSubmitUserWaitListInfoRequest): Result<DeveloperApiSubmitUserWaitListInfoResponse> =
        call("submitUserWaitListInfo", req) { DeveloperApiSubmitUserWaitListInfoResponse.fromJson(it) ?: DeveloperApiSubmitUserWaitListInfoResponse() }

    override suspend fun submitWebUrl(req: DeveloperApiSubmitWebUrlRequest): Result<DeveloperApiSubmitWebUrlResponse> =
        call("submitWebUrl", req) { DeveloperApiSubmitWebUrlResponse.fromJson(it) ?: DeveloperApiSubmitWebUrlResponse() }

    override suspend fun updateDraftBotDisplayInfo(req: DeveloperApiUpdateDraftBotDisplayInfoRequest): Result<DeveloperApiUpdateDraftBotDisplayInfoResponse> =
        call("updateDraftBotDisplayInfo", req) { DeveloperApiUpdateDraftBotDisplayInfoResponse.fromJson(it) ?: DeveloperApiUpdateDraftBotDisplayInfoResponse() }

    /**
     * Adding an endpoint means adding a method to the interface and an override here. The
     * override's string must match a name in DeveloperApiApiContract.endpoints exactly; otherwise
     * every call returns a failure.
     */
    override suspend fun uploadFile(req: DeveloperApiUploadFileRequest): Result<DeveloperApiUploadFileResponse> =
        call("uploadFile", req) { DeveloperApiUploadFileResponse.fromJson(it) ?: DeveloperApiUploadFileResponse() }

    /**
     * Because call is inline, each override's parse lambda is inlined into it and runs inside the
     * same try block. An exception thrown by fromJson is therefore caught exactly like one from
     * execute. The type parameter T is fixed by the lambda's return type, so each method returns
     * Result of its own response type.
     */
    private suspend inline fun <T> call(name: String, req: BamJsonSerializable, parse: (BamValue.ObjectValue) -> T): Result<T> =
        try {
            // Arguments are evaluated left to right. getValue runs first and throws
            // NoSuchElementException for an unknown name before toJson is called. Then toJson
            // runs, then execute, then parse, and Result.success is reached only if none of them
            // throws.
            Result.success(parse(execute(endpoints.getValue(name), req.toJson())))
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working: wrapped in Result.failure, a
            // cancelled coroutine would carry on as if an ordinary error had occurred. This clause
            // must stay ahead of the Throwable clause, because catch clauses are tried in order
            // and Throwable would otherwise take it first.
            throw e
        } catch (e: Throwable) {
            // Every other throwable, including Error subclasses and the NoSuchElementException
            // from an unknown key, becomes a failed Result holding the original exception object
            // unchanged.
            Result.failure(e)
        }
}
