package com.elroren.api.dev_agent

/**
 * Service interface 'dev_agent'.
 */
interface DevAgentApi {
    /**
     * 更新文件内容
     * Update a file via its file_uri
     *
     * Args:
     * request: task_id, file_uri, file_content
     *
     */
    suspend fun updateFileContentApiV1PptAgentUpdateFileContentPost(req: UpdateFileContentApiV1PptAgentUpdateFileContentPostRequest): Result<UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse>

    /**
     * 消息发送
     * 统一的消息发送入口
     *
     * Args:
     * request: JSON-RPC 2.0 格式的请求
     *
     */
    suspend fun messageSendApiV1PptAgentMessageSendPost(req: MessageSendApiV1PptAgentMessageSendPostRequest): Result<MessageSendApiV1PptAgentMessageSendPostResponse2>

    /**
     * 获取子页面列表
     * 获取指定 task_id 的 subpage_uris 列表
     *
     * Args:
     * task_id: 任务ID
     *
     */
    suspend fun getSubpageUrisApiV1PptAgentTaskIdSubpageUrisGet(req: GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest = GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest()): Result<GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2>

    /**
     * 健康检查
     * Health check endpoint
     */
    suspend fun healthCheckApiV1PptAgentHealthGet(req: HealthCheckApiV1PptAgentHealthGetRequest = HealthCheckApiV1PptAgentHealthGetRequest()): Result<HealthCheckApiV1PptAgentHealthGetResponse>

    /**
     * 创建项目
     * Create a new project.
     *
     * Args:
     * project_data: 项目创建数据
     *
     */
    suspend fun createProjectApiV1ProjectPost(req: CreateProjectApiV1ProjectPostRequest): Result<CreateProjectApiV1ProjectPostResponse2>

    /**
     * 删除项目
     * Delete a project.
     *
     * Args:
     * project_id: 项目ID
     *
     */
    suspend fun deleteProjectApiV1ProjectProjectIdDelete(req: DeleteProjectApiV1ProjectProjectIdDeleteRequest = DeleteProjectApiV1ProjectProjectIdDeleteRequest()): Result<DeleteProjectApiV1ProjectProjectIdDeleteResponse2>

    /**
     * 获取项目信息
     * Get a project by ID.
     *
     * Args:
     * project_id: 项目ID
     *
     */
    suspend fun getProjectByIdApiV1ProjectProjectIdGet(req: GetProjectByIdApiV1ProjectProjectIdGetRequest = GetProjectByIdApiV1ProjectProjectIdGetRequest()): Result<GetProjectByIdApiV1ProjectProjectIdGetResponse2>

    /**
     * 更新项目信息
     * Update a project.
     *
     * Args:
     * project_id: 项目ID
     * update_data: 项目更新 data
     *
     */
    suspend fun updateProjectApiV1ProjectProjectIdPut(req: UpdateProjectApiV1ProjectProjectIdPutRequest): Result<UpdateProjectApiV1ProjectProjectIdPutResponse2>

    /**
     * 健康检查
     * Health check endpoint
     */
    suspend fun healthCheckHealthGet(req: HealthCheckHealthGetRequest = HealthCheckHealthGetRequest()): Result<HealthCheckHealthGetResponse>

    /**
     * 根目录
     * API root endpoint
     */
    suspend fun rootGet(req: RootGetRequest = RootGetRequest()): Result<RootGetResponse>

    /**
     * 获取专业版PPT编辑文件
     *
     * Args:
     * id: 文件 ID
     *
     */
    suspend fun getPptEditJsonApiV1PptAgentPptEditJsonGet(req: GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest = GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest()): Result<GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2>

    /**
     * 覆盖保存专业版PPT编辑文件内容
     *
     * Args:
     * request: id、content 和 file_name 字段
     *
     */
    suspend fun updatePptEditJsonApiV1PptAgentPptEditJsonPut(req: UpdatePptEditJsonApiV1PptAgentPptEditJsonPutRequest): Result<UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2>

    /**
     * 新建或覆盖专业版PPT编辑文件内容
     *
     * Args:
     * request: id、content 和 file_name 字段
     *
     */
    suspend fun createPptEditJsonApiV1PptAgentPptEditJsonPost(req: CreatePptEditJsonApiV1PptAgentPptEditJsonPostRequest): Result<CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2>

    /**
     * 健康检查
     * Health check endpoint
     */
    suspend fun healthCheckApiV1PptAgentPptEditJsonHealthGet(req: HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest = HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest()): Result<HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse>

    /**
     * 文本替换
     *
     * Args:
     * request: task_id、original_image_url、mask_url 和 prompt 字段
     *
     */
    suspend fun textReplaceApiV1PptAgentImagePptTextReplacePost(req: TextReplaceApiV1PptAgentImagePptTextReplacePostRequest): Result<TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2>

    /**
     * 图像擦除
     * 擦除指定区域的元素
     *
     * Args:
     * request: task_id、original_image_url 和 mask_url 字段
     *
     */
    suspend fun imageEraseApiV1PptAgentImagePptImageErasePost(req: ImageEraseApiV1PptAgentImagePptImageErasePostRequest): Result<ImageEraseApiV1PptAgentImagePptImageErasePostResponse2>

    /**
     * 上传图片
     *
     * Args:
     * request: 图片列表
     *
     */
    suspend fun uploadImagesApiV1PptAgentImagePptUploadImagesPost(req: UploadImagesApiV1PptAgentImagePptUploadImagesPostRequest): Result<UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse>

    /**
     * 健康检查
     * Health check endpoint
     */
    suspend fun healthCheckApiV1PptAgentImagePptHealthGet(req: HealthCheckApiV1PptAgentImagePptHealthGetRequest = HealthCheckApiV1PptAgentImagePptHealthGetRequest()): Result<HealthCheckApiV1PptAgentImagePptHealthGetResponse>

    /**
     * 上传Base64图片
     *
     * Args:
     * request: Base64图片上传请求
     *
     */
    suspend fun uploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPost(req: UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostRequest): Result<UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2>

    /**
     * ClawPPT获取子页面列表
     * 获取指定 uri 的 subpage_uris 列表
     *
     * Args:
     * uri: 文件URI
     *
     */
    suspend fun clawGetSubpageUrisApiV1PptAgentClawSubpageUrisGet(req: ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest = ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest()): Result<ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2>

    /**
     * ClawPPT更新文件内容
     * ClawPPT - Update a file via its file_uri
     *
     * Args:
     * request: task_id, file_uri, file_content
     *
     */
    suspend fun clawUpdateFileContentApiV1PptAgentClawUpdateFileContentPost(req: ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostRequest): Result<ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2>

    /**
     * 获取ClawPPT编辑HTML文件
     * 根据 uri 参数获取文件内容
     *
     * Args:
     * uri: 文件 URI
     *
     */
    suspend fun getPptEditJsonApiV1PptAgentPptEditJsonClawGet(req: GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest = GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest()): Result<GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2>

    /**
     * 保存ClawPPT编辑HTML文件
     *
     * Args:
     * request: uri 和 content 字段
     *
     */
    suspend fun savePptEditJsonApiV1PptAgentPptEditJsonClawPut(req: SavePptEditJsonApiV1PptAgentPptEditJsonClawPutRequest): Result<SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2>

}
