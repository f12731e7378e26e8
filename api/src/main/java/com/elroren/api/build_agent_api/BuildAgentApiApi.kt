/*
 * Declares the client-side contract for the build-agent service. Every operation is a suspend
 * function that takes one request object and returns the matching response wrapped in Result, so
 * each XxxRequest pairs with an XxxResponse and the caller checks the Result for success or
 * failure. The prefixes of the request types group the operations: chat messages, a per-project
 * message queue, conversations, agent canvas and tools, skills, styles, worktrees, trace spans,
 * OpenClaw setup and messaging-app connections, and Frontier connection parameters. A method whose
 * request parameter has a default can be called with no arguments.
 */
package com.elroren.api.build_agent_api

/**
 * The interface holds no state and fixes no order of calls, so any ordering between operations is
 * up to the implementation or the server. Every method is suspend, so it must be called from a
 * coroutine or from another suspend function. A default request argument declared here also
 * applies to calls made through an implementing class. Kotlin does not let an overriding function
 * restate default values, so a default can only be changed here. Each request type given a
 * default, such as ChatGetHistoryRequest() or WorktreeListWorktreesRequest(), must stay
 * constructible with no arguments, or these declarations stop compiling.
 */
interface BuildAgentApiApi {
	/**
	 * 发送消息
	 */
	suspend fun chatCLISendMessage(req: ChatSendMessageRequest): Result<ServerServerMessage>

	/**
	 * 取消对话
	 */
	suspend fun cancelChatCLIMessage(req: ChatCancelMessageRequest): Result<ChatCancelMessageResponse>

	/**
	 * 反馈
	 */
	suspend fun replyFeedback(req: ChatReplyFeedbackRequest): Result<ChatReplyFeedbackResponse>

	/**
	 * 获取对话所使用的商品信息
	 */
	suspend fun getCommercialInfo(req: ChatGetCommercialInfoRequest): Result<ChatGetCommercialInfoResponse>

	/**
	 * 获取历史消息
	 */
	suspend fun getHistory(req: ChatGetHistoryRequest = ChatGetHistoryRequest()): Result<ChatGetHistoryResponse>

	/**
	 * 获取消息的状态
	 */
	suspend fun getChatCLIMessageStatus(req: ChatMessageStatusRequest = ChatMessageStatusRequest()): Result<ChatMessageStatusResponse>

	/**
	 * 获取消息的内容
	 */
	suspend fun getChatCLIMessageResultContent(req: ChatMessageResultContentRequest = ChatMessageResultContentRequest()): Result<ChatMessageResultContentResponse>

	/**
	 * 评测智能体对话
	 */
	suspend fun testChat(req: ChatTestChatRequest): Result<ChatTestChatResponse>

	/**
	 * 获取当前项目队列
	 */
	suspend fun getProjectQueue(req: QueueGetProjectQueueRequest = QueueGetProjectQueueRequest()): Result<QueueGetProjectQueueResponse>

	/**
	 * 入队消息
	 */
	suspend fun enqueueMessage(req: QueueEnqueueMessageRequest): Result<QueueEnqueueMessageResponse>

	/**
	 * 删除队列消息
	 */
	suspend fun deleteQueueMessage(req: QueueDeleteQueueMessageRequest): Result<QueueDeleteQueueMessageResponse>

	/**
	 * 暂停项目队列
	 */
	suspend fun pauseProjectQueue(req: QueuePauseProjectQueueRequest): Result<QueuePauseProjectQueueResponse>

	/**
	 * 恢复项目队列
	 */
	suspend fun resumeProjectQueue(req: QueueResumeProjectQueueRequest): Result<QueueResumeProjectQueueResponse>

	/**
	 * 清空项目队列
	 */
	suspend fun clearProjectQueue(req: QueueClearProjectQueueRequest): Result<QueueClearProjectQueueResponse>

	/**
	 * 编辑队列消息
	 */
	suspend fun editQueueMessage(req: QueueEditQueueMessageRequest): Result<QueueEditQueueMessageResponse>

	/**
	 * 重排项目队列
	 */
	suspend fun reorderProjectQueue(req: QueueReorderProjectQueueRequest): Result<QueueReorderProjectQueueResponse>

	/**
	 * 获取默认会话
	 */
	suspend fun getProjectDefaultConversation(req: ConversationGetProjectDefaultConversationRequest = ConversationGetProjectDefaultConversationRequest()): Result<ConversationGetProjectDefaultConversationResponse>

	/**
	 * 查询会话内容
	 */
	suspend fun getConversation(req: ConversationGetConversationRequest = ConversationGetConversationRequest()): Result<ConversationGetConversationResponse>

	/**
	 * 创建会话
	 */
	suspend fun createConversation(req: ConversationCreateConversationRequest): Result<ConversationCreateConversationResponse>

	/**
	 * 删除会话
	 */
	suspend fun deleteConversation(req: ConversationDeleteConversationRequest): Result<ConversationDeleteConversationResponse>

	/**
	 * 更新会话
	 */
	suspend fun updateConversation(req: ConversationUpdateConversationRequest): Result<ConversationUpdateConversationResponse>

	/**
	 * 获取会话列表
	 */
	suspend fun listConversations(req: ConversationListConversationsRequest = ConversationListConversationsRequest()): Result<ConversationListConversationsResponse>

	/**
	 * 更新会话设置
	 */
	suspend fun updateConversationSetting(req: ConversationUpdateConversationSettingRequest): Result<ConversationUpdateConversationSettingResponse>

	/**
	 * Canvas提交
	 */
	suspend fun canvasSubmit(req: AgentCanvasSubmitRequest): Result<AgentCanvasSubmitResponse>

	/**
	 * 解释节点功能
	 */
	suspend fun explainNode(req: AgentExplainNodeRequest): Result<AgentExplainNodeResponse>

	/**
	 * 获取模型列表
	 */
	suspend fun getModelList(req: AgentGetModelListRequest): Result<AgentGetModelListResponse>

	/**
	 * 获取输入输出结构
	 */
	suspend fun getInOutSchema(req: AgentGetInOutSchemaRequest): Result<AgentGetInOutSchemaResponse>

	/**
	 * 获取Canvas信息
	 */
	suspend fun getCanvasInfo(req: AgentGetCanvasInfoRequest): Result<AgentGetCanvasInfoResponse>

	/**
	 * 获取工具列表
	 */
	suspend fun getTools(req: AgentGetToolsRequest = AgentGetToolsRequest()): Result<AgentGetToolsResponse>

	/**
	 * 提取 SkillMetaData
	 */
	suspend fun getSkillMeta(req: SkillGetSkillMetaRequest): Result<SkillGetSkillMetaResponse>

	/**
	 * 打包 skill
	 */
	suspend fun packSkill(req: SkillPackSkillRequest): Result<SkillPackSkillResponse>

	/**
	 * 获取 skill OAuth url
	 */
	suspend fun getSkillOAuthUrl(req: SkillGetSkillOAuthUrlRequest): Result<SkillGetSkillOAuthUrlResponse>

	/**
	 * 获取推荐风格
	 */
	suspend fun listRecommendStyles(req: StyleListRecommendStylesRequest = StyleListRecommendStylesRequest()): Result<StyleListRecommendStylesResponse>

	/**
	 * 获取风格详情
	 */
	suspend fun batchGetStyleDetail(req: StyleBatchGetStyleDetailRequest): Result<StyleBatchGetStyleDetailResponse>

	/**
	 * 风格识别
	 */
	suspend fun extractStyle(req: StyleExtractStyleRequest): Result<StyleExtractStyleResponse>

	/**
	 * 关闭 worktree preview
	 */
	suspend fun closeWorktreePreview(req: WorktreeCloseWorktreePreviewRequest): Result<WorktreeCloseWorktreePreviewResponse>

	/**
	 * 获取 worktree 列表
	 */
	suspend fun listWorktrees(req: WorktreeListWorktreesRequest = WorktreeListWorktreesRequest()): Result<WorktreeListWorktreesResponse>

	/**
	 * 搜索 worktree
	 */
	suspend fun searchWorktrees(req: WorktreeSearchWorktreesRequest = WorktreeSearchWorktreesRequest()): Result<WorktreeSearchWorktreesResponse>

	/**
	 * Fetches trace spans as a TraceListSpansResponse inside Result, and it is the only
	 * Trace-prefixed operation in this interface. Listing calls such as listConversations and
	 * listWorktrees default their request, but TraceListSpansRequest has no default, so every
	 * caller has to construct one. Adding a default here would require that request type to build
	 * with no arguments.
	 */
	suspend fun listSpans(req: TraceListSpansRequest): Result<TraceListSpansResponse>

	/**
	 * 触发 OpenClaw 更新
	 */
	suspend fun triggerOpenClawUpdate(req: AgentTriggerOpenClawUpdateRequest): Result<AgentTriggerOpenClawUpdateResponse>

	/**
	 * 查询 OpenClaw 更新状态
	 */
	suspend fun getOpenClawUpdateStatus(req: AgentGetOpenClawUpdateStatusRequest = AgentGetOpenClawUpdateStatusRequest()): Result<AgentGetOpenClawUpdateStatusResponse>

	/**
	 * 创建微信二维码
	 */
	suspend fun createOpenClawWeixinQRCode(req: AgentCreateOpenClawWeixinQRCodeRequest): Result<AgentCreateOpenClawWeixinQRCodeResponse>

	/**
	 * 创建 OpenClaw 飞书应用
	 */
	suspend fun createOpenClawLarkApp(req: AgentCreateOpenClawLarkAppRequest): Result<AgentCreateOpenClawLarkAppResponse>

	/**
	 * 获取OpenClaw 配置信息
	 */
	suspend fun getOpenClawSettings(req: AgentGetOpenClawSettingsRequest = AgentGetOpenClawSettingsRequest()): Result<AgentGetOpenClawSettingsResponse>

	/**
	 * Sends OpenClaw settings and returns an AgentUpdateOpenClawSettingsResponse, which carries
	 * only code and msg. The reply does not echo the stored settings back, so a caller that needs
	 * the values afterwards reads them again with getOpenClawSettings. That getter's request
	 * defaults to an empty AgentGetOpenClawSettingsRequest(), but this request has no default and
	 * must always be supplied by the caller.
	 */
	suspend fun updateOpenClawSettings(req: AgentUpdateOpenClawSettingsRequest): Result<AgentUpdateOpenClawSettingsResponse>

	/**
	 * 连接 OpenClaw 飞书
	 */
	suspend fun connectOpenClawFeishu(req: AgentConnectOpenClawFeishuRequest): Result<AgentConnectOpenClawFeishuResponse>

	/**
	 * 连接 OpenClaw 微信
	 */
	suspend fun connectOpenClawWeChat(req: AgentConnectOpenClawWeChatRequest): Result<AgentConnectOpenClawWeChatResponse>

	/**
	 * 连接 OpenClaw 企业微信
	 */
	suspend fun connectOpenClawWeCom(req: AgentConnectOpenClawWeComRequest): Result<AgentConnectOpenClawWeComResponse>

	/**
	 * 获取 Frontier 连接参数
	 */
	suspend fun getFrontierConnectionParams(req: FrontierConnectionGetFrontierConnectionParamsRequest = FrontierConnectionGetFrontierConnectionParamsRequest()): Result<FrontierConnectionGetFrontierConnectionParamsResponse>
}
