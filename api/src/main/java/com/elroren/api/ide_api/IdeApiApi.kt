package com.elroren.api.ide_api

import kotlin.Result

/**
 * IDE 项目公开 API
 *
 * IDE 项目的公开 API 接口
 */
interface IdeApiApi {

    /**
     * 通过对话创建 vibe 项目
     */
    suspend fun chatCreateVibeProject(
        req: ProjectChatCreateVibeProjectRequest
    ): Result<ProjectChatCreateVibeProjectResponse>

    /**
     * 查询用户 vibe 项目数量
     */
    suspend fun getUserProjectNum(
        req: ProjectGetUserProjectNumRequest
    ): Result<ProjectGetUserProjectNumResponse>

    /**
     * 查询 vibe 项目
     *
     * 获取某个 vibe 项目的信息
     */
    suspend fun getVibeProject(
        req: ProjectGetVibeProjectRequest
    ): Result<ProjectGetVibeProjectResponse>

    /**
     * 查询 vibe 项目的显示标签页信息
     */
    suspend fun getProjectDisplayTabInfo(
        req: ProjectGetProjectDisplayTabInfoRequest
    ): Result<ProjectGetProjectDisplayTabInfoResponse>

    /**
     * 更新项目的置顶状态
     */
    suspend fun updateProjectPinStatus(
        req: ProjectUpdateProjectPinStatusRequest
    ): Result<ProjectUpdateProjectPinStatusResponse>

    /**
     * 更新 vibe 项目
     *
     * 更新某个 vibe 项目的信息
     */
    suspend fun updateVibeProject(
        req: ProjectUpdateVibeProjectRequest
    ): Result<ProjectUpdateVibeProjectResponse>

    /**
     * 更新 vibe 项目权限设置
     */
    suspend fun updatePermissionSetting(
        req: ProjectUpdatePermissionSettingRequest
    ): Result<ProjectUpdatePermissionSettingResponse>

    /**
     * 更新项目的技能设置
     */
    suspend fun updateProjectSkillSetting(
        req: ProjectUpdateProjectSkillSettingRequest
    ): Result<ProjectUpdateProjectSkillSettingResponse>

    /**
     * 复制某个 vibe 项目
     */
    suspend fun copyVibeProject(
        req: ProjectCopyVibeProjectRequest
    ): Result<ProjectCopyVibeProjectResponse>

    /**
     * 删除某个 vibe 项目
     *
     * 删除某个 vibe 项目
     */
    suspend fun deleteVibeProject(
        req: ProjectDeleteVibeProjectRequest
    ): Result<ProjectDeleteVibeProjectResponse>

    /**
     * 隐藏 vibe 项目
     */
    suspend fun hideVibeProject(
        req: ProjectHideVibeProjectRequest
    ): Result<ProjectHideVibeProjectResponse>

    /**
     * 查询空间下的项目列表
     *
     * 查询空间下的项目列表
     */
    suspend fun getProjectListForSpace(
        req: ProjectGetProjectListForSpaceRequest
    ): Result<ProjectGetProjectListForSpaceResponse>

    /**
     * 获取用户创建 vibe 项目预设 query
     */
    suspend fun getUserQueryForCreate(
        req: ProjectGetUserQueryForCreateRequest
    ): Result<ProjectGetUserQueryForCreateResponse>

    /**
     * vibe 项目导入到空间
     *
     * vibe 项目导入到空间
     */
    suspend fun importProjectToSpace(
        req: ProjectImportProjectToSpaceRequest
    ): Result<ProjectImportProjectToSpaceResponse>

    /**
     * 创建新的 commit
     *
     * 创建新的提交
     */
    suspend fun createCommit(
        req: RepoVersionCreateCommitRequest
    ): Result<RepoVersionCreateCommitResponse>

    /**
     * 恢复到指定版本
     *
     * 恢复到指定版本
     */
    suspend fun restoreRepoVersion(
        req: RepoVersionRestoreRepoVersionRequest
    ): Result<RepoVersionRestoreRepoVersionResponse>

    /**
     * 查询仓版本
     *
     * 查询仓版本
     */
    suspend fun searchRepo(
        req: RepoVersionSearchRepoRequest
    ): Result<RepoVersionSearchRepoResponse>

    /**
     * 添加远程仓库
     *
     * 添加远程仓库
     */
    suspend fun addRemote(
        req: RepoVersionAddRemoteRequest
    ): Result<RepoVersionAddRemoteResponse>

    /**
     * 创建仓库
     */
    suspend fun createRepo(
        req: RepoVersionCreateRepoRequest
    ): Result<RepoVersionCreateRepoResponse>

    /**
     * 获取远程仓库
     *
     * 获取远程仓库
     */
    suspend fun getRemote(
        req: RepoVersionGetRemoteRequest
    ): Result<RepoVersionGetRemoteResponse>

    /**
     * 移除远程仓库
     *
     * 移除远程仓库
     */
    suspend fun removeRemote(
        req: RepoVersionRemoveRemoteRequest
    ): Result<RepoVersionRemoveRemoteResponse>

    /**
     * 代理转发 sandbox 消息
     */
    suspend fun proxySandboxMessage(
        req: RepoVersionProxySandboxMessageRequest
    ): Result<RepoVersionProxySandboxMessageResponse>

    /**
     * 查询用户基础信息
     */
    suspend fun getUser(
        req: RepoVersionGetUserRequest
    ): Result<RepoVersionGetUserResponse>

    /**
     * 查询集成数据
     */
    suspend fun listIntegration(
        req: RepoVersionListIntegrationRequest
    ): Result<RepoVersionListIntegrationResponse>

    /**
     * Get OAuth Config
     *
     * 获取项目中的OAuth Config数据
     */
    suspend fun getOauthConfig(
        req: RepoVersionGetOauthConfigRequest
    ): Result<RepoVersionGetOauthConfigResponse>

    /**
     * Get OAuth Status
     *
     * 获取项目中的OAuth状态
     */
    suspend fun getOauthStatus(
        req: RepoVersionGetOauthStatusRequest
    ): Result<RepoVersionGetOauthStatusResponse>

    /**
     * Cancel OAuth Connection
     *
     * 移除该项目相关的OAuth授权
     */
    suspend fun cancelOauth(
        req: RepoVersionCancelOauthRequest
    ): Result<RepoVersionCancelOauthResponse>

    /**
     * Get Database Support Vector
     */
    suspend fun getDatabaseSupportVector(
        req: DatabaseGetDatabaseSupportVectorRequest
    ): Result<DatabaseGetDatabaseSupportVectorResponse>

    /**
     * Create Space Database
     */
    suspend fun createSpaceDatabase(
        req: DatabaseCreateSpaceDatabaseRequest
    ): Result<DatabaseCreateSpaceDatabaseResponse>

    /**
     * Get Schema Tables
     */
    suspend fun getSchemaTables(
        req: DatabaseGetSchemaTablesRequest
    ): Result<DatabaseGetSchemaTablesResponse>

    /**
     * Delete Space Database
     */
    suspend fun deleteSpaceDatabase(
        req: DatabaseDeleteSpaceDatabaseRequest
    ): Result<DatabaseDeleteSpaceDatabaseResponse>

    /**
     * Get Protect Schema List
     *
     * 获取受保护的模式列表
     */
    suspend fun getProtectSchemaList(
        req: DatabaseGetProtectSchemaListRequest
    ): Result<DatabaseGetProtectSchemaListResponse>

    /**
     * List Space Database
     *
     * 列出空间内数据库定义
     */
    suspend fun listSpaceDatabase(
        req: DatabaseListSpaceDatabaseRequest
    ): Result<DatabaseListSpaceDatabaseResponse>

    /**
     * Get Space Database Status
     */
    suspend fun getSpaceDatabaseStatus(
        req: DatabaseGetSpaceDatabaseStatusRequest
    ): Result<DatabaseGetSpaceDatabaseStatusResponse>

    /**
     * Rollback Space Database
     *
     * 回滚空间内数据库定义
     */
    suspend fun rollbackSpaceDatabase(
        req: DatabaseRollbackSpaceDatabaseRequest
    ): Result<DatabaseRollbackSpaceDatabaseResponse>

    /**
     * Restore Postgresql Database
     *
     * 恢复 Postgresql 数据库
     */
    suspend fun restorePostgresqlDatabase(
        req: DatabaseRestorePostgresqlDatabaseRequest
    ): Result<DatabaseRestorePostgresqlDatabaseResponse>

    /**
     * Get Space Database
     *
     * 获取空间内数据库定义
     */
    suspend fun getSpaceDatabase(
        req: DatabaseGetSpaceDatabaseRequest
    ): Result<DatabaseGetSpaceDatabaseResponse>

    /**
     * Check Restore Possibility
     */
    suspend fun checkRestorePossibility(
        req: DatabaseCheckRestorePossibilityRequest
    ): Result<DatabaseCheckRestorePossibilityResponse>

    /**
     * Delete Postgresql Database
     *
     * 删除 Postgresql 数据库
     */
    suspend fun deletePostgresqlDatabase(
        req: DatabaseDeletePostgresqlDatabaseRequest
    ): Result<DatabaseDeletePostgresqlDatabaseResponse>

    /**
     * Create Postgresql Database
     *
     * 创建 Postgresql 数据库
     */
    suspend fun createPostgresqlDatabase(
        req: DatabaseCreatePostgresqlDatabaseRequest
    ): Result<DatabaseCreatePostgresqlDatabaseResponse>

    /**
     * List Postgresql Database
     *
     * 列出 Postgresql 数据库
     */
    suspend fun listPostgresqlDatabase(
        req: DatabaseListPostgresqlDatabaseRequest
    ): Result<DatabaseListPostgresqlDatabaseResponse>

    /**
     * Update Restore Retention
     *
     * 更新 restore retention
     */
    suspend fun updateRestoreRetention(
        req: DatabaseUpdateRestoreRetentionRequest
    ): Result<DatabaseUpdateRestoreRetentionResponse>

    /**
     * List Database Restore History
     *
     * 列出 Database 数据库恢复历史
     */
    suspend fun listDatabaseRestoreHistory(
        req: DatabaseListDatabaseRestoreHistoryRequest
    ): Result<DatabaseListDatabaseRestoreHistoryResponse>

    /**
     * 获取函数
     *
     * 获取函数
     */
    suspend fun getEdgeFunction(
        req: SupabaseMgmtGetEdgeFunctionRequest
    ): Result<SupabaseMgmtGetEdgeFunctionResponse>

    /**
     * 函数列表
     *
     * 函数列表
     */
    suspend fun listEdgeFunctions(
        req: SupabaseMgmtListEdgeFunctionsRequest
    ): Result<SupabaseMgmtListEdgeFunctionsResponse>

    /**
     * 部署函数
     */
    suspend fun deployEdgeFunction(
        req: SupabaseMgmtDeployEdgeFunctionRequest
    ): Result<SupabaseMgmtDeployEdgeFunctionResponse>

    /**
     * 删除函数
     */
    suspend fun deleteEdgeFunction(
        req: SupabaseMgmtDeleteEdgeFunctionRequest
    ): Result<SupabaseMgmtDeleteEdgeFunctionResponse>

    /**
     * 更新存储桶
     *
     * 更新存储桶
     */
    suspend fun updateBucket(
        req: SupabaseMgmtUpdateBucketRequest
    ): Result<SupabaseMgmtUpdateBucketResponse>

    /**
     * 列出存储桶
     *
     * 列出存储桶
     */
    suspend fun listBuckets(
        req: SupabaseMgmtListBucketsRequest
    ): Result<SupabaseMgmtListBucketsResponse>

    /**
     * 删除存储桶
     *
     * 删除存储桶
     */
    suspend fun deleteBucket(
        req: SupabaseMgmtDeleteBucketRequest
    ): Result<SupabaseMgmtDeleteBucketResponse>

    /**
     * 创建存储桶
     *
     * 创建存储桶
     */
    suspend fun createBucket(
        req: SupabaseMgmtCreateBucketRequest
    ): Result<SupabaseMgmtCreateBucketResponse>

    /**
     * 获取存储桶
     *
     * 获取存储桶
     */
    suspend fun getBucket(
        req: SupabaseMgmtGetBucketRequest
    ): Result<SupabaseMgmtGetBucketResponse>

    /**
     * 获取认证配置
     *
     * 获取认证配置
     */
    suspend fun getAuthConfig(
        req: SupabaseMgmtGetAuthConfigRequest
    ): Result<SupabaseMgmtGetAuthConfigResponse>

    /**
     * 更新认证配置
     *
     * 更新认证配置
     */
    suspend fun updateAuthConfig(
        req: SupabaseMgmtUpdateAuthConfigRequest
    ): Result<SupabaseMgmtUpdateAuthConfigResponse>

    /**
     * Diagnose Database
     *
     * 诊断数据库
     */
    suspend fun diagnoseDatabaseHTTP(
        req: SupabaseMgmtDiagnoseDatabaseRequest
    ): Result<SupabaseMgmtDiagnoseDatabaseResponse>

    /**
     * 上传文件
     */
    suspend fun uploadFile(
        req: ProjectUploadFileRequest
    ): Result<ProjectUploadFileResponse>

    /**
     * 查询用户是否可以使用该feature
     */
    suspend fun checkUserFeature(
        req: ProjectCheckUserFeatureRequest
    ): Result<ProjectCheckUserFeatureResponse>

    /**
     * 发送协作通知消息
     *
     * 发送协作通知消息
     */
    suspend fun sendNotice(
        req: ProjectSendNoticeRequest
    ): Result<ProjectSendNoticeResponse>

    /**
     * 优化 query
     */
    suspend fun optimizeQuery(
        req: ProjectOptimizeQueryRequest
    ): Result<ProjectOptimizeQueryResponse>

    /**
     * 导入 vibe 项目
     */
    suspend fun importProject(
        req: ProjectImportProjectRequest
    ): Result<ProjectImportProjectResponse>

    /**
     * 导入空间 dev agent
     */
    suspend fun importSpaceDevAgent(
        req: ProjectImportSpaceDevAgentRequest
    ): Result<ProjectImportSpaceDevAgentResponse>

    /**
     * 获取 vibecoding 项目信息
     */
    suspend fun openGetVibeProjectInfo(
        req: ProjectOpenGetVibeProjectInfoRequest = ProjectOpenGetVibeProjectInfoRequest()
    ): Result<ProjectOpenGetVibeProjectInfoResponse>

    /**
     * 获取 Lark 表格内容
     */
    suspend fun getLarkTableContent(
        req: ProjectGetLarkTableContentRequest
    ): Result<ProjectGetLarkTableContentResponse>

    /**
     * 获取空间下的项目信息
     */
    suspend fun fetchProjectInfoForSpace(
        req: ProjectFetchProjectInfoForSpaceRequest
    ): Result<ProjectFetchProjectInfoForSpaceResponse>

    /**
     * 获取 vibe 基础设置
     */
    suspend fun getVibeGlobalSettings(
        req: ProjectGetVibeGlobalSettingsRequest
    ): Result<ProjectGetVibeGlobalSettingsResponse>

    /**
     * 更新 vibe 基础设置
     *
     * 更新 vibe 基础设置
     */
    suspend fun updateVibeGlobalSettings(
        req: ProjectUpdateVibeGlobalSettingsRequest
    ): Result<ProjectUpdateVibeGlobalSettingsResponse>

    /**
     * 获取或者创建计费项目
     */
    suspend fun getOrCreateBillingProject(
        req: ProjectGetOrCreateBillingProjectRequest
    ): Result<ProjectGetOrCreateBillingProjectResponse>

    /**
     * 查询 vibe 案例库
     *
     * 查询 vibe 案例库
     */
    suspend fun getVibeProjectCases(
        req: ProjectGetVibeProjectCasesRequest
    ): Result<ProjectGetVibeProjectCasesResponse>

    /**
     * 刷新 vibe 案例库的内容
     *
     * 刷新 vibe 案例库的内容
     */
    suspend fun refreshVibeProjectCases(
        req: ProjectRefreshVibeProjectCasesRequest
    ): Result<ProjectRefreshVibeProjectCasesResponse>

    /**
     * 给对应项目打上copy type相应标签
     */
    suspend fun upsertProjectCopyType(
        req: ProjectUpsertProjectCopyTypeRequest
    ): Result<ProjectUpsertProjectCopyTypeResponse>

    /**
     * 查询产物分享配置信息
     */
    suspend fun getProjectArtifactShare(
        req: ProjectGetProjectArtifactShareRequest
    ): Result<ProjectGetProjectArtifactShareResponse>

    /**
     * 创建/更新产物分享配置信息
     */
    suspend fun upsertProjectArtifactShare(
        req: ProjectUpsertProjectArtifactShareRequest
    ): Result<ProjectUpsertProjectArtifactShareResponse>

    /**
     * 查询 vibe 产物的分享配置信息
     */
    suspend fun getVibeProjectShare(
        req: ProjectGetVibeProjectShareRequest
    ): Result<ProjectGetVibeProjectShareResponse>

    /**
     * 更新 vibe 产物的分享配置信息
     */
    suspend fun upsertVibeProjectShare(
        req: ProjectUpsertVibeProjectShareRequest
    ): Result<ProjectUpsertVibeProjectShareResponse>

    /**
     * 查询 vibe 项目成员
     */
    suspend fun getVibeProjectMembers(
        req: ProjectGetVibeProjectMembersRequest
    ): Result<ProjectGetVibeProjectMembersResponse>

    /**
     * 获取 agent 的 vibe 搭建用户相关信息
     */
    suspend fun getUserAssistantAttrs(
        req: ProjectGetUserAssistantAttrsRequest
    ): Result<ProjectGetUserAssistantAttrsResponse>

    /**
     * 获取 commit 截图
     */
    suspend fun getCommitScreenshot(
        req: ProjectGetCommitScreenshotRequest
    ): Result<ProjectGetCommitScreenshotResponse>

    /**
     * 上传项目文件
     */
    suspend fun uploadProjectFile(
        req: SandboxUploadProjectFileReq
    ): Result<SandboxUploadProjectFileResp>

    /**
     * 获取文件转换接口配置
     *
     * 获取文件转换接口配置
     */
    suspend fun getFileInterfaceConfig(
        req: SandboxGetFileInterfaceConfigReq = SandboxGetFileInterfaceConfigReq()
    ): Result<SandboxGetFileInterfaceConfigResp>

    /**
     * 转换文件
     *
     * 转换文件
     */
    suspend fun convertFile(
        req: SandboxConvertFileReq = SandboxConvertFileReq()
    ): Result<SandboxConvertFileResp>

    /**
     * 初始化 Sandbox
     *
     * 初始化 Sandbox
     */
    suspend fun initSandbox(
        req: SandboxInitSandboxReq
    ): Result<SandboxInitSandboxResp>

    /**
     * 获取项目文件 URL
     *
     * 获取项目文件 URL
     */
    suspend fun getProjectFileUrl(
        req: SandboxGetProjectFileUrlReq = SandboxGetProjectFileUrlReq()
    ): Result<SandboxGetProjectFileUrlResp>

    /**
     * 获取项目状态
     *
     * 获取项目状态
     */
    suspend fun getProjectStatus(
        req: SandboxGetProjectStatusReq = SandboxGetProjectStatusReq()
    ): Result<SandboxGetProjectStatusResp>

    /**
     * create KnowledgeDocument
     */
    suspend fun createContent(
        req: DatabaseIdeSaveContentRequest
    ): Result<DatabaseIdeSaveContentResponse>

    /**
     * delete KnowledgeDocument
     */
    suspend fun deleteContents(
        req: DatabaseIdeDeleteContentsRequest = DatabaseIdeDeleteContentsRequest()
    ): Result<DatabaseIdeDeleteContentsResponse>

    /**
     * update KnowledgeDocument
     */
    suspend fun updateWholeContent(
        req: DatabaseIdeSaveContentRequest
    ): Result<DatabaseIdeSaveContentResponse>

    /**
     * list KnowledgeDocument
     */
    suspend fun getContent(
        req: DatabaseIdeGetContentRequest = DatabaseIdeGetContentRequest()
    ): Result<DatabaseIdeGetUserContentResponse>

    /**
     * get KnowledgeDocument
     */
    suspend fun getContentById(
        req: DatabaseIdeGetContentByIdRequest = DatabaseIdeGetContentByIdRequest()
    ): Result<DatabaseIdeGetContentByIdResponse>

    /**
     * batch import Data to KnowledgeBase
     */
    suspend fun batchImportData(
        req: KnowledgeBaseBatchImportDataRequest
    ): Result<KnowledgeBaseBatchImportDataResponse>

    /**
     * recall Data from KnowledgeBase
     */
    suspend fun recallData(
        req: KnowledgeBaseRecallDataRequest
    ): Result<KnowledgeBaseRecallDataResponse>

    /**
     * list Storage Bucket
     */
    suspend fun listStorageBucket(
        req: StorageListStorageBucketRequest
    ): Result<StorageListStorageBucketResponse>

    /**
     * create Storage Bucket
     */
    suspend fun createStorageBucket(
        req: StorageCreateStorageBucketRequest
    ): Result<StorageCreateStorageBucketResponse>

    /**
     * delete Storage Bucket
     */
    suspend fun deleteStorageBucket(
        req: StorageDeleteStorageBucketRequest
    ): Result<StorageDeleteStorageBucketResponse>

    /**
     * upload Data to Storage
     */
    suspend fun uploadStorageFile(
        req: StorageUploadStorageFileRequest
    ): Result<StorageUploadStorageFileResponse>

    /**
     * delete Data from Storage
     */
    suspend fun deleteStorageFile(
        req: StorageDeleteStorageFileRequest
    ): Result<StorageDeleteStorageFileResponse>

    /**
     * list Storage Object
     */
    suspend fun listStorageObjects(
        req: StorageListStorageObjectsRequest
    ): Result<StorageListStorageObjectsResponse>

    /**
     * get File URL
     */
    suspend fun getFileURL(
        req: StorageGetFileURLRequest
    ): Result<StorageGetFileURLResponse>

    /**
     * create content folder
     */
    suspend fun createStorageFolder(
        req: StorageCreateStorageFolderRequest
    ): Result<StorageCreateStorageFolderResponse>

    /**
     * 提交申请加入请求
     */
    suspend fun submitJoinApply(
        req: ProjectCollaboratorApplicationSubmitJoinApplyRequest
    ): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse>

    /**
     * 审核申请加入请求
     */
    suspend fun reviewJoinApply(
        req: ProjectCollaboratorApplicationReviewJoinApplyRequest
    ): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse>

    /**
     * 忽略审核申请加入请求
     */
    suspend fun ignoreJoinApplies(
        req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest
    ): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse>

    /**
     * 获取申请加入请求
     */
    suspend fun listJoinApplies(
        req: ProjectCollaboratorApplicationListJoinAppliesRequest
    ): Result<ProjectCollaboratorApplicationListJoinAppliesResponse>

    /**
     * 获取邀请链接
     */
    suspend fun getInviteLink(
        req: ProjectCollaboratorApplicationGetInviteLinkRequest
    ): Result<ProjectCollaboratorApplicationGetInviteLinkResponse>

    /**
     * 获取链接跳转页
     */
    suspend fun getInviteLanding(
        req: ProjectCollaboratorApplicationGetInviteLandingRequest
    ): Result<ProjectCollaboratorApplicationGetInviteLandingResponse>

    /**
     * Open Upload File
     */
    suspend fun openUploadFile(
        req: OpenOpenUploadFileRequest
    ): Result<OpenOpenUploadFileResponse>

    /**
     * Open Convert File
     */
    suspend fun openConvertFile(
        req: OpenOpenConvertFileRequest
    ): Result<OpenOpenConvertFileResponse>

    /**
     * Storage File Rename
     */
    suspend fun storageFileRename(
        req: StorageStorageFileRenameRequest
    ): Result<StorageStorageFileRenameResponse>

    /**
     * Storage File Migrate
     */
    suspend fun storageFileMigrate(
        req: StorageStorageFileMigrateRequest
    ): Result<StorageStorageFileMigrateResponse>
}
