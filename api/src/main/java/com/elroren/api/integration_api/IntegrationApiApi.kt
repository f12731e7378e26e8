/*
 * Declares the calls a client can make for integrations, skills, model switching and usage, plus
 * model-facing calls such as chat completions, images, video tasks, speech, search, embeddings and
 * audit. Each call takes one request object, suspends, and yields a Kotlin Result. Every method
 * here has an entry of the same name in IntegrationApiApiContract giving its HTTP method, path and
 * key sets, so adding, renaming or removing a method here needs the matching change there. Names
 * ending in 0 or 1 come in pairs that share request and response types, and the contract gives the
 * 1 form a "/coze-coding" path prefix.
 */
package com.elroren.api.integration_api

interface IntegrationApiApi {
  /**
   * Its contract entry lists both filters (integration_type, filter_installed, search_words) and
   * paging (page_num, page_size) as body keys, next to the space, project and org ids.
   */
  suspend fun listIntegration(req: ApiListIntegrationRequest): Result<ApiListIntegrationResponse>

  suspend fun setIntegration(req: ApiSetIntegrationRequest): Result<ApiSetIntegrationResponse>

  suspend fun deleteIntegration(req: ApiDeleteIntegrationRequest): Result<ApiDeleteIntegrationResponse>

  suspend fun authIntegrationStatus(req: ApiAuthIntegrationStatusRequest): Result<ApiAuthIntegrationStatusResponse>

  suspend fun manageSpaceIntegration(req: ApiManageSpaceIntegrationRequest): Result<ApiManageSpaceIntegrationResponse>

  /**
   * Its contract entry lists project_id as the only query key and "Body" as the only body key;
   * generateImages and unidirectionalTTS use the same pair.
   */
  suspend fun submitVideoGenerationsTasks0(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse>

  suspend fun flashASR0(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse>

  suspend fun listModel(req: ApiListModelRequest): Result<ApiListModelResponse>

  suspend fun chatCompletions0(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse>

  suspend fun createResponses0(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse>

  suspend fun generateImages0(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse>

  suspend fun unidirectionalTTS0(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse>

  suspend fun getIntegrationOauthConfig(req: ApiGetIntegrationOauthConfigRequest): Result<ApiGetIntegrationOauthConfigResponse>

  /**
   * The default argument is built with the request's no-argument constructor, so callers may leave
   * it out. The contract entry for this call has a ":id" path segment and the query keys
   * project_id and TaskID.
   */
  suspend fun getVideoGenerationsTasks0(req: ProxyGetVideoGenerationsTasksRequest = ProxyGetVideoGenerationsTasksRequest()): Result<ProxyGetVideoGenerationsTasksResponse>

  suspend fun webSearch0(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse>

  suspend fun webSearch1(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse>

  suspend fun createResponses1(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse>

  suspend fun getVideoGenerationsTasks1(req: ProxyGetVideoGenerationsTasksRequest = ProxyGetVideoGenerationsTasksRequest()): Result<ProxyGetVideoGenerationsTasksResponse>

  suspend fun flashASR1(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse>

  suspend fun submitVideoGenerationsTasks1(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse>

  suspend fun generateImages1(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse>

  suspend fun unidirectionalTTS1(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse>

  suspend fun chatCompletions1(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse>

  suspend fun cancelIntegration(req: ApiCancelIntegrationRequest): Result<ApiCancelIntegrationResponse>

  /**
   * embeddings0/1 and textEmbeddings0/1 take and return the same types but map to different paths,
   * "/api/v3/embeddings/multimodal" versus "/api/v3/embeddings", so the request type alone does
   * not pick the endpoint.
   */
  suspend fun embeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse>

  suspend fun embeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse>

  /**
   * Its contract entry has "tool_name" as its one query key, beside the body key "Body".
   */
  suspend fun videoEditingUtils(req: ProxyVideoEditingUtilsRequest): Result<ProxyVideoEditingUtilsResponse>

  suspend fun getProjectDefaultSkill(req: ApiGetProjectDefaultSkillRequest): Result<ApiGetProjectDefaultSkillResponse>

  suspend fun getSkillByIDs(req: ApiGetSkillByIDsRequest): Result<ApiGetSkillByIDsResponse>

  suspend fun getSkillCategoryList(req: ApiGetSkillCategoryListRequest): Result<ApiGetSkillCategoryListResponse>

  suspend fun uploadSkill(req: ApiUploadSkillRequest): Result<ApiUploadSkillResponse>

  suspend fun getUserSkillList(req: ApiGetUserSkillListRequest): Result<ApiGetUserSkillListResponse>

  suspend fun deleteSkill(req: ApiDeleteSkillRequest): Result<ApiDeleteSkillResponse>

  suspend fun getSkillList(req: ApiGetSkillListRequest): Result<ApiGetSkillListResponse>

  suspend fun uploadSkillConfirm(req: ApiUploadSkillConfirmRequest): Result<ApiUploadSkillConfirmResponse>

  suspend fun fetchTool(req: ProxyFetchToolRequest): Result<ProxyFetchToolResponse>

  suspend fun getModelSwitchStatus(req: ApiGetModelSwitchStatusRequest): Result<ApiGetModelSwitchStatusResponse>

  /**
   * startSwitchModel, getModelSwitchStatus and rollbackSwitchModel all name projects with the
   * plural project_ids plus a space_id. Rollback carries current_model but no target_model.
   */
  suspend fun startSwitchModel(req: ApiStartSwitchModelRequest): Result<ApiStartSwitchModelResponse>

  suspend fun getModelUsageList(req: ApiGetModelUsageListRequest): Result<ApiGetModelUsageListResponse>

  suspend fun getModelDetails(req: ApiGetModelDetailsRequest): Result<ApiGetModelDetailsResponse>

  suspend fun getModelUsageDetail(req: ApiGetModelUsageDetailsRequest): Result<ApiGetModelUsageDetailsResponse>

  suspend fun rollbackSwitchModel(req: ApiRollbackSwitchModelRequest): Result<ApiRollbackSwitchModelResponse>

  suspend fun textEmbeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse>

  suspend fun textEmbeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse>

  suspend fun checkModelReadyToOffline(req: ApiCheckModelReadyToOfflineRequest): Result<ApiCheckModelReadyToOfflineResponse>

  suspend fun audit(req: ProxyAuditRequest): Result<ProxyAuditResponse>

}
