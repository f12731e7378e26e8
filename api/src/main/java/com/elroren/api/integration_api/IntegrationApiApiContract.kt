package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint

/**
 * Route table for IntegrationApiApi. Each entry links an interface function name, written as a
 * string, to an HTTP method, a path and the parameter names it expects. The compiler does not
 * check these strings against the interface, so renaming a function leaves its entry pointing at
 * the old name.
 */
object IntegrationApiApiContract {
  /**
   * Each method name appears exactly once in this list. Parameter names are spelled exactly as
   * sent, case included, as with "space_id" beside "TaskID". They are not Kotlin property names.
   * Every entry whose method ends in 1 repeats its 0 twin with "/coze-coding" in front of the path
   * and the same path and query parameter sets, so a change to one of the pair should be made to
   * the other. Only the two getVideoGenerationsTasks entries use GET, and every other endpoint is
   * POST. Most path parameter sets are empty; the ones that are not name "project_id", "TaskID" or
   * "tool_name". The list is read-only and built once, when the object is first used.
   */
  val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint(method="listIntegration", httpMethod="POST", path="/v1/integration/list", pathParamNames=setOf(), queryParamNames=setOf("space_id", "project_id", "integration_type", "integration_id", "filter_installed", "org_id", "search_words", "page_num", "page_size", "project_type")),
    BamEndpoint(method="setIntegration", httpMethod="POST", path="/v1/integration/update", pathParamNames=setOf(), queryParamNames=setOf("integration_id", "space_id", "auth_schema_value")),
    BamEndpoint(method="deleteIntegration", httpMethod="POST", path="/v1/integration/delete", pathParamNames=setOf(), queryParamNames=setOf("integration_id", "space_id", "project_id")),
    BamEndpoint(method="authIntegrationStatus", httpMethod="POST", path="/v1/integration/auth/status", pathParamNames=setOf(), queryParamNames=setOf("integration_id", "space_id")),
    BamEndpoint(method="manageSpaceIntegration", httpMethod="POST", path="/v1/integration/space/manage", pathParamNames=setOf(), queryParamNames=setOf("space_ids", "integration_ids", "op_type")),
    BamEndpoint(method="submitVideoGenerationsTasks0", httpMethod="POST", path="/api/v3/contents/generations/tasks", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="flashASR0", httpMethod="POST", path="/api/v3/auc/bigmodel/recognize/flash", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="listModel", httpMethod="POST", path="/v1/model/list", pathParamNames=setOf(), queryParamNames=setOf("model_type", "current_model_ids", "integration_ids", "need_model_config_param", "page_size", "offset")),
    BamEndpoint(method="chatCompletions0", httpMethod="POST", path="/api/v3/chat/completions", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="createResponses0", httpMethod="POST", path="/api/v3/responses", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="generateImages0", httpMethod="POST", path="/api/v3/images/generations", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="unidirectionalTTS0", httpMethod="POST", path="/api/v3/tts/unidirectional", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="getIntegrationOauthConfig", httpMethod="POST", path="/v1/integration/auth/oauth_config", pathParamNames=setOf(), queryParamNames=setOf("integration_id", "space_id", "project_id", "session_id")),
    BamEndpoint(method="getVideoGenerationsTasks0", httpMethod="GET", path="/api/v3/contents/generations/tasks/:id", pathParamNames=setOf("project_id", "TaskID"), queryParamNames=setOf("Body")),
    BamEndpoint(method="webSearch0", httpMethod="POST", path="/api/search_api/web_search", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="webSearch1", httpMethod="POST", path="/coze-coding/api/search_api/web_search", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="createResponses1", httpMethod="POST", path="/coze-coding/api/v3/responses", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="getVideoGenerationsTasks1", httpMethod="GET", path="/coze-coding/api/v3/contents/generations/tasks/:id", pathParamNames=setOf("project_id", "TaskID"), queryParamNames=setOf("Body")),
    BamEndpoint(method="flashASR1", httpMethod="POST", path="/coze-coding/api/v3/auc/bigmodel/recognize/flash", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="submitVideoGenerationsTasks1", httpMethod="POST", path="/coze-coding/api/v3/contents/generations/tasks", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="generateImages1", httpMethod="POST", path="/coze-coding/api/v3/images/generations", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="unidirectionalTTS1", httpMethod="POST", path="/coze-coding/api/v3/tts/unidirectional", pathParamNames=setOf("project_id"), queryParamNames=setOf("Body")),
    BamEndpoint(method="chatCompletions1", httpMethod="POST", path="/coze-coding/api/v3/chat/completions", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="cancelIntegration", httpMethod="POST", path="/v1/integration/cancel", pathParamNames=setOf(), queryParamNames=setOf("integration_id", "space_id")),
    BamEndpoint(method="embeddings0", httpMethod="POST", path="/api/v3/embeddings/multimodal", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="embeddings1", httpMethod="POST", path="/coze-coding/api/v3/embeddings/multimodal", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="videoEditingUtils", httpMethod="POST", path="/api/v1/integration/video_editing_utils", pathParamNames=setOf("tool_name"), queryParamNames=setOf("Body")),
    BamEndpoint(method="getProjectDefaultSkill", httpMethod="POST", path="/v1/skill/default", pathParamNames=setOf(), queryParamNames=setOf("project_type", "space_id")),
    BamEndpoint(method="getSkillByIDs", httpMethod="POST", path="/v1/skill/by_ids", pathParamNames=setOf(), queryParamNames=setOf("project_type", "skill_ids", "space_id")),
    BamEndpoint(method="getSkillCategoryList", httpMethod="POST", path="/v1/skill/category/list", pathParamNames=setOf(), queryParamNames=setOf("project_type")),
    BamEndpoint(method="uploadSkill", httpMethod="POST", path="/v1/skill/upload", pathParamNames=setOf(), queryParamNames=setOf("data")),
    BamEndpoint(method="getUserSkillList", httpMethod="POST", path="/v1/skill/user/list", pathParamNames=setOf(), queryParamNames=setOf("page", "size")),
    BamEndpoint(method="deleteSkill", httpMethod="POST", path="/v1/skill/delete", pathParamNames=setOf(), queryParamNames=setOf("skill_id")),
    BamEndpoint(method="getSkillList", httpMethod="POST", path="/v1/skill/list", pathParamNames=setOf(), queryParamNames=setOf("project_type", "category_type_list", "space_id", "source_list")),
    BamEndpoint(method="uploadSkillConfirm", httpMethod="POST", path="/v1/skill/upload/confirm", pathParamNames=setOf(), queryParamNames=setOf("preview_skill_key")),
    BamEndpoint(method="fetchTool", httpMethod="POST", path="/api/v1/integration/fetch_tool", pathParamNames=setOf(), queryParamNames=setOf("url")),
    BamEndpoint(method="getModelSwitchStatus", httpMethod="POST", path="/v1/model/switch/status", pathParamNames=setOf(), queryParamNames=setOf("model_id", "project_ids", "space_id")),
    BamEndpoint(method="startSwitchModel", httpMethod="POST", path="/v1/model/switch/start", pathParamNames=setOf(), queryParamNames=setOf("space_id", "project_ids", "current_model", "target_model")),
    BamEndpoint(method="getModelUsageList", httpMethod="POST", path="/v1/model/usage/list", pathParamNames=setOf(), queryParamNames=setOf("space_id", "model_id", "start_timestamp", "end_timestamp", "order_by_field", "order_by_type", "page", "page_size")),
    BamEndpoint(method="getModelDetails", httpMethod="POST", path="/v1/model/details", pathParamNames=setOf(), queryParamNames=setOf("model_id")),
    BamEndpoint(method="getModelUsageDetail", httpMethod="POST", path="/v1/model/usage/details", pathParamNames=setOf(), queryParamNames=setOf("space_id", "model_id", "project_id", "start_timestamp", "end_timestamp")),
    BamEndpoint(method="rollbackSwitchModel", httpMethod="POST", path="/v1/model/switch/rollback", pathParamNames=setOf(), queryParamNames=setOf("space_id", "project_ids", "current_model")),
    BamEndpoint(method="textEmbeddings0", httpMethod="POST", path="/api/v3/embeddings", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="textEmbeddings1", httpMethod="POST", path="/coze-coding/api/v3/embeddings", pathParamNames=setOf(), queryParamNames=setOf("Body")),
    BamEndpoint(method="checkModelReadyToOffline", httpMethod="POST", path="/v1/model/ready_to_offline/check", pathParamNames=setOf(), queryParamNames=setOf("model_type")),
    BamEndpoint(method="audit", httpMethod="POST", path="/api/v1/integration/audit", pathParamNames=setOf(), queryParamNames=setOf("content")),
  )
}
