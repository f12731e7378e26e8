package com.elroren.api.developer_api

import com.elroren.api.BamEndpoint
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
    private val endpoints: Map<String, BamEndpoint> = DeveloperApiApiContract.endpoints.associateBy { it.name }

    override suspend fun createDataSet(req: DeveloperApiCreateDataSetRequest): Result<DeveloperApiCreateDataSetResponse> = runCatching {
        DeveloperApiCreateDataSetResponse.fromJson(execute(endpoints.getValue("createDataSet"), req.toJson())) ?: DeveloperApiCreateDataSetResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateDataSetMeta(req: DeveloperApiUpdateDataSetMetaRequest): Result<DeveloperApiUpdateDataSetMetaResponse> = runCatching {
        DeveloperApiUpdateDataSetMetaResponse.fromJson(execute(endpoints.getValue("updateDataSetMeta"), req.toJson())) ?: DeveloperApiUpdateDataSetMetaResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteDataSet(req: DeveloperApiDeleteDataSetRequest): Result<DeveloperApiDeleteDataSetResponse> = runCatching {
        DeveloperApiDeleteDataSetResponse.fromJson(execute(endpoints.getValue("deleteDataSet"), req.toJson())) ?: DeveloperApiDeleteDataSetResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listDateSet(req: DeveloperApiListDataSetRequest): Result<DeveloperApiListDataSetResponse> = runCatching {
        DeveloperApiListDataSetResponse.fromJson(execute(endpoints.getValue("listDateSet"), req.toJson())) ?: DeveloperApiListDataSetResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun resegment(req: DeveloperApiResegmentRequest): Result<DeveloperApiResegmentResponse> = runCatching {
        DeveloperApiResegmentResponse.fromJson(execute(endpoints.getValue("resegment"), req.toJson())) ?: DeveloperApiResegmentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun processDocumentsTask(req: DeveloperApiProcessDocumentsTaskRequest): Result<DeveloperApiProcessDocumentsTaskResponse> = runCatching {
        DeveloperApiProcessDocumentsTaskResponse.fromJson(execute(endpoints.getValue("processDocumentsTask"), req.toJson())) ?: DeveloperApiProcessDocumentsTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun processWebDocumentsTask(req: DeveloperApiProcessWebDocumentsTaskRequest): Result<DeveloperApiProcessWebDocumentsTaskResponse> = runCatching {
        DeveloperApiProcessWebDocumentsTaskResponse.fromJson(execute(endpoints.getValue("processWebDocumentsTask"), req.toJson())) ?: DeveloperApiProcessWebDocumentsTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun addFavoriteBot(req: DeveloperApiAddFavoriteBotRequest): Result<DeveloperApiAddFavoriteBotResponse> = runCatching {
        DeveloperApiAddFavoriteBotResponse.fromJson(execute(endpoints.getValue("addFavoriteBot"), req.toJson())) ?: DeveloperApiAddFavoriteBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun bindCard(req: DeveloperApiBindCardRequest): Result<DeveloperApiBindCardResponse> = runCatching {
        DeveloperApiBindCardResponse.fromJson(execute(endpoints.getValue("bindCard"), req.toJson())) ?: DeveloperApiBindCardResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun breakMessage(req: DeveloperApiBreakMessageRequest): Result<DeveloperApiBreakMessageResponse> = runCatching {
        DeveloperApiBreakMessageResponse.fromJson(execute(endpoints.getValue("breakMessage"), req.toJson())) ?: DeveloperApiBreakMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun chat(req: DeveloperApiChatRequest): Result<DeveloperApiChatResponse> = runCatching {
        DeveloperApiChatResponse.fromJson(execute(endpoints.getValue("chat"), req.toJson())) ?: DeveloperApiChatResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun clearMessage(req: DeveloperApiClearMessageRequest): Result<DeveloperApiClearMessageResponse> = runCatching {
        DeveloperApiClearMessageResponse.fromJson(execute(endpoints.getValue("clearMessage"), req.toJson())) ?: DeveloperApiClearMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createCard(req: DeveloperApiCreateCardRequest): Result<DeveloperApiCreateCardResponse> = runCatching {
        DeveloperApiCreateCardResponse.fromJson(execute(endpoints.getValue("createCard"), req.toJson())) ?: DeveloperApiCreateCardResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun doAction(req: DeveloperApiDoActionRequest): Result<DeveloperApiDoActionResponse> = runCatching {
        DeveloperApiDoActionResponse.fromJson(execute(endpoints.getValue("doAction"), req.toJson())) ?: DeveloperApiDoActionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun feelGoodAuth(req: DeveloperApiFeelGoodAuthRequest): Result<DeveloperApiFeelGoodAuthResponse> = runCatching {
        DeveloperApiFeelGoodAuthResponse.fromJson(execute(endpoints.getValue("feelGoodAuth"), req.toJson())) ?: DeveloperApiFeelGoodAuthResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getApiDetail(req: DeveloperApiGetApiDetailRequest): Result<DeveloperApiGetApiDetailResponse> = runCatching {
        DeveloperApiGetApiDetailResponse.fromJson(execute(endpoints.getValue("getApiDetail"), req.toJson())) ?: DeveloperApiGetApiDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getApiRespStruct(req: DeveloperApiGetAPIRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse> = runCatching {
        DeveloperApiGetAPIRespStructResponse.fromJson(execute(endpoints.getValue("getApiRespStruct"), req.toJson())) ?: DeveloperApiGetAPIRespStructResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotInfo(req: DeveloperApiGetBotInfoRequest): Result<DeveloperApiGetBotInfoResponse> = runCatching {
        DeveloperApiGetBotInfoResponse.fromJson(execute(endpoints.getValue("getBotInfo"), req.toJson())) ?: DeveloperApiGetBotInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotList(req: DeveloperApiGetBotListRequest): Result<DeveloperApiGetBotListResponse> = runCatching {
        DeveloperApiGetBotListResponse.fromJson(execute(endpoints.getValue("getBotList"), req.toJson())) ?: DeveloperApiGetBotListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotListByDataset(req: DatasetGetBotListByDatasetReq): Result<DatasetGetBotListByDatasetResp> = runCatching {
        DatasetGetBotListByDatasetResp.fromJson(execute(endpoints.getValue("getBotListByDataset"), req.toJson())) ?: DatasetGetBotListByDatasetResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getCardBind(req: DeveloperApiGetCardBindRequest): Result<DeveloperApiGetCardBindResponse> = runCatching {
        DeveloperApiGetCardBindResponse.fromJson(execute(endpoints.getValue("getCardBind"), req.toJson())) ?: DeveloperApiGetCardBindResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getCardInfo(req: DeveloperApiGetCardInfoRequest): Result<DeveloperApiGetCardInfoResponse> = runCatching {
        DeveloperApiGetCardInfoResponse.fromJson(execute(endpoints.getValue("getCardInfo"), req.toJson())) ?: DeveloperApiGetCardInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getCardRespStruct(req: DeveloperApiGetCardRespStructRequest): Result<DeveloperApiGetAPIRespStructResponse> = runCatching {
        DeveloperApiGetAPIRespStructResponse.fromJson(execute(endpoints.getValue("getCardRespStruct"), req.toJson())) ?: DeveloperApiGetAPIRespStructResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConversation(req: DeveloperApiGetConversationRequest): Result<DeveloperApiGetConversationResponse> = runCatching {
        DeveloperApiGetConversationResponse.fromJson(execute(endpoints.getValue("getConversation"), req.toJson())) ?: DeveloperApiGetConversationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConversationDetail(req: DeveloperApiGetConversationDetailRequest): Result<DeveloperApiGetConversationDetailResponse> = runCatching {
        DeveloperApiGetConversationDetailResponse.fromJson(execute(endpoints.getValue("getConversationDetail"), req.toJson())) ?: DeveloperApiGetConversationDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getExploreBotList(req: DeveloperApiGetExploreBotListRequest): Result<DeveloperApiGetExploreBotListResponse> = runCatching {
        DeveloperApiGetExploreBotListResponse.fromJson(execute(endpoints.getValue("getExploreBotList"), req.toJson())) ?: DeveloperApiGetExploreBotListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getExploreCategoryList(req: DeveloperApiGetExploreCategoryListRequest): Result<DeveloperApiGetExploreCategoryListResponse> = runCatching {
        DeveloperApiGetExploreCategoryListResponse.fromJson(execute(endpoints.getValue("getExploreCategoryList"), req.toJson())) ?: DeveloperApiGetExploreCategoryListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getMessageList(req: DeveloperApiGetMessageListRequest): Result<DeveloperApiGetMessageListResponse> = runCatching {
        DeveloperApiGetMessageListResponse.fromJson(execute(endpoints.getValue("getMessageList"), req.toJson())) ?: DeveloperApiGetMessageListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginAPIs(req: DeveloperApiGetPluginAPIsRequest): Result<DeveloperApiGetPluginAPIsResponse> = runCatching {
        DeveloperApiGetPluginAPIsResponse.fromJson(execute(endpoints.getValue("getPluginAPIs"), req.toJson())) ?: DeveloperApiGetPluginAPIsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginCards(req: DeveloperApiGetPluginCardsRequest): Result<DeveloperApiGetPluginCardsResponse> = runCatching {
        DeveloperApiGetPluginCardsResponse.fromJson(execute(endpoints.getValue("getPluginCards"), req.toJson())) ?: DeveloperApiGetPluginCardsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginInfo(req: DeveloperApiGetPluginInfoRequest): Result<DeveloperApiGetPluginInfoResponse> = runCatching {
        DeveloperApiGetPluginInfoResponse.fromJson(execute(endpoints.getValue("getPluginInfo"), req.toJson())) ?: DeveloperApiGetPluginInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPublishedPluginList(req: DeveloperApiGetPublishedPluginListRequest): Result<DeveloperApiGetPublishedPluginListResponse> = runCatching {
        DeveloperApiGetPublishedPluginListResponse.fromJson(execute(endpoints.getValue("getPublishedPluginList"), req.toJson())) ?: DeveloperApiGetPublishedPluginListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getTypeList(req: DeveloperApiGetTypeListRequest): Result<DeveloperApiGetTypeListResponse> = runCatching {
        DeveloperApiGetTypeListResponse.fromJson(execute(endpoints.getValue("getTypeList"), req.toJson())) ?: DeveloperApiGetTypeListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun launch(req: DeveloperApiLaunchRequest): Result<DeveloperApiLaunchResponse> = runCatching {
        DeveloperApiLaunchResponse.fromJson(execute(endpoints.getValue("launch"), req.toJson())) ?: DeveloperApiLaunchResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryCardDetail(req: DeveloperApiQueryCardDetailRequest): Result<DeveloperApiQueryCardDetailResponse> = runCatching {
        DeveloperApiQueryCardDetailResponse.fromJson(execute(endpoints.getValue("queryCardDetail"), req.toJson())) ?: DeveloperApiQueryCardDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryCardHistory(req: DeveloperApiQueryCardHistoryRequest): Result<DeveloperApiQueryCardHistoryResponse> = runCatching {
        DeveloperApiQueryCardHistoryResponse.fromJson(execute(endpoints.getValue("queryCardHistory"), req.toJson())) ?: DeveloperApiQueryCardHistoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryCardList(req: DeveloperApiQueryCardListRequest): Result<DeveloperApiQueryCardListResponse> = runCatching {
        DeveloperApiQueryCardListResponse.fromJson(execute(endpoints.getValue("queryCardList"), req.toJson())) ?: DeveloperApiQueryCardListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun registerPlugin(req: DeveloperApiRegisterPluginRequest): Result<DeveloperApiRegisterPluginResponse> = runCatching {
        DeveloperApiRegisterPluginResponse.fromJson(execute(endpoints.getValue("registerPlugin"), req.toJson())) ?: DeveloperApiRegisterPluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun registerPluginMeta(req: DeveloperApiRegisterPluginMetaRequest): Result<DeveloperApiRegisterPluginMetaResponse> = runCatching {
        DeveloperApiRegisterPluginMetaResponse.fromJson(execute(endpoints.getValue("registerPluginMeta"), req.toJson())) ?: DeveloperApiRegisterPluginMetaResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun resumeChat(req: DeveloperApiResumeChatRequest): Result<DeveloperApiResumeChatResponse> = runCatching {
        DeveloperApiResumeChatResponse.fromJson(execute(endpoints.getValue("resumeChat"), req.toJson())) ?: DeveloperApiResumeChatResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun runWorkFlow(req: DeveloperApiRunWorkFlowRequest): Result<DeveloperApiRunWorkFlowResponse> = runCatching {
        DeveloperApiRunWorkFlowResponse.fromJson(execute(endpoints.getValue("runWorkFlow"), req.toJson())) ?: DeveloperApiRunWorkFlowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun suggestPlugin(req: DeveloperApiSuggestPluginRequest): Result<DeveloperApiSuggestPluginResponse> = runCatching {
        DeveloperApiSuggestPluginResponse.fromJson(execute(endpoints.getValue("suggestPlugin"), req.toJson())) ?: DeveloperApiSuggestPluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updatePlugin(req: DeveloperApiUpdatePluginRequest): Result<DeveloperApiUpdatePluginResponse> = runCatching {
        DeveloperApiUpdatePluginResponse.fromJson(execute(endpoints.getValue("updatePlugin"), req.toJson())) ?: DeveloperApiUpdatePluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updatePluginMeta(req: DeveloperApiUpdatePluginMetaRequest): Result<DeveloperApiUpdatePluginMetaResponse> = runCatching {
        DeveloperApiUpdatePluginMetaResponse.fromJson(execute(endpoints.getValue("updatePluginMeta"), req.toJson())) ?: DeveloperApiUpdatePluginMetaResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateCardInfo(req: DeveloperApiUpdateCardInfoRequest): Result<DeveloperApiUpdateCardInfoResponse> = runCatching {
        DeveloperApiUpdateCardInfoResponse.fromJson(execute(endpoints.getValue("updateCardInfo"), req.toJson())) ?: DeveloperApiUpdateCardInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getLoginInfo(req: DeveloperApiGetLoginInfoRequest): Result<DeveloperApiGetLoginInfoResponse> = runCatching {
        DeveloperApiGetLoginInfoResponse.fromJson(execute(endpoints.getValue("getLoginInfo"), req.toJson())) ?: DeveloperApiGetLoginInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getSSOUserInfo(req: DeveloperApiGetSSOUserInfoRequest): Result<DeveloperApiGetSSOUserInfoResponse> = runCatching {
        DeveloperApiGetSSOUserInfoResponse.fromJson(execute(endpoints.getValue("getSSOUserInfo"), req.toJson())) ?: DeveloperApiGetSSOUserInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun switchDevelopMode(req: DeveloperApiSwitchDevelopModeRequest): Result<DeveloperApiSwitchDevelopModeResponse> = runCatching {
        DeveloperApiSwitchDevelopModeResponse.fromJson(execute(endpoints.getValue("switchDevelopMode"), req.toJson())) ?: DeveloperApiSwitchDevelopModeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun logout(req: DeveloperApiLogoutRequest): Result<DeveloperApiLogoutResponse> = runCatching {
        DeveloperApiLogoutResponse.fromJson(execute(endpoints.getValue("logout"), req.toJson())) ?: DeveloperApiLogoutResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun accountCancel(req: DeveloperApiAccountCancelRequest): Result<DeveloperApiAccountCancelResponse> = runCatching {
        DeveloperApiAccountCancelResponse.fromJson(execute(endpoints.getValue("accountCancel"), req.toJson())) ?: DeveloperApiAccountCancelResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun spaceList(req: DeveloperApiSpaceListRequest): Result<DeveloperApiSpaceListResponse> = runCatching {
        DeveloperApiSpaceListResponse.fromJson(execute(endpoints.getValue("spaceList"), req.toJson())) ?: DeveloperApiSpaceListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun searchMember(req: DeveloperApiSearchMemberRequest): Result<DeveloperApiSearchMemberResponse> = runCatching {
        DeveloperApiSearchMemberResponse.fromJson(execute(endpoints.getValue("searchMember"), req.toJson())) ?: DeveloperApiSearchMemberResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun spaceMemberDetail(req: DeveloperApiSpaceMemberDetailRequest): Result<DeveloperApiSpaceMemberDetailResponse> = runCatching {
        DeveloperApiSpaceMemberDetailResponse.fromJson(execute(endpoints.getValue("spaceMemberDetail"), req.toJson())) ?: DeveloperApiSpaceMemberDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun addBotSpaceMember(req: DeveloperApiAddSpaceMemberRequest): Result<DeveloperApiAddSpaceMemberResponse> = runCatching {
        DeveloperApiAddSpaceMemberResponse.fromJson(execute(endpoints.getValue("addBotSpaceMember"), req.toJson())) ?: DeveloperApiAddSpaceMemberResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun removeSpaceMember(req: DeveloperApiRemoveSpaceMemberRequest): Result<DeveloperApiRemoveSpaceMemberResponse> = runCatching {
        DeveloperApiRemoveSpaceMemberResponse.fromJson(execute(endpoints.getValue("removeSpaceMember"), req.toJson())) ?: DeveloperApiRemoveSpaceMemberResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateSpaceMember(req: DeveloperApiUpdateSpaceMemberRequest): Result<DeveloperApiUpdateSpaceMemberResponse> = runCatching {
        DeveloperApiUpdateSpaceMemberResponse.fromJson(execute(endpoints.getValue("updateSpaceMember"), req.toJson())) ?: DeveloperApiUpdateSpaceMemberResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun spaceRoleAuth(req: DeveloperApiSpaceRoleAuthRequest): Result<DeveloperApiSpaceRoleAuthResponse> = runCatching {
        DeveloperApiSpaceRoleAuthResponse.fromJson(execute(endpoints.getValue("spaceRoleAuth"), req.toJson())) ?: DeveloperApiSpaceRoleAuthResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createChatflowAgent(req: DeveloperApiCreateAgentRequest): Result<DeveloperApiCreateAgentResponse> = runCatching {
        DeveloperApiCreateAgentResponse.fromJson(execute(endpoints.getValue("createChatflowAgent"), req.toJson())) ?: DeveloperApiCreateAgentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listTable(req: TableListTableRequest): Result<TableListTableResponse> = runCatching {
        TableListTableResponse.fromJson(execute(endpoints.getValue("listTable"), req.toJson())) ?: TableListTableResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun nodeTemplateList(req: DeveloperApiNodeTemplateListRequest): Result<DeveloperApiNodeTemplateListResponse> = runCatching {
        DeveloperApiNodeTemplateListResponse.fromJson(execute(endpoints.getValue("nodeTemplateList"), req.toJson())) ?: DeveloperApiNodeTemplateListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteDraftBot(req: DeveloperApiDeleteDraftBotRequest): Result<DeveloperApiDeleteDraftBotResponse> = runCatching {
        DeveloperApiDeleteDraftBotResponse.fromJson(execute(endpoints.getValue("deleteDraftBot"), req.toJson())) ?: DeveloperApiDeleteDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateBot(req: DeveloperApiUpdateBotRequest): Result<DeveloperApiUpdateBotResponse> = runCatching {
        DeveloperApiUpdateBotResponse.fromJson(execute(endpoints.getValue("updateBot"), req.toJson())) ?: DeveloperApiUpdateBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun copyChatflowAgent(req: DeveloperApiCopyAgentRequest): Result<DeveloperApiCopyAgentResponse> = runCatching {
        DeveloperApiCopyAgentResponse.fromJson(execute(endpoints.getValue("copyChatflowAgent"), req.toJson())) ?: DeveloperApiCopyAgentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateDraftBot(req: DeveloperApiUpdateDraftBotRequest): Result<DeveloperApiUpdateDraftBotResponse> = runCatching {
        DeveloperApiUpdateDraftBotResponse.fromJson(execute(endpoints.getValue("updateDraftBot"), req.toJson())) ?: DeveloperApiUpdateDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun generateIcon(req: DeveloperApiGenerateIconRequest): Result<DeveloperApiGenerateIconResponse> = runCatching {
        DeveloperApiGenerateIconResponse.fromJson(execute(endpoints.getValue("generateIcon"), req.toJson())) ?: DeveloperApiGenerateIconResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createWorkFlow(req: DeveloperApiCreateWorkFlowRequest): Result<DeveloperApiCreateWorkFlowResponse> = runCatching {
        DeveloperApiCreateWorkFlowResponse.fromJson(execute(endpoints.getValue("createWorkFlow"), req.toJson())) ?: DeveloperApiCreateWorkFlowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workFlowList(req: DeveloperApiWorkFlowListRequest): Result<DeveloperApiWorkFlowListResponse> = runCatching {
        DeveloperApiWorkFlowListResponse.fromJson(execute(endpoints.getValue("workFlowList"), req.toJson())) ?: DeveloperApiWorkFlowListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun tableInfoAdd(req: TableTableInfoAddRequest): Result<TableTableInfoAddResponse> = runCatching {
        TableTableInfoAddResponse.fromJson(execute(endpoints.getValue("tableInfoAdd"), req.toJson())) ?: TableTableInfoAddResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteSpace(req: DeveloperApiDeleteSpaceRequest): Result<DeveloperApiDeleteSpaceResponse> = runCatching {
        DeveloperApiDeleteSpaceResponse.fromJson(execute(endpoints.getValue("deleteSpace"), req.toJson())) ?: DeveloperApiDeleteSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateLink(req: DeveloperApiUpdateLinkRequest): Result<DeveloperApiUpdateLinkResponse> = runCatching {
        DeveloperApiUpdateLinkResponse.fromJson(execute(endpoints.getValue("updateLink"), req.toJson())) ?: DeveloperApiUpdateLinkResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun addTable(req: TableAddTableRequest): Result<TableAddTableResponse> = runCatching {
        TableAddTableResponse.fromJson(execute(endpoints.getValue("addTable"), req.toJson())) ?: TableAddTableResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun applyFakeLogin(req: DeveloperApiApplyFakeLoginRequest): Result<DeveloperApiApplyFakeLoginResponse> = runCatching {
        DeveloperApiApplyFakeLoginResponse.fromJson(execute(endpoints.getValue("applyFakeLogin"), req.toJson())) ?: DeveloperApiApplyFakeLoginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateSpace(req: DeveloperApiUpdateSpaceRequest): Result<DeveloperApiUpdateSpaceResponse> = runCatching {
        DeveloperApiUpdateSpaceResponse.fromJson(execute(endpoints.getValue("updateSpace"), req.toJson())) ?: DeveloperApiUpdateSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createSpace(req: DeveloperApiCreateSpaceRequest): Result<DeveloperApiCreateSpaceResponse> = runCatching {
        DeveloperApiCreateSpaceResponse.fromJson(execute(endpoints.getValue("createSpace"), req.toJson())) ?: DeveloperApiCreateSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getUploadAuthToken(req: DeveloperApiGetUploadAuthTokenRequest): Result<DeveloperApiGetUploadAuthTokenResponse> = runCatching {
        DeveloperApiGetUploadAuthTokenResponse.fromJson(execute(endpoints.getValue("getUploadAuthToken"), req.toJson())) ?: DeveloperApiGetUploadAuthTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun tableInfoUpdate(req: TableTableInfoUpdateRequest): Result<TableTableInfoUpdateResponse> = runCatching {
        TableTableInfoUpdateResponse.fromJson(execute(endpoints.getValue("tableInfoUpdate"), req.toJson())) ?: TableTableInfoUpdateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun tableInfoQuery(req: TableTableInfoQueryRequest): Result<TableTableInfoQueryResponse> = runCatching {
        TableTableInfoQueryResponse.fromJson(execute(endpoints.getValue("tableInfoQuery"), req.toJson())) ?: TableTableInfoQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun tableInfoDelete(req: TableTableInfoDeleteRequest): Result<TableTableInfoDeleteResponse> = runCatching {
        TableTableInfoDeleteResponse.fromJson(execute(endpoints.getValue("tableInfoDelete"), req.toJson())) ?: TableTableInfoDeleteResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteTable(req: TableDeleteTableRequest): Result<TableDeleteTableResponse> = runCatching {
        TableDeleteTableResponse.fromJson(execute(endpoints.getValue("deleteTable"), req.toJson())) ?: TableDeleteTableResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun alterTable(req: TableAlterTableRequest): Result<TableAlterTableResponse> = runCatching {
        TableAlterTableResponse.fromJson(execute(endpoints.getValue("alterTable"), req.toJson())) ?: TableAlterTableResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createBotTask(req: DeveloperApiCreateBotTaskRequest): Result<DeveloperApiCreateBotTaskResponse> = runCatching {
        DeveloperApiCreateBotTaskResponse.fromJson(execute(endpoints.getValue("createBotTask"), req.toJson())) ?: DeveloperApiCreateBotTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotTaskList(req: DeveloperApiGetBotTaskListRequest): Result<DeveloperApiGetBotTaskListResponse> = runCatching {
        DeveloperApiGetBotTaskListResponse.fromJson(execute(endpoints.getValue("getBotTaskList"), req.toJson())) ?: DeveloperApiGetBotTaskListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitBotTask(req: DeveloperApiSubmitBotTaskRequest): Result<DeveloperApiSubmitBotTaskResponse> = runCatching {
        DeveloperApiSubmitBotTaskResponse.fromJson(execute(endpoints.getValue("submitBotTask"), req.toJson())) ?: DeveloperApiSubmitBotTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun triggerBotTask(req: DeveloperApiTriggerBotTaskRequest): Result<DeveloperApiTriggerBotTaskResponse> = runCatching {
        DeveloperApiTriggerBotTaskResponse.fromJson(execute(endpoints.getValue("triggerBotTask"), req.toJson())) ?: DeveloperApiTriggerBotTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun draftBotCreate(req: DeveloperApiDraftBotCreateRequest): Result<DeveloperApiDraftBotCreateResponse> = runCatching {
        DeveloperApiDraftBotCreateResponse.fromJson(execute(endpoints.getValue("draftBotCreate"), req.toJson())) ?: DeveloperApiDraftBotCreateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun commitDraftBot(req: DeveloperApiCommitDraftBotRequest): Result<DeveloperApiCommitDraftBotResponse> = runCatching {
        DeveloperApiCommitDraftBotResponse.fromJson(execute(endpoints.getValue("commitDraftBot"), req.toJson())) ?: DeveloperApiCommitDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryWorkflowNodeTypes(req: DeveloperApiQueryWorkflowNodeTypeRequest): Result<DeveloperApiQueryWorkflowNodeTypeResponse> = runCatching {
        DeveloperApiQueryWorkflowNodeTypeResponse.fromJson(execute(endpoints.getValue("queryWorkflowNodeTypes"), req.toJson())) ?: DeveloperApiQueryWorkflowNodeTypeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBindCardsStatus(req: DeveloperApiGetBindCardsStatusRequest): Result<DeveloperApiGetBindCardsStatusResponse> = runCatching {
        DeveloperApiGetBindCardsStatusResponse.fromJson(execute(endpoints.getValue("getBindCardsStatus"), req.toJson())) ?: DeveloperApiGetBindCardsStatusResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cardUploadFile(req: DeveloperApiCardUploadFileRequest): Result<DeveloperApiCardUploadFileResponse> = runCatching {
        DeveloperApiCardUploadFileResponse.fromJson(execute(endpoints.getValue("cardUploadFile"), req.toJson())) ?: DeveloperApiCardUploadFileResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun isvWebhookEvent(req: DeveloperApiIsvWebhookEventReq): Result<DeveloperApiIsvWebhookEventResp> = runCatching {
        DeveloperApiIsvWebhookEventResp.fromJson(execute(endpoints.getValue("isvWebhookEvent"), req.toJson())) ?: DeveloperApiIsvWebhookEventResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryWebInfo(req: DeveloperApiQueryWebInfoRequest): Result<DeveloperApiQueryWebInfoResponse> = runCatching {
        DeveloperApiQueryWebInfoResponse.fromJson(execute(endpoints.getValue("queryWebInfo"), req.toJson())) ?: DeveloperApiQueryWebInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitWebContent(req: DeveloperApiSubmitWebContentRequest): Result<DeveloperApiSubmitWebContentResponse> = runCatching {
        DeveloperApiSubmitWebContentResponse.fromJson(execute(endpoints.getValue("submitWebContent"), req.toJson())) ?: DeveloperApiSubmitWebContentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getReleasedWorkflows(req: DeveloperApiGetReleasedWorkflowsRequest): Result<DeveloperApiGetReleasedWorkflowsResponse> = runCatching {
        DeveloperApiGetReleasedWorkflowsResponse.fromJson(execute(endpoints.getValue("getReleasedWorkflows"), req.toJson())) ?: DeveloperApiGetReleasedWorkflowsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun addApiKey(req: DeveloperApiAddApiKeyRequest): Result<DeveloperApiAddApiKeyResponse> = runCatching {
        DeveloperApiAddApiKeyResponse.fromJson(execute(endpoints.getValue("addApiKey"), req.toJson())) ?: DeveloperApiAddApiKeyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getApiKeyList(req: DeveloperApiGetApiKeyListRequest): Result<DeveloperApiGetApiKeyListResponse> = runCatching {
        DeveloperApiGetApiKeyListResponse.fromJson(execute(endpoints.getValue("getApiKeyList"), req.toJson())) ?: DeveloperApiGetApiKeyListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateApiKey(req: DeveloperApiUpdateApiKeyRequest): Result<DeveloperApiUpdateApiKeyResponse> = runCatching {
        DeveloperApiUpdateApiKeyResponse.fromJson(execute(endpoints.getValue("updateApiKey"), req.toJson())) ?: DeveloperApiUpdateApiKeyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun pluginDebugRun(req: DeveloperApiPluginDebugRunRequest): Result<DeveloperApiPluginDebugRunResponse> = runCatching {
        DeveloperApiPluginDebugRunResponse.fromJson(execute(endpoints.getValue("pluginDebugRun"), req.toJson())) ?: DeveloperApiPluginDebugRunResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getIcon(req: DeveloperApiGetIconRequest): Result<DeveloperApiGetIconResponse> = runCatching {
        DeveloperApiGetIconResponse.fromJson(execute(endpoints.getValue("getIcon"), req.toJson())) ?: DeveloperApiGetIconResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPlaygroundPluginList(req: DeveloperApiGetPlaygroundPluginListRequest): Result<DeveloperApiGetPlaygroundPluginListResponse> = runCatching {
        DeveloperApiGetPlaygroundPluginListResponse.fromJson(execute(endpoints.getValue("getPlaygroundPluginList"), req.toJson())) ?: DeveloperApiGetPlaygroundPluginListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getTaskIntro(req: DeveloperApiGetTaskIntroRequest): Result<DeveloperApiGetTaskIntroResponse> = runCatching {
        DeveloperApiGetTaskIntroResponse.fromJson(execute(endpoints.getValue("getTaskIntro"), req.toJson())) ?: DeveloperApiGetTaskIntroResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createAPI(req: DeveloperApiCreateAPIRequest): Result<DeveloperApiCreateAPIResponse> = runCatching {
        DeveloperApiCreateAPIResponse.fromJson(execute(endpoints.getValue("createAPI"), req.toJson())) ?: DeveloperApiCreateAPIResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getUpdatedAPIs(req: DeveloperApiGetUpdatedAPIsRequest): Result<DeveloperApiGetUpdatedAPIsResponse> = runCatching {
        DeveloperApiGetUpdatedAPIsResponse.fromJson(execute(endpoints.getValue("getUpdatedAPIs"), req.toJson())) ?: DeveloperApiGetUpdatedAPIsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateAPI(req: DeveloperApiUpdateAPIRequest): Result<DeveloperApiUpdateAPIResponse> = runCatching {
        DeveloperApiUpdateAPIResponse.fromJson(execute(endpoints.getValue("updateAPI"), req.toJson())) ?: DeveloperApiUpdateAPIResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getGenerateIconInfo(req: DeveloperApiGetGenerateIconInfoRequest): Result<DeveloperApiGetGenerateIconInfoResponse> = runCatching {
        DeveloperApiGetGenerateIconInfoResponse.fromJson(execute(endpoints.getValue("getGenerateIconInfo"), req.toJson())) ?: DeveloperApiGetGenerateIconInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun validateSchema(req: DeveloperApiValidateSchemaRequest): Result<DeveloperApiValidateSchemaResponse> = runCatching {
        DeveloperApiValidateSchemaResponse.fromJson(execute(endpoints.getValue("validateSchema"), req.toJson())) ?: DeveloperApiValidateSchemaResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun querySchemaList(req: DeveloperApiQuerySchemaRequest): Result<DeveloperApiQuerySchemaConfig> = runCatching {
        DeveloperApiQuerySchemaConfig.fromJson(execute(endpoints.getValue("querySchemaList"), req.toJson())) ?: DeveloperApiQuerySchemaConfig()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getUserBotFavorite(req: DeveloperApiGetUserBotFavoriteRequest): Result<DeveloperApiGetUserBotFavoriteResponse> = runCatching {
        DeveloperApiGetUserBotFavoriteResponse.fromJson(execute(endpoints.getValue("getUserBotFavorite"), req.toJson())) ?: DeveloperApiGetUserBotFavoriteResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun duplicateBot(req: DeveloperApiDuplicateBotRequest): Result<DeveloperApiDuplicateBotResponse> = runCatching {
        DeveloperApiDuplicateBotResponse.fromJson(execute(endpoints.getValue("duplicateBot"), req.toJson())) ?: DeveloperApiDuplicateBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun bindConnectorUser(req: DeveloperApiBindConnectorUserRequest): Result<DeveloperApiBindConnectorUserResponse> = runCatching {
        DeveloperApiBindConnectorUserResponse.fromJson(execute(endpoints.getValue("bindConnectorUser"), req.toJson())) ?: DeveloperApiBindConnectorUserResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun migrate(req: DeveloperApiMigrateRequest): Result<DeveloperApiMigrateResponse> = runCatching {
        DeveloperApiMigrateResponse.fromJson(execute(endpoints.getValue("migrate"), req.toJson())) ?: DeveloperApiMigrateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun reportMessage(req: DeveloperApiReportMessageRequest): Result<DeveloperApiReportMessageResponse> = runCatching {
        DeveloperApiReportMessageResponse.fromJson(execute(endpoints.getValue("reportMessage"), req.toJson())) ?: DeveloperApiReportMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateNode(req: DeveloperApiUpdateNodeRequest): Result<DeveloperApiUpdateNodeResponse> = runCatching {
        DeveloperApiUpdateNodeResponse.fromJson(execute(endpoints.getValue("updateNode"), req.toJson())) ?: DeveloperApiUpdateNodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun nodeList(req: DeveloperApiNodeListRequest): Result<DeveloperApiNodeListResponse> = runCatching {
        DeveloperApiNodeListResponse.fromJson(execute(endpoints.getValue("nodeList"), req.toJson())) ?: DeveloperApiNodeListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createNode(req: DeveloperApiCreateNodeRequest): Result<DeveloperApiCreateNodeResponse> = runCatching {
        DeveloperApiCreateNodeResponse.fromJson(execute(endpoints.getValue("createNode"), req.toJson())) ?: DeveloperApiCreateNodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteNode(req: DeveloperApiDeleteNodeRequest): Result<DeveloperApiDeleteNodeResponse> = runCatching {
        DeveloperApiDeleteNodeResponse.fromJson(execute(endpoints.getValue("deleteNode"), req.toJson())) ?: DeveloperApiDeleteNodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPERules(req: DeveloperApiGetPERulesRequest): Result<DeveloperApiGetPERulesResponse> = runCatching {
        DeveloperApiGetPERulesResponse.fromJson(execute(endpoints.getValue("getPERules"), req.toJson())) ?: DeveloperApiGetPERulesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun storeCookieBanner(req: DeveloperApiStoreCookieBannerRequest): Result<DeveloperApiStoreCookieBannerResponse> = runCatching {
        DeveloperApiStoreCookieBannerResponse.fromJson(execute(endpoints.getValue("storeCookieBanner"), req.toJson())) ?: DeveloperApiStoreCookieBannerResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteMention(req: DeveloperApiDeleteMentionRequest): Result<DeveloperApiDeleteMentionResponse> = runCatching {
        DeveloperApiDeleteMentionResponse.fromJson(execute(endpoints.getValue("deleteMention"), req.toJson())) ?: DeveloperApiDeleteMentionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConversationBotInfo(req: DeveloperApiGetConversationBotInfoRequest): Result<DeveloperApiGetConversationBotInfoResponse> = runCatching {
        DeveloperApiGetConversationBotInfoResponse.fromJson(execute(endpoints.getValue("getConversationBotInfo"), req.toJson())) ?: DeveloperApiGetConversationBotInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun searchMention(req: DeveloperApiSearchMentionRequest): Result<DeveloperApiSearchMentionResponse> = runCatching {
        DeveloperApiSearchMentionResponse.fromJson(execute(endpoints.getValue("searchMention"), req.toJson())) ?: DeveloperApiSearchMentionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun duplicateTask(req: DeveloperApiDuplicateTaskRequest): Result<DeveloperApiDuplicateTaskResponse> = runCatching {
        DeveloperApiDuplicateTaskResponse.fromJson(execute(endpoints.getValue("duplicateTask"), req.toJson())) ?: DeveloperApiDuplicateTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun duplicateBotToSpace(req: DeveloperApiDuplicateBotToSpaceRequest): Result<DeveloperApiDuplicateBotToSpaceResponse> = runCatching {
        DeveloperApiDuplicateBotToSpaceResponse.fromJson(execute(endpoints.getValue("duplicateBotToSpace"), req.toJson())) ?: DeveloperApiDuplicateBotToSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun userAuthCode(req: DeveloperApiUserAuthCodeRequest): Result<DeveloperApiUserAuthCodeResponse> = runCatching {
        DeveloperApiUserAuthCodeResponse.fromJson(execute(endpoints.getValue("userAuthCode"), req.toJson())) ?: DeveloperApiUserAuthCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotParticipantInfoByBotIds(req: DeveloperApiGetBotParticipantInfoByBotIdsRequest): Result<DeveloperApiGetBotParticipantInfoByBotIdsResponse> = runCatching {
        DeveloperApiGetBotParticipantInfoByBotIdsResponse.fromJson(execute(endpoints.getValue("getBotParticipantInfoByBotIds"), req.toJson())) ?: DeveloperApiGetBotParticipantInfoByBotIdsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDocumentTableInfo(req: DocumentGetDocumentTableInfoRequest): Result<DocumentGetDocumentTableInfoResponse> = runCatching {
        DocumentGetDocumentTableInfoResponse.fromJson(execute(endpoints.getValue("getDocumentTableInfo"), req.toJson())) ?: DocumentGetDocumentTableInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotInitInfo(req: DeveloperApiGetBotInitInfoRequest): Result<DeveloperApiGetBotInitInfoResponse> = runCatching {
        DeveloperApiGetBotInitInfoResponse.fromJson(execute(endpoints.getValue("getBotInitInfo"), req.toJson())) ?: DeveloperApiGetBotInitInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun transferSpace(req: DeveloperApiTransferSpaceRequest): Result<DeveloperApiTransferSpaceResponse> = runCatching {
        DeveloperApiTransferSpaceResponse.fromJson(execute(endpoints.getValue("transferSpace"), req.toJson())) ?: DeveloperApiTransferSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun markRead(req: DeveloperApiMarkReadRequest): Result<DeveloperApiMarkReadResponse> = runCatching {
        DeveloperApiMarkReadResponse.fromJson(execute(endpoints.getValue("markRead"), req.toJson())) ?: DeveloperApiMarkReadResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getOAuthSchema(req: DeveloperApiGetOAuthSchemaRequest): Result<DeveloperApiGetOAuthSchemaResponse> = runCatching {
        DeveloperApiGetOAuthSchemaResponse.fromJson(execute(endpoints.getValue("getOAuthSchema"), req.toJson())) ?: DeveloperApiGetOAuthSchemaResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getOnboarding(req: DeveloperApiGetOnboardingRequest): Result<DeveloperApiGetOnboardingResponse> = runCatching {
        DeveloperApiGetOnboardingResponse.fromJson(execute(endpoints.getValue("getOnboarding"), req.toJson())) ?: DeveloperApiGetOnboardingResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cardMetaPublish(req: DeveloperApiCardMetaPublishRequest): Result<DeveloperApiCardMetaPublishResponse> = runCatching {
        DeveloperApiCardMetaPublishResponse.fromJson(execute(endpoints.getValue("cardMetaPublish"), req.toJson())) ?: DeveloperApiCardMetaPublishResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun autoGenChangelog(req: DeveloperApiAutoGenChangelogRequest): Result<DeveloperApiAutoGenChangelogResponse> = runCatching {
        DeveloperApiAutoGenChangelogResponse.fromJson(execute(endpoints.getValue("autoGenChangelog"), req.toJson())) ?: DeveloperApiAutoGenChangelogResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginTags(req: DeveloperApiGetPluginTagsRequest): Result<DeveloperApiGetPluginTagsResponse> = runCatching {
        DeveloperApiGetPluginTagsResponse.fromJson(execute(endpoints.getValue("getPluginTags"), req.toJson())) ?: DeveloperApiGetPluginTagsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createSection(req: DeveloperApiCreateSectionRequest): Result<DeveloperApiCreateSectionResponse> = runCatching {
        DeveloperApiCreateSectionResponse.fromJson(execute(endpoints.getValue("createSection"), req.toJson())) ?: DeveloperApiCreateSectionResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getUserAuthList(req: DeveloperApiGetUserAuthListRequest): Result<DeveloperApiGetUserAuthListResponse> = runCatching {
        DeveloperApiGetUserAuthListResponse.fromJson(execute(endpoints.getValue("getUserAuthList"), req.toJson())) ?: DeveloperApiGetUserAuthListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPlaygroundRecord(req: DeveloperApiGetPlaygroundRecordRequest): Result<DeveloperApiGetPlaygroundRecordResponse> = runCatching {
        DeveloperApiGetPlaygroundRecordResponse.fromJson(execute(endpoints.getValue("getPlaygroundRecord"), req.toJson())) ?: DeveloperApiGetPlaygroundRecordResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listDraftBotHistory(req: DeveloperApiListDraftBotHistoryRequest): Result<DeveloperApiListDraftBotHistoryResponse> = runCatching {
        DeveloperApiListDraftBotHistoryResponse.fromJson(execute(endpoints.getValue("listDraftBotHistory"), req.toJson())) ?: DeveloperApiListDraftBotHistoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun shareBot(req: DeveloperApiShareBotRequest): Result<DeveloperApiShareBotResponse> = runCatching {
        DeveloperApiShareBotResponse.fromJson(execute(endpoints.getValue("shareBot"), req.toJson())) ?: DeveloperApiShareBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun waitListConfig(req: DeveloperApiWaitListConfigRequest): Result<DeveloperApiWaitListConfigResponse> = runCatching {
        DeveloperApiWaitListConfigResponse.fromJson(execute(endpoints.getValue("waitListConfig"), req.toJson())) ?: DeveloperApiWaitListConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginCurrentInfo(req: DeveloperApiGetPluginCurrentRequest): Result<DeveloperApiGetPluginCurrentResponse> = runCatching {
        DeveloperApiGetPluginCurrentResponse.fromJson(execute(endpoints.getValue("getPluginCurrentInfo"), req.toJson())) ?: DeveloperApiGetPluginCurrentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun checkDraftBotCommit(req: DeveloperApiCheckDraftBotCommitRequest): Result<DeveloperApiCheckDraftBotCommitResponse> = runCatching {
        DeveloperApiCheckDraftBotCommitResponse.fromJson(execute(endpoints.getValue("checkDraftBotCommit"), req.toJson())) ?: DeveloperApiCheckDraftBotCommitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDocById(req: AcrositeGetDocByIdRequest): Result<AcrositeGetDocByIdResponse> = runCatching {
        AcrositeGetDocByIdResponse.fromJson(execute(endpoints.getValue("getDocById"), req.toJson())) ?: AcrositeGetDocByIdResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBusiness(req: AcrositeGetBusinessRequest): Result<AcrositeGetBusinessResponse> = runCatching {
        AcrositeGetBusinessResponse.fromJson(execute(endpoints.getValue("getBusiness"), req.toJson())) ?: AcrositeGetBusinessResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDocDetailById(req: AcrositeGetDocDetailByIdRequest): Result<AcrositeGetDocDetailByIdResponse> = runCatching {
        AcrositeGetDocDetailByIdResponse.fromJson(execute(endpoints.getValue("getDocDetailById"), req.toJson())) ?: AcrositeGetDocDetailByIdResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun search(req: AcrositeSearchRequest): Result<AcrositeSearchResponse> = runCatching {
        AcrositeSearchResponse.fromJson(execute(endpoints.getValue("search"), req.toJson())) ?: AcrositeSearchResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun acrositeAPI(req: AcrositeAcrositeAPIRequest): Result<AcrositeAcrositeAPIResponse> = runCatching {
        AcrositeAcrositeAPIResponse.fromJson(execute(endpoints.getValue("acrositeAPI"), req.toJson())) ?: AcrositeAcrositeAPIResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBusStructureById(req: AcrositeGetBusStructureByIdRequest): Result<AcrositeGetBusStructureByIdResponse> = runCatching {
        AcrositeGetBusStructureByIdResponse.fromJson(execute(endpoints.getValue("getBusStructureById"), req.toJson())) ?: AcrositeGetBusStructureByIdResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun joinSpace(req: DeveloperApiJoinSpaceRequest): Result<DeveloperApiJoinSpaceResponse> = runCatching {
        DeveloperApiJoinSpaceResponse.fromJson(execute(endpoints.getValue("joinSpace"), req.toJson())) ?: DeveloperApiJoinSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun inviteMemberLink(req: DeveloperApiInviteMemberLinkRequest): Result<DeveloperApiInviteMemberLinkResponse> = runCatching {
        DeveloperApiInviteMemberLinkResponse.fromJson(execute(endpoints.getValue("inviteMemberLink"), req.toJson())) ?: DeveloperApiInviteMemberLinkResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun spaceInfoForInvite(req: DeveloperApiSpaceInfoForInviteRequest): Result<DeveloperApiSpaceInfoForInviteResponse> = runCatching {
        DeveloperApiSpaceInfoForInviteResponse.fromJson(execute(endpoints.getValue("spaceInfoForInvite"), req.toJson())) ?: DeveloperApiSpaceInfoForInviteResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun exitSpace(req: DeveloperApiExitSpaceRequest): Result<DeveloperApiExitSpaceResponse> = runCatching {
        DeveloperApiExitSpaceResponse.fromJson(execute(endpoints.getValue("exitSpace"), req.toJson())) ?: DeveloperApiExitSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteWorkflowV2(req: DeveloperApiDeleteWorkflowV2Request): Result<DeveloperApiDeleteWorkflowV2Response> = runCatching {
        DeveloperApiDeleteWorkflowV2Response.fromJson(execute(endpoints.getValue("deleteWorkflowV2"), req.toJson())) ?: DeveloperApiDeleteWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun queryWorkflowV2(req: DeveloperApiQueryWorkflowV2Request): Result<DeveloperApiQueryWorkflowV2Response> = runCatching {
        DeveloperApiQueryWorkflowV2Response.fromJson(execute(endpoints.getValue("queryWorkflowV2"), req.toJson())) ?: DeveloperApiQueryWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotsIDEToken(req: DeveloperApiGetBotsIDETokenRequest): Result<DeveloperApiGetBotsIDETokenResponse> = runCatching {
        DeveloperApiGetBotsIDETokenResponse.fromJson(execute(endpoints.getValue("getBotsIDEToken"), req.toJson())) ?: DeveloperApiGetBotsIDETokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workflowListV2(req: DeveloperApiWorkflowListV2Request): Result<DeveloperApiWorkflowListV2Response> = runCatching {
        DeveloperApiWorkflowListV2Response.fromJson(execute(endpoints.getValue("workflowListV2"), req.toJson())) ?: DeveloperApiWorkflowListV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun revertPlaygroundRecord(req: DeveloperApiRevertPlaygroundRecordRequest): Result<DeveloperApiRevertPlaygroundRecordResponse> = runCatching {
        DeveloperApiRevertPlaygroundRecordResponse.fromJson(execute(endpoints.getValue("revertPlaygroundRecord"), req.toJson())) ?: DeveloperApiRevertPlaygroundRecordResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun mapData(req: DeveloperApiMapDataRequest): Result<DeveloperApiMapDataResponse> = runCatching {
        DeveloperApiMapDataResponse.fromJson(execute(endpoints.getValue("mapData"), req.toJson())) ?: DeveloperApiMapDataResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cardBuilderProxy(req: DeveloperApiCardBuilderProxyRequest): Result<DeveloperApiCardBuilderProxyResponse> = runCatching {
        DeveloperApiCardBuilderProxyResponse.fromJson(execute(endpoints.getValue("cardBuilderProxy"), req.toJson())) ?: DeveloperApiCardBuilderProxyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun bindConnector(req: DeveloperApiBindConnectorRequest): Result<DeveloperApiBindConnectorResponse> = runCatching {
        DeveloperApiBindConnectorResponse.fromJson(execute(endpoints.getValue("bindConnector"), req.toJson())) ?: DeveloperApiBindConnectorResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun unBindConnector(req: DeveloperApiUnBindConnectorRequest): Result<DeveloperApiUnBindConnectorResponse> = runCatching {
        DeveloperApiUnBindConnectorResponse.fromJson(execute(endpoints.getValue("unBindConnector"), req.toJson())) ?: DeveloperApiUnBindConnectorResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteCard(req: DeveloperApiDeleteCardRequest): Result<DeveloperApiDeleteCardResponse> = runCatching {
        DeveloperApiDeleteCardResponse.fromJson(execute(endpoints.getValue("deleteCard"), req.toJson())) ?: DeveloperApiDeleteCardResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun saveWorkflowV2(req: DeveloperApiSaveWorkflowV2Request): Result<DeveloperApiSaveWorkflowV2Response> = runCatching {
        DeveloperApiSaveWorkflowV2Response.fromJson(execute(endpoints.getValue("saveWorkflowV2"), req.toJson())) ?: DeveloperApiSaveWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateUserProfile(req: DeveloperApiUpdateUserProfileRequest): Result<DeveloperApiUpdateUserProfileResponse> = runCatching {
        DeveloperApiUpdateUserProfileResponse.fromJson(execute(endpoints.getValue("updateUserProfile"), req.toJson())) ?: DeveloperApiUpdateUserProfileResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun pluginOauthInfo(req: DeveloperApiPluginOauthInfoReq): Result<DeveloperApiPluginOauthInfoResp> = runCatching {
        DeveloperApiPluginOauthInfoResp.fromJson(execute(endpoints.getValue("pluginOauthInfo"), req.toJson())) ?: DeveloperApiPluginOauthInfoResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun pluginOauthAuthorizationCode(req: DeveloperApiPluginOauthAuthorizationCodeReq): Result<DeveloperApiPluginOauthAuthorizationCodeResp> = runCatching {
        DeveloperApiPluginOauthAuthorizationCodeResp.fromJson(execute(endpoints.getValue("pluginOauthAuthorizationCode"), req.toJson())) ?: DeveloperApiPluginOauthAuthorizationCodeResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun pluginOauthConfirm(req: DeveloperApiPluginOauthConfirmReq): Result<DeveloperApiPluginOauthConfirmResp> = runCatching {
        DeveloperApiPluginOauthConfirmResp.fromJson(execute(endpoints.getValue("pluginOauthConfirm"), req.toJson())) ?: DeveloperApiPluginOauthConfirmResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkflowReferences(req: DeveloperApiGetWorkflowReferencesRequest): Result<DeveloperApiGetWorkflowReferencesResponse> = runCatching {
        DeveloperApiGetWorkflowReferencesResponse.fromJson(execute(endpoints.getValue("getWorkflowReferences"), req.toJson())) ?: DeveloperApiGetWorkflowReferencesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun savePlugin(req: DeveloperApiSavePluginRequest): Result<DeveloperApiSavePluginResponse> = runCatching {
        DeveloperApiSavePluginResponse.fromJson(execute(endpoints.getValue("savePlugin"), req.toJson())) ?: DeveloperApiSavePluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createSlice(req: SliceCreateSliceReq): Result<SliceCreateSliceResp> = runCatching {
        SliceCreateSliceResp.fromJson(execute(endpoints.getValue("createSlice"), req.toJson())) ?: SliceCreateSliceResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getSliceList(req: SliceGetSliceListReq): Result<SliceGetSliceListResp> = runCatching {
        SliceGetSliceListResp.fromJson(execute(endpoints.getValue("getSliceList"), req.toJson())) ?: SliceGetSliceListResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun delSlice(req: SliceDelSliceReq): Result<BaseEmptyResp> = runCatching {
        BaseEmptyResp.fromJson(execute(endpoints.getValue("delSlice"), req.toJson())) ?: BaseEmptyResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun changeSliceStatus(req: SliceChangeSliceStatusReq): Result<BaseEmptyResp> = runCatching {
        BaseEmptyResp.fromJson(execute(endpoints.getValue("changeSliceStatus"), req.toJson())) ?: BaseEmptyResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateSliceContent(req: SliceUpdateSliceContentReq): Result<BaseEmptyResp> = runCatching {
        BaseEmptyResp.fromJson(execute(endpoints.getValue("updateSliceContent"), req.toJson())) ?: BaseEmptyResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cancelWorkFlow(req: DeveloperApiCancelWorkFlowRequest): Result<DeveloperApiCancelWorkFlowResponse> = runCatching {
        DeveloperApiCancelWorkFlowResponse.fromJson(execute(endpoints.getValue("cancelWorkFlow"), req.toJson())) ?: DeveloperApiCancelWorkFlowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkflowMessageNodes(req: DeveloperApiGetWorkflowMessageNodesRequest): Result<DeveloperApiGetWorkflowMessageNodesResponse> = runCatching {
        DeveloperApiGetWorkflowMessageNodesResponse.fromJson(execute(endpoints.getValue("getWorkflowMessageNodes"), req.toJson())) ?: DeveloperApiGetWorkflowMessageNodesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publishPlugin(req: DeveloperApiPublishPluginRequest): Result<DeveloperApiPublishPluginResponse> = runCatching {
        DeveloperApiPublishPluginResponse.fromJson(execute(endpoints.getValue("publishPlugin"), req.toJson())) ?: DeveloperApiPublishPluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProfileMemory(req: ProfileMemoryGetProfileMemoryRequest): Result<ProfileMemoryGetProfileMemoryResponse> = runCatching {
        ProfileMemoryGetProfileMemoryResponse.fromJson(execute(endpoints.getValue("getProfileMemory"), req.toJson())) ?: ProfileMemoryGetProfileMemoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun upsertProfileMemory(req: ProfileMemoryUpsertProfileMemoryRequest): Result<ProfileMemoryUpsertProfileMemoryResponse> = runCatching {
        ProfileMemoryUpsertProfileMemoryResponse.fromJson(execute(endpoints.getValue("upsertProfileMemory"), req.toJson())) ?: ProfileMemoryUpsertProfileMemoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun delProfileMemory(req: ProfileMemoryDelProfileMemoryRequest): Result<ProfileMemoryDelProfileMemoryResponse> = runCatching {
        ProfileMemoryDelProfileMemoryResponse.fromJson(execute(endpoints.getValue("delProfileMemory"), req.toJson())) ?: ProfileMemoryDelProfileMemoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun wKExecutePreCheck(req: DeveloperApiWKExecutePreCheckRequest): Result<DeveloperApiWKExecutePreCheckResponse> = runCatching {
        DeveloperApiWKExecutePreCheckResponse.fromJson(execute(endpoints.getValue("wKExecutePreCheck"), req.toJson())) ?: DeveloperApiWKExecutePreCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createWorkflowV2(req: DeveloperApiCreateWorkflowV2Request): Result<DeveloperApiCreateWorkflowV2Response> = runCatching {
        DeveloperApiCreateWorkflowV2Response.fromJson(execute(endpoints.getValue("createWorkflowV2"), req.toJson())) ?: DeveloperApiCreateWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun copyNode(req: DeveloperApiCopyNodeRequest): Result<DeveloperApiCopyNodeResponse> = runCatching {
        DeveloperApiCopyNodeResponse.fromJson(execute(endpoints.getValue("copyNode"), req.toJson())) ?: DeveloperApiCopyNodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publishConnectorList(req: DeveloperApiPublishConnectorListRequest): Result<DeveloperApiPublishConnectorListResponse> = runCatching {
        DeveloperApiPublishConnectorListResponse.fromJson(execute(endpoints.getValue("publishConnectorList"), req.toJson())) ?: DeveloperApiPublishConnectorListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBindConnections(req: DeveloperApiGetBindConnectionsRequest): Result<DeveloperApiGetBindConnectionsResponse> = runCatching {
        DeveloperApiGetBindConnectionsResponse.fromJson(execute(endpoints.getValue("getBindConnections"), req.toJson())) ?: DeveloperApiGetBindConnectionsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConnectorAuthState(req: DeveloperApiGetConnectorAuthStateRequest): Result<DeveloperApiGetConnectorAuthStateResponse> = runCatching {
        DeveloperApiGetConnectorAuthStateResponse.fromJson(execute(endpoints.getValue("getConnectorAuthState"), req.toJson())) ?: DeveloperApiGetConnectorAuthStateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConnectorUserBindConfig(req: DeveloperApiGetConnectorUserBindConfigRequest): Result<DeveloperApiGetConnectorUserBindConfigResponse> = runCatching {
        DeveloperApiGetConnectorUserBindConfigResponse.fromJson(execute(endpoints.getValue("getConnectorUserBindConfig"), req.toJson())) ?: DeveloperApiGetConnectorUserBindConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBindConnectorConfig(req: DeveloperApiGetBindConnectorConfigRequest): Result<DeveloperApiGetBindConnectorConfigResponse> = runCatching {
        DeveloperApiGetBindConnectorConfigResponse.fromJson(execute(endpoints.getValue("getBindConnectorConfig"), req.toJson())) ?: DeveloperApiGetBindConnectorConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getBotModuleInfo(req: DeveloperApiGetBotModuleInfoRequest): Result<DeveloperApiGetBotModuleInfoResponse> = runCatching {
        DeveloperApiGetBotModuleInfoResponse.fromJson(execute(endpoints.getValue("getBotModuleInfo"), req.toJson())) ?: DeveloperApiGetBotModuleInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun unbindConnectorUser(req: DeveloperApiUnbindConnectorUserRequest): Result<DeveloperApiUnbindConnectorUserResponse> = runCatching {
        DeveloperApiUnbindConnectorUserResponse.fromJson(execute(endpoints.getValue("unbindConnectorUser"), req.toJson())) ?: DeveloperApiUnbindConnectorUserResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun saveBindConnectorConfig(req: DeveloperApiSaveBindConnectorConfigRequest): Result<DeveloperApiSaveBindConnectorConfigResponse> = runCatching {
        DeveloperApiSaveBindConnectorConfigResponse.fromJson(execute(endpoints.getValue("saveBindConnectorConfig"), req.toJson())) ?: DeveloperApiSaveBindConnectorConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun copyWorkflowV2(req: DeveloperApiCopyWorkflowV2Request): Result<DeveloperApiCopyWorkflowV2Response> = runCatching {
        DeveloperApiCopyWorkflowV2Response.fromJson(execute(endpoints.getValue("copyWorkflowV2"), req.toJson())) ?: DeveloperApiCopyWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun mGetCardTemplate(req: DeveloperApiMGetCardTemplateRequest): Result<DeveloperApiMGetCardTemplateResponse> = runCatching {
        DeveloperApiMGetCardTemplateResponse.fromJson(execute(endpoints.getValue("mGetCardTemplate"), req.toJson())) ?: DeveloperApiMGetCardTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workFlowPublish(req: DeveloperApiWorkFlowPublishRequest): Result<DeveloperApiWorkFlowPublishResponse> = runCatching {
        DeveloperApiWorkFlowPublishResponse.fromJson(execute(endpoints.getValue("workFlowPublish"), req.toJson())) ?: DeveloperApiWorkFlowPublishResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publishWorkflowV2(req: DeveloperApiPublishWorkflowV2Request): Result<DeveloperApiPublishWorkflowV2Response> = runCatching {
        DeveloperApiPublishWorkflowV2Response.fromJson(execute(endpoints.getValue("publishWorkflowV2"), req.toJson())) ?: DeveloperApiPublishWorkflowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workFlowTemplateTag(req: DeveloperApiWorkFlowTemplateTagRequest): Result<DeveloperApiWorkFlowTemplateTagResponse> = runCatching {
        DeveloperApiWorkFlowTemplateTagResponse.fromJson(execute(endpoints.getValue("workFlowTemplateTag"), req.toJson())) ?: DeveloperApiWorkFlowTemplateTagResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkFlowProcess(req: DeveloperApiGetWorkFlowProcessReq): Result<DeveloperApiGetWorkFlowProcessResponse> = runCatching {
        DeveloperApiGetWorkFlowProcessResponse.fromJson(execute(endpoints.getValue("getWorkFlowProcess"), req.toJson())) ?: DeveloperApiGetWorkFlowProcessResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cancelWorkFlowV2(req: DeveloperApiCancelWorkFlowV2Request): Result<DeveloperApiCancelWorkFlowV2Response> = runCatching {
        DeveloperApiCancelWorkFlowV2Response.fromJson(execute(endpoints.getValue("cancelWorkFlowV2"), req.toJson())) ?: DeveloperApiCancelWorkFlowV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkflowProcessV2(req: DeveloperApiGetWorkflowProcessV2Request): Result<DeveloperApiGetWorkflowProcessV2Response> = runCatching {
        DeveloperApiGetWorkflowProcessV2Response.fromJson(execute(endpoints.getValue("getWorkflowProcessV2"), req.toJson())) ?: DeveloperApiGetWorkflowProcessV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workFlowTestRunV2(req: DeveloperApiWorkFlowTestRunV2Request): Result<DeveloperApiWorkFlowTestRunV2Response> = runCatching {
        DeveloperApiWorkFlowTestRunV2Response.fromJson(execute(endpoints.getValue("workFlowTestRunV2"), req.toJson())) ?: DeveloperApiWorkFlowTestRunV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workFlowNodeDebugV2(req: DeveloperApiWorkFlowNodeDebugV2Request): Result<DeveloperApiWorkFlowNodeDebugV2Response> = runCatching {
        DeveloperApiWorkFlowNodeDebugV2Response.fromJson(execute(endpoints.getValue("workFlowNodeDebugV2"), req.toJson())) ?: DeveloperApiWorkFlowNodeDebugV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun addTask(req: DeveloperApiAddTaskRequest): Result<DeveloperApiAddTaskResponse> = runCatching {
        DeveloperApiAddTaskResponse.fromJson(execute(endpoints.getValue("addTask"), req.toJson())) ?: DeveloperApiAddTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun removeBotTask(req: DeveloperApiRemoveBotTaskRequest): Result<DeveloperApiRemoveBotTaskResponse> = runCatching {
        DeveloperApiRemoveBotTaskResponse.fromJson(execute(endpoints.getValue("removeBotTask"), req.toJson())) ?: DeveloperApiRemoveBotTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun removeTask(req: DeveloperApiRemoveTaskRequest): Result<DeveloperApiRemoveTaskResponse> = runCatching {
        DeveloperApiRemoveTaskResponse.fromJson(execute(endpoints.getValue("removeTask"), req.toJson())) ?: DeveloperApiRemoveTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitTask(req: DeveloperApiSubmitTaskRequest): Result<DeveloperApiSubmitTaskResponse> = runCatching {
        DeveloperApiSubmitTaskResponse.fromJson(execute(endpoints.getValue("submitTask"), req.toJson())) ?: DeveloperApiSubmitTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun taskList(req: DeveloperApiTaskListRequest): Result<DeveloperApiTaskListResponse> = runCatching {
        DeveloperApiTaskListResponse.fromJson(execute(endpoints.getValue("taskList"), req.toJson())) ?: DeveloperApiTaskListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cancelUserAuth(req: DeveloperApiCancelUserAuthRequest): Result<DeveloperApiCancelUserAuthResponse> = runCatching {
        DeveloperApiCancelUserAuthResponse.fromJson(execute(endpoints.getValue("cancelUserAuth"), req.toJson())) ?: DeveloperApiCancelUserAuthResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getConversationParticipantsReadIndex(req: DeveloperApiGetConversationParticipantsReadIndexRequest): Result<DeveloperApiGetConversationParticipantsReadIndexResponse> = runCatching {
        DeveloperApiGetConversationParticipantsReadIndexResponse.fromJson(execute(endpoints.getValue("getConversationParticipantsReadIndex"), req.toJson())) ?: DeveloperApiGetConversationParticipantsReadIndexResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkflowPluginList(req: DeveloperApiGetWorkflowPluginListRequest): Result<DeveloperApiGetWorkflowPluginListResponse> = runCatching {
        DeveloperApiGetWorkflowPluginListResponse.fromJson(execute(endpoints.getValue("getWorkflowPluginList"), req.toJson())) ?: DeveloperApiGetWorkflowPluginListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun debugAPI(req: DeveloperApiDebugAPIRequest): Result<DeveloperApiDebugAPIResponse> = runCatching {
        DeveloperApiDebugAPIResponse.fromJson(execute(endpoints.getValue("debugAPI"), req.toJson())) ?: DeveloperApiDebugAPIResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateWorkFlow(req: DeveloperApiUpdateWorkFlowRequest): Result<DeveloperApiUpdateWorkFlowResponse> = runCatching {
        DeveloperApiUpdateWorkFlowResponse.fromJson(execute(endpoints.getValue("updateWorkFlow"), req.toJson())) ?: DeveloperApiUpdateWorkFlowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateHomeTriggerUserConfig(req: DeveloperApiUpdateHomeTriggerConfigRequest): Result<DeveloperApiUpdateHomeTriggerUserConfigResponse> = runCatching {
        DeveloperApiUpdateHomeTriggerUserConfigResponse.fromJson(execute(endpoints.getValue("updateHomeTriggerUserConfig"), req.toJson())) ?: DeveloperApiUpdateHomeTriggerUserConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateUserProfileCheck(req: DeveloperApiUpdateUserProfileCheckRequest): Result<DeveloperApiUpdateUserProfileCheckResponse> = runCatching {
        DeveloperApiUpdateUserProfileCheckResponse.fromJson(execute(endpoints.getValue("updateUserProfileCheck"), req.toJson())) ?: DeveloperApiUpdateUserProfileCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun timeCapsuleListItems(req: DeveloperApiTimeCapsuleListItemsRequest): Result<DeveloperApiTimeCapsuleListItemsResponse> = runCatching {
        DeveloperApiTimeCapsuleListItemsResponse.fromJson(execute(endpoints.getValue("timeCapsuleListItems"), req.toJson())) ?: DeveloperApiTimeCapsuleListItemsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun delWebData(req: DeveloperApiDelWebDataRequest): Result<DeveloperApiDelWebDataResponse> = runCatching {
        DeveloperApiDelWebDataResponse.fromJson(execute(endpoints.getValue("delWebData"), req.toJson())) ?: DeveloperApiDelWebDataResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getVoiceToken(req: DeveloperApiGetVoiceTokenRequest): Result<DeveloperApiGetVoiceTokenResponse> = runCatching {
        DeveloperApiGetVoiceTokenResponse.fromJson(execute(endpoints.getValue("getVoiceToken"), req.toJson())) ?: DeveloperApiGetVoiceTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun duplicateDraftBot(req: DeveloperApiDuplicateDraftBotRequest): Result<DeveloperApiDuplicateDraftBotResponse> = runCatching {
        DeveloperApiDuplicateDraftBotResponse.fromJson(execute(endpoints.getValue("duplicateDraftBot"), req.toJson())) ?: DeveloperApiDuplicateDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun revertDraftBot(req: DeveloperApiRevertDraftBotRequest): Result<DeveloperApiRevertDraftBotResponse> = runCatching {
        DeveloperApiRevertDraftBotResponse.fromJson(execute(endpoints.getValue("revertDraftBot"), req.toJson())) ?: DeveloperApiRevertDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getVoiceConfig(req: DeveloperApiGetVoiceConfigRequest): Result<DeveloperApiGetVoiceConfigResponse> = runCatching {
        DeveloperApiGetVoiceConfigResponse.fromJson(execute(endpoints.getValue("getVoiceConfig"), req.toJson())) ?: DeveloperApiGetVoiceConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun promptOptimize(req: DeveloperApiPromptOptimizeRequest): Result<DeveloperApiPromptOptimizeResponse> = runCatching {
        DeveloperApiPromptOptimizeResponse.fromJson(execute(endpoints.getValue("promptOptimize"), req.toJson())) ?: DeveloperApiPromptOptimizeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun savePlaygroundRecord(req: DeveloperApiSavePlaygroundRecordRequest): Result<DeveloperApiSavePlaygroundRecordResponse> = runCatching {
        DeveloperApiSavePlaygroundRecordResponse.fromJson(execute(endpoints.getValue("savePlaygroundRecord"), req.toJson())) ?: DeveloperApiSavePlaygroundRecordResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createPresetTask(req: DeveloperApiCreatePresetTaskRequest): Result<DeveloperApiCreatePresetTaskResponse> = runCatching {
        DeveloperApiCreatePresetTaskResponse.fromJson(execute(endpoints.getValue("createPresetTask"), req.toJson())) ?: DeveloperApiCreatePresetTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun dataSourceAuthorize(req: DataConnectorDataSourceAuthorizeRequest): Result<DataConnectorDataSourceAuthorizeResponse> = runCatching {
        DataConnectorDataSourceAuthorizeResponse.fromJson(execute(endpoints.getValue("dataSourceAuthorize"), req.toJson())) ?: DataConnectorDataSourceAuthorizeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getNotionDocumentInfo(req: DataConnectorPluginGetNotionDocumentInfoRequest): Result<DataConnectorPluginGetNotionDocumentInfoResponse> = runCatching {
        DataConnectorPluginGetNotionDocumentInfoResponse.fromJson(execute(endpoints.getValue("getNotionDocumentInfo"), req.toJson())) ?: DataConnectorPluginGetNotionDocumentInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createDocument(req: DocumentCreateDocumentRequest): Result<DocumentCreateDocumentResponse> = runCatching {
        DocumentCreateDocumentResponse.fromJson(execute(endpoints.getValue("createDocument"), req.toJson())) ?: DocumentCreateDocumentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listDocument(req: DocumentListDocumentRequest): Result<DocumentListDocumentResponse> = runCatching {
        DocumentListDocumentResponse.fromJson(execute(endpoints.getValue("listDocument"), req.toJson())) ?: DocumentListDocumentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateDocument(req: DocumentUpdateDocumentRequest): Result<DocumentUpdateDocumentResponse> = runCatching {
        DocumentUpdateDocumentResponse.fromJson(execute(endpoints.getValue("updateDocument"), req.toJson())) ?: DocumentUpdateDocumentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateWebRule(req: DocumentUpdateWebRuleRequest): Result<DocumentUpdateWebRuleResponse> = runCatching {
        DocumentUpdateWebRuleResponse.fromJson(execute(endpoints.getValue("updateWebRule"), req.toJson())) ?: DocumentUpdateWebRuleResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createBotTaskWebhook(req: DeveloperApiCreateBotTaskWebhookRequest): Result<DeveloperApiCreateBotTaskWebhookResponse> = runCatching {
        DeveloperApiCreateBotTaskWebhookResponse.fromJson(execute(endpoints.getValue("createBotTaskWebhook"), req.toJson())) ?: DeveloperApiCreateBotTaskWebhookResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listPlaygroundHistoryInfo(req: DeveloperApiListPlaygroundHistoryInfoRequest): Result<DeveloperApiListPlaygroundHistoryInfoResponse> = runCatching {
        DeveloperApiListPlaygroundHistoryInfoResponse.fromJson(execute(endpoints.getValue("listPlaygroundHistoryInfo"), req.toJson())) ?: DeveloperApiListPlaygroundHistoryInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun chatGetOnboarding(req: DeveloperApiChatGetOnboardingRequest): Result<DeveloperApiChatGetOnboardingResponse> = runCatching {
        DeveloperApiChatGetOnboardingResponse.fromJson(execute(endpoints.getValue("chatGetOnboarding"), req.toJson())) ?: DeveloperApiChatGetOnboardingResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun copyFromTemplate(req: DeveloperApiCopyFromTemplateRequest): Result<DeveloperApiCopyFromTemplateResponse> = runCatching {
        DeveloperApiCopyFromTemplateResponse.fromJson(execute(endpoints.getValue("copyFromTemplate"), req.toJson())) ?: DeveloperApiCopyFromTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun delPlugin(req: DeveloperApiDelPluginRequest): Result<DeveloperApiDelPluginResponse> = runCatching {
        DeveloperApiDelPluginResponse.fromJson(execute(endpoints.getValue("delPlugin"), req.toJson())) ?: DeveloperApiDelPluginResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteAPI(req: DeveloperApiDeleteAPIRequest): Result<DeveloperApiDeleteAPIResponse> = runCatching {
        DeveloperApiDeleteAPIResponse.fromJson(execute(endpoints.getValue("deleteAPI"), req.toJson())) ?: DeveloperApiDeleteAPIResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteCardTemplate(req: DeveloperApiDeleteCardTemplateRequest): Result<DeveloperApiDeleteCardTemplateResponse> = runCatching {
        DeveloperApiDeleteCardTemplateResponse.fromJson(execute(endpoints.getValue("deleteCardTemplate"), req.toJson())) ?: DeveloperApiDeleteCardTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteMessage(req: DeveloperApiDeleteMessageRequest): Result<DeveloperApiDeleteMessageResponse> = runCatching {
        DeveloperApiDeleteMessageResponse.fromJson(execute(endpoints.getValue("deleteMessage"), req.toJson())) ?: DeveloperApiDeleteMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun executeDraftBot(req: DeveloperApiExecuteDraftBotRequest): Result<DeveloperApiExecuteDraftBotResponse> = runCatching {
        DeveloperApiExecuteDraftBotResponse.fromJson(execute(endpoints.getValue("executeDraftBot"), req.toJson())) ?: DeveloperApiExecuteDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDraftBotDisplayInfo(req: DeveloperApiGetDraftBotDisplayInfoRequest): Result<DeveloperApiGetDraftBotDisplayInfoResponse> = runCatching {
        DeveloperApiGetDraftBotDisplayInfoResponse.fromJson(execute(endpoints.getValue("getDraftBotDisplayInfo"), req.toJson())) ?: DeveloperApiGetDraftBotDisplayInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDraftBotInfo(req: DeveloperApiGetDraftBotInfoRequest): Result<DeveloperApiGetDraftBotInfoResponse> = runCatching {
        DeveloperApiGetDraftBotInfoResponse.fromJson(execute(endpoints.getValue("getDraftBotInfo"), req.toJson())) ?: DeveloperApiGetDraftBotInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDraftBotList(req: DeveloperApiGetDraftBotListRequest): Result<DeveloperApiGetDraftBotListResponse> = runCatching {
        DeveloperApiGetDraftBotListResponse.fromJson(execute(endpoints.getValue("getDraftBotList"), req.toJson())) ?: DeveloperApiGetDraftBotListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getPluginList(req: DeveloperApiGetPluginListRequest): Result<DeveloperApiGetPluginListResponse> = runCatching {
        DeveloperApiGetPluginListResponse.fromJson(execute(endpoints.getValue("getPluginList"), req.toJson())) ?: DeveloperApiGetPluginListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getTaskProgress(req: DeveloperApiGetTaskProgressRequest): Result<DeveloperApiGetTaskProgressResponse> = runCatching {
        DeveloperApiGetTaskProgressResponse.fromJson(execute(endpoints.getValue("getTaskProgress"), req.toJson())) ?: DeveloperApiGetTaskProgressResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getWorkflowGrayFeature(req: DeveloperApiGetWorkflowGrayFeatureRequest): Result<DeveloperApiGetWorkflowGrayFeatureResponse> = runCatching {
        DeveloperApiGetWorkflowGrayFeatureResponse.fromJson(execute(endpoints.getValue("getWorkflowGrayFeature"), req.toJson())) ?: DeveloperApiGetWorkflowGrayFeatureResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publishDraftBot(req: DeveloperApiPublishDraftBotRequest): Result<DeveloperApiPublishDraftBotResponse> = runCatching {
        DeveloperApiPublishDraftBotResponse.fromJson(execute(endpoints.getValue("publishDraftBot"), req.toJson())) ?: DeveloperApiPublishDraftBotResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun saveCardTemplate(req: DeveloperApiSaveCardTemplateRequest): Result<DeveloperApiSaveCardTemplateResponse> = runCatching {
        DeveloperApiSaveCardTemplateResponse.fromJson(execute(endpoints.getValue("saveCardTemplate"), req.toJson())) ?: DeveloperApiSaveCardTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitUserWaitListInfo(req: DeveloperApiSubmitUserWaitListInfoRequest): Result<DeveloperApiSubmitUserWaitListInfoResponse> = runCatching {
        DeveloperApiSubmitUserWaitListInfoResponse.fromJson(execute(endpoints.getValue("submitUserWaitListInfo"), req.toJson())) ?: DeveloperApiSubmitUserWaitListInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitWebUrl(req: DeveloperApiSubmitWebUrlRequest): Result<DeveloperApiSubmitWebUrlResponse> = runCatching {
        DeveloperApiSubmitWebUrlResponse.fromJson(execute(endpoints.getValue("submitWebUrl"), req.toJson())) ?: DeveloperApiSubmitWebUrlResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateDraftBotDisplayInfo(req: DeveloperApiUpdateDraftBotDisplayInfoRequest): Result<DeveloperApiUpdateDraftBotDisplayInfoResponse> = runCatching {
        DeveloperApiUpdateDraftBotDisplayInfoResponse.fromJson(execute(endpoints.getValue("updateDraftBotDisplayInfo"), req.toJson())) ?: DeveloperApiUpdateDraftBotDisplayInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun uploadFile(req: DeveloperApiUploadFileRequest): Result<DeveloperApiUploadFileResponse> = runCatching {
        DeveloperApiUploadFileResponse.fromJson(execute(endpoints.getValue("uploadFile"), req.toJson())) ?: DeveloperApiUploadFileResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
