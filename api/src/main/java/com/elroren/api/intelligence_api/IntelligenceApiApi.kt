/*
 * Declares one contract of suspend operations, each taking a single request object and returning a
 * Kotlin Result that wraps the matching response type. The request and response type prefixes
 * (Project, Publish, Search, Model, CustomModel, MethodStruct, OpenApi, OceanProject, UserProfile,
 * Folder) sort the operations into groups. Every member is abstract and none calls another, so the
 * interface holds no shared state and fixes no order of calls. Callers must run inside a coroutine
 * and unwrap each Result themselves, for example with fold, getOrElse or onFailure. No imports
 * appear, so every request and response type resolves from this same package.
 */
package com.elroren.api.intelligence_api

/**
 * Every function below lacks a body, so any implementation, including test fakes, must override
 * all of them. Adding a member here breaks each implementer until it supplies one. The signature
 * lets an implementation report failure as a failed Result holding a Throwable instead of
 * throwing, and exceptionOrNull is then the way to read it. Seen from Java, each suspend function
 * takes an extra Continuation parameter, so these methods are meant to be called from Kotlin
 * coroutines.
 */
interface IntelligenceApiApi {

    /**
     * 项目天瀑-发布检查项目版本号
     * 项目天瀑-发布检查项目版本号
     */
    suspend fun checkProjectVersionNumber(req: PublishCheckProjectVersionNumberRequest): Result<PublishCheckProjectVersionNumberResponse>

    /**
     * 项目天瀑-获取项目发布信息汇总
     * 项目天瀑-获取项目发布信息汇总
     */
    suspend fun getProjectPublishSummary(req: SearchGetProjectPublishSummaryRequest): Result<SearchGetProjectPublishSummaryResponse>

    /**
     * 项目天瀑-归档项目
     * 项目天瀑-归档项目
     */
    suspend fun archiveProject(req: ProjectArchiveProjectRequest): Result<ProjectArchiveProjectResponse>

    /**
     * 项目天瀑-发布项目
     * 项目天瀑-发布项目接口
     */
    suspend fun publishProject(req: PublishPublishProjectRequest): Result<PublishPublishProjectResponse>

    /**
     * 项目天瀑-创建项目版本
     * 项目天瀑-创建项目版本接口
     */
    suspend fun markProjectHistory(req: ProjectMarkProjectHistoryRequest): Result<ProjectMarkProjectHistoryResponse>

    /**
     * 项目天瀑-复制草稿项目
     * 项目天瀑-复制草稿项目接口
     */
    suspend fun draftProjectCopy(req: ProjectDraftProjectCopyRequest): Result<ProjectDraftProjectCopyResponse>

    /**
     * 项目天瀑-创建项目
     * 项目天瀑-创建项目接口
     */
    suspend fun draftProjectCreate(req: ProjectDraftProjectCreateRequest): Result<ProjectDraftProjectCreateResponse>

    /**
     * 项目天瀑-删除项目
     * 项目天瀑-项目删除接口
     */
    suspend fun draftProjectDelete(req: ProjectDraftProjectDeleteRequest): Result<ProjectDraftProjectDeleteResponse>

    /**
     * 项目天瀑-获取草稿项目内部任务列表
     */
    suspend fun draftProjectInnerTaskList(req: TaskDraftProjectInnerTaskListRequest): Result<TaskDraftProjectInnerTaskListResponse>

    /**
     * 项目天瀑-更新项目
     * 项目天瀑-项目更新接口
     */
    suspend fun draftProjectUpdate(req: ProjectDraftProjectUpdateRequest): Result<ProjectDraftProjectUpdateResponse>

    /**
     * 项目天瀑-跨空间复制草稿项目
     * 项目天瀑-跨空间复制草稿项目接口
     */
    suspend fun draftProjectCrossSpaceCopy(req: ProjectDraftProjectCrossSpaceCopyRequest): Result<ProjectDraftProjectCrossSpaceCopyResponse>

    /**
     * 项目天瀑-获取项目版本历史通知信息
     * 项目天瀑-获取项目版本历史通知信息接口
     */
    suspend fun getProjectHistoryNotice(req: ProjectGetProjectHistoryNoticeRequest): Result<ProjectGetProjectHistoryNoticeResponse>

    /**
     * 项目天瀑-获取项目版本列表
     * 项目天瀑-获取项目版本列表接口
     */
    suspend fun projectHistoryList(req: ProjectProjectHistoryListRequest): Result<ProjectProjectHistoryListResponse>

    /**
     * 项目天瀑-切换项目版本
     * 项目天瀑-切换项目版本接口
     */
    suspend fun rollbackProject(req: ProjectRollbackProjectRequest): Result<ProjectRollbackProjectResponse>

    /**
     * 项目天瀑-保存模型替换配置
     */
    suspend fun saveModelReplacement(req: ModelSaveModelReplacementRequest): Result<ModelSaveModelReplacementResponse>

    /**
     * 项目天瀑-获取外部发布渠道列表
     * 项目天瀑-获取外部发布渠道列表
     */
    suspend fun publishConnectorList(req: PublishPublishConnectorListRequest): Result<PublishPublishConnectorListResponse>

    /**
     * 项目天瀑-获取发布记录列表
     * 项目天瀑-获取发布记录列表
     */
    suspend fun getPublishRecordList(req: PublishGetPublishRecordListRequest): Result<PublishGetPublishRecordListResponse>

    /**
     * 项目天瀑-获取发布记录详情
     * 项目天瀑-获取发布记录详情
     */
    suspend fun getPublishRecordDetail(req: PublishGetPublishRecordDetailRequest): Result<PublishGetPublishRecordDetailResponse>

    /**
     * 项目天瀑-获取自定义模型列表
     */
    suspend fun getCustomModelList(req: ModelGetCustomModelListRequest): Result<ModelGetCustomModelListResponse>

    /**
     * 项目天瀑-获取自定义模型空间列表
     */
    suspend fun getCustomModelSpaceList(req: ModelGetCustomModelSpaceListRequest): Result<ModelGetCustomModelSpaceListResponse>

    /**
     * 项目天瀑-获取自定义模型参数模版
     */
    suspend fun getCustomModelParameterTemplate(req: ModelGetCustomModelParameterTemplateRequest): Result<ModelGetCustomModelParameterTemplateResponse>

    /**
     * 项目天瀑-绑定空间id
     */
    suspend fun bindCustomModelSpace(req: ModelBindCustomModelSpaceRequest): Result<ModelBindCustomModelSpaceResponse>

    /**
     * 项目天瀑-更新自定义模型
     */
    suspend fun updateCustomModel(req: ModelUpdateCustomModelRequest): Result<ModelUpdateCustomModelResponse>

    /**
     * 项目天瀑-结束自定义模型
     */
    suspend fun terminateCustomModel(req: ModelTerminateCustomModelRequest): Result<ModelTerminateCustomModelResponse>

    /**
     * 项目天瀑-自定义模型参数转化
     */
    suspend fun convertCustomModelParameter(req: ModelConvertCustomModelParameterRequest): Result<ModelConvertCustomModelParameterResponse>

    /**
     * 项目天瀑-创建自定义模型
     */
    suspend fun createCustomModel(req: ModelCreateCustomModelRequest): Result<ModelCreateCustomModelResponse>

    /**
     * 项目天瀑-获取自定义模型详情
     */
    suspend fun getCustomModelDetail(req: ModelGetCustomModelDetailRequest): Result<ModelGetCustomModelDetailResponse>

    /**
     * 项目天瀑-获取模型信息
     */
    suspend fun getModelInfo(req: ModelGetModelInfoRequest): Result<ModelGetModelInfoResponse>

    /**
     * 项目天瀑-获取模型替换配置
     */
    suspend fun getModelReplacement(req: ModelGetModelReplacementRequest): Result<ModelGetModelReplacementResponse>

    /**
     * 项目天瀑-获取模型调用汇总
     */
    suspend fun getModelUsageData(req: ModelGetModelUsageDataRequest): Result<ModelGetModelUsageDataResponse>

    /**
     * 项目天瀑-获取模型调用的详情
     */
    suspend fun getModelUsageRecord(req: ModelGetModelUsageRecordRequest): Result<ModelGetModelUsageRecordResponse>

    /**
     * Create a custom model V2
     */
    suspend fun createCustomModelV2(req: CustomModelCreateCustomModelV2Request): Result<CustomModelCreateCustomModelV2Response>

    /**
     * Delete custom model V2
     */
    suspend fun deleteCustomModelV2(req: CustomModelDeleteCustomModelV2Request): Result<CustomModelDeleteCustomModelV2Response>

    /**
     * Get custom model detail
     */
    suspend fun getCustomModelDetailV2(req: CustomModelGetCustomModelDetailV2Request): Result<CustomModelGetCustomModelDetailV2Response>

    /**
     * List custom models for intelligence
     */
    suspend fun listCustomModelV2(req: CustomModelListCustomModelV2Request): Result<CustomModelListCustomModelV2Response>

    /**
     * List provider models
     */
    suspend fun listProviderModels(req: CustomModelListProviderModelsRequest): Result<CustomModelListProviderModelsResponse>

    /**
     * List providers for selection
     */
    suspend fun listProviders(req: CustomModelListProvidersRequest): Result<CustomModelListProvidersResponse>

    /**
     * Toggle custom model member visibility
     */
    suspend fun toggleCustomModelMemberVisibility(req: CustomModelToggleCustomModelMemberVisibilityRequest): Result<CustomModelToggleCustomModelMemberVisibilityResponse>

    /**
     * Update custom model V2
     */
    suspend fun updateCustomModelV2(req: CustomModelUpdateCustomModelV2Request): Result<CustomModelUpdateCustomModelV2Response>

    /**
     * 获取微调模型实体关联
     */
    suspend fun getEntityModelUsage(req: ModelGetEntityModelUsageRequest): Result<ModelGetEntityModelUsageResponse>

    /**
     * 获取性能数据
     */
    suspend fun getModelPerformanceData(req: ModelGetModelPerformanceDataRequest): Result<ModelGetModelPerformanceDataResponse>

    /**
     * 获取微调信息
     */
    suspend fun getFinetuneTrainingInfo(req: ModelGetFinetuneTrainingInfoRequest): Result<ModelGetFinetuneTrainingInfoResponse>

    /**
     * 创建微调任务
     * 创建微调任务
     */
    suspend fun createFinetuneTask(req: ModelCreateFinetuneTaskRequest): Result<ModelCreateFinetuneTaskResponse>

    /**
     * 操作微调任务
     */
    suspend fun operateFinetuneTask(req: ModelOperateFinetuneTaskRequest): Result<ModelOperateFinetuneTaskResponse>

    /**
     * 删除微调模型
     */
    suspend fun deleteFinetuneModel(req: ModelDeleteFinetuneModelRequest): Result<ModelDeleteFinetuneModelResponse>

    /**
     * 获取模版
     */
    suspend fun getFinetuneTemplateDataset(req: ModelGetFinetuneTemplateDatasetRequest): Result<ModelGetFinetuneTemplateDatasetResponse>

    /**
     * 上传数据集
     * 上传数据集
     */
    suspend fun uploadFinetuneDataset(req: ModelUploadFinetuneDatasetRequest): Result<ModelUploadFinetuneDatasetResponse>

    /**
     * 查询估算扩展 TPM 费用结果
     */
    suspend fun getEstimatedTpmExpansionCost(req: ModelGetEstimatedTpmExpansionCostRequest): Result<ModelGetEstimatedTpmExpansionCostResponse>

    /**
     * 查询TPM扩容任务状态
     */
    suspend fun getEstimatedTpmExpansion(req: ModelGetEstimatedTpmExpansionRequest): Result<ModelGetEstimatedTpmExpansionResponse>

    /**
     * 查询预估训练成本结果
     */
    suspend fun getEstimatedTrainingCost(req: ModelGetEstimatedTrainingCostRequest): Result<ModelGetEstimatedTrainingCostResponse>

    /**
     * 获取模型并发性能数据
     */
    suspend fun getModelConcurrencyPerformanceData(req: ModelGetModelConcurrencyPerformanceDataRequest): Result<ModelGetModelConcurrencyPerformanceDataResponse>

    /**
     * 提交预估训练成本任务
     */
    suspend fun startEstimatedTrainingCost(req: ModelStartEstimatedTrainingCostRequest): Result<ModelStartEstimatedTrainingCostResponse>

    /**
     * 获取模型列表过滤参数
     */
    suspend fun getModelListFilterParams(req: ModelGetModelListFilterParamsRequest): Result<ModelGetModelListFilterParamsResponse>

    /**
     * 获取模型类型列表
     */
    suspend fun getTypeList(req: ModelGetTypeListRequest): Result<ModelGetTypeListResponse>

    /**
     * 获取模型列表
     */
    suspend fun getModelList(req: ModelGetModelListRequest): Result<ModelGetModelListResponse>

    /**
     * 提交扩展 TPM 资源申请
     * 提交新的 TPM 扩展资源申请
     */
    suspend fun expansionTpm(req: ModelExpansionTpmRequest): Result<ModelExpansionTpmResponse>

    /**
     * 更新模型配置类型
     */
    suspend fun updateModelConfigType(req: ModelUpdateModelConfigTypeRequest): Result<ModelUpdateModelConfigTypeResponse>

    /**
     * 获取空间私有模型权限配置
     */
    suspend fun getSpaceModelUserConfig(req: ModelGetSpaceModelUserConfigRequest): Result<ModelGetSpaceModelUserConfigResponse>

    /**
     * 项目天瀑-获取上传凭证
     * 项目天瀑-获取上传凭证
     */
    suspend fun getUploadAuthToken(req: MethodStructGetUploadAuthTokenRequest): Result<MethodStructGetUploadAuthTokenResponse>

    /**
     * No default argument is given, so even this call needs an explicitly built request object. A
     * caller that only catches exceptions and never checks isFailure would treat a failed Result
     * as a success.
     */
    suspend fun ping(req: MethodStructPingRequest): Result<MethodStructPingResponse>

    /**
     * The export and import checks use separate request and response types. The compiler therefore
     * rejects passing one operation's request to the other. Code that wants to share logic between
     * them has to map fields explicitly.
     */
    suspend fun exportPreCheck(req: MethodStructExportPreCheckRequest): Result<MethodStructExportPreCheckResponse>

    /**
     * The read and update operations for the same data use unrelated types. A response from this
     * call cannot be passed straight to updateDiffModeInfo; its fields must be copied into a
     * MethodStructUpdateDiffModeInfoRequest first.
     */
    suspend fun getDiffModeInfo(req: MethodStructGetDiffModeInfoRequest): Result<MethodStructGetDiffModeInfoResponse>

    /**
     * This is the import-side counterpart of exportPreCheck, with its own request and response
     * pair. A failed Result here arrives as a value, so nothing stops the caller from going on to
     * import unless it checks.
     */
    suspend fun importPreCheck(req: MethodStructImportPreCheckRequest): Result<MethodStructImportPreCheckResponse>

    /**
     * The signature does not tie this update to a previous getDiffModeInfo call. Any requirement
     * to read before writing rests on the implementation and its caller, not on this interface.
     */
    suspend fun updateDiffModeInfo(req: MethodStructUpdateDiffModeInfoRequest): Result<MethodStructUpdateDiffModeInfoResponse>

    /**
     * The default argument lets callers write getIntelligenceTaskInfo() with no arguments. Kotlin
     * evaluates the default expression anew on every call, so each call receives a fresh request
     * instance. Overriding implementations inherit this default and may not declare their own. The
     * default compiles only while MethodStructGetIntelligenceTaskInfoRequest has a constructor
     * callable with no arguments, so adding a required parameter to it breaks this line and every
     * call that relies on the default.
     */
    suspend fun getIntelligenceTaskInfo(req: MethodStructGetIntelligenceTaskInfoRequest = MethodStructGetIntelligenceTaskInfoRequest()): Result<MethodStructGetIntelligenceTaskInfoResponse>

    /**
     * The request type is the only input, so whatever task identity or action the operation acts
     * on must travel inside MethodStructProcessEntityTaskRequest. The result is returned as a
     * MethodStructProcessEntityTaskResponse inside a Result.
     */
    suspend fun processEntityTask(req: MethodStructProcessEntityTaskRequest): Result<MethodStructProcessEntityTaskResponse>

    /**
     * The search operation and entityTaskList below have separate request and response types even
     * though both return entity tasks. Paging or filter code written for one does not type-check
     * against the other.
     */
    suspend fun entityTaskSearch(req: MethodStructEntityTaskSearchRequest): Result<MethodStructEntityTaskSearchResponse>

    /**
     * Like the other members of this group, it has no default request. Callers of entityTaskList
     * must build MethodStructEntityTaskListRequest themselves, unlike the OpenApi list calls
     * further down, which accept a no-argument call.
     */
    suspend fun entityTaskList(req: MethodStructEntityTaskListRequest): Result<MethodStructEntityTaskListResponse>

    /**
     * This is the last member of the undocumented MethodStruct group. Its request and response are
     * exchanged only through the returned Result, and the interface keeps nothing between calls.
     */
    suspend fun listIntelligenceCollaboration(req: MethodStructListIntelligenceCollaborationRequest): Result<MethodStructListIntelligenceCollaborationResponse>

    /**
     * 获取草稿态智能体详情
     * 获取草稿态智能体详情
     */
    suspend fun getDraftIntelligenceInfo(req: SearchGetDraftIntelligenceInfoRequest): Result<SearchGetDraftIntelligenceInfoResponse>

    /**
     * 获取草稿态智能体列表
     * 获取草稿态智能体列表
     */
    suspend fun getDraftIntelligenceList(req: SearchGetDraftIntelligenceListRequest): Result<SearchGetDraftIntelligenceListResponse>

    /**
     * 获取可发布智能体列表
     */
    suspend fun publishIntelligenceList(req: SearchPublishIntelligenceListRequest): Result<SearchPublishIntelligenceListResponse>

    /**
     * 获取未发布智能体列表
     */
    suspend fun publishIntelligenceUnList(req: PublishPublishIntelligenceUnListRequest): Result<PublishPublishIntelligenceUnListResponse>

    /**
     * 获取用户最近编辑过的智能体
     * 获取用户最近编辑过的智能体
     */
    suspend fun getUserRecentlyEditIntelligence(req: SearchGetUserRecentlyEditIntelligenceRequest): Result<SearchGetUserRecentlyEditIntelligenceResponse>

    /**
     * 项目天瀑-获取复制任务信息
     */
    suspend fun openCopyTaskInfo(req: OpenApiOpenCopyTaskInfoRequest = OpenApiOpenCopyTaskInfoRequest()): Result<OpenApiOpenCopyTaskInfoResponse>

    /**
     * 项目天瀑-开放复制草稿agent
     * 项目天瀑-开放复制草稿agent
     */
    suspend fun openDuplicateDraftEntity(req: OpenApiOpenDuplicateDraftEntityRequest): Result<OpenApiOpenDuplicateDraftEntityResponse>

    /**
     * 项目天瀑-获取bot列表
     * 项目天瀑-获取bot列表
     */
    suspend fun openGetBotList(req: OpenApiOpenGetBotListRequest = OpenApiOpenGetBotListRequest()): Result<OpenApiOpenGetBotListResponse>

    /**
     * 项目天瀑-获取空间文件夹
     */
    suspend fun openGetSpaceFolder(req: OpenApiOpenGetSpaceFolderRequest = OpenApiOpenGetSpaceFolderRequest()): Result<OpenApiOpenGetSpaceFolderResponse>

    /**
     * 项目天瀑-获取新建工作空间的工程列表
     * 项目天瀑-获取新建工作空间的工程列表
     */
    suspend fun getOceanProjectList(req: SearchGetOceanProjectListRequest): Result<SearchGetOceanProjectListResponse>

    /**
     * 项目天瀑-创建工作空间工程
     */
    suspend fun oceanProjectCreate(req: OceanProjectOceanProjectCreateRequest): Result<OceanProjectOceanProjectCreateResponse>

    /**
     * 项目天瀑-更新工作空间工程
     */
    suspend fun oceanProjectUpdate(req: OceanProjectOceanProjectUpdateRequest): Result<OceanProjectOceanProjectUpdateResponse>

    /**
     * 获取工作空间内的天瀑工程详情
     * 获取工作空间内的天瀑工程详情
     */
    suspend fun getOceanProjectInfo(req: SearchGetOceanProjectInfoRequest): Result<SearchGetOceanProjectInfoResponse>

    /**
     * 开放接口-获取文件夹属性信息
     * 开放接口-获取文件夹属性信息
     */
    suspend fun openGetFolderInfo(req: OpenApiOpenGetFolderInfoRequest = OpenApiOpenGetFolderInfoRequest()): Result<OpenApiOpenGetFolderInfoResponse>

    /**
     * 开放接口-获取工程列表
     * 开放接口-获取工程列表
     */
    suspend fun openGetProjectList(req: OpenApiOpenGetProjectListRequest = OpenApiOpenGetProjectListRequest()): Result<OpenApiOpenGetProjectListResponse>

    /**
     * 下载用户画像
     */
    suspend fun downloadUserProfile(req: UserProfileDownloadUserProfileRequest): Result<UserProfileDownloadUserProfileResponse>

    /**
     * 获取用户完整画像记录
     */
    suspend fun getUserCompleteProfileRecord(req: UserProfileGetUserCompleteProfileRecordRequest): Result<UserProfileGetUserCompleteProfileRecordResponse>

    /**
     * 项目天瀑-在线项目连接器查询
     * 项目天瀑-在线项目连接器查询
     */
    suspend fun getProjectPublishedConnector(req: PublishGetProjectPublishedConnectorRequest): Result<PublishGetProjectPublishedConnectorResponse>

    /**
     * 文件夹-获取文件夹列表
     * 文件夹-获取文件夹列表
     */
    suspend fun getFolderList(req: SearchGetFolderListRequest): Result<SearchGetFolderListResponse>

    /**
     * 文件夹-创建文件夹接口
     */
    suspend fun folderCreate(req: FolderFolderCreateRequest): Result<FolderFolderCreateResponse>

    /**
     * 文件夹-删除文件夹信息
     * 文件夹-删除文件夹信息
     */
    suspend fun folderDelete(req: FolderFolderDeleteRequest): Result<FolderFolderDeleteResponse>

    /**
     * 移动文件夹
     */
    suspend fun folderMove(req: FolderFolderMoveRequest): Result<FolderFolderMoveResponse>

    /**
     * 文件夹-更新文件夹属性接口
     * 文件夹-更新文件夹属性接口
     */
    suspend fun folderUpdate(req: FolderFolderUpdateRequest): Result<FolderFolderUpdateResponse>

    /**
     * 文件夹-根据文件夹id获取文件夹详情
     * 文件夹-根据文件夹id获取文件夹详情
     */
    suspend fun getFolderInfoByIds(req: FolderGetFolderInfoByIdsRequest): Result<FolderGetFolderInfoByIdsResponse>

    /**
     * 文件夹-查询空间下整个树形结构信息
     * 文件夹-查询空间下整个树形结构信息
     */
    suspend fun getFolderTree(req: FolderGetFolderTreeRequest): Result<FolderGetFolderTreeResponse>

    /**
     * 文件夹-批量移动对象到文件夹
     */
    suspend fun moveObjectToFolder(req: FolderMoveObjectToFolderRequest): Result<FolderMoveObjectToFolderResponse>

}
