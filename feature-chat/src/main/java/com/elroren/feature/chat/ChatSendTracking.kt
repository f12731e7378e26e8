package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.inputarea.hasVisibleInputText

/** 发送按钮提交事件。 */
internal const val ChatSendSubmitEvent = "chat_message_submit"

/** 发送成功。 */
internal const val ChatSendSubmitStatusSuccess = "success"

/** 发送失败。 */
internal const val ChatSendSubmitStatusFailed = "failed"

/** 发送前校验拦截。 */
internal const val ChatSendSubmitStatusBlocked = "blocked"

/** 空输入/无附件且无快捷回复。 */
internal const val ChatSendBlockReasonEmptyInput = "empty_input"

/** 输入超过客户端限制。 */
internal const val ChatSendBlockReasonInputTooLong = "input_too_long"

/** 积分校验失败。 */
internal const val ChatSendBlockReasonCreditCheckFailed = "credit_check_failed"

/** 积分不足。 */
internal const val ChatSendBlockReasonCreditExhausted = "credit_exhausted"

/** Agent 离线。 */
internal const val ChatSendBlockReasonAgentOffline = "agent_offline"

/** 执行环境不可用。 */
internal const val ChatSendBlockReasonExecutionEnvironmentUnavailable = "execution_environment_unavailable"

/** 附件还在处理中。 */
internal const val ChatSendBlockReasonAttachmentNotReady = "attachment_not_ready"

/** 聊天页交互事件。 */
internal const val ChatInteractionEvent = "space_chatbox_action"

/** 文件上传按钮事件。 */
internal const val ChatAttachmentUploadEvent = "space_chatbox_action"

/** 本地上传附件成功。 */
internal const val ChatAttachmentUploadSuccessAction = "upload_success"

/** 本地上传附件失败。 */
internal const val ChatAttachmentUploadFailAction = "upload_fail"

/** A2UI 内容渲染失败。 */
internal const val ChatA2uiRenderErrorEvent = "a2ui_content_render_error"

/** A2UI 内容渲染 PV。 */
internal const val ChatA2uiRenderPvEvent = "a2ui_content_render_pv"

/** Agent 离线事件。 */
internal const val ChatAgentOfflineEvent = "chat_agent_offline"

/** 发送者头像点击来源。 */
internal const val ChatSenderAvatarSource = "chat_avatar"

/** 图片上传入口。 */
internal const val ChatAttachmentSourceImage = "image"

/** 文件上传入口。 */
internal const val ChatAttachmentSourceFile = "file"

/** 展示。 */
internal const val ChatInteractionActionShow = "show"

/** 点击消息气泡、按钮或可点击卡片。 */
internal const val ChatInteractionActionClick = "click"

/** 点击消息操作菜单中的复制。 */
internal const val ChatInteractionActionCopy = "copy_message"

/** 点击消息操作菜单中的引用。 */
internal const val ChatInteractionActionQuote = "quote_message"

/** 点击消息操作菜单中的分享。 */
internal const val ChatInteractionActionShare = "share_message"

/** 点击消息操作菜单中的举报。 */
internal const val ChatInteractionActionReport = "report_message"

/** 进入分享消息多选模式。 */
internal const val ChatInteractionActionToggleShareSelection = "toggle_share_selection"

/** 确认分享多选消息。 */
internal const val ChatInteractionActionConfirmShareSelection = "confirm_share_selection"

/** 取消分享多选消息。 */
internal const val ChatInteractionActionCancelShareSelection = "cancel_share_selection"

/** 进入举报多选消息模式。 */
internal const val ChatInteractionActionToggleReportSelection = "toggle_report_selection"

/** 确认举报多选消息。 */
internal const val ChatInteractionActionConfirmReportSelection = "confirm_report_selection"

/** 取消举报多选消息。 */
internal const val ChatInteractionActionCancelReportSelection = "cancel_report_selection"

/** 切换消息选择状态。 */
internal const val ChatInteractionActionToggleProjectSelection = "toggle_project_selection"

/** 选择消息作为新项目来源。 */
internal const val ChatInteractionActionSelectForProject = "select_for_project"

/** 确认创建项目。 */
internal const val ChatInteractionActionConfirmProjectSelection = "confirm_project_selection"

/** 取消选择消息作为新项目来源。 */
internal const val ChatInteractionActionCancelProjectSelection = "cancel_project_selection"

/** 提交举报选择。 */
internal const val ChatInteractionActionSubmitReportSelection = "submit_report_selection"

/** 点击 A2UI 表单提交。 */
internal const val ChatInteractionActionA2uiInputQuery = "a2ui_input_query"

/** 点击 A2UI 示例问题/动作。 */
internal const val ChatInteractionActionA2uiSendCozeMessage = "a2ui_send_coze_message"

/** 点击 A2UI 直接跳转项目动作。 */
internal const val ChatInteractionActionA2uiGotoProject = "a2ui_goto_project"

/** 点击 A2UI 一键创建并跳转项目动作。 */
internal const val ChatInteractionActionA2uiCreateAndGotoProject = "a2ui_create_and_goto_project"

/** 点击 A2UI 会议纪要详情动作。 */
internal const val ChatInteractionActionA2uiOpenMeetingSummaryPanel = "a2ui_open_meeting_summary_panel"

/** 点击 A2UI 项目说明详情动作。 */
internal const val ChatInteractionActionA2uiOpenProjectBriefPanel = "a2ui_open_project_brief_panel"

/** 点击 A2UI 日程详情动作。 */
internal const val ChatInteractionActionA2uiOpenScheduleDetail = "a2ui_open_schedule_detail"

/** 点击 A2UI 打开 URL 动作。 */
internal const val ChatInteractionActionA2uiOpenUrl = "a2ui_open_url"

/** 点击 A2UI 打开文件动作。 */
internal const val ChatInteractionActionA2uiOpenFile = "a2ui_open_file"

/** 点击 A2UI 添加设备动作。 */
internal const val ChatInteractionActionA2uiOpenAddDeviceDialog = "a2ui_open_add_device_dialog"

/** 点击 A2UI 服务器事件动作。 */
internal const val ChatInteractionActionA2uiEvent = "a2ui_event"

/** 点击 A2UI 升级动作。 */
internal const val ChatInteractionActionA2uiUpgradeClient = "a2ui_upgrade_client"

/** 点击 A2UI 权益升级动作。 */
internal const val ChatInteractionActionA2uiOpenUpgradeDialog = "a2ui_open_upgrade_dialog"

/** 点击 A2UI 积分弹窗动作。 */
internal const val ChatInteractionActionA2uiOpenPointsModal = "a2ui_open_points_modal"

/** A2UI 正文复制动作。 */
internal const val ChatInteractionActionA2uiCopy = "a2ui_copy"

/** 点击 markdown 代码块复制按钮。 */
internal const val ChatInteractionActionCopyCodeBlock = "copy_code_block"

/** 点击流式消息结束生成按钮。 */
internal const val ChatInteractionActionStopGeneration = "stop_generation"

/** 请求语音输入。 */
internal const val ChatInteractionActionRequestVoiceInput = "request_voice_input"

/** 请求添加附件。 */
internal const val ChatInteractionActionRequestAttachment = "request_attachment"

/** 点击“打开文件”。 */
internal const val ChatInteractionActionOpenFiles = "open_files"

/** 点击“日程”。 */
internal const val ChatInteractionActionOpenSchedule = "open_schedule"

/** 打开输入框 emoji 面板。 */
internal const val ChatInteractionActionOpenReactionPicker = "open_reaction_picker"

/** 点击“邮件”。 */
internal const val ChatInteractionActionOpenEmail = "open_email"

/** 点击“后台任务”。 */
internal const val ChatInteractionActionOpenBackgroundTask = "open_background_task"

/** 点击顶栏“打开会话信息”。 */
internal const val ChatInteractionActionOpenConversationInfo = "open_conversation_info"

/** 点击顶栏“查找消息”。 */
internal const val ChatInteractionActionOpenSearch = "open_search"

/** 点击顶栏“项目说明”。 */
internal const val ChatInteractionActionOpenProjectBrief = "open_project_instruction"

/** 切换消息折叠状态。 */
internal const val ChatInteractionActionToggleMessageCollapse = "toggle_message_collapse"

/** 点击“打开消息列表”。 */
internal const val ChatInteractionActionOpenConversationList = "open_conversation_list"

/** 删除草稿附件。 */
internal const val ChatInteractionActionRemoveDraftAttachment = "remove_draft_attachment"

/** 重试失败草稿附件上传。 */
internal const val ChatInteractionActionRetryDraftAttachment = "retry_draft_attachment"

/** 点击引用消息附件预览。 */
internal const val ChatInteractionActionReferenceAttachment = "reference_attachment"

/** 打开附件。 */
internal const val ChatInteractionActionOpenAttachment = "open_attachment"

/** 清除引用消息。 */
internal const val ChatInteractionActionClearReferenceMessage = "clear_reference_message"

/** 新建项目。 */
internal const val ChatInteractionActionCreateProject = "create_project"

/** 点击 emoji 插入输入框动作。 */
internal const val ChatInteractionActionInsertInputReaction = "insert_input_reaction"

/** 点击快捷回复。 */
internal const val ChatInteractionActionTapQuickReply = "tap_quick_reply"

/** 点击消息 emoji 回复。 */
internal const val ChatInteractionActionTapReaction = "tap_reaction"

/** 网络不可用。 */
internal const val ChatSendBlockReasonNetworkUnavailable = "network_unavailable"

/** 切换技能。 */
internal const val ChatInteractionActionToggleSkill = "toggle_skill"

/** 发送者头像。 */
internal const val ChatInteractionComponentSenderAvatar = "chat_avatar"

/** 消息折叠按钮。 */
internal const val ChatInteractionComponentMessageCollapseButton = "message_collapse_button"

/** 多选消息操作栏 checkbox。 */
internal const val ChatInteractionComponentMessageSelectionCheckbox = "message_selection_checkbox"

/** 多选消息底部操作栏。 */
internal const val ChatInteractionComponentSelectionBottomBar = "selection_bottom_bar"

/** Markdown 代码块头部。 */
internal const val ChatInteractionComponentMarkdownCodeBlock = "markdown_code_block"

/** A2UI 内容。 */
internal const val ChatInteractionComponentA2uiContent = "a2ui_content"

/** 附件卡片。 */
internal const val ChatInteractionComponentAttachmentCard = "attachment_card"

/** 模型选择。 */
internal const val ChatInteractionComponentModelSelect = "model_select"

/** 模型选择入口。 */
internal const val ChatInteractionComponentModelSelectEntry = "model_select_entry"

/** 快捷回复芯片。 */
internal const val ChatInteractionComponentQuickReplyChip = "quick_reply_chip"

/** emoji 回复芯片。 */
internal const val ChatInteractionComponentReactionChip = "message_reaction_chip"

/** 技能芯片。 */
internal const val ChatInteractionComponentSkillChip = "skill_chip"

/** 引用消息输入区。 */
internal const val ChatInteractionComponentReferenceMessageBar = "reference_message_bar"

/** 回到底部按钮。 */
internal const val ChatInteractionComponentScrollToBottomButton = "scroll_to_bottom_button"

/** 主聊天输入框。 */
internal const val ChatInteractionComponentChatInput = "chat_input"

/** 消息操作菜单。 */
internal const val ChatInteractionComponentMessageActionMenu = "message_action_menu"

/** 输入区上传草稿附件列表。 */
internal const val ChatInteractionComponentDraftAttachmentStrip = "draft_attachment_strip"

/** 输入区 emoji 回复入口。 */
internal const val ChatInteractionComponentInputReactionEntry = "chatbox_emoji"

/** 输入区 emoji 面板。 */
internal const val ChatInteractionComponentInputReactionPanel = "input_reaction_panel"

/** 顶栏更多菜单。 */
internal const val ChatInteractionComponentChatHeaderMenu = "chat_header_menu"

/** 顶栏会话信息区。 */
internal const val ChatInteractionComponentChatHeader = "chat_header"

/** 回到未读消息。 */
internal const val ChatInteractionActionScrollToUnread = "scroll_to_unread"

/** 回到被提及消息。 */
internal const val ChatInteractionActionScrollToMention = "scroll_to_mention"

/** 回到底部。 */
internal const val ChatInteractionActionScrollToBottom = "scroll_to_bottom"

/** 构造发送事件属性，缺失字段用空字符串。 */
fun chatSendSubmitProperties(
    query: String,
    attachments: List<MessageAttachment>,
    mentions: List<ChatMessageMember>,
    selectedSkillIds: List<String>,
    agentSkillOptions: List<ChatAgentSkill>,
    quickReply: ChatQuickReply?,
    referenceMessage: ChatMessage?,
    conversation: ConversationSummary?,
    status: String,
    result: SendMessageResult? = null,
    errorMessage: String? = null,
    blockReason: String? = null,
): Map<String, String> = buildMap {
    // session_id and conversation_id are filled from the same conversation id. A null conversation
    // yields empty strings for both, and for agent_id, instead of dropping the keys.
    put("session_id", conversation?.id?.value.orEmpty())
    put("conversation_id", conversation?.id?.value.orEmpty())
    put("agent_id", conversation?.agentId.orEmpty())
    // message_id and raw_log_id exist only once a send result is passed, so blocked or failed
    // submits that leave result at its null default record both as empty strings.
    put("message_id", result?.serverMessageId?.value.orEmpty())
    put("raw_log_id", result?.rawLogId.orEmpty())
    // status, error_message and block_reason are written as given, so callers pick the
    // ChatSendSubmitStatus and ChatSendBlockReason constants. A null error or block reason becomes
    // an empty string.
    put("status", status)
    put("error_message", errorMessage.orEmpty())
    put("block_reason", blockReason.orEmpty())
    // conversation_kind is the ConversationKind constant name, so renaming an enum entry changes
    // the reported value.
    put("conversation_kind", conversation?.kind?.name.orEmpty())
    // project_type has only two values: "video" when kind is exactly ConversationKind.Video, and
    // "normal" for every other kind, including a null conversation.
    put(
        "project_type",
        if (conversation?.kind == ConversationKind.Video) "video" else "normal",
    )
    put("session_type", conversation?.sessionType?.name.orEmpty())
    // Comparing with true makes a null conversation or null flag report "false", the same as a
    // real false.
    put("is_multi_user", (conversation?.isMultiUser == true).toString())
    // query_length is the raw String.length in UTF-16 units, so whitespace counts and an emoji may
    // count as 2. has_query is decided separately by hasVisibleInputText.
    put("query_length", query.length.toString())
    put("has_query", hasVisibleInputText(query).toString())
    put("attachment_count", attachments.size.toString())
    // MIME types are deduplicated in first-seen order and comma-joined. An attachment without a
    // MIME type adds an empty entry, e.g. image/png, null, image/png gives "image/png,".
    put("attachment_types", attachments.map { it.mimeType.orEmpty() }.distinct().joinToString(","))
    put("at_member_count", mentions.size.toString())
    // Member ids are joined as given without deduplication, so a member mentioned twice appears
    // twice.
    put("at_member_ids", mentions.map { it.id }.joinToString(","))
    // skill_ids lists every selected id. agent_skill_ids keeps only the options whose id is
    // selected, in option order, e.g. selected [a, x] with options [b, a] gives "a".
    put("skill_ids", selectedSkillIds.joinToString(","))
    put("agent_skill_ids", agentSkillOptions.filter { it.id in selectedSkillIds }.map { it.id }.joinToString(","))
    // This sends the quick reply name itself, while chatQuickReplyInteractionExtra sends only its
    // length.
    put("quick_reply_name", quickReply?.name.orEmpty())
    put("is_quick_reply", (quickReply != null).toString())
    // has_reference and reference_message_id both depend on referenceMessage; without it they are
    // "false" and empty.
    put("has_reference", (referenceMessage != null).toString())
    put("reference_message_id", referenceMessage?.id?.value.orEmpty())
}

/** 附件上传事件属性，缺失字段用空字符串。 */
fun chatAttachmentUploadProperties(
    action: String,
    fileName: String,
    mimeType: String?,
    conversation: ConversationSummary?,
    errorMessage: String? = null,
): Map<String, String> = buildMap {
    // action is written unchanged, e.g. ChatAttachmentUploadSuccessAction or
    // ChatAttachmentUploadFailAction.
    put("action", action)
    // component and upload_source are fixed, so every event from this builder is tagged as a local
    // upload from the upload attachment button.
    put("component", "upload_attachment_button")
    // file_type is a coarse bucket from chatAttachmentUploadFileType, which checks the MIME type
    // first and then the file extension. The file name itself is not recorded.
    put("file_type", chatAttachmentUploadFileType(fileName = fileName, mimeType = mimeType))
    put("upload_source", "local")
    // These conversation fields match the other builders, including the two-value project_type.
    put("session_id", conversation?.id?.value.orEmpty())
    put("conversation_id", conversation?.id?.value.orEmpty())
    put("agent_id", conversation?.agentId.orEmpty())
    put("project_type", if (conversation?.kind == ConversationKind.Video) "video" else "normal")
    put("conversation_kind", conversation?.kind?.name.orEmpty())
    // When errorMessage is left null, as on a successful upload, error_message is an empty string.
    put("error_message", errorMessage.orEmpty())
}

/** 统一构造聊天交互事件属性，缺失字段用空字符串。 */
fun chatInteractionProperties(
    action: String,
    component: String,
    conversation: ConversationSummary?,
    message: ChatMessage? = null,
    extra: Map<String, String> = emptyMap(),
): Map<String, String> = buildMap {
    // action and component are caller-supplied, normally the ChatInteractionAction and
    // ChatInteractionComponent constants above.
    put("action", action)
    put("component", component)
    put("session_id", conversation?.id?.value.orEmpty())
    put("conversation_id", conversation?.id?.value.orEmpty())
    put("agent_id", conversation?.agentId.orEmpty())
    put("conversation_kind", conversation?.kind?.name.orEmpty())
    put("project_type", if (conversation?.kind == ConversationKind.Video) "video" else "normal")
    // session_type is the enum name of the conversation's sessionType, or empty when either is
    // null.
    put("session_type", conversation?.sessionType?.name.orEmpty())
    // Without a message, message_id, message_source and message_type are all empty strings.
    put("message_id", message?.id?.value.orEmpty())
    put("message_source", message?.sender?.name.orEmpty())
    put("message_type", message?.messageType.orEmpty())
    // The null check runs first, so isChatMessageA2ui only ever receives a non-null message; no
    // message gives "false".
    put("is_a2ui", (message != null && isChatMessageA2ui(message)).toString())
    // has_attachment is "false" for a null message, null attachments or an empty list.
    put("has_attachment", (message?.attachments?.isNotEmpty() == true).toString())
    // putAll runs last, so an extra key with a base name such as "action" or "message_id" replaces
    // the base value. Extras therefore need distinct keys unless an override is intended.
    putAll(extra)
}

/** 滚动按钮动作映射为交互动作名。 */
fun ChatScrollButtonAction.toChatInteractionAction(): String = when (this) {
    // This when has no else, so adding a ChatScrollButtonAction entry fails compilation until it
    // is mapped here.
    ChatScrollButtonAction.ScrollToUnread -> ChatInteractionActionScrollToUnread
    ChatScrollButtonAction.ScrollToMention -> ChatInteractionActionScrollToMention
    ChatScrollButtonAction.ScrollToBottom -> ChatInteractionActionScrollToBottom
}

/** 顶栏菜单动作映射为交互动作名。 */
fun ChatHeaderMenuAction.toChatInteractionAction(): String = when (this) {
    // Tracked names differ from the menu entry names: NewConversation reports create_project,
    // ConversationSettings reports open_conversation_info, and ProjectBrief reports
    // "open_project_instruction".
    ChatHeaderMenuAction.NewConversation -> ChatInteractionActionCreateProject
    ChatHeaderMenuAction.ConversationSettings -> ChatInteractionActionOpenConversationInfo
    ChatHeaderMenuAction.Search -> ChatInteractionActionOpenSearch
    ChatHeaderMenuAction.ProjectBrief -> ChatInteractionActionOpenProjectBrief
    ChatHeaderMenuAction.File -> ChatInteractionActionOpenFiles
    ChatHeaderMenuAction.Schedule -> ChatInteractionActionOpenSchedule
    ChatHeaderMenuAction.BackgroundTask -> ChatInteractionActionOpenBackgroundTask
    ChatHeaderMenuAction.Email -> ChatInteractionActionOpenEmail
}

/** A2UI 复制事件只透传文本长度，避免正文进入埋点。 */
fun chatA2uiCopyInteractionExtra(text: String): Map<String, String> =
    mapOf("text_length" to text.length.toString())

/** A2UI 表单提交不采集 payload/value，避免用户补充信息进入埋点。 */
fun chatA2uiInputQueryInteractionExtra(action: ChatA2uiInputQueryAction): Map<String, String> = mapOf(
    "content_length" to action.content.length.toString(),
    "clear_input" to action.isClearInput.toString(),
    "clear_attachment" to action.isClearAttachment.toString(),
)

/** A2UI 示例问题只透传长度。 */
fun chatA2uiSendCozeMessageInteractionExtra(message: String): Map<String, String> =
    mapOf("message_length" to message.length.toString())

/** A2UI 跳项目统计目标项目类型和项目 id。 */
fun chatA2uiGotoProjectInteractionExtra(action: ChatA2uiGotoProjectAction): Map<String, String> = mapOf(
    "target_project_type" to action.type,
    "target_project_id" to action.id,
)

/** A2UI 一键创建并跳转项目不透传项目名/chatId/messageId。 */
fun chatA2uiCreateAndGotoProjectInteractionExtra(action: ChatA2uiCreateAndGotoProjectAction): Map<String, String> = mapOf(
    "target_project_type" to action.type,
    "project_name_length" to action.projectName.length.toString(),
    "has_source_message" to action.messageId.isNotBlank().toString(),
    "has_chat_id" to action.chatId.isNotBlank().toString(),
)

/** A2UI 打开日程详情不透传 scheduleId。 */
fun chatA2uiOpenScheduleDetailInteractionExtra(scheduleId: String): Map<String, String> =
    mapOf("schedule_id_length" to scheduleId.length.toString())

/** A2UI 打开 URL 只透传 scheme 和长度，避免 query token/host 进入埋点。 */
fun chatA2uiOpenUrlInteractionExtra(url: String): Map<String, String> {
    val scheme = url.substringBefore("://", missingDelimiterValue = "").lowercase()
    // Only the length and the scheme are returned, so host, path and query never reach the map.
    return mapOf(
        "url_length" to url.length.toString(),
        "url_scheme" to scheme,
    )
}

/** A2UI 打开文件只统计附件类型和可打开标记，不透传文件名或路径。 */
fun chatA2uiOpenFileInteractionExtra(route: ChatAttachmentRoute): Map<String, String> = mapOf(
    "attachment_kind" to route.kind.name,
    "file_name_length" to route.name.length.toString(),
    "has_uri" to route.uri.isNotBlank().toString(),
    "has_url" to route.url.isNullOrBlank().not().toString(),
    "has_source_message" to route.sourceMessageId.isNotBlank().toString(),
)

/** A2UI 添加设备不透传消息 id/sourceMessageId。 */
fun chatA2uiOpenAddDeviceInteractionExtra(action: ChatA2uiOpenAddDeviceDialogAction): Map<String, String> = mapOf(
    "device_type" to action.type.name.lowercase(),
    "has_source_message" to action.sourceMessageId.isNullOrBlank().not().toString(),
)

/** A2UI server event 只统计字段长度和 context 数量，避免事件名/上下文进入埋点。 */
fun chatA2uiEventInteractionExtra(action: ChatA2uiEventAction): Map<String, String> = mapOf(
    "event_name_length" to action.name.length.toString(),
    "surface_id_length" to action.surfaceId.length.toString(),
    "source_component_id_length" to action.sourceComponentId.length.toString(),
    "context_field_count" to action.context.size.toString(),
)

/** A2UI 权益升级只统计业务标识。 */
fun chatA2uiOpenUpgradeDialogInteractionExtra(action: ChatA2uiOpenUpgradeDialogAction): Map<String, String> = buildMap {
    // benefit_type is always present. target_level and content_scene are added only when non-null,
    // so these keys are missing instead of empty, unlike the base builders.
    put("benefit_type", action.benefitType.toString())
    action.targetLevel?.let { put("target_level", it.toString()) }
    action.contentScene?.let { put("content_scene", it) }
}

/** 渲染事件属性，失败原因只在真实失败时透传。 */
fun chatA2uiRenderProperties(
    conversation: ConversationSummary?,
    messageId: String,
    result: ChatA2uiRenderResult,
): Map<String, String> = buildMap {
    // claw_id carries the conversation's agentId, the same value the other builders report as
    // agent_id.
    put("claw_id", conversation?.agentId.orEmpty())
    put("session_id", conversation?.id?.value.orEmpty())
    put("conversation_id", conversation?.id?.value.orEmpty())
    // messageId is written as given, so an empty id stays empty.
    put("message_id", messageId)
    // message and failure_reason are added only when rendering failed. Success events lack both
    // keys entirely.
    if (!result.rendered) {
        // message is the fixed literal "渲染失败" (render failed). failure_reason is empty when the
        // result has no reason.
        put("message", "渲染失败")
        put("failure_reason", result.failureReason.orEmpty())
    }
}

/** 附件打开事件只记录类型和可用性，不透传原始 URL。 */
fun chatAttachmentOpenInteractionExtra(route: ChatAttachmentRoute): Map<String, String> = mapOf(
    "attachment_kind" to route.kind.name,
    "name_length" to route.name.length.toString(),
    "has_uri" to route.uri.isNotBlank().toString(),
    "has_url" to route.url.isNullOrBlank().not().toString(),
    "has_preview" to route.previewUrl.isNullOrBlank().not().toString(),
    "can_open" to route.canOpen.toString(),
    "is_reference" to route.isReference.toString(),
)

/** 引用消息附件只透传稳定属性，不透传文件名、URI 或 URL。 */
fun chatAttachmentReferenceInteractionExtra(attachment: MessageAttachment): Map<String, String> = mapOf(
    "attachment_kind" to attachment.inferAttachmentKind().name,
    "name_length" to attachment.name.length.toString(),
    "has_uri" to attachment.uri.isNotBlank().toString(),
    "has_url" to attachment.url.isNullOrBlank().not().toString(),
    "is_reference" to attachment.isReference.toString(),
)

/** 代码块复制事件只透传代码长度，不携带实际代码内容。 */
fun chatCodeBlockCopyInteractionExtra(code: String): Map<String, String> =
    mapOf("code_length" to code.length.toString())

/** 消息折叠事件只透传前后展开状态，不携带消息内容。 */
fun chatMessageCollapseToggleInteractionExtra(
    expandedBeforeClick: Boolean,
    contentLength: Int,
): Map<String, String> = mapOf(
    "component_title" to if (expandedBeforeClick) "折叠" else "展开",
    "expanded_before_click" to expandedBeforeClick.toString(),
    "expanded_after_click" to (!expandedBeforeClick).toString(),
    "content_length" to contentLength.coerceAtLeast(0).toString(),
)

/** 快捷回复事件只透传按钮文本长度。 */
fun chatQuickReplyInteractionExtra(quickReply: ChatQuickReply): Map<String, String> =
    mapOf("quick_reply_name_length" to quickReply.name.length.toString())

/** 头像点击只记录稳定属性，不透传 senderId 等真实标识。 */
fun chatSenderAvatarClickInteractionExtra(
    action: ChatSenderClickAction,
    message: ChatMessage,
    request: ChatSenderNavigationRequest?,
): Map<String, String> = buildMap {
    // from_source falls back to ChatSenderAvatarSource when request is null or its fromSource is
    // blank.
    put("from_source", request?.fromSource.orEmpty().ifBlank { ChatSenderAvatarSource })
    // click_result comes from the private mapper below, so it uses fixed strings rather than enum
    // names.
    put("click_result", action.toTrackingValue())
    // message_sender is the sender enum name. sender_type is empty when senderInfo or its type is
    // missing.
    put("message_sender", message.sender.name)
    put("sender_type", message.senderInfo?.type?.name.orEmpty())
    // target_type prefers the request's senderType name and falls back to the message's senderInfo
    // type. It is empty only when both are missing.
    put("target_type", request?.senderType?.name.orEmpty().ifBlank { message.senderInfo?.type?.name.orEmpty() })
    // Project and session ids are reduced to presence flags; a null request makes both "false".
    put("has_project_id", request?.projectId.isNullOrBlank().not().toString())
    put("has_session_id", request?.sessionId.isNullOrBlank().not().toString())
}

/** 点击结果只暴露产品动作，不透传资料页、卡片或用户 id。 */
private fun ChatSenderClickAction.toTrackingValue(): String = when (this) {
    // The fixed snake_case strings mean renaming a ChatSenderClickAction entry does not change
    // tracked values. The exhaustive when forces a new entry to be mapped.
    ChatSenderClickAction.None -> "none"
    ChatSenderClickAction.OpenCurrentUserInfo -> "open_current_user_info"
    ChatSenderClickAction.OpenAgentProfile -> "open_agent_profile"
    ChatSenderClickAction.ShowDeletedAgentPanel -> "show_deleted_agent_panel"
}

/** emoji 点击只透传动作名称/文案长度。 */
fun chatInputReactionInteractionExtra(option: ChatReactionOption): Map<String, String> = mapOf(
    "reaction_name_length" to option.name.length.toString(),
    "reaction_text_length" to option.text.length.toString(),
)

/** Skill 切换透传 skill id 和名称长度，不透传名称本身。 */
fun chatSkillToggleInteractionExtra(
    skill: ChatAgentSkill,
    selectedBeforeClick: Boolean,
): Map<String, String> = mapOf(
    "skill_id" to skill.id,
    "skill_name_length" to skill.name.length.toString(),
    "selected_before_click" to selectedBeforeClick.toString(),
    "selected_after_click" to (!selectedBeforeClick).toString(),
)

/** 发送相关按钮只透传稳定的输入状态，不携带正文或附件标识。 */
fun chatInputButtonInteractionExtra(
    inputText: String,
    draftAttachments: List<MessageAttachment>,
    isBusy: Boolean,
    attachmentSource: String? = null,
): Map<String, String> = buildMap {
    // The five input-state keys are always present. input_length is the raw length, and has_input
    // comes from hasVisibleInputText, so the two are computed independently.
    putAll(
        mapOf(
            "input_length" to inputText.length.toString(),
            "has_input" to hasVisibleInputText(inputText).toString(),
            "draft_attachment_count" to draftAttachments.size.toString(),
            "has_draft_attachment" to draftAttachments.isNotEmpty().toString(),
            "is_busy" to isBusy.toString(),
        )
    )
    // attachment_source is added only when given, e.g. ChatAttachmentSourceImage or
    // ChatAttachmentSourceFile. It is missing otherwise.
    attachmentSource?.let { put("attachment_source", it) }
}

/** 清除引用消息前透传引用消息存在性、id 和长度，不透传消息正文。 */
fun chatReferenceClearInteractionExtra(message: ChatMessage?): Map<String, String> = mapOf(
    "has_reference" to (message != null).toString(),
    "reference_message_id" to message?.id?.value.orEmpty(),
    "reference_sender" to message?.sender?.name.orEmpty(),
    "reference_content_length" to message?.content.orEmpty().length.toString(),
    "reference_attachment_count" to (message?.attachments?.size ?: 0).toString(),
)

/** 草稿附件操作只透传稳定属性，不携带文件名、URI 或 URL。 */
fun chatDraftAttachmentInteractionExtra(attachment: MessageAttachment): Map<String, String> = mapOf(
    "attachment_kind" to attachment.inferAttachmentKind().name,
    "name_length" to attachment.name.length.toString(),
    "has_uri" to attachment.uri.isNotBlank().toString(),
    "has_url" to attachment.url.isNullOrBlank().not().toString(),
    "upload_status" to attachment.uploadStatus.name,
    "upload_progress" to attachment.uploadProgressPercent.coerceIn(0, 100).toString(),
)

/** 上传类型尽量使用 MIME，缺失时回退文件名后缀。 */
fun chatAttachmentUploadFileType(fileName: String, mimeType: String?): String {
    // A null MIME type becomes an empty string, which matches no prefix and goes straight to the
    // extension check.
    val mime = mimeType.orEmpty().lowercase()
    // MIME prefixes are checked first and in order. Only an unmatched type such as
    // "application/zip" or "application/octet-stream" falls back to the extension.
    // substringAfterLast gives "" for a name without a dot, which yields "other". Case is ignored,
    // so "Report.PDF" gives "document", and "a.tar.gz" checks only "gz" and gives "other".
    return when {
        mime.startsWith("image/") -> "image"
        mime.startsWith("video/") -> "video"
        mime.startsWith("audio/") -> "audio"
        // The document bucket covers PDF, legacy Word, any OOXML type such as
        // "application/vnd.openxmlformats-officedocument.wordprocessingml.document", and every
        // text/ type, e.g. "text/plain".
        mime.startsWith("application/pdf") ||
            mime.startsWith("application/msword") ||
            mime.startsWith("application/vnd.openxmlformats-officedocument") ||
            mime.startsWith("text/") -> "document"

        else -> when (fileName.substringAfterLast('.', "").lowercase()) {
            "png", "jpg", "jpeg", "webp", "gif", "bmp", "svg", "heic" -> "image"
            "mp4", "mov", "mkv", "webm", "avi" -> "video"
            "mp3", "wav", "m4a", "aac", "ogg", "flac" -> "audio"
            "pdf", "doc", "docx", "txt", "md" -> "document"
            else -> "other"
        }
    }
}
