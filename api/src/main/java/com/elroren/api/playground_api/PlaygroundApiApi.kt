/*
 * Declares the service's contract as one interface of suspend functions, each taking a single
 * request object and returning its response wrapped in Result. Callers depend only on these
 * signatures, so every call must run inside a coroutine or another suspend function. Many
 * parameters default to a request built with no arguments, which lets callers omit the argument.
 * Kotlin forbids overriding functions from redeclaring default values, so these defaults hold for
 * every implementation. No properties are declared, so the interface keeps no shared state and
 * prescribes no call order.
 */
package com.elroren.api.playground_api

/**
 * PlaygroundApi service API interface.
 *
 * This interface defines the contract for all API methods in this service.
 */
interface PlaygroundApiApi {

    /**
     * No default value is given here, so every caller must build and pass a request, and the
     * result has to be unwrapped from Result before the response fields can be read.
     */
    suspend fun getFileUrls(req: PlaygroundGetFileUrlsRequest): Result<PlaygroundGetFileUrlsResponse>

    /**
     * This method and the next two each declare their own request and response types, so a value
     * returned by one cannot be passed to another without conversion. The interface sets no order
     * among the three calls.
     */
    suspend fun getDraftBotInfoAgw(req: PlaygroundGetDraftBotInfoAgwRequest): Result<PlaygroundGetDraftBotInfoAgwResponse>

    suspend fun updateDraftBotInfoAgw(req: PlaygroundUpdateDraftBotInfoAgwRequest): Result<PlaygroundUpdateDraftBotInfoAgwResponse>

    suspend fun commitDraftBotInfoAgw(req: PlaygroundCommitDraftBotInfoAgwRequest): Result<PlaygroundCommitDraftBotInfoAgwResponse>

    suspend fun copyAgentV2(req: PlaygroundCopyAgentV2Request): Result<PlaygroundCopyAgentV2Response>

    /**
     * When the argument is omitted, Kotlin evaluates the default expression on each call, so every
     * such call receives a newly built request rather than one shared instance.
     */
    suspend fun getPublishBotList(req: PlaygroundGetPublishBotListRequest = PlaygroundGetPublishBotListRequest()): Result<PlaygroundGetPublishBotListResponse>

    suspend fun updateProducedBot(req: PlaygroundUpdateProducedBotRequest): Result<PlaygroundUpdateProducedBotResponse>

    suspend fun produceBot(req: PlaygroundProduceBotRequest): Result<PlaygroundProduceBotResponse>

    /**
     * The request type names a batch operation on versions, but the signature still takes exactly
     * one request object and returns one response.
     */
    suspend fun mGetBotByVersion(req: PlaygroundMGetBotByVersionRequest): Result<PlaygroundMGetBotByVersionResponse>

    suspend fun botInfoAudit(req: PlaygroundBotInfoAuditRequest): Result<PlaygroundBotInfoAuditResponse>

    suspend fun draftBotPublishHistoryDetail(req: PlaygroundDraftBotPublishHistoryDetailRequest): Result<PlaygroundDraftBotPublishHistoryDetailResponse>

    /**
     * Like getPublishBotList, this can be called with no argument; an implementation cannot change
     * the default because overrides inherit it from here.
     */
    suspend fun botLastPublishInfo(req: PlaygroundBotLastPublishInfoRequest = PlaygroundBotLastPublishInfoRequest()): Result<PlaygroundBotLastPublishInfoResponse>

    suspend fun duplicateBotVersionToSpace(req: PlaygroundDuplicateBotVersionToSpaceRequest): Result<PlaygroundDuplicateBotVersionToSpaceResponse>

    /**
     * Calling canUserApplyClose() with no argument is the same as passing a request built with no
     * arguments.
     */
    suspend fun canUserApplyClose(req: PlaygroundCanUserApplyCloseRequest = PlaygroundCanUserApplyCloseRequest()): Result<PlaygroundCanUserApplyCloseResponse>

    suspend fun botInfoCheck(req: PlaygroundBotInfoCheckRequest): Result<PlaygroundBotInfoCheckResponse>

    suspend fun getBotPopupInfo(req: PlaygroundGetBotPopupInfoRequest): Result<PlaygroundGetBotPopupInfoResponse>

    /**
     * An argument-free call is allowed here as well; passing an explicit request replaces the
     * default entirely.
     */
    suspend fun synchronizeVoiceList(req: PlaygroundSynchronizeVoiceListRequest = PlaygroundSynchronizeVoiceListRequest()): Result<PlaygroundSynchronizeVoiceListResponse>

    suspend fun grayVoice(req: PlaygroundGrayVoiceRequest): Result<PlaygroundGrayVoiceResponse>

    suspend fun getSpaceDetail(req: PlaygroundGetSpaceDetailRequest): Result<PlaygroundGetSpaceDetailResponse>

    suspend fun updateBotPopupInfo(req: PlaygroundUpdateBotPopupInfoRequest): Result<PlaygroundUpdateBotPopupInfoResponse>

    suspend fun getPicTask(req: PlaygroundGetPicTaskRequest): Result<PlaygroundGetPicTaskResponse>

    suspend fun generatePic(req: PlaygroundGeneratePicRequest): Result<PlaygroundGeneratePicResponse>

    suspend fun cancelGenerateGif(req: PlaygroundCancelGenerateGifRequest): Result<PlaygroundCancelGenerateGifResponse>

    suspend fun getImagexShortUrl(req: PlaygroundGetImagexShortUrlRequest): Result<PlaygroundGetImagexShortUrlResponse>

    suspend fun getNoticeList(req: PlaygroundGetNoticeListRequest): Result<PlaygroundGetNoticeListResponse>

    suspend fun getNoticeUnreadCount(req: PlaygroundGetNoticeUnreadCountRequest): Result<PlaygroundGetNoticeUnreadCountResponse>

    /**
     * noticeMarkRead and markReadNotice take different request types, so a request built for one
     * does not compile as the argument of the other.
     */
    suspend fun noticeMarkRead(req: PlaygroundNoticeMarkReadRequest): Result<PlaygroundNoticeMarkReadResponse>

    suspend fun markReadNotice(req: PlaygroundMarkReadNoticeRequest): Result<PlaygroundMarkReadNoticeResponse>

    /**
     * This method and the space-related methods that follow each use their own V2-suffixed types,
     * which are distinct from types without the suffix.
     */
    suspend fun getSpaceInfoV2(req: PlaygroundGetSpaceInfoV2Request): Result<PlaygroundGetSpaceInfoV2Response>

    suspend fun getSpaceListV2(req: PlaygroundGetSpaceListV2Request): Result<PlaygroundGetSpaceListV2Response>

    suspend fun saveSpaceV2(req: PlaygroundSaveSpaceV2Request): Result<PlaygroundSaveSpaceV2Response>

    suspend fun deleteSpaceV2(req: PlaygroundDeleteSpaceV2Request): Result<PlaygroundDeleteSpaceV2Response>

    suspend fun exitSpaceV2(req: PlaygroundExitSpaceV2Request): Result<PlaygroundExitSpaceV2Response>

    suspend fun createRoom(req: PlaygroundCreateRoomRequest): Result<PlaygroundCreateRoomResponse>

    suspend fun setByteTreeForSpace(req: PlaygroundSetByteTreeForSpaceRequest): Result<PlaygroundSetByteTreeForSpaceResponse>

    /**
     * This method and getSpaceInviteManageList both default their request, so each can be called
     * with empty parentheses.
     */
    suspend fun getSpaceApplyManageList(req: PlaygroundGetSpaceApplyManageListRequest = PlaygroundGetSpaceApplyManageListRequest()): Result<PlaygroundGetSpaceApplyManageListResponse>

    suspend fun getSpaceInviteManageList(req: PlaygroundGetSpaceInviteManageListRequest = PlaygroundGetSpaceInviteManageListRequest()): Result<PlaygroundGetSpaceInviteManageListResponse>

    suspend fun operateSpaceApply(req: PlaygroundOperateSpaceApplyRequest): Result<PlaygroundOperateSpaceApplyResponse>

    suspend fun joinSpaceV2(req: PlaygroundJoinSpaceV2Request): Result<PlaygroundJoinSpaceV2Response>

    /**
     * Only importSpaceList has a default. importSpaceUserList and importSpaceConfirm, which
     * follow, each require a request from the caller.
     */
    suspend fun importSpaceList(req: PlaygroundImportSpaceListRequest = PlaygroundImportSpaceListRequest()): Result<PlaygroundImportSpaceListResponse>

    suspend fun importSpaceUserList(req: PlaygroundImportSpaceUserListRequest): Result<PlaygroundImportSpaceUserListResponse>

    suspend fun importSpaceConfirm(req: PlaygroundImportSpaceConfirmRequest): Result<PlaygroundImportSpaceConfirmResponse>

    suspend fun draftBotCollaboration(req: PlaygroundDraftBotCollaborationRequest): Result<PlaygroundDraftBotCollaborationResponse>

    suspend fun getBotCollaborationQuota(req: PlaygroundGetBotCollaborationQuotaRequest): Result<PlaygroundGetBotCollaborationQuotaResponse>

    suspend fun checkExemptFormInfo(req: PlaygroundCheckExemptFormInfoRequest): Result<PlaygroundCheckExemptFormInfoResponse>

    suspend fun bindVolcanoTrn(req: PlaygroundBindVolcanoTrnRequest): Result<PlaygroundBindVolcanoTrnResponse>

    suspend fun inviteMemberLinkV2(req: PlaygroundInviteMemberLinkV2Request): Result<PlaygroundInviteMemberLinkV2Response>

    suspend fun mGetUserDefaultSpace(req: PlaygroundMGetUserDefaultSpaceRequest): Result<PlaygroundMGetUserDefaultSpaceResponse>

    suspend fun unbindVolcanoTrn(req: PlaygroundUnbindVolcanoTrnRequest): Result<PlaygroundUnbindVolcanoTrnResponse>

    suspend fun getVolcanoUserManageInfo(req: PlaygroundGetVolcanoUserManageInfoRequest): Result<PlaygroundGetVolcanoUserManageInfoResponse>

    suspend fun saveVolcanoUserManageInfo(req: PlaygroundSaveVolcanoUserManageInfoRequest): Result<PlaygroundSaveVolcanoUserManageInfoResponse>

    suspend fun updateMultiAgent(req: PlaygroundUpdateMultiAgentRequest): Result<PlaygroundUpdateMultiAgentResponse>

    suspend fun getShortcutAvailNodes(req: PlaygroundGetShortcutAvailNodesRequest): Result<PlaygroundGetShortcutAvailNodesResponse>

    /**
     * createAgentV2, updateAgent and updateAgentV2 declare separate request types. Changing from
     * one method to another means building a different request object.
     */
    suspend fun createAgentV2(req: PlaygroundCreateAgentV2Request): Result<PlaygroundCreateAgentV2Response>

    suspend fun updateAgent(req: PlaygroundUpdateAgentRequest): Result<PlaygroundUpdateAgentResponse>

    /**
     * updateAgentV2 exists alongside updateAgent, with its own request and response types. Neither
     * signature accepts the other's request.
     */
    suspend fun updateAgentV2(req: PlaygroundUpdateAgentV2Request): Result<PlaygroundUpdateAgentV2Response>

    suspend fun switchAgentVersion(req: PlaygroundSwitchAgentVersionRequest): Result<PlaygroundSwitchAgentVersionResponse>

    suspend fun createPrivateModel(req: PlaygroundCreatePrivateModelRequest): Result<PlaygroundCreatePrivateModelResponse>

    /**
     * getUserConfig takes and returns the same types as getUserRiskAlertInfo. Code written against
     * those types therefore compiles with either method, and the types alone do not show which
     * call produced a response.
     */
    suspend fun getUserConfig(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse>

    suspend fun getVoiceList(req: PlaygroundGetVoiceListRequest): Result<PlaygroundGetVoiceListResponse>

    suspend fun supportVoiceCall(req: PlaygroundSupportVoiceCallRequest): Result<PlaygroundSupportVoiceCallResponse>

    /**
     * This method and the next use request and response types prefixed ShortcutCommand rather than
     * Playground, even though they belong to this same interface.
     */
    suspend fun createShortcutCommand(req: ShortcutCommandCreateShortcutCommandRequest): Result<ShortcutCommandCreateShortcutCommandResponse>

    suspend fun createUpdateShortcutCommand(req: ShortcutCommandCreateUpdateShortcutCommandRequest): Result<ShortcutCommandCreateUpdateShortcutCommandResponse>

    suspend fun getCozeLaneInfo(req: PlaygroundGetCozeLaneInfoRequest): Result<PlaygroundGetCozeLaneInfoResponse>

    suspend fun getCozeProRights(req: PlaygroundGetCozeProRightsRequest): Result<PlaygroundGetCozeProRightsResponse>

    suspend fun cozeProCopyGenerateAuthLink(req: PlaygroundCozeProCopyGenerateAuthLinkRequest): Result<PlaygroundCozeProCopyGenerateAuthLinkResponse>

    suspend fun cozeProCopyGetLinkMetaInfo(req: PlaygroundCozeProCopyGetLinkMetaInfoRequest): Result<PlaygroundCozeProCopyGetLinkMetaInfoResponse>

    suspend fun cozeProCopyTaskConfirm(req: PlaygroundCozeProCopyTaskConfirmRequest): Result<PlaygroundCozeProCopyTaskConfirmResponse>

    suspend fun getTypeList(req: PlaygroundGetTypeListRequest): Result<PlaygroundGetTypeListResponse>

    suspend fun mGetUserBasicInfo(req: PlaygroundMGetUserBasicInfoRequest): Result<PlaygroundMGetUserBasicInfoResponse>

    suspend fun timeCapsuleInvokeEvent(req: PlaygroundTimeCapsuleInvokeEventRequest): Result<PlaygroundTimeCapsuleInvokeEventResponse>

    /**
     * This method begins a group whose types carry the OpenApiPlayground prefix. Within the group,
     * only the calls that declare a default can be made without an argument.
     */
    suspend fun openGetBotInfo(req: OpenApiPlaygroundOpenGetBotInfoRequest = OpenApiPlaygroundOpenGetBotInfoRequest()): Result<OpenApiPlaygroundOpenGetBotInfoResponse>

    suspend fun openCreateSpace(req: OpenApiPlaygroundOpenCreateSpaceRequest): Result<OpenApiPlaygroundOpenCreateSpaceResponse>

    suspend fun openListBotVersions(req: OpenApiPlaygroundOpenListBotVersionsRequest = OpenApiPlaygroundOpenListBotVersionsRequest()): Result<OpenApiPlaygroundOpenListBotVersionsResponse>

    suspend fun openUpdateSpace(req: OpenApiPlaygroundOpenUpdateSpaceRequest): Result<OpenApiPlaygroundOpenUpdateSpaceResponse>

    /**
     * openRemoveSpace defaults its request, but openUpdateSpace above it does not, so only this
     * one compiles with empty parentheses.
     */
    suspend fun openRemoveSpace(req: OpenApiPlaygroundOpenRemoveSpaceRequest = OpenApiPlaygroundOpenRemoveSpaceRequest()): Result<OpenApiPlaygroundOpenRemoveSpaceResponse>

    suspend fun openSpaceList(req: OpenApiPlaygroundOpenSpaceListRequest = OpenApiPlaygroundOpenSpaceListRequest()): Result<OpenApiPlaygroundOpenSpaceListResponse>

    suspend fun openSwitchBotDevelopMode(req: OpenApiPlaygroundOpenSwitchBotDevelopModeRequest): Result<OpenApiPlaygroundOpenSwitchBotDevelopModeResponse>

    suspend fun openAddSpaceMember(req: OpenApiPlaygroundOpenAddSpaceMemberRequest): Result<OpenApiPlaygroundOpenAddSpaceMemberResponse>

    /**
     * openRemoveSpaceMember defaults its request, while openAddSpaceMember and
     * openUpdateSpaceMember require one.
     */
    suspend fun openRemoveSpaceMember(req: OpenApiPlaygroundOpenRemoveSpaceMemberRequest = OpenApiPlaygroundOpenRemoveSpaceMemberRequest()): Result<OpenApiPlaygroundOpenRemoveSpaceMemberResponse>

    suspend fun openUpdateSpaceMember(req: OpenApiPlaygroundOpenUpdateSpaceMemberRequest): Result<OpenApiPlaygroundOpenUpdateSpaceMemberResponse>

    suspend fun openSpaceMemberList(req: OpenApiPlaygroundOpenSpaceMemberListRequest = OpenApiPlaygroundOpenSpaceMemberListRequest()): Result<OpenApiPlaygroundOpenSpaceMemberListResponse>

    suspend fun openApplyJoinSpace(req: OpenApiPlaygroundOpenApplyJoinSpaceRequest): Result<OpenApiPlaygroundOpenApplyJoinSpaceResponse>

    suspend fun generateDescription(req: PlaygroundGenerateDescriptionRequest): Result<PlaygroundGenerateDescriptionResponse>

    /**
     * This method begins a group whose types carry the LongTermMemory prefix. Delete, update and
     * clear-all require a request, while version and list have defaults.
     */
    suspend fun longTermMemoryDelete(req: LongTermMemoryLongTermMemoryDeleteRequest): Result<LongTermMemoryLongTermMemoryDeleteResponse>

    suspend fun longTermMemoryUpdate(req: LongTermMemoryLongTermMemoryUpdateRequest): Result<LongTermMemoryLongTermMemoryUpdateResponse>

    suspend fun longTermMemoryVersion(req: LongTermMemoryLongTermMemoryVersionRequest = LongTermMemoryLongTermMemoryVersionRequest()): Result<LongTermMemoryLongTermMemoryVersionResponse>

    suspend fun longTermMemoryClearAll(req: LongTermMemoryLongTermMemoryClearAllRequest): Result<LongTermMemoryLongTermMemoryClearAllResponse>

    /**
     * longTermMemoryList is one of the two methods in its group that can be called with no
     * argument.
     */
    suspend fun longTermMemoryList(req: LongTermMemoryLongTermMemoryListRequest = LongTermMemoryLongTermMemoryListRequest()): Result<LongTermMemoryLongTermMemoryListResponse>

    suspend fun reportUserBehavior(req: PlaygroundReportUserBehaviorRequest): Result<PlaygroundReportUserBehaviorResponse>

    /**
     * This method and the next two all default their request, so each can be called with empty
     * parentheses.
     */
    suspend fun getUserUpdateProfileTag(req: PlaygroundGetUserUpdateProfileTagRequest = PlaygroundGetUserUpdateProfileTagRequest()): Result<PlaygroundGetUserUpdateProfileTagResponse>

    suspend fun getPolicyContent(req: PlaygroundGetPolicyContentRequest = PlaygroundGetPolicyContentRequest()): Result<PlaygroundGetPolicyContentResponse>

    suspend fun getUserQueryCollectOption(req: PlaygroundGetUserQueryCollectOptionRequest = PlaygroundGetUserQueryCollectOptionRequest()): Result<PlaygroundGetUserQueryCollectOptionResponse>

    suspend fun generateUserQueryCollectPolicy(req: PlaygroundGenerateUserQueryCollectPolicyRequest): Result<PlaygroundGenerateUserQueryCollectPolicyResponse>

    suspend fun getOpVoiceList(req: PlaygroundGetOpVoiceListRequest): Result<PlaygroundGetOpVoiceListResponse>

    suspend fun getVoiceListV2(req: PlaygroundGetVoiceListV2Request): Result<PlaygroundGetVoiceListV2Response>

    /**
     * The method name spells Ids, but the request and response type names spell IDs. Kotlin
     * identifiers are case-sensitive, so callers must use the exact type spelling.
     */
    suspend fun getVoiceByIds(req: PlaygroundGetVoiceByIDsRequest): Result<PlaygroundGetVoiceByIDsResponse>

    suspend fun getGenPicTimes(req: PlaygroundGetGenPicTimesRequest): Result<PlaygroundGetGenPicTimesResponse>

    /**
     * getSupportLanguage can be called with no argument, and its default request is built anew on
     * each call.
     */
    suspend fun getSupportLanguage(req: PlaygroundGetSupportLanguageRequest = PlaygroundGetSupportLanguageRequest()): Result<PlaygroundGetSupportLanguageResponse>

    suspend fun getModelCapability(req: PlaygroundGetModelCapabilityRequest): Result<PlaygroundGetModelCapabilityResponse>

    suspend fun checkBotAllModelPluginIds(req: PlaygroundCheckBotAllModelPluginIdsRequest): Result<PlaygroundCheckBotAllModelPluginIdsResponse>

    /**
     * getPlatformCommonConfig defaults its request like the other argument-free getters.
     */
    suspend fun getPlatformCommonConfig(req: PlaygroundGetPlatformCommonConfigRequest = PlaygroundGetPlatformCommonConfigRequest()): Result<PlaygroundGetPlatformCommonConfigResponse>

    /**
     * getUserRiskAlertInfo shares its request and response types with getUserConfig.
     */
    suspend fun getUserRiskAlertInfo(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse>

    /**
     * updateUserRiskAlertInfo shares its request and response types with updateUserConfig.
     */
    suspend fun updateUserRiskAlertInfo(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse>

    suspend fun getRecentDraftBotList(req: PlaygroundGetRecentDraftBotListRequest): Result<PlaygroundGetRecentDraftBotListResponse>

    suspend fun getPublishedBotList(req: PlaygroundGetPublishedBotListRequest): Result<PlaygroundGetPublishedBotListResponse>

    suspend fun draftBotCrossSpaceCopy(req: PlaygroundDraftBotCrossSpaceCopyRequest): Result<PlaygroundDraftBotCrossSpaceCopyResponse>

    suspend fun langDetect(req: PlaygroundLangDetectRequest): Result<PlaygroundLangDetectResponse>

    suspend fun moveDraftBot(req: PlaygroundMoveDraftBotRequest): Result<PlaygroundMoveDraftBotResponse>

    suspend fun setDefaultSpace(req: PlaygroundSetDefaultSpaceRequest): Result<PlaygroundSetDefaultSpaceResponse>

    /**
     * revocateSpaceInvite is one of the few state-changing names with a defaulted request, so it
     * also compiles when called with empty parentheses.
     */
    suspend fun revocateSpaceInvite(req: PlaygroundRevocateSpaceInviteRequest = PlaygroundRevocateSpaceInviteRequest()): Result<PlaygroundRevocateSpaceInviteResponse>

    suspend fun searchMemberV2(req: PlaygroundSearchMemberV2Request): Result<PlaygroundSearchMemberV2Response>

    suspend fun listStyle(req: PlaygroundListStyleRequest): Result<PlaygroundListStyleResponse>

    suspend fun removeSpaceMemberV2(req: PlaygroundRemoveSpaceMemberV2Request): Result<PlaygroundRemoveSpaceMemberV2Response>

    suspend fun updateSpaceMemberV2(req: PlaygroundUpdateSpaceMemberV2Request): Result<PlaygroundUpdateSpaceMemberV2Response>

    suspend fun spaceMemberDetailV2(req: PlaygroundSpaceMemberDetailV2Request): Result<PlaygroundSpaceMemberDetailV2Response>

    /**
     * The method name includes Bot, but its types are named PlaygroundAddSpaceMemberV2, so a
     * search by type name will not match the method name.
     */
    suspend fun addBotSpaceMemberV2(req: PlaygroundAddSpaceMemberV2Request): Result<PlaygroundAddSpaceMemberV2Response>

    suspend fun transferSpaceV2(req: PlaygroundTransferSpaceV2Request): Result<PlaygroundTransferSpaceV2Response>

    suspend fun getBotVersionInfo(req: PlaygroundGetBotVersionInfoRequest): Result<PlaygroundGetBotVersionInfoResponse>

    /**
     * The types here end in Req and Resp rather than Request and Response, unlike the other
     * methods. The request still has a default.
     */
    suspend fun getByteTreeByName(req: PlaygroundGetByteTreeByNameReq = PlaygroundGetByteTreeByNameReq()): Result<PlaygroundGetByteTreeByNameResp>

    /**
     * updateUserConfig takes and returns the same types as updateUserRiskAlertInfo, so a request
     * built for one is accepted by the other.
     */
    suspend fun updateUserConfig(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse>

    /**
     * uploadFileOpen requires a request, while retrieveFileContentOpen and retrieveFileOpen below
     * default theirs.
     */
    suspend fun uploadFileOpen(req: PlaygroundUploadFileOpenRequest): Result<PlaygroundUploadFileOpenResponse>

    suspend fun retrieveFileContentOpen(req: PlaygroundRetrieveFileContentOpenRequest = PlaygroundRetrieveFileContentOpenRequest()): Result<PlaygroundRetrieveFileContentOpenResponse>

    suspend fun retrieveFileOpen(req: PlaygroundRetrieveFileOpenRequest = PlaygroundRetrieveFileOpenRequest()): Result<PlaygroundRetrieveFileOpenResponse>

    /**
     * This method begins the PromptResource-prefixed types, and it is the only one in that group
     * with a default request.
     */
    suspend fun getPromptResourceInfo(req: PromptResourceGetPromptResourceInfoRequest = PromptResourceGetPromptResourceInfoRequest()): Result<PromptResourceGetPromptResourceInfoResponse>

    suspend fun getOfficialPromptResourceList(req: PromptResourceGetOfficialPromptResourceListRequest): Result<PromptResourceGetOfficialPromptResourceListResponse>

    suspend fun upsertPromptResource(req: PromptResourceUpsertPromptResourceRequest): Result<PromptResourceUpsertPromptResourceResponse>

    /**
     * getPromptReferenceInfo sits among the PromptResource methods but uses Playground-prefixed
     * types.
     */
    suspend fun getPromptReferenceInfo(req: PlaygroundGetPromptReferenceInfoRequest): Result<PlaygroundGetPromptReferenceInfoResponse>

    suspend fun deletePromptResource(req: PromptResourceDeletePromptResourceRequest): Result<PromptResourceDeletePromptResourceResponse>

    suspend fun addPublishMember(req: PlaygroundAddPublishMemberRequest): Result<PlaygroundAddPublishMemberResponse>

    suspend fun publishMemberList(req: PlaygroundPublishMemberListRequest): Result<PlaygroundPublishMemberListResponse>

    suspend fun removePublishMember(req: PlaygroundRemovePublishMemberRequest): Result<PlaygroundRemovePublishMemberResponse>

    suspend fun searchAddablePublishMember(req: PlaygroundSearchAddablePublishMemberRequest): Result<PlaygroundSearchAddablePublishMemberResponse>

    /**
     * batchCreateAgent and batchCreateAgentV2 take different request types, so neither accepts the
     * other's request.
     */
    suspend fun batchCreateAgent(req: PlaygroundBatchCreateAgentRequest): Result<PlaygroundBatchCreateAgentResponse>

    suspend fun batchCreateAgentV2(req: PlaygroundBatchCreateAgentV2Request): Result<PlaygroundBatchCreateAgentV2Response>

    suspend fun generateStoreCategory(req: PlaygroundGenerateStoreCategoryRequest): Result<PlaygroundGenerateStoreCategoryResponse>

    /**
     * This method begins the last group of types, which share their own prefix. Only this method
     * in the group defaults its request.
     */
    suspend fun getDouYinAuthCode(req: DouyinFenshenGetDouYinAuthCodeRequest = DouyinFenshenGetDouYinAuthCodeRequest()): Result<DouyinFenshenGetDouYinAuthCodeResponse>

    suspend fun getDouYinInfo(req: DouyinFenshenGetDouYinInfoRequest): Result<DouyinFenshenGetDouYinInfoResponse>

    suspend fun getDouyinAvatarInfo(req: DouyinFenshenGetDouyinAvatarInfoRequest): Result<DouyinFenshenGetDouyinAvatarInfoResponse>

    /**
     * debugDouYin and getDebugDouYinStatus take and return the identical request and response
     * types. Any handler written for that response type therefore accepts results from both calls.
     */
    suspend fun debugDouYin(req: DouyinFenshenDebugDouYinRequest): Result<DouyinFenshenDebugDouYinResponse>

    suspend fun getDebugDouYinStatus(req: DouyinFenshenDebugDouYinRequest): Result<DouyinFenshenDebugDouYinResponse>

    /**
     * douYinAuthUserList is the last method in the interface, and like most of its group it
     * requires an explicit request.
     */
    suspend fun douYinAuthUserList(req: DouyinFenshenDouYinAuthUserListRequest): Result<DouyinFenshenDouYinAuthUserListResponse>
}
