/*
 * Routes every IntelligenceApiApi operation through one private helper, call, so endpoint lookup,
 * encoding, transport, decoding and error handling are written once. Each override supplies only
 * four things: a fixed index into IntelligenceApiApiContract.endpoints, a bound reference to the
 * request's toJson, the response type's fromJson, and a lambda that builds a default response. The
 * request goes through toJson into the injected execute function with the chosen endpoint, and the
 * reply comes back through fromJson wrapped in a Result. The 95 overrides use indices 0 through
 * 94, each exactly once, in an order unrelated to their order in the file. The adapter keeps no
 * state besides execute, so it imposes no order between calls.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each intelligence call to its entry in IntelligenceApiApiContract.endpoints, picked by
// position, and decodes the reply; a reply that decodes to null gives a default response.
// Cancellation is rethrown, every other failure comes back as a failed Result.
class IntelligenceApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntelligenceApiApi {
    /**
     * Index 18 does not come from this method's position in the file. Each override's index must
     * match its own entry in the contract list, so a new method cannot simply take the next free
     * number.
     */
    override suspend fun checkProjectVersionNumber(req: PublishCheckProjectVersionNumberRequest): Result<PublishCheckProjectVersionNumberResponse> =
        call(18, req::toJson, PublishCheckProjectVersionNumberResponse::fromJson) { PublishCheckProjectVersionNumberResponse() }

    /**
     * Every index is a bare Int literal. A typo here still compiles and sends the request to
     * another entry, whose reply is then decoded with this method's fromJson.
     */
    override suspend fun getProjectPublishSummary(req: SearchGetProjectPublishSummaryRequest): Result<SearchGetProjectPublishSummaryResponse> =
        call(41, req::toJson, SearchGetProjectPublishSummaryResponse::fromJson) { SearchGetProjectPublishSummaryResponse() }

    override suspend fun archiveProject(req: ProjectArchiveProjectRequest): Result<ProjectArchiveProjectResponse> =
        call(52, req::toJson, ProjectArchiveProjectResponse::fromJson) { ProjectArchiveProjectResponse() }

    /**
     * publishProject 14, getPublishRecordDetail 15, getPublishRecordList 16, publishConnectorList
     * 17 and checkProjectVersionNumber 18 form a run of neighbouring entries. Inserting or
     * removing an entry anywhere in the contract list shifts every later index, so each literal
     * above that point would have to change.
     */
    override suspend fun publishProject(req: PublishPublishProjectRequest): Result<PublishPublishProjectResponse> =
        call(14, req::toJson, PublishPublishProjectResponse::fromJson) { PublishPublishProjectResponse() }

    override suspend fun markProjectHistory(req: ProjectMarkProjectHistoryRequest): Result<ProjectMarkProjectHistoryResponse> =
        call(69, req::toJson, ProjectMarkProjectHistoryResponse::fromJson) { ProjectMarkProjectHistoryResponse() }

    override suspend fun draftProjectCopy(req: ProjectDraftProjectCopyRequest): Result<ProjectDraftProjectCopyResponse> =
        call(6, req::toJson, ProjectDraftProjectCopyResponse::fromJson) { ProjectDraftProjectCopyResponse() }

    /**
     * Worked case: call(1, ...) reads endpoints[1] and passes req.toJson() to execute. It returns
     * Result.success of the decoded reply, or of a new ProjectDraftProjectCreateResponse() when
     * fromJson gives null.
     */
    override suspend fun draftProjectCreate(req: ProjectDraftProjectCreateRequest): Result<ProjectDraftProjectCreateResponse> =
        call(1, req::toJson, ProjectDraftProjectCreateResponse::fromJson) { ProjectDraftProjectCreateResponse() }

    override suspend fun draftProjectDelete(req: ProjectDraftProjectDeleteRequest): Result<ProjectDraftProjectDeleteResponse> =
        call(8, req::toJson, ProjectDraftProjectDeleteResponse::fromJson) { ProjectDraftProjectDeleteResponse() }

    override suspend fun draftProjectInnerTaskList(req: TaskDraftProjectInnerTaskListRequest): Result<TaskDraftProjectInnerTaskListResponse> =
        call(19, req::toJson, TaskDraftProjectInnerTaskListResponse::fromJson) { TaskDraftProjectInnerTaskListResponse() }

    override suspend fun draftProjectUpdate(req: ProjectDraftProjectUpdateRequest): Result<ProjectDraftProjectUpdateResponse> =
        call(3, req::toJson, ProjectDraftProjectUpdateResponse::fromJson) { ProjectDraftProjectUpdateResponse() }

    /**
     * draftProjectCrossSpaceCopy uses 42 and draftProjectCopy uses 6. Their indices are plain
     * Ints, so swapping them would still compile and each request would reach the other's entry.
     */
    override suspend fun draftProjectCrossSpaceCopy(req: ProjectDraftProjectCrossSpaceCopyRequest): Result<ProjectDraftProjectCrossSpaceCopyResponse> =
        call(42, req::toJson, ProjectDraftProjectCrossSpaceCopyResponse::fromJson) { ProjectDraftProjectCrossSpaceCopyResponse() }

    override suspend fun getProjectHistoryNotice(req: ProjectGetProjectHistoryNoticeRequest): Result<ProjectGetProjectHistoryNoticeResponse> =
        call(72, req::toJson, ProjectGetProjectHistoryNoticeResponse::fromJson) { ProjectGetProjectHistoryNoticeResponse() }

    /**
     * projectHistoryList 54 and rollbackProject 55 sit next to each other. The other history
     * calls, markProjectHistory 69 and getProjectHistoryNotice 72, lie elsewhere in the list.
     */
    override suspend fun projectHistoryList(req: ProjectProjectHistoryListRequest): Result<ProjectProjectHistoryListResponse> =
        call(54, req::toJson, ProjectProjectHistoryListResponse::fromJson) { ProjectProjectHistoryListResponse() }

    override suspend fun rollbackProject(req: ProjectRollbackProjectRequest): Result<ProjectRollbackProjectResponse> =
        call(55, req::toJson, ProjectRollbackProjectResponse::fromJson) { ProjectRollbackProjectResponse() }

    /**
     * saveModelReplacement 85 comes right before getModelReplacement 86 in the contract, although
     * the file declares the getter later.
     */
    override suspend fun saveModelReplacement(req: ModelSaveModelReplacementRequest): Result<ModelSaveModelReplacementResponse> =
        call(85, req::toJson, ModelSaveModelReplacementResponse::fromJson) { ModelSaveModelReplacementResponse() }

    override suspend fun publishConnectorList(req: PublishPublishConnectorListRequest): Result<PublishPublishConnectorListResponse> =
        call(17, req::toJson, PublishPublishConnectorListResponse::fromJson) { PublishPublishConnectorListResponse() }

    override suspend fun getPublishRecordList(req: PublishGetPublishRecordListRequest): Result<PublishGetPublishRecordListResponse> =
        call(16, req::toJson, PublishGetPublishRecordListResponse::fromJson) { PublishGetPublishRecordListResponse() }

    override suspend fun getPublishRecordDetail(req: PublishGetPublishRecordDetailRequest): Result<PublishGetPublishRecordDetailResponse> =
        call(15, req::toJson, PublishGetPublishRecordDetailResponse::fromJson) { PublishGetPublishRecordDetailResponse() }

    /**
     * The first-generation custom model calls take 70, 71, 73–75 and 78–81. Indices 72, 76 and 77
     * between them belong to unrelated calls, so these calls do not form one block of indices.
     */
    override suspend fun getCustomModelList(req: ModelGetCustomModelListRequest): Result<ModelGetCustomModelListResponse> =
        call(71, req::toJson, ModelGetCustomModelListResponse::fromJson) { ModelGetCustomModelListResponse() }

    override suspend fun getCustomModelSpaceList(req: ModelGetCustomModelSpaceListRequest): Result<ModelGetCustomModelSpaceListResponse> =
        call(74, req::toJson, ModelGetCustomModelSpaceListResponse::fromJson) { ModelGetCustomModelSpaceListResponse() }

    override suspend fun getCustomModelParameterTemplate(req: ModelGetCustomModelParameterTemplateRequest): Result<ModelGetCustomModelParameterTemplateResponse> =
        call(75, req::toJson, ModelGetCustomModelParameterTemplateResponse::fromJson) { ModelGetCustomModelParameterTemplateResponse() }

    override suspend fun bindCustomModelSpace(req: ModelBindCustomModelSpaceRequest): Result<ModelBindCustomModelSpaceResponse> =
        call(73, req::toJson, ModelBindCustomModelSpaceResponse::fromJson) { ModelBindCustomModelSpaceResponse() }

    override suspend fun updateCustomModel(req: ModelUpdateCustomModelRequest): Result<ModelUpdateCustomModelResponse> =
        call(81, req::toJson, ModelUpdateCustomModelResponse::fromJson) { ModelUpdateCustomModelResponse() }

    override suspend fun terminateCustomModel(req: ModelTerminateCustomModelRequest): Result<ModelTerminateCustomModelResponse> =
        call(80, req::toJson, ModelTerminateCustomModelResponse::fromJson) { ModelTerminateCustomModelResponse() }

    override suspend fun convertCustomModelParameter(req: ModelConvertCustomModelParameterRequest): Result<ModelConvertCustomModelParameterResponse> =
        call(78, req::toJson, ModelConvertCustomModelParameterResponse::fromJson) { ModelConvertCustomModelParameterResponse() }

    override suspend fun createCustomModel(req: ModelCreateCustomModelRequest): Result<ModelCreateCustomModelResponse> =
        call(79, req::toJson, ModelCreateCustomModelResponse::fromJson) { ModelCreateCustomModelResponse() }

    /**
     * getCustomModelDetail uses 70 and getCustomModelDetailV2 uses 93. The V1 and V2 operations
     * are separate entries with separate request and response types, and nothing in this class
     * links one to the other.
     */
    override suspend fun getCustomModelDetail(req: ModelGetCustomModelDetailRequest): Result<ModelGetCustomModelDetailResponse> =
        call(70, req::toJson, ModelGetCustomModelDetailResponse::fromJson) { ModelGetCustomModelDetailResponse() }

    override suspend fun getModelInfo(req: ModelGetModelInfoRequest): Result<ModelGetModelInfoResponse> =
        call(29, req::toJson, ModelGetModelInfoResponse::fromJson) { ModelGetModelInfoResponse() }

    override suspend fun getModelReplacement(req: ModelGetModelReplacementRequest): Result<ModelGetModelReplacementResponse> =
        call(86, req::toJson, ModelGetModelReplacementResponse::fromJson) { ModelGetModelReplacementResponse() }

    override suspend fun getModelUsageData(req: ModelGetModelUsageDataRequest): Result<ModelGetModelUsageDataResponse> =
        call(25, req::toJson, ModelGetModelUsageDataResponse::fromJson) { ModelGetModelUsageDataResponse() }

    override suspend fun getModelUsageRecord(req: ModelGetModelUsageRecordRequest): Result<ModelGetModelUsageRecordResponse> =
        call(82, req::toJson, ModelGetModelUsageRecordResponse::fromJson) { ModelGetModelUsageRecordResponse() }

    /**
     * The V2 custom model calls fill 87 to 94: update 87, listProviderModels 88, list 89, toggle
     * 90, delete 91, listProviders 92, detail 93, create 94. Index 94 is the highest used, so if
     * the contract list has 94 or fewer entries, this lookup throws inside call and the method
     * returns a failed Result.
     */
    override suspend fun createCustomModelV2(req: CustomModelCreateCustomModelV2Request): Result<CustomModelCreateCustomModelV2Response> =
        call(94, req::toJson, CustomModelCreateCustomModelV2Response::fromJson) { CustomModelCreateCustomModelV2Response() }

    override suspend fun deleteCustomModelV2(req: CustomModelDeleteCustomModelV2Request): Result<CustomModelDeleteCustomModelV2Response> =
        call(91, req::toJson, CustomModelDeleteCustomModelV2Response::fromJson) { CustomModelDeleteCustomModelV2Response() }

    override suspend fun getCustomModelDetailV2(req: CustomModelGetCustomModelDetailV2Request): Result<CustomModelGetCustomModelDetailV2Response> =
        call(93, req::toJson, CustomModelGetCustomModelDetailV2Response::fromJson) { CustomModelGetCustomModelDetailV2Response() }

    override suspend fun listCustomModelV2(req: CustomModelListCustomModelV2Request): Result<CustomModelListCustomModelV2Response> =
        call(89, req::toJson, CustomModelListCustomModelV2Response::fromJson) { CustomModelListCustomModelV2Response() }

    override suspend fun listProviderModels(req: CustomModelListProviderModelsRequest): Result<CustomModelListProviderModelsResponse> =
        call(88, req::toJson, CustomModelListProviderModelsResponse::fromJson) { CustomModelListProviderModelsResponse() }

    override suspend fun listProviders(req: CustomModelListProvidersRequest): Result<CustomModelListProvidersResponse> =
        call(92, req::toJson, CustomModelListProvidersResponse::fromJson) { CustomModelListProvidersResponse() }

    override suspend fun toggleCustomModelMemberVisibility(req: CustomModelToggleCustomModelMemberVisibilityRequest): Result<CustomModelToggleCustomModelMemberVisibilityResponse> =
        call(90, req::toJson, CustomModelToggleCustomModelMemberVisibilityResponse::fromJson) { CustomModelToggleCustomModelMemberVisibilityResponse() }

    override suspend fun updateCustomModelV2(req: CustomModelUpdateCustomModelV2Request): Result<CustomModelUpdateCustomModelV2Response> =
        call(87, req::toJson, CustomModelUpdateCustomModelV2Response::fromJson) { CustomModelUpdateCustomModelV2Response() }

    /**
     * getEntityModelUsage 83 lies between getModelUsageRecord 82 and getTypeList 84.
     */
    override suspend fun getEntityModelUsage(req: ModelGetEntityModelUsageRequest): Result<ModelGetEntityModelUsageResponse> =
        call(83, req::toJson, ModelGetEntityModelUsageResponse::fromJson) { ModelGetEntityModelUsageResponse() }

    override suspend fun getModelPerformanceData(req: ModelGetModelPerformanceDataRequest): Result<ModelGetModelPerformanceDataResponse> =
        call(31, req::toJson, ModelGetModelPerformanceDataResponse::fromJson) { ModelGetModelPerformanceDataResponse() }

    override suspend fun getFinetuneTrainingInfo(req: ModelGetFinetuneTrainingInfoRequest): Result<ModelGetFinetuneTrainingInfoResponse> =
        call(30, req::toJson, ModelGetFinetuneTrainingInfoResponse::fromJson) { ModelGetFinetuneTrainingInfoResponse() }

    /**
     * Indices 21 to 33 are all model and fine-tune calls, declared here in a different order. For
     * example, startEstimatedTrainingCost takes 22, getModelListFilterParams 21 and getModelList
     * 23.
     */
    override suspend fun createFinetuneTask(req: ModelCreateFinetuneTaskRequest): Result<ModelCreateFinetuneTaskResponse> =
        call(27, req::toJson, ModelCreateFinetuneTaskResponse::fromJson) { ModelCreateFinetuneTaskResponse() }

    override suspend fun operateFinetuneTask(req: ModelOperateFinetuneTaskRequest): Result<ModelOperateFinetuneTaskResponse> =
        call(32, req::toJson, ModelOperateFinetuneTaskResponse::fromJson) { ModelOperateFinetuneTaskResponse() }

    override suspend fun deleteFinetuneModel(req: ModelDeleteFinetuneModelRequest): Result<ModelDeleteFinetuneModelResponse> =
        call(33, req::toJson, ModelDeleteFinetuneModelResponse::fromJson) { ModelDeleteFinetuneModelResponse() }

    override suspend fun getFinetuneTemplateDataset(req: ModelGetFinetuneTemplateDatasetRequest): Result<ModelGetFinetuneTemplateDatasetResponse> =
        call(24, req::toJson, ModelGetFinetuneTemplateDatasetResponse::fromJson) { ModelGetFinetuneTemplateDatasetResponse() }

    override suspend fun uploadFinetuneDataset(req: ModelUploadFinetuneDatasetRequest): Result<ModelUploadFinetuneDatasetResponse> =
        call(28, req::toJson, ModelUploadFinetuneDatasetResponse::fromJson) { ModelUploadFinetuneDatasetResponse() }

    /**
     * getEstimatedTpmExpansionCost 45 and getEstimatedTpmExpansion 46 differ by one word in name
     * and by one in index. Swapping the two literals compiles, and each reply would then be
     * decoded by the other type's fromJson.
     */
    override suspend fun getEstimatedTpmExpansionCost(req: ModelGetEstimatedTpmExpansionCostRequest): Result<ModelGetEstimatedTpmExpansionCostResponse> =
        call(45, req::toJson, ModelGetEstimatedTpmExpansionCostResponse::fromJson) { ModelGetEstimatedTpmExpansionCostResponse() }

    override suspend fun getEstimatedTpmExpansion(req: ModelGetEstimatedTpmExpansionRequest): Result<ModelGetEstimatedTpmExpansionResponse> =
        call(46, req::toJson, ModelGetEstimatedTpmExpansionResponse::fromJson) { ModelGetEstimatedTpmExpansionResponse() }

    override suspend fun getEstimatedTrainingCost(req: ModelGetEstimatedTrainingCostRequest): Result<ModelGetEstimatedTrainingCostResponse> =
        call(26, req::toJson, ModelGetEstimatedTrainingCostResponse::fromJson) { ModelGetEstimatedTrainingCostResponse() }

    /**
     * getModelConcurrencyPerformanceData uses 56, far from getModelPerformanceData at 31, despite
     * the similar names.
     */
    override suspend fun getModelConcurrencyPerformanceData(req: ModelGetModelConcurrencyPerformanceDataRequest): Result<ModelGetModelConcurrencyPerformanceDataResponse> =
        call(56, req::toJson, ModelGetModelConcurrencyPerformanceDataResponse::fromJson) { ModelGetModelConcurrencyPerformanceDataResponse() }

    override suspend fun startEstimatedTrainingCost(req: ModelStartEstimatedTrainingCostRequest): Result<ModelStartEstimatedTrainingCostResponse> =
        call(22, req::toJson, ModelStartEstimatedTrainingCostResponse::fromJson) { ModelStartEstimatedTrainingCostResponse() }

    override suspend fun getModelListFilterParams(req: ModelGetModelListFilterParamsRequest): Result<ModelGetModelListFilterParamsResponse> =
        call(21, req::toJson, ModelGetModelListFilterParamsResponse::fromJson) { ModelGetModelListFilterParamsResponse() }

    override suspend fun getTypeList(req: ModelGetTypeListRequest): Result<ModelGetTypeListResponse> =
        call(84, req::toJson, ModelGetTypeListResponse::fromJson) { ModelGetTypeListResponse() }

    override suspend fun getModelList(req: ModelGetModelListRequest): Result<ModelGetModelListResponse> =
        call(23, req::toJson, ModelGetModelListResponse::fromJson) { ModelGetModelListResponse() }

    /**
     * expansionTpm at 44 sits directly below the two estimate calls at 45 and 46.
     */
    override suspend fun expansionTpm(req: ModelExpansionTpmRequest): Result<ModelExpansionTpmResponse> =
        call(44, req::toJson, ModelExpansionTpmResponse::fromJson) { ModelExpansionTpmResponse() }

    override suspend fun updateModelConfigType(req: ModelUpdateModelConfigTypeRequest): Result<ModelUpdateModelConfigTypeResponse> =
        call(57, req::toJson, ModelUpdateModelConfigTypeResponse::fromJson) { ModelUpdateModelConfigTypeResponse() }

    override suspend fun getSpaceModelUserConfig(req: ModelGetSpaceModelUserConfigRequest): Result<ModelGetSpaceModelUserConfigResponse> =
        call(58, req::toJson, ModelGetSpaceModelUserConfigResponse::fromJson) { ModelGetSpaceModelUserConfigResponse() }

    override suspend fun getUploadAuthToken(req: MethodStructGetUploadAuthTokenRequest): Result<MethodStructGetUploadAuthTokenResponse> =
        call(68, req::toJson, MethodStructGetUploadAuthTokenResponse::fromJson) { MethodStructGetUploadAuthTokenResponse() }

    /**
     * ping takes the first entry, 0. As in every override, the empty lambda runs only when
     * fromJson returns null, so each such reply gets a newly built MethodStructPingResponse rather
     * than a shared instance.
     */
    override suspend fun ping(req: MethodStructPingRequest): Result<MethodStructPingResponse> =
        call(0, req::toJson, MethodStructPingResponse::fromJson) { MethodStructPingResponse() }

    /**
     * exportPreCheck 66 and importPreCheck 67 are adjacent entries with distinct types.
     */
    override suspend fun exportPreCheck(req: MethodStructExportPreCheckRequest): Result<MethodStructExportPreCheckResponse> =
        call(66, req::toJson, MethodStructExportPreCheckResponse::fromJson) { MethodStructExportPreCheckResponse() }

    /**
     * getDiffModeInfo uses 40 and updateDiffModeInfo uses 39, so in the contract the update entry
     * comes before the get entry.
     */
    override suspend fun getDiffModeInfo(req: MethodStructGetDiffModeInfoRequest): Result<MethodStructGetDiffModeInfoResponse> =
        call(40, req::toJson, MethodStructGetDiffModeInfoResponse::fromJson) { MethodStructGetDiffModeInfoResponse() }

    override suspend fun importPreCheck(req: MethodStructImportPreCheckRequest): Result<MethodStructImportPreCheckResponse> =
        call(67, req::toJson, MethodStructImportPreCheckResponse::fromJson) { MethodStructImportPreCheckResponse() }

    override suspend fun updateDiffModeInfo(req: MethodStructUpdateDiffModeInfoRequest): Result<MethodStructUpdateDiffModeInfoResponse> =
        call(39, req::toJson, MethodStructUpdateDiffModeInfoResponse::fromJson) { MethodStructUpdateDiffModeInfoResponse() }

    override suspend fun getIntelligenceTaskInfo(req: MethodStructGetIntelligenceTaskInfoRequest): Result<MethodStructGetIntelligenceTaskInfoResponse> =
        call(53, req::toJson, MethodStructGetIntelligenceTaskInfoResponse::fromJson) { MethodStructGetIntelligenceTaskInfoResponse() }

    /**
     * processEntityTask 7, entityTaskSearch 9 and entityTaskList 43 are spread apart in the list,
     * with unrelated calls between them.
     */
    override suspend fun processEntityTask(req: MethodStructProcessEntityTaskRequest): Result<MethodStructProcessEntityTaskResponse> =
        call(7, req::toJson, MethodStructProcessEntityTaskResponse::fromJson) { MethodStructProcessEntityTaskResponse() }

    override suspend fun entityTaskSearch(req: MethodStructEntityTaskSearchRequest): Result<MethodStructEntityTaskSearchResponse> =
        call(9, req::toJson, MethodStructEntityTaskSearchResponse::fromJson) { MethodStructEntityTaskSearchResponse() }

    override suspend fun entityTaskList(req: MethodStructEntityTaskListRequest): Result<MethodStructEntityTaskListResponse> =
        call(43, req::toJson, MethodStructEntityTaskListResponse::fromJson) { MethodStructEntityTaskListResponse() }

    override suspend fun listIntelligenceCollaboration(req: MethodStructListIntelligenceCollaborationRequest): Result<MethodStructListIntelligenceCollaborationResponse> =
        call(10, req::toJson, MethodStructListIntelligenceCollaborationResponse::fromJson) { MethodStructListIntelligenceCollaborationResponse() }

    override suspend fun getDraftIntelligenceInfo(req: SearchGetDraftIntelligenceInfoRequest): Result<SearchGetDraftIntelligenceInfoResponse> =
        call(4, req::toJson, SearchGetDraftIntelligenceInfoResponse::fromJson) { SearchGetDraftIntelligenceInfoResponse() }

    override suspend fun getDraftIntelligenceList(req: SearchGetDraftIntelligenceListRequest): Result<SearchGetDraftIntelligenceListResponse> =
        call(2, req::toJson, SearchGetDraftIntelligenceListResponse::fromJson) { SearchGetDraftIntelligenceListResponse() }

    /**
     * publishIntelligenceList 38 follows publishIntelligenceUnList 37 in the contract, though the
     * file declares it first.
     */
    override suspend fun publishIntelligenceList(req: SearchPublishIntelligenceListRequest): Result<SearchPublishIntelligenceListResponse> =
        call(38, req::toJson, SearchPublishIntelligenceListResponse::fromJson) { SearchPublishIntelligenceListResponse() }

    override suspend fun publishIntelligenceUnList(req: PublishPublishIntelligenceUnListRequest): Result<PublishPublishIntelligenceUnListResponse> =
        call(37, req::toJson, PublishPublishIntelligenceUnListResponse::fromJson) { PublishPublishIntelligenceUnListResponse() }

    override suspend fun getUserRecentlyEditIntelligence(req: SearchGetUserRecentlyEditIntelligenceRequest): Result<SearchGetUserRecentlyEditIntelligenceResponse> =
        call(5, req::toJson, SearchGetUserRecentlyEditIntelligenceResponse::fromJson) { SearchGetUserRecentlyEditIntelligenceResponse() }

    /**
     * openCopyTaskInfo 76 and openDuplicateDraftEntity 77 sit apart from the other open calls,
     * which fall between 59 and 65 mixed with folder calls such as getFolderTree 61.
     */
    override suspend fun openCopyTaskInfo(req: OpenApiOpenCopyTaskInfoRequest): Result<OpenApiOpenCopyTaskInfoResponse> =
        call(76, req::toJson, OpenApiOpenCopyTaskInfoResponse::fromJson) { OpenApiOpenCopyTaskInfoResponse() }

    override suspend fun openDuplicateDraftEntity(req: OpenApiOpenDuplicateDraftEntityRequest): Result<OpenApiOpenDuplicateDraftEntityResponse> =
        call(77, req::toJson, OpenApiOpenDuplicateDraftEntityResponse::fromJson) { OpenApiOpenDuplicateDraftEntityResponse() }

    override suspend fun openGetBotList(req: OpenApiOpenGetBotListRequest): Result<OpenApiOpenGetBotListResponse> =
        call(60, req::toJson, OpenApiOpenGetBotListResponse::fromJson) { OpenApiOpenGetBotListResponse() }

    override suspend fun openGetSpaceFolder(req: OpenApiOpenGetSpaceFolderRequest): Result<OpenApiOpenGetSpaceFolderResponse> =
        call(62, req::toJson, OpenApiOpenGetSpaceFolderResponse::fromJson) { OpenApiOpenGetSpaceFolderResponse() }

    override suspend fun getOceanProjectList(req: SearchGetOceanProjectListRequest): Result<SearchGetOceanProjectListResponse> =
        call(13, req::toJson, SearchGetOceanProjectListResponse::fromJson) { SearchGetOceanProjectListResponse() }

    /**
     * oceanProjectCreate 11, oceanProjectUpdate 12 and getOceanProjectList 13 are consecutive,
     * while getOceanProjectInfo is at 20.
     */
    override suspend fun oceanProjectCreate(req: OceanProjectOceanProjectCreateRequest): Result<OceanProjectOceanProjectCreateResponse> =
        call(11, req::toJson, OceanProjectOceanProjectCreateResponse::fromJson) { OceanProjectOceanProjectCreateResponse() }

    override suspend fun oceanProjectUpdate(req: OceanProjectOceanProjectUpdateRequest): Result<OceanProjectOceanProjectUpdateResponse> =
        call(12, req::toJson, OceanProjectOceanProjectUpdateResponse::fromJson) { OceanProjectOceanProjectUpdateResponse() }

    override suspend fun getOceanProjectInfo(req: SearchGetOceanProjectInfoRequest): Result<SearchGetOceanProjectInfoResponse> =
        call(20, req::toJson, SearchGetOceanProjectInfoResponse::fromJson) { SearchGetOceanProjectInfoResponse() }

    override suspend fun openGetFolderInfo(req: OpenApiOpenGetFolderInfoRequest): Result<OpenApiOpenGetFolderInfoResponse> =
        call(65, req::toJson, OpenApiOpenGetFolderInfoResponse::fromJson) { OpenApiOpenGetFolderInfoResponse() }

    override suspend fun openGetProjectList(req: OpenApiOpenGetProjectListRequest): Result<OpenApiOpenGetProjectListResponse> =
        call(59, req::toJson, OpenApiOpenGetProjectListResponse::fromJson) { OpenApiOpenGetProjectListResponse() }

    /**
     * downloadUserProfile uses 35 and getUserCompleteProfileRecord 34, the reverse of their order
     * in the file.
     */
    override suspend fun downloadUserProfile(req: UserProfileDownloadUserProfileRequest): Result<UserProfileDownloadUserProfileResponse> =
        call(35, req::toJson, UserProfileDownloadUserProfileResponse::fromJson) { UserProfileDownloadUserProfileResponse() }

    override suspend fun getUserCompleteProfileRecord(req: UserProfileGetUserCompleteProfileRecordRequest): Result<UserProfileGetUserCompleteProfileRecordResponse> =
        call(34, req::toJson, UserProfileGetUserCompleteProfileRecordResponse::fromJson) { UserProfileGetUserCompleteProfileRecordResponse() }

    override suspend fun getProjectPublishedConnector(req: PublishGetProjectPublishedConnectorRequest): Result<PublishGetProjectPublishedConnectorResponse> =
        call(36, req::toJson, PublishGetProjectPublishedConnectorResponse::fromJson) { PublishGetProjectPublishedConnectorResponse() }

    /**
     * The folder calls at 47 to 51 run in reverse of declaration order: folderUpdate 47,
     * getFolderList 48, folderMove 49, folderDelete 50, folderCreate 51.
     */
    override suspend fun getFolderList(req: SearchGetFolderListRequest): Result<SearchGetFolderListResponse> =
        call(48, req::toJson, SearchGetFolderListResponse::fromJson) { SearchGetFolderListResponse() }

    override suspend fun folderCreate(req: FolderFolderCreateRequest): Result<FolderFolderCreateResponse> =
        call(51, req::toJson, FolderFolderCreateResponse::fromJson) { FolderFolderCreateResponse() }

    override suspend fun folderDelete(req: FolderFolderDeleteRequest): Result<FolderFolderDeleteResponse> =
        call(50, req::toJson, FolderFolderDeleteResponse::fromJson) { FolderFolderDeleteResponse() }

    override suspend fun folderMove(req: FolderFolderMoveRequest): Result<FolderFolderMoveResponse> =
        call(49, req::toJson, FolderFolderMoveResponse::fromJson) { FolderFolderMoveResponse() }

    override suspend fun folderUpdate(req: FolderFolderUpdateRequest): Result<FolderFolderUpdateResponse> =
        call(47, req::toJson, FolderFolderUpdateResponse::fromJson) { FolderFolderUpdateResponse() }

    override suspend fun getFolderInfoByIds(req: FolderGetFolderInfoByIdsRequest): Result<FolderGetFolderInfoByIdsResponse> =
        call(64, req::toJson, FolderGetFolderInfoByIdsResponse::fromJson) { FolderGetFolderInfoByIdsResponse() }

    override suspend fun getFolderTree(req: FolderGetFolderTreeRequest): Result<FolderGetFolderTreeResponse> =
        call(61, req::toJson, FolderGetFolderTreeResponse::fromJson) { FolderGetFolderTreeResponse() }

    override suspend fun moveObjectToFolder(req: FolderMoveObjectToFolderRequest): Result<FolderMoveObjectToFolderResponse> =
        call(63, req::toJson, FolderMoveObjectToFolderResponse::fromJson) { FolderMoveObjectToFolderResponse() }

    /**
     * Because the function is inline, the three lambdas are inlined at each call site, and the
     * suspend call to execute runs in the caller's coroutine. body is a bound reference such as
     * req::toJson, so encoding is deferred until inside runCatching. An exception from toJson
     * therefore becomes a failed Result instead of escaping the override. parse may return null,
     * while empty must return a non-null T.
     */
    private suspend inline fun <T> call(
        index: Int,
        body: () -> BamValue.ObjectValue,
        parse: (BamValue.ObjectValue) -> T?,
        empty: () -> T,
    ): Result<T> =
        runCatching {
            // Arguments are evaluated left to right. The endpoints[index] lookup runs before
            // body(), so a bad index fails before the request is encoded. execute then runs, parse
            // decodes the reply, and empty() is called only when parse returns null. runCatching
            // catches any Throwable from these steps. onFailure rethrows CancellationException so
            // coroutine cancellation still propagates, and otherwise passes the same Result
            // through unchanged. The imported java.util.concurrent.CancellationException is the
            // type that coroutine cancellation uses on the JVM.
            parse(execute(IntelligenceApiApiContract.endpoints[index], body())) ?: empty()
        }.onFailure { if (it is CancellationException) throw it }
}
