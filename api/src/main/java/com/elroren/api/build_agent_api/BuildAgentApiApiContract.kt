/*
 * Declares a fixed table of HTTP endpoints for a project-scoped agent service, where each entry
 * pairs an operation name with a path template, an HTTP verb and two sets of parameter names. Path
 * templates mark substitutable segments with a leading colon, as in :project_id and
 * :conversation_id. In every GET entry the fourth argument holds the parameter names, both path
 * placeholders and query names such as before, limit, status or query, and the fifth set is empty.
 * Most POST entries put project_id in the fourth set and the request field names in the fifth. The
 * table keeps no state beyond this list and needs no call order.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint

/**
 * A Kotlin object, so the list below is built once, on first access, and every reader shares that
 * same instance.
 */
object BuildAgentApiApiContract {
  /**
   * listOf gives a read-only list in declaration order, so finding an entry by its operation name
   * means scanning it. For example, getConversation fills both :project_id and :conversation_id
   * from its template and lists both names in its fourth set, with nothing in the fifth. Some
   * paths have no placeholder at all, such as tools, model_list, the style endpoints and
   * frontier/connection-params. For those, any parameters are named only in the sets: getModelList
   * carries project_id in its fifth set, and getFrontierConnectionParams carries device_id in its
   * fourth.
   */
  val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint(
      "getHistory",
      "/v1/api/project/:project_id/chat/history",
      "GET",
      setOf("before", "limit", "after", "conversation_id", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "replyFeedback",
      "/v1/api/project/:project_id/chat/feedback",
      "POST",
      setOf("project_id"),
      setOf("reply_id", "type", "session_id", "feedback_detail")
    ),
    BamEndpoint(
      "testChat",
      "/v1/api/project/:project_id/chat/mock",
      "POST",
      emptySet(),
      setOf("msg")
    ),
    BamEndpoint(
      "getCanvasInfo",
      "/v1/api/project/:project_id/agent/canvas",
      "POST",
      setOf("project_id"),
      setOf("space_id", "commit_id", "conversation_id")
    ),
    BamEndpoint(
      "explainNode",
      "/v1/api/project/:project_id/agent/explain_node",
      "POST",
      setOf("project_id"),
      setOf("node_ids", "schema", "conversation_id")
    ),
    BamEndpoint(
      "getInOutSchema",
      "/v1/api/project/:project_id/agent/inout_schema",
      "POST",
      setOf("project_id"),
      setOf("space_id")
    ),
    BamEndpoint(
      "getSkillMeta",
      "/v1/api/project/:project_id/skill/meta",
      "POST",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "listSpans",
      "/v1/api/project/:project_id/list_spans",
      "POST",
      setOf("project_id"),
      setOf("workspace_id", "start_time", "end_time", "filters", "page_size", "order_bys", "page_token", "platform_type", "span_list_type")
    ),
    BamEndpoint(
      "getModelList",
      "/v1/api/project/model_list",
      "POST",
      emptySet(),
      setOf("project_id", "project_type", "space_id", "include_inaccessible_models")
    ),
    BamEndpoint(
      "getCommercialInfo",
      "/v1/api/project/:project_id/chat/commercial_info",
      "POST",
      setOf("project_id"),
      setOf("reply_id_list")
    ),
    BamEndpoint(
      "packSkill",
      "/v1/api/project/:project_id/skill/pack",
      "POST",
      emptySet(),
      setOf("project_id")
    ),
    BamEndpoint(
      "getSkillOAuthUrl",
      "/v1/api/project/:project_id/skill/oauth_url",
      "POST",
      setOf("project_id"),
      setOf("checkpoint_id", "credential_name", "platform_oauth_info", "custom_oauth_info", "credential_tips")
    ),
    BamEndpoint(
      "getTools",
      "/v1/api/project/tools",
      "GET",
      emptySet(),
      emptySet()
    ),
    BamEndpoint(
      "canvasSubmit",
      "/v1/api/project/:project_id/agent/canvas_submit",
      "POST",
      setOf("project_id"),
      setOf("after_canvas", "conversation_id")
    ),
    BamEndpoint(
      "updateOpenClawSettings",
      "/v1/api/project/:project_id/assistant/openclaw/update_setting",
      "POST",
      setOf("project_id"),
      setOf("selected_model_id", "version", "channels")
    ),
    BamEndpoint(
      "createOpenClawLarkApp",
      "/v1/api/project/:project_id/assistant/openclaw/create_lark_app",
      "POST",
      setOf("project_id"),
      setOf("app_name", "recreate")
    ),
    BamEndpoint(
      "getOpenClawSettings",
      "/v1/api/project/:project_id/assistant/openclaw/settings",
      "GET",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "cancelChatCLIMessage",
      "/v1/api/project/:project_id/chat/message/cancel",
      "POST",
      setOf("project_id"),
      setOf("conversation_id")
    ),
    BamEndpoint(
      "getChatCLIMessageStatus",
      "/v1/api/project/:project_id/chat/message/status",
      "GET",
      setOf("conversation_id", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "chatCLISendMessage",
      "/v1/api/project/:project_id/chat/message/send",
      "POST",
      setOf("project_id"),
      setOf("message", "device_id")
    ),
    BamEndpoint(
      "getChatCLIMessageResultContent",
      "/v1/api/project/:project_id/chat/message/result",
      "GET",
      setOf("conversation_id", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "createOpenClawWeixinQRCode",
      "/v1/api/project/:project_id/assistant/openclaw/create_weixin_qrcode",
      "POST",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "getOpenClawUpdateStatus",
      "/v1/api/project/:project_id/assistant/openclaw/update_status",
      "GET",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "triggerOpenClawUpdate",
      "/v1/api/project/:project_id/assistant/openclaw/trigger_update",
      "POST",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "connectOpenClawFeishu",
      "/v1/api/project/:project_id/assistant/openclaw/connect_feishu",
      "POST",
      setOf("project_id"),
      setOf("app_name", "recreate", "avatar_url")
    ),
    BamEndpoint(
      "connectOpenClawWeChat",
      "/v1/api/project/:project_id/assistant/openclaw/connect_wechat",
      "POST",
      setOf("project_id"),
      emptySet()
    ),
    BamEndpoint(
      "getProjectQueue",
      "/v1/api/project/:project_id/queue",
      "GET",
      setOf("conversation_id", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "reorderProjectQueue",
      "/v1/api/project/:project_id/queue/reorder",
      "POST",
      setOf("project_id"),
      setOf("ordered_message_ids", "conversation_id")
    ),
    BamEndpoint(
      "enqueueMessage",
      "/v1/api/project/:project_id/queue/enqueue",
      "POST",
      setOf("project_id"),
      setOf("message", "device_id", "conversation_id")
    ),
    BamEndpoint(
      "pauseProjectQueue",
      "/v1/api/project/:project_id/queue/pause",
      "POST",
      setOf("project_id"),
      setOf("conversation_id")
    ),
    BamEndpoint(
      "editQueueMessage",
      "/v1/api/project/:project_id/queue/edit",
      "POST",
      setOf("project_id"),
      setOf("message_id", "message", "conversation_id")
    ),
    BamEndpoint(
      "resumeProjectQueue",
      "/v1/api/project/:project_id/queue/resume",
      "POST",
      setOf("project_id"),
      setOf("conversation_id")
    ),
    BamEndpoint(
      "deleteQueueMessage",
      "/v1/api/project/:project_id/queue/delete",
      "POST",
      setOf("project_id"),
      setOf("message_id", "conversation_id")
    ),
    BamEndpoint(
      "clearProjectQueue",
      "/v1/api/project/:project_id/queue/clear",
      "POST",
      setOf("project_id"),
      setOf("conversation_id")
    ),
    BamEndpoint(
      "getConversation",
      "/v1/api/project/:project_id/conversation/:conversation_id",
      "GET",
      setOf("project_id", "conversation_id"),
      emptySet()
    ),
    BamEndpoint(
      "createConversation",
      "/v1/api/project/:project_id/conversation/create",
      "POST",
      setOf("project_id"),
      setOf("title", "new_worktree", "source_conversation_id", "source_message_id", "worktree_source_branch")
    ),
    BamEndpoint(
      "updateConversationSetting",
      "/v1/api/project/:project_id/conversation/:conversation_id/update_setting",
      "POST",
      setOf("project_id", "conversation_id"),
      setOf("model_setting", "skill_setting", "mode", "wizards", "agent_tools")
    ),
    BamEndpoint(
      "deleteConversation",
      "/v1/api/project/:project_id/conversation/:conversation_id/delete",
      "POST",
      setOf("project_id", "conversation_id"),
      emptySet()
    ),
    BamEndpoint(
      "updateConversation",
      "/v1/api/project/:project_id/conversation/:conversation_id/update",
      "POST",
      setOf("project_id", "conversation_id"),
      setOf("title", "is_pinned", "ack_sequence_id", "ack_round_no")
    ),
    BamEndpoint(
      "listConversations",
      "/v1/api/project/:project_id/conversation/list",
      "GET",
      setOf("before", "after", "limit", "include_worktree", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "connectOpenClawWeCom",
      "/v1/api/project/:project_id/assistant/openclaw/connect_wecom",
      "POST",
      setOf("project_id"),
      setOf("bot_id", "secret")
    ),
    BamEndpoint(
      "extractStyle",
      "/v1/api/project/style/extract",
      "POST",
      emptySet(),
      setOf("url")
    ),
    BamEndpoint(
      "batchGetStyleDetail",
      "/v1/api/project/style/detail",
      "POST",
      emptySet(),
      setOf("style_ids")
    ),
    BamEndpoint(
      "listRecommendStyles",
      "/v1/api/project/style/list",
      "GET",
      emptySet(),
      emptySet()
    ),
    BamEndpoint(
      "listWorktrees",
      "/v1/api/project/:project_id/worktree/list",
      "GET",
      setOf("status", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "closeWorktreePreview",
      "/v1/api/project/:project_id/worktree/preview/close",
      "POST",
      setOf("project_id"),
      setOf("worktree_name")
    ),
    BamEndpoint(
      "getFrontierConnectionParams",
      "/v1/api/project/frontier/connection-params",
      "GET",
      setOf("device_id"),
      emptySet()
    ),
    BamEndpoint(
      "searchWorktrees",
      "/v1/api/project/:project_id/worktree/search",
      "GET",
      setOf("query", "project_id"),
      emptySet()
    ),
    BamEndpoint(
      "getProjectDefaultConversation",
      "/v1/api/project/:project_id/conversation/default",
      "GET",
      setOf("project_id"),
      emptySet()
    )
  )
}
