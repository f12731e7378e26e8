package com.elroren.api.coze_coding_ide

/**
 * CozeCodingIde API 接口
 */
interface CozeCodingIdeApi {

    // ==================== SandboxService 方法 ====================

    /**
     * InitSandbox - 初始化沙箱环境
     *
     * @param req 初始化沙箱请求参数
     * @return 初始化沙箱响应
     */
    suspend fun initSandbox(req: SandboxInitSandboxReq): Result<SandboxInitSandboxResp>

    /**
     * GetProjectStatus - 获取项目运行状态
     *
     * @param req 获取项目状态请求参数
     * @return 获取项目状态响应
     */
    suspend fun getProjectStatus(req: SandboxGetProjectStatusReq = SandboxGetProjectStatusReq()): Result<SandboxGetProjectStatusResp>

    /**
     * UploadProjectFile - 上传文件到项目目录
     *
     * @param req 上传项目文件请求参数
     * @return 上传项目文件响应
     */
    suspend fun uploadProjectFile(req: SandboxUploadProjectFileReq): Result<SandboxUploadProjectFileResp>

    /**
     * ConvertFile - 转换沙箱文件为OSS地址
     *
     * @param req 文件转换请求参数
     * @return 文件转换响应
     */
    suspend fun convertFile(req: SandboxConvertFileReq = SandboxConvertFileReq()): Result<SandboxConvertFileResp>

    /**
     * GetFileInterfaceConfig - 获取文件接口配置
     *
     * @param req 获取文件接口配置请求参数
     * @return 获取文件接口配置响应
     */
    suspend fun getFileInterfaceConfig(req: SandboxGetFileInterfaceConfigReq = SandboxGetFileInterfaceConfigReq()): Result<SandboxGetFileInterfaceConfigResp>

    /**
     * GetProjectFileUrl - 获取项目文件访问地址
     *
     * @param req 获取项目文件URL请求参数
     * @return 获取项目文件URL响应
     */
    suspend fun getProjectFileUrl(req: SandboxGetProjectFileUrlReq = SandboxGetProjectFileUrlReq()): Result<SandboxGetProjectFileUrlResp>

    // ==================== ProjectService 方法 ====================

    /**
     * FetchProjectInfoForSpace - 获取空间内项目信息
     *
     * @param req 获取空间内项目信息请求参数
     * @return 获取空间内项目信息响应
     */
    suspend fun fetchProjectInfoForSpace(req: ProjectFetchProjectInfoForSpaceRequest): Result<ProjectFetchProjectInfoForSpaceResponse>

    /**
     * GetProjectListForSpace - 按空间获取项目列表
     *
     * @param req 按空间获取项目列表请求参数
     * @return 按空间获取项目列表响应
     */
    suspend fun getProjectListForSpace(req: ProjectGetProjectListForSpaceRequest): Result<ProjectGetProjectListForSpaceResponse>

    /**
     * CheckUserFeature - 检验用户有效性
     *
     * @param req 检验用户有效性请求参数
     * @return 检验用户有效性响应
     */
    suspend fun checkUserFeature(req: ProjectCheckUserFeatureRequest): Result<ProjectCheckUserFeatureResponse>

    /**
     * DeleteVibeProject - 删除artifacts列表中的项目
     *
     * @param req 删除artifacts列表中的项目请求参数
     * @return 删除artifacts列表中的项目响应
     */
    suspend fun deleteVibeProject(req: ProjectDeleteVibeProjectRequest): Result<ProjectDeleteVibeProjectResponse>

    /**
     * UpdateVibeProject - 更新项目信息
     *
     * @param req 更新项目信息请求参数
     * @return 更新项目信息响应
     */
    suspend fun updateVibeProject(req: ProjectUpdateVibeProjectRequest): Result<ProjectUpdateVibeProjectResponse>

    /**
     * UpsertProjectCopyType - 创建/更新Vibe类型
     *
     * @param req 创建/更新Vibe类型请求参数
     * @return 创建/更新Vibe类型响应
     */
    suspend fun upsertProjectCopyType(req: ProjectUpsertProjectCopyTypeRequest): Result<ProjectUpsertProjectCopyTypeResponse>

    /**
     * UpdateProjectSkillSetting - Update Project Skill Setting(INTERNAL USE ONLY)
     *
     * @param req Update Project Skill Setting(INTERNAL USE ONLY)请求参数
     * @return Update Project Skill Setting(INTERNAL USE ONLY)响应
     */
    suspend fun updateProjectSkillSetting(req: ProjectUpdateProjectSkillSettingRequest): Result<ProjectUpdateProjectSkillSettingResponse>

    /**
     * GetVibeProject - 获取 vibe 应用的信息
     *
     * @param req 获取 vibe 应用的信息请求参数
     * @return 获取 vibe 应用的信息响应
     */
    suspend fun getVibeProject(req: ProjectGetVibeProjectRequest): Result<ProjectGetVibeProjectResponse>

    /**
     * GetVibeProjectMembers - 获取vibe编辑页用户成员管理的内容(INTERNAL USE ONLY)
     *
     * @param req 获取vibe编辑页用户成员管理的内容(INTERNAL USE ONLY)请求参数
     * @return 获取vibe编辑页用户成员管理的内容(INTERNAL USE ONLY)响应
     */
    suspend fun getVibeProjectMembers(req: ProjectGetVibeProjectMembersRequest): Result<ProjectGetVibeProjectMembersResponse>

    /**
     * GetVibeProjectShare - 查询Vibe项目的分享信息
     *
     * @param req 查询Vibe项目的分享信息请求参数
     * @return 查询Vibe项目的分享信息响应
     */
    suspend fun getVibeProjectShare(req: ProjectGetVibeProjectShareRequest): Result<ProjectGetVibeProjectShareResponse>

    /**
     * HideVibeProject - 隐藏artifacts列表中的项目
     *
     * @param req 隐藏artifacts列表中的项目请求参数
     * @return 隐藏artifacts列表中的项目响应
     */
    suspend fun hideVibeProject(req: ProjectHideVibeProjectRequest): Result<ProjectHideVibeProjectResponse>

    /**
     * ImportProject - 导入项目
     *
     * @param req 导入项目请求参数
     * @return 导入项目响应
     */
    suspend fun importProject(req: ProjectImportProjectRequest): Result<ProjectImportProjectResponse>

    /**
     * ImportProjectToSpace - 项目导入到空间
     *
     * @param req 项目导入到空间请求参数
     * @return 项目导入到空间响应
     */
    suspend fun importProjectToSpace(req: ProjectImportProjectToSpaceRequest): Result<ProjectImportProjectToSpaceResponse>

    /**
     * ImportSpaceDevAgent - 将开发助手导入到空间中
     *
     * @param req 将开发助手导入到空间中请求参数
     * @return 将开发助手导入到空间中响应
     */
    suspend fun importSpaceDevAgent(req: ProjectImportSpaceDevAgentRequest): Result<ProjectImportSpaceDevAgentResponse>

    /**
     * OptimizeQuery - LoopDevAgent优化，包括修复查询、代码文件读取以及总结子任务等
     *
     * @param req LoopDevAgent优化，包括修复查询、代码文件读取以及总结子任务等请求参数
     * @return LoopDevAgent优化，包括修复查询、代码文件读取以及总结子任务等响应
     */
    suspend fun optimizeQuery(req: ProjectOptimizeQueryRequest): Result<ProjectOptimizeQueryResponse>

    /**
     * GetVibeProjectCases - 查询Vibe项目的用例列表
     *
     * @param req 查询Vibe项目的用例列表请求参数
     * @return 查询Vibe项目的用例列表响应
     */
    suspend fun getVibeProjectCases(req: ProjectGetVibeProjectCasesRequest): Result<ProjectGetVibeProjectCasesResponse>

    /**
     * RefreshVibeProjectCases - 刷新Vibe项目的用例列表
     *
     * @param req 刷新Vibe项目的用例列表请求参数
     * @return 刷新Vibe项目的用例列表响应
     */
    suspend fun refreshVibeProjectCases(req: ProjectRefreshVibeProjectCasesRequest): Result<ProjectRefreshVibeProjectCasesResponse>

    /**
     * GetProjectArtifactShare - 查询应用的分享信息
     *
     * @param req 查询应用的分享信息请求参数
     * @return 查询应用的分享信息响应
     */
    suspend fun getProjectArtifactShare(req: ProjectGetProjectArtifactShareRequest): Result<ProjectGetProjectArtifactShareResponse>

    /**
     * GetProjectDisplayTabInfo - 项目IDE获取信息(Preview)
     *
     * @param req 项目IDE获取信息(Preview)请求参数
     * @return 项目IDE获取信息(Preview)响应
     */
    suspend fun getProjectDisplayTabInfo(req: ProjectGetProjectDisplayTabInfoRequest): Result<ProjectGetProjectDisplayTabInfoResponse>

    /**
     * OpenGetVibeProjectInfo - 开放 API-获取应用详情
     *
     * @param req 开放 API-获取应用详情请求参数
     * @return 开放 API-获取应用详情响应
     */
    suspend fun openGetVibeProjectInfo(req: ProjectOpenGetVibeProjectInfoRequest = ProjectOpenGetVibeProjectInfoRequest()): Result<ProjectOpenGetVibeProjectInfoResponse>

    /**
     * UpdateVibeGlobalSettings - 更新Vibe全局设置(Preview)
     *
     * @param req 更新Vibe全局设置(Preview)请求参数
     * @return 更新Vibe全局设置(Preview)响应
     */
    suspend fun updateVibeGlobalSettings(req: ProjectUpdateVibeGlobalSettingsRequest): Result<ProjectUpdateVibeGlobalSettingsResponse>

    /**
     * GetVibeGlobalSettings - 获取Vibe全局设置(Preview)
     *
     * @param req 获取Vibe全局设置(Preview)请求参数
     * @return 获取Vibe全局设置(Preview)响应
     */
    suspend fun getVibeGlobalSettings(req: ProjectGetVibeGlobalSettingsRequest): Result<ProjectGetVibeGlobalSettingsResponse>

    /**
     * GetUserProjectNum - 获取用户拥有的项目数
     *
     * @param req 获取用户拥有的项目数请求参数
     * @return 获取用户拥有的项目数响应
     */
    suspend fun getUserProjectNum(req: ProjectGetUserProjectNumRequest): Result<ProjectGetUserProjectNumResponse>

    /**
     * UpsertProjectArtifactShare - 更新应用的分享信息，若无应用则插入新的应用分享信息
     *
     * @param req 更新应用的分享信息，若无应用则插入新的应用分享信息请求参数
     * @return 更新应用的分享信息，若无应用则插入新的应用分享信息响应
     */
    suspend fun upsertProjectArtifactShare(req: ProjectUpsertProjectArtifactShareRequest): Result<ProjectUpsertProjectArtifactShareResponse>

    /**
     * UpdatePermissionSetting - 更新权限设置
     *
     * @param req 更新权限设置请求参数
     * @return 更新权限设置响应
     */
    suspend fun updatePermissionSetting(req: ProjectUpdatePermissionSettingRequest): Result<ProjectUpdatePermissionSettingResponse>

    /**
     * CopyVibeProject - 复制新project
     *
     * @param req 复制新project请求参数
     * @return 复制新project响应
     */
    suspend fun copyVibeProject(req: ProjectCopyVibeProjectRequest): Result<ProjectCopyVibeProjectResponse>

    /**
     * SendNotice - 发送IDE的通知
     *
     * @param req 发送IDE的通知请求参数
     * @return 发送IDE的通知响应
     */
    suspend fun sendNotice(req: ProjectSendNoticeRequest): Result<ProjectSendNoticeResponse>

    /**
     * UpsertVibeProjectShare - 编辑Vibe项目分享信息
     *
     * @param req 编辑Vibe项目分享信息请求参数
     * @return 编辑Vibe项目分享信息响应
     */
    suspend fun upsertVibeProjectShare(req: ProjectUpsertVibeProjectShareRequest): Result<ProjectUpsertVibeProjectShareResponse>

    /**
     * GetUserAssistantAttrs - 获取用户助手属性
     *
     * @param req 获取用户助手属性请求参数
     * @return 获取用户助手属性响应
     */
    suspend fun getUserAssistantAttrs(req: ProjectGetUserAssistantAttrsRequest): Result<ProjectGetUserAssistantAttrsResponse>

    /**
     * GetUserQueryForCreate - 创建项目时推荐第一条query
     *
     * @param req 创建项目时推荐第一条query请求参数
     * @return 创建项目时推荐第一条query响应
     */
    suspend fun getUserQueryForCreate(req: ProjectGetUserQueryForCreateRequest): Result<ProjectGetUserQueryForCreateResponse>

    /**
     * GetLarkTableContent - 获取飞书工具结果内容
     *
     * @param req 获取飞书工具结果内容请求参数
     * @return 获取飞书工具结果内容响应
     */
    suspend fun getLarkTableContent(req: ProjectGetLarkTableContentRequest): Result<ProjectGetLarkTableContentResponse>

    /**
     * UpdateProjectPinStatus - 更新项目的置顶状态
     *
     * @param req 更新项目的置顶状态请求参数
     * @return 更新项目的置顶状态响应
     */
    suspend fun updateProjectPinStatus(req: ProjectUpdateProjectPinStatusRequest): Result<ProjectUpdateProjectPinStatusResponse>

    /**
     * UploadFile - multipart-form的文件上传
     *
     * @param req multipart-form的文件上传请求参数
     * @return multipart-form的文件上传响应
     */
    suspend fun uploadFile(req: ProjectUploadFileRequest): Result<ProjectUploadFileResponse>

    /**
     * GetOrCreateBillingProject - 获取或创建计费项目
     *
     * @param req 获取或创建计费项目请求参数
     * @return 获取或创建计费项目响应
     */
    suspend fun getOrCreateBillingProject(req: ProjectGetOrCreateBillingProjectRequest): Result<ProjectGetOrCreateBillingProjectResponse>

    /**
     * ChatCreateVibeProject - ChatAgent创建vibe项目(INTERNAL USE ONLY)
     *
     * @param req ChatAgent创建vibe项目(INTERNAL USE ONLY)请求参数
     * @return ChatAgent创建vibe项目(INTERNAL USE ONLY)响应
     */
    suspend fun chatCreateVibeProject(req: ProjectChatCreateVibeProjectRequest): Result<ProjectChatCreateVibeProjectResponse>

    /**
     * GetCommitScreenshot - 获取某Commit的截图Url
     *
     * @param req 获取某Commit的截图Url请求参数
     * @return 获取某Commit的截图Url响应
     */
    suspend fun getCommitScreenshot(req: ProjectGetCommitScreenshotRequest): Result<ProjectGetCommitScreenshotResponse>

    /**
     * ListJoinApplies - 列出协作申请
     *
     * @param req 列出协作申请请求参数
     * @return 列出协作申请响应
     */
    suspend fun listJoinApplies(req: ProjectCollaboratorApplicationListJoinAppliesRequest): Result<ProjectCollaboratorApplicationListJoinAppliesResponse>

    /**
     * GetInviteLink - 获取空间协作邀请链接
     *
     * @param req 获取空间协作邀请链接请求参数
     * @return 获取空间协作邀请链接响应
     */
    suspend fun getInviteLink(req: ProjectCollaboratorApplicationGetInviteLinkRequest): Result<ProjectCollaboratorApplicationGetInviteLinkResponse>

    /**
     * IgnoreJoinApplies - 忽略加入申请
     *
     * @param req 忽略加入申请请求参数
     * @return 忽略加入申请响应
     */
    suspend fun ignoreJoinApplies(req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse>

    /**
     * GetInviteLanding - 获取空间协作邀请链接落地页
     *
     * @param req 获取空间协作邀请链接落地页请求参数
     * @return 获取空间协作邀请链接落地页响应
     */
    suspend fun getInviteLanding(req: ProjectCollaboratorApplicationGetInviteLandingRequest): Result<ProjectCollaboratorApplicationGetInviteLandingResponse>

    /**
     * ReviewJoinApply - 审批协作申请
     *
     * @param req 审批协作申请请求参数
     * @return 审批协作申请响应
     */
    suspend fun reviewJoinApply(req: ProjectCollaboratorApplicationReviewJoinApplyRequest): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse>

    /**
     * SubmitJoinApply - 用户提交协作申请
     *
     * @param req 用户提交协作申请请求参数
     * @return 用户提交协作申请响应
     */
    suspend fun submitJoinApply(req: ProjectCollaboratorApplicationSubmitJoinApplyRequest): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse>

    // ==================== RepoVersionService 方法 ====================

    /**
     * AddRemote - 记录远端关联
     *
     * @param req 记录远端关联请求参数
     * @return 记录远端关联响应
     */
    suspend fun addRemote(req: RepoVersionAddRemoteRequest): Result<RepoVersionAddRemoteResponse>

    /**
     * CancelOauth - 取消 IDE OAuth 授权
     *
     * @param req 取消 IDE OAuth 授权请求参数
     * @return 取消 IDE OAuth 授权响应
     */
    suspend fun cancelOauth(req: RepoVersionCancelOauthRequest): Result<RepoVersionCancelOauthResponse>

    /**
     * CreateCommit - 创建 commit
     *
     * @param req 创建 commit请求参数
     * @return 创建 commit响应
     */
    suspend fun createCommit(req: RepoVersionCreateCommitRequest): Result<RepoVersionCreateCommitResponse>

    /**
     * CreateRepo - 创建代码仓库
     *
     * @param req 创建代码仓库请求参数
     * @return 创建代码仓库响应
     */
    suspend fun createRepo(req: RepoVersionCreateRepoRequest): Result<RepoVersionCreateRepoResponse>

    /**
     * GetOauthConfig - 获取 IDE OAuth 配置
     *
     * @param req 获取 IDE OAuth 配置请求参数
     * @return 获取 IDE OAuth 配置响应
     */
    suspend fun getOauthConfig(req: RepoVersionGetOauthConfigRequest): Result<RepoVersionGetOauthConfigResponse>

    /**
     * GetOauthStatus - 获取 IDE OAuth 授权状态
     *
     * @param req 获取 IDE OAuth 授权状态请求参数
     * @return 获取 IDE OAuth 授权状态响应
     */
    suspend fun getOauthStatus(req: RepoVersionGetOauthStatusRequest): Result<RepoVersionGetOauthStatusResponse>

    /**
     * GetRemote - 查询项目绑定的远端信息
     *
     * @param req 查询项目绑定的远端信息请求参数
     * @return 查询项目绑定的远端信息响应
     */
    suspend fun getRemote(req: RepoVersionGetRemoteRequest): Result<RepoVersionGetRemoteResponse>

    /**
     * GetUser - 获取当前用户信息
     *
     * @param req 获取当前用户信息请求参数
     * @return 获取当前用户信息响应
     */
    suspend fun getUser(req: RepoVersionGetUserRequest): Result<RepoVersionGetUserResponse>

    /**
     * ListIntegration - 查询 IDE 已集成第三方平台信息
     *
     * @param req 查询 IDE 已集成第三方平台信息请求参数
     * @return 查询 IDE 已集成第三方平台信息响应
     */
    suspend fun listIntegration(req: RepoVersionListIntegrationRequest): Result<RepoVersionListIntegrationResponse>

    /**
     * ProxySandboxMessage - 代理沙箱消息
     *
     * @param req 代理沙箱消息请求参数
     * @return 代理沙箱消息响应
     */
    suspend fun proxySandboxMessage(req: RepoVersionProxySandboxMessageRequest): Result<RepoVersionProxySandboxMessageResponse>

    /**
     * RemoveRemote - 删除远端关联
     *
     * @param req 删除远端关联请求参数
     * @return 删除远端关联响应
     */
    suspend fun removeRemote(req: RepoVersionRemoveRemoteRequest): Result<RepoVersionRemoveRemoteResponse>

    /**
     * RestoreRepoVersion - 恢复指定版本
     *
     * @param req 恢复指定版本请求参数
     * @return 恢复指定版本响应
     */
    suspend fun restoreRepoVersion(req: RepoVersionRestoreRepoVersionRequest): Result<RepoVersionRestoreRepoVersionResponse>

    /**
     * SearchRepo - 仓库搜索
     *
     * @param req 仓库搜索请求参数
     * @return 仓库搜索响应
     */
    suspend fun searchRepo(req: RepoVersionSearchRepoRequest): Result<RepoVersionSearchRepoResponse>

    // ==================== KnowledgeBaseService 方法 ====================

    /**
     * BatchImportData - 批量导入数据
     *
     * @param req 批量导入数据请求参数
     * @return 批量导入数据响应
     */
    suspend fun batchImportData(req: KnowledgeBaseBatchImportDataRequest): Result<KnowledgeBaseBatchImportDataResponse>

    /**
     * RecallData - 召回数据
     *
     * @param req 召回数据请求参数
     * @return 召回数据响应
     */
    suspend fun recallData(req: KnowledgeBaseRecallDataRequest): Result<KnowledgeBaseRecallDataResponse>

    // ==================== SupabaseMgmtService 方法 ====================

    /**
     * CreateBucket - 创建新的存储桶
     *
     * @param req 创建新的存储桶请求参数
     * @return 创建新的存储桶响应
     */
    suspend fun createBucket(req: SupabaseMgmtCreateBucketRequest): Result<SupabaseMgmtCreateBucketResponse>

    /**
     * DeleteBucket - 删除指定存储桶
     *
     * @param req 删除指定存储桶请求参数
     * @return 删除指定存储桶响应
     */
    suspend fun deleteBucket(req: SupabaseMgmtDeleteBucketRequest): Result<SupabaseMgmtDeleteBucketResponse>

    /**
     * DeleteEdgeFunction - Deletes an Edge Function
     *
     * @param req Deletes an Edge Function请求参数
     * @return Deletes an Edge Function响应
     */
    suspend fun deleteEdgeFunction(req: SupabaseMgmtDeleteEdgeFunctionRequest): Result<SupabaseMgmtDeleteEdgeFunctionResponse>

    /**
     * DeployEdgeFunction - Deploys an Edge Function
     *
     * @param req Deploys an Edge Function请求参数
     * @return Deploys an Edge Function响应
     */
    suspend fun deployEdgeFunction(req: SupabaseMgmtDeployEdgeFunctionRequest): Result<SupabaseMgmtDeployEdgeFunctionResponse>

    /**
     * DiagnoseDatabaseHTTP - Fetches diagnostic information on database health
     *
     * @param req Fetches diagnostic information on database health请求参数
     * @return Fetches diagnostic information on database health响应
     */
    suspend fun diagnoseDatabaseHTTP(req: SupabaseMgmtDiagnoseDatabaseRequest): Result<SupabaseMgmtDiagnoseDatabaseResponse>

    /**
     * GetAuthConfig - 获取鉴权模块的配置
     *
     * @param req 获取鉴权模块的配置请求参数
     * @return 获取鉴权模块的配置响应
     */
    suspend fun getAuthConfig(req: SupabaseMgmtGetAuthConfigRequest): Result<SupabaseMgmtGetAuthConfigResponse>

    /**
     * GetBucket - 获取存储桶信息
     *
     * @param req 获取存储桶信息请求参数
     * @return 获取存储桶信息响应
     */
    suspend fun getBucket(req: SupabaseMgmtGetBucketRequest): Result<SupabaseMgmtGetBucketResponse>

    /**
     * GetEdgeFunction - Retrieves a specific function
     *
     * @param req Retrieves a specific function请求参数
     * @return Retrieves a specific function响应
     */
    suspend fun getEdgeFunction(req: SupabaseMgmtGetEdgeFunctionRequest): Result<SupabaseMgmtGetEdgeFunctionResponse>

    /**
     * ListBuckets - 列出存储桶
     *
     * @param req 列出存储桶请求参数
     * @return 列出存储桶响应
     */
    suspend fun listBuckets(req: SupabaseMgmtListBucketsRequest): Result<SupabaseMgmtListBucketsResponse>

    /**
     * ListEdgeFunctions - Lists all functions
     *
     * @param req Lists all functions请求参数
     * @return Lists all functions响应
     */
    suspend fun listEdgeFunctions(req: SupabaseMgmtListEdgeFunctionsRequest): Result<SupabaseMgmtListEdgeFunctionsResponse>

    /**
     * UpdateAuthConfig - 修改鉴权模块的配置信息
     *
     * @param req 修改鉴权模块的配置信息请求参数
     * @return 修改鉴权模块的配置信息响应
     */
    suspend fun updateAuthConfig(req: SupabaseMgmtUpdateAuthConfigRequest): Result<SupabaseMgmtUpdateAuthConfigResponse>

    /**
     * UpdateBucket - 更新存储桶配置
     *
     * @param req 更新存储桶配置请求参数
     * @return 更新存储桶配置响应
     */
    suspend fun updateBucket(req: SupabaseMgmtUpdateBucketRequest): Result<SupabaseMgmtUpdateBucketResponse>

    // ==================== Storage 方法 ====================

    /**
     * CreateStorageBucket - 创建存储桶
     *
     * @param req 创建存储桶请求参数
     * @return 创建存储桶响应
     */
    suspend fun createStorageBucket(req: StorageCreateStorageBucketRequest): Result<StorageCreateStorageBucketResponse>

    /**
     * CreateStorageFolder - 创建目录
     *
     * @param req 创建目录请求参数
     * @return 创建目录响应
     */
    suspend fun createStorageFolder(req: StorageCreateStorageFolderRequest): Result<StorageCreateStorageFolderResponse>

    /**
     * DeleteStorageBucket - 删除存储桶
     *
     * @param req 删除存储桶请求参数
     * @return 删除存储桶响应
     */
    suspend fun deleteStorageBucket(req: StorageDeleteStorageBucketRequest): Result<StorageDeleteStorageBucketResponse>

    /**
     * DeleteStorageFile - 删除指定文件
     *
     * @param req 删除指定文件请求参数
     * @return 删除指定文件响应
     */
    suspend fun deleteStorageFile(req: StorageDeleteStorageFileRequest): Result<StorageDeleteStorageFileResponse>

    /**
     * StorageFileRename - 文件重命名
     *
     * @param req 文件重命名请求参数
     * @return 文件重命名响应
     */
    suspend fun storageFileRename(req: StorageStorageFileRenameRequest): Result<StorageStorageFileRenameResponse>

    /**
     * GetFileURL - 获取文件访问地址
     *
     * @param req 获取文件访问地址请求参数
     * @return 获取文件访问地址响应
     */
    suspend fun getFileURL(req: StorageGetFileURLRequest): Result<StorageGetFileURLResponse>

    /**
     * ListStorageBucket - 列出存储桶
     *
     * @param req 列出存储桶请求参数
     * @return 列出存储桶响应
     */
    suspend fun listStorageBucket(req: StorageListStorageBucketRequest): Result<StorageListStorageBucketResponse>

    /**
     * ListStorageObjects - 列出存储桶下的文件信息
     *
     * @param req 列出存储桶下的文件信息请求参数
     * @return 列出存储桶下的文件信息响应
     */
    suspend fun listStorageObjects(req: StorageListStorageObjectsRequest): Result<StorageListStorageObjectsResponse>

    /**
     * OpenConvertFile - 开放转换文件OSS
     *
     * @param req 开放转换文件OSS请求参数
     * @return 开放转换文件OSS响应
     */
    suspend fun openConvertFile(req: OpenOpenConvertFileRequest): Result<OpenOpenConvertFileResponse>

    /**
     * OpenUploadFile - 开放文件上传
     *
     * @param req 开放文件上传请求参数
     * @return 开放文件上传响应
     */
    suspend fun openUploadFile(req: OpenOpenUploadFileRequest): Result<OpenOpenUploadFileResponse>

    /**
     * StorageFileMigrate - 文件迁移
     *
     * @param req 文件迁移请求参数
     * @return 文件迁移响应
     */
    suspend fun storageFileMigrate(req: StorageStorageFileMigrateRequest): Result<StorageStorageFileMigrateResponse>

    /**
     * UploadStorageFile - 上传文件
     *
     * @param req 上传文件请求参数
     * @return 上传文件响应
     */
    suspend fun uploadStorageFile(req: StorageUploadStorageFileRequest): Result<StorageUploadStorageFileResponse>

    // ==================== DatabaseIDE 方法 ====================

    /**
     * CheckRestorePossibility - 检查恢复可能性
     *
     * @param req 检查恢复可能性请求参数
     * @return 检查恢复可能性响应
     */
    suspend fun checkRestorePossibility(req: DatabaseCheckRestorePossibilityRequest): Result<DatabaseCheckRestorePossibilityResponse>

    /**
     * CreateContent - 创建用户内容
     *
     * @param req 创建用户内容请求参数
     * @return 创建用户内容响应
     */
    suspend fun createContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse>

    /**
     * DeleteContents - 删除用户内容
     *
     * @param req 删除用户内容请求参数
     * @return 删除用户内容响应
     */
    suspend fun deleteContents(req: DatabaseIdeDeleteContentsRequest = DatabaseIdeDeleteContentsRequest()): Result<DatabaseIdeDeleteContentsResponse>

    /**
     * GetContent - 获取用户内容列表
     *
     * @param req 获取用户内容列表请求参数
     * @return 获取用户内容列表响应
     */
    suspend fun getContent(req: DatabaseIdeGetContentRequest = DatabaseIdeGetContentRequest()): Result<DatabaseIdeGetUserContentResponse>

    /**
     * GetContentById - 获取用户内容信息
     *
     * @param req 获取用户内容信息请求参数
     * @return 获取用户内容信息响应
     */
    suspend fun getContentById(req: DatabaseIdeGetContentByIdRequest = DatabaseIdeGetContentByIdRequest()): Result<DatabaseIdeGetContentByIdResponse>

    /**
     * GetDatabaseSupportVector - 获取数据库是否支持向量
     *
     * @param req 获取数据库是否支持向量请求参数
     * @return 获取数据库是否支持向量响应
     */
    suspend fun getDatabaseSupportVector(req: DatabaseGetDatabaseSupportVectorRequest): Result<DatabaseGetDatabaseSupportVectorResponse>

    /**
     * GetProtectSchemaList - 获取受保护的schema
     *
     * @param req 获取受保护的schema请求参数
     * @return 获取受保护的schema响应
     */
    suspend fun getProtectSchemaList(req: DatabaseGetProtectSchemaListRequest): Result<DatabaseGetProtectSchemaListResponse>

    /**
     * GetSchemaTables - 获取schema下的表结构
     *
     * @param req 获取schema下的表结构请求参数
     * @return 获取schema下的表结构响应
     */
    suspend fun getSchemaTables(req: DatabaseGetSchemaTablesRequest): Result<DatabaseGetSchemaTablesResponse>

    /**
     * ListDatabaseRestoreHistory - 查看数据库恢复历史
     *
     * @param req 查看数据库恢复历史请求参数
     * @return 查看数据库恢复历史响应
     */
    suspend fun listDatabaseRestoreHistory(req: DatabaseListDatabaseRestoreHistoryRequest): Result<DatabaseListDatabaseRestoreHistoryResponse>

    /**
     * UpdateWholeContent - 更新用户内容
     *
     * @param req 更新用户内容请求参数
     * @return 更新用户内容响应
     */
    suspend fun updateWholeContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse>

    // ==================== SpaceDatabase 方法 ====================

    /**
     * CreatePostgresqlDatabase - 创建 PostgreSQL 数据库
     *
     * @param req 创建 PostgreSQL 数据库请求参数
     * @return 创建 PostgreSQL 数据库响应
     */
    suspend fun createPostgresqlDatabase(req: DatabaseCreatePostgresqlDatabaseRequest): Result<DatabaseCreatePostgresqlDatabaseResponse>

    /**
     * CreateSpaceDatabase - 创建空间数据库
     *
     * @param req 创建空间数据库请求参数
     * @return 创建空间数据库响应
     */
    suspend fun createSpaceDatabase(req: DatabaseCreateSpaceDatabaseRequest): Result<DatabaseCreateSpaceDatabaseResponse>

    /**
     * DeletePostgresqlDatabase - 删除 PostgreSQL 数据库
     *
     * @param req 删除 PostgreSQL 数据库请求参数
     * @return 删除 PostgreSQL 数据库响应
     */
    suspend fun deletePostgresqlDatabase(req: DatabaseDeletePostgresqlDatabaseRequest): Result<DatabaseDeletePostgresqlDatabaseResponse>

    /**
     * DeleteSpaceDatabase - 删除空间数据库
     *
     * @param req 删除空间数据库请求参数
     * @return 删除空间数据库响应
     */
    suspend fun deleteSpaceDatabase(req: DatabaseDeleteSpaceDatabaseRequest): Result<DatabaseDeleteSpaceDatabaseResponse>

    /**
     * GetSpaceDatabase - 获取空间数据库信息
     *
     * @param req 获取空间数据库信息请求参数
     * @return 获取空间数据库信息响应
     */
    suspend fun getSpaceDatabase(req: DatabaseGetSpaceDatabaseRequest): Result<DatabaseGetSpaceDatabaseResponse>

    /**
     * GetSpaceDatabaseStatus - 获取空间数据库状态
     *
     * @param req 获取空间数据库状态请求参数
     * @return 获取空间数据库状态响应
     */
    suspend fun getSpaceDatabaseStatus(req: DatabaseGetSpaceDatabaseStatusRequest): Result<DatabaseGetSpaceDatabaseStatusResponse>

    /**
     * ListPostgresqlDatabase - 获取 PostgreSQL 数据库列表
     *
     * @param req 获取 PostgreSQL 数据库列表请求参数
     * @return 获取 PostgreSQL 数据库列表响应
     */
    suspend fun listPostgresqlDatabase(req: DatabaseListPostgresqlDatabaseRequest): Result<DatabaseListPostgresqlDatabaseResponse>

    /**
     * ListSpaceDatabase - 列出空间数据库
     *
     * @param req 列出空间数据库请求参数
     * @return 列出空间数据库响应
     */
    suspend fun listSpaceDatabase(req: DatabaseListSpaceDatabaseRequest): Result<DatabaseListSpaceDatabaseResponse>

    /**
     * RestorePostgresqlDatabase - 回溯 PostgreSQL 数据库
     *
     * @param req 回溯 PostgreSQL 数据库请求参数
     * @return 回溯 PostgreSQL 数据库响应
     */
    suspend fun restorePostgresqlDatabase(req: DatabaseRestorePostgresqlDatabaseRequest): Result<DatabaseRestorePostgresqlDatabaseResponse>

    /**
     * RollbackSpaceDatabase - 回退数据库版本
     *
     * @param req 回退数据库版本请求参数
     * @return 回退数据库版本响应
     */
    suspend fun rollbackSpaceDatabase(req: DatabaseRollbackSpaceDatabaseRequest): Result<DatabaseRollbackSpaceDatabaseResponse>

    /**
     * UpdateRestoreRetention - 更新回溯保留时间
     *
     * @param req 更新回溯保留时间请求参数
     * @return 更新回溯保留时间响应
     */
    suspend fun updateRestoreRetention(req: DatabaseUpdateRestoreRetentionRequest): Result<DatabaseUpdateRestoreRetentionResponse>
}
