/*
 * Describes, for each method of IntegrationApiApi, its HTTP method, its path and its parameter
 * names split into query and body keys, as BamEndpoint records whose name equals the Kotlin method
 * name. Management calls under "/v1/..." spell out their body fields one by one. The model-facing
 * calls under "/api/v3/..." and "/api/search_api/..." list only "Body" as a body key. The three
 * "/api/v1/integration/..." calls sit between these: fetchTool and audit each carry one named body
 * key, "url" or "content", and videoEditingUtils pairs the query key "tool_name" with "Body".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint

/**
 * Which set a key goes in is chosen per entry, not per spelling. "project_id" is a query key on
 * submitVideoGenerationsTasks, generateImages, unidirectionalTTS and getVideoGenerationsTasks, but
 * a body key on listIntegration, deleteIntegration, getIntegrationOauthConfig and
 * getModelUsageDetail. Paging names differ by endpoint: page_num and page_size for
 * listIntegration, page and size for getUserSkillList, page and page_size for getModelUsageList,
 * and page_size and offset for listModel.
 */
object IntegrationApiApiContract {
  /**
   * Each method name appears exactly once in this list. Parameter names are spelled exactly as
   * sent, case included, as with "space_id" beside "TaskID". They are not Kotlin property names.
   * Every entry whose method ends in 1 repeats its 0 twin with "/coze-coding" in front of the path
   * and the same queryKeys and bodyKeys sets, so a change to one of the pair should be made to
   * the other. Only the two getVideoGenerationsTasks entries use GET, and every other endpoint is
   * POST. Most queryKeys sets are empty; the ones that are not name "project_id", "TaskID" or
   * "tool_name". The list is read-only and built once, when the object is first used.
   */
  val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint(name="listIntegration", method="POST", path="/v1/integration/list", queryKeys=setOf(), bodyKeys=setOf("space_id", "project_id", "integration_type", "integration_id", "filter_installed", "org_id", "search_words", "page_num", "page_size", "project_type")),
    BamEndpoint(name="setIntegration", method="POST", path="/v1/integration/update", queryKeys=setOf(), bodyKeys=setOf("integration_id", "space_id", "auth_schema_value")),
    BamEndpoint(name="deleteIntegration", method="POST", path="/v1/integration/delete", queryKeys=setOf(), bodyKeys=setOf("integration_id", "space_id", "project_id")),
    BamEndpoint(name="authIntegrationStatus", method="POST", path="/v1/integration/auth/status", queryKeys=setOf(), bodyKeys=setOf("integration_id", "space_id")),
    BamEndpoint(name="manageSpaceIntegration", method="POST", path="/v1/integration/space/manage", queryKeys=setOf(), bodyKeys=setOf("space_ids", "integration_ids", "op_type")),
    BamEndpoint(name="submitVideoGenerationsTasks0", method="POST", path="/api/v3/contents/generations/tasks", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="flashASR0", method="POST", path="/api/v3/auc/bigmodel/recognize/flash", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="listModel", method="POST", path="/v1/model/list", queryKeys=setOf(), bodyKeys=setOf("model_type", "current_model_ids", "integration_ids", "need_model_config_param", "page_size", "offset")),
    BamEndpoint(name="chatCompletions0", method="POST", path="/api/v3/chat/completions", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="createResponses0", method="POST", path="/api/v3/responses", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="generateImages0", method="POST", path="/api/v3/images/generations", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="unidirectionalTTS0", method="POST", path="/api/v3/tts/unidirectional", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="getIntegrationOauthConfig", method="POST", path="/v1/integration/auth/oauth_config", queryKeys=setOf(), bodyKeys=setOf("integration_id", "space_id", "project_id", "session_id")),
    BamEndpoint(name="getVideoGenerationsTasks0", method="GET", path="/api/v3/contents/generations/tasks/:id", queryKeys=setOf("project_id", "TaskID"), bodyKeys=setOf("Body")),
    BamEndpoint(name="webSearch0", method="POST", path="/api/search_api/web_search", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="webSearch1", method="POST", path="/coze-coding/api/search_api/web_search", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="createResponses1", method="POST", path="/coze-coding/api/v3/responses", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="getVideoGenerationsTasks1", method="GET", path="/coze-coding/api/v3/contents/generations/tasks/:id", queryKeys=setOf("project_id", "TaskID"), bodyKeys=setOf("Body")),
    BamEndpoint(name="flashASR1", method="POST", path="/coze-coding/api/v3/auc/bigmodel/recognize/flash", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="submitVideoGenerationsTasks1", method="POST", path="/coze-coding/api/v3/contents/generations/tasks", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="generateImages1", method="POST", path="/coze-coding/api/v3/images/generations", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="unidirectionalTTS1", method="POST", path="/coze-coding/api/v3/tts/unidirectional", queryKeys=setOf("project_id"), bodyKeys=setOf("Body")),
    BamEndpoint(name="chatCompletions1", method="POST", path="/coze-coding/api/v3/chat/completions", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="cancelIntegration", method="POST", path="/v1/integration/cancel", queryKeys=setOf(), bodyKeys=setOf("integration_id", "space_id")),
    BamEndpoint(name="embeddings0", method="POST", path="/api/v3/embeddings/multimodal", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="embeddings1", method="POST", path="/coze-coding/api/v3/embeddings/multimodal", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="videoEditingUtils", method="POST", path="/api/v1/integration/video_editing_utils", queryKeys=setOf("tool_name"), bodyKeys=setOf("Body")),
    BamEndpoint(name="getProjectDefaultSkill", method="POST", path="/v1/skill/default", queryKeys=setOf(), bodyKeys=setOf("project_type", "space_id")),
    BamEndpoint(name="getSkillByIDs", method="POST", path="/v1/skill/by_ids", queryKeys=setOf(), bodyKeys=setOf("project_type", "skill_ids", "space_id")),
    BamEndpoint(name="getSkillCategoryList", method="POST", path="/v1/skill/category/list", queryKeys=setOf(), bodyKeys=setOf("project_type")),
    BamEndpoint(name="uploadSkill", method="POST", path="/v1/skill/upload", queryKeys=setOf(), bodyKeys=setOf("data")),
    BamEndpoint(name="getUserSkillList", method="POST", path="/v1/skill/user/list", queryKeys=setOf(), bodyKeys=setOf("page", "size")),
    BamEndpoint(name="deleteSkill", method="POST", path="/v1/skill/delete", queryKeys=setOf(), bodyKeys=setOf("skill_id")),
    BamEndpoint(name="getSkillList", method="POST", path="/v1/skill/list", queryKeys=setOf(), bodyKeys=setOf("project_type", "category_type_list", "space_id", "source_list")),
    BamEndpoint(name="uploadSkillConfirm", method="POST", path="/v1/skill/upload/confirm", queryKeys=setOf(), bodyKeys=setOf("preview_skill_key")),
    BamEndpoint(name="fetchTool", method="POST", path="/api/v1/integration/fetch_tool", queryKeys=setOf(), bodyKeys=setOf("url")),
    BamEndpoint(name="getModelSwitchStatus", method="POST", path="/v1/model/switch/status", queryKeys=setOf(), bodyKeys=setOf("model_id", "project_ids", "space_id")),
    BamEndpoint(name="startSwitchModel", method="POST", path="/v1/model/switch/start", queryKeys=setOf(), bodyKeys=setOf("space_id", "project_ids", "current_model", "target_model")),
    BamEndpoint(name="getModelUsageList", method="POST", path="/v1/model/usage/list", queryKeys=setOf(), bodyKeys=setOf("space_id", "model_id", "start_timestamp", "end_timestamp", "order_by_field", "order_by_type", "page", "page_size")),
    BamEndpoint(name="getModelDetails", method="POST", path="/v1/model/details", queryKeys=setOf(), bodyKeys=setOf("model_id")),
    BamEndpoint(name="getModelUsageDetail", method="POST", path="/v1/model/usage/details", queryKeys=setOf(), bodyKeys=setOf("space_id", "model_id", "project_id", "start_timestamp", "end_timestamp")),
    BamEndpoint(name="rollbackSwitchModel", method="POST", path="/v1/model/switch/rollback", queryKeys=setOf(), bodyKeys=setOf("space_id", "project_ids", "current_model")),
    BamEndpoint(name="textEmbeddings0", method="POST", path="/api/v3/embeddings", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="textEmbeddings1", method="POST", path="/coze-coding/api/v3/embeddings", queryKeys=setOf(), bodyKeys=setOf("Body")),
    BamEndpoint(name="checkModelReadyToOffline", method="POST", path="/v1/model/ready_to_offline/check", queryKeys=setOf(), bodyKeys=setOf("model_type")),
    BamEndpoint(name="audit", method="POST", path="/api/v1/integration/audit", queryKeys=setOf(), bodyKeys=setOf("content")),
  )
}
