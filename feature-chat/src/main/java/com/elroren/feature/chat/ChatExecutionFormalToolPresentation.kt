/*
 * Turns a paired tool call and its result into the formal presentation shown for that call in chat
 * execution, or null when there is nothing to show. The entry function parses the call's arguments
 * and the result text as JSON objects, picks a tool name, and dispatches on its canonical id to
 * one builder per tool family: media, file, web read, web search, skill or command. Any other id
 * is looked up in a static table of verb and target words for a generic display card. Every
 * builder gets its headline from the same status-to-text helper, so running, completed, failed and
 * interrupted wording stays consistent across tools.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionToolPair

/**
 * Returns null when the pair has no use, and also when the canonical id is neither a dedicated
 * case nor a key of FormalDisplayToolConfigs. Both the contract id and its tool_call_ form of each
 * tool reach the same builder.
 */
fun buildFormalChatExecutionToolDetail(
    pair: ChatExecutionToolPair,
    status: ChatExecutionToolCallStatus
): ChatExecutionFormalToolDetail? {
    // A result alone, with no use, can't be presented, because the tool id and arguments come from
    // the use.
    val use = pair.use ?: return null
    // Blank arguments parse to an empty object rather than null. Builders can therefore tell
    // missing arguments apart from text that doesn't parse to an object.
    val arguments = parseFormalJsonObject(use.arguments)
    // The raw result text is kept next to its parsed form, because the skill and command builders
    // show it verbatim when it isn't JSON.
    val rawText = pair.result?.displayText.orEmpty()
    val result = parseFormalJsonObject(rawText)
    // Calls whose tool id is exactly "mcp" are routed by their own name instead; a missing name
    // becomes an empty string.
    val toolName = if (use.toolId == MCP_TOOL_ID) use.name.orEmpty() else use.toolId

    return when (val canonicalToolId = canonicalChatExecutionToolId(toolName)) {
        // Image generation only gets a status headline; neither the arguments nor the result are
        // read.
        FormalGenerateImageContractId, FormalGenerateImageToolId -> buildFormalMediaSummary(
            kind = ChatExecutionToolKind.GenerateImage,
            status = status,
            target = "图片"
        )
        // Video uses its own builder so the headline can name the tool literally instead of using
        // the noun-based media wording.
        FormalGenerateVideoContractId, FormalGenerateVideoToolId -> buildFormalGenerateVideoSummary(status)
        // File, web and search builders take the pair as well, because they read its toolUseId or
        // result fields directly.
        FormalReadFileContractId, FormalReadFileToolId -> buildFormalFileDetail(pair, status, arguments, result)
        FormalReadWebContractId, FormalReadWebToolId -> buildFormalWebDetail(pair, status, arguments, result)
        FormalSearchWebContractId, FormalSearchWebToolId -> buildFormalSearchDetail(pair, status, arguments, result)
        // Skill loading shares the skill builder, so it shows the same headline and the skill
        // argument.
        FormalCallSkillContractId,
        FormalCallSkillToolId,
        FormalSkillLoadContractId -> buildFormalSkillDetail(status, arguments, rawText)
        // The command builder gets both the parsed result and the raw text, so it can handle
        // structured output and plain output alike.
        FormalExecuteCommandContractId,
        FormalExecuteCommandToolId -> buildFormalBashDetail(status, arguments, result, rawText)
        else -> buildFormalDisplayDetail(canonicalToolId, status)
    }
}

/**
 * Fills the running, completed and failed templates with the target noun. For example, target "图片"
 * gives "正在生成图片" while running.
 */
private fun buildFormalMediaSummary(
    kind: ChatExecutionToolKind,
    status: ChatExecutionToolCallStatus,
    target: String
): ChatExecutionFormalToolDetail = ChatExecutionFormalToolDetail(
    presentation = ChatExecutionToolPresentation.Summary(
        kind = kind,
        status = status,
        source = ChatExecutionToolPresentationSource.Formal,
        summary = formalToolSummary(
            status = status,
            running = "正在生成$target",
            completed = "已生成$target",
            failed = "${target}生成失败"
        )
    )
)

/**
 * Uses the same Summary shape as buildFormalMediaSummary but with fixed text that names
 * generate_video.
 */
private fun buildFormalGenerateVideoSummary(
    status: ChatExecutionToolCallStatus
): ChatExecutionFormalToolDetail = ChatExecutionFormalToolDetail(
    presentation = ChatExecutionToolPresentation.Summary(
        kind = ChatExecutionToolKind.GenerateVideo,
        status = status,
        source = ChatExecutionToolPresentationSource.Formal,
        summary = formalToolSummary(
            status = status,
            running = "正在调用 generate_video",
            completed = "已调用 generate_video",
            failed = "generate_video 调用失败"
        )
    )
)

/**
 * Helpers like this one pair a display kind with its matching ChatExecutionToolTarget, so the
 * table entries for one family can't drift apart.
 */
private fun calendarDisplayConfig(verb: String, target: String): FormalDisplayToolConfig =
    FormalDisplayToolConfig(ChatExecutionDisplayKind.Calendar, verb, target, ChatExecutionToolTarget.Calendar)

private fun emailDisplayConfig(verb: String, target: String): FormalDisplayToolConfig =
    FormalDisplayToolConfig(ChatExecutionDisplayKind.Email, verb, target, ChatExecutionToolTarget.Email)

private fun backgroundDisplayConfig(verb: String, target: String): FormalDisplayToolConfig =
    FormalDisplayToolConfig(
        ChatExecutionDisplayKind.BackgroundTask,
        verb,
        target,
        ChatExecutionToolTarget.BackgroundTask
    )

/**
 * The verb is fixed here; only the target noun varies.
 */
private fun deviceDisplayConfig(target: String): FormalDisplayToolConfig =
    FormalDisplayToolConfig(ChatExecutionDisplayKind.Device, "操作", target, ChatExecutionToolTarget.BackgroundTask)

/**
 * Produces a generic Display card for table-driven tools, and returns null for ids that are not in
 * the table.
 */
private fun buildFormalDisplayDetail(
    toolId: String,
    status: ChatExecutionToolCallStatus
): ChatExecutionFormalToolDetail? {
    // toolId is the canonical id, so the table keys must use the canonical form.
    val config = FormalDisplayToolConfigs[toolId] ?: return null
    // The summary and the three explicit per-status strings come from the same verb+target
    // pattern. For the three non-interrupted statuses they therefore equal what formalToolSummary
    // picks; keep the two in step when changing wording. Example: verb "查询", target "日期" gives
    // "正在查询日期", "已查询日期" and "查询日期失败".
    return ChatExecutionFormalToolDetail(
        presentation = ChatExecutionToolPresentation.Display(
            status = status,
            source = ChatExecutionToolPresentationSource.Formal,
            summary = formalToolSummary(
                status = status,
                running = "正在${config.verb}${config.target}",
                completed = "已${config.verb}${config.target}",
                failed = "${config.verb}${config.target}失败"
            ),
            displayKind = config.kind,
            target = config.action,
            runningSummary = "正在${config.verb}${config.target}",
            completedSummary = "已${config.verb}${config.target}",
            failedSummary = "${config.verb}${config.target}失败"
        )
    )
}

/**
 * Maps canonical tool ids to a display kind, a verb and a target noun for
 * buildFormalDisplayDetail. Several ids share one entry (for example "parse_file" and
 * "parse_image"), and a new id needs only a line here to get a generic card.
 */
private val FormalDisplayToolConfigs: Map<String, FormalDisplayToolConfig> = mapOf(
    "parse_file" to FormalDisplayToolConfig(ChatExecutionDisplayKind.File, "解析", "文件"),
    "parse_image" to FormalDisplayToolConfig(ChatExecutionDisplayKind.File, "解析", "文件"),
    "file_upload" to FormalDisplayToolConfig(ChatExecutionDisplayKind.File, "上传", "文件"),
    "file_to_url" to FormalDisplayToolConfig(ChatExecutionDisplayKind.File, "生成", "文件链接"),
    "analyze_files" to FormalDisplayToolConfig(ChatExecutionDisplayKind.File, "分析", "文件"),
    "image_search" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Image, "搜索", "图片"),
    "search_images" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Image, "搜索", "图片"),
    "read_image" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Image, "分析", "图片"),
    "image_generate" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Image, "生成", "图片"),
    "image_direct" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Image, "生成", "图片"),
    "calendar_create" to calendarDisplayConfig("创建", "日程"),
    "calendar_delete" to calendarDisplayConfig("删除", "日程"),
    "calendar_get" to calendarDisplayConfig("读取", "日程"),
    "calendar_query" to calendarDisplayConfig("查询", "日程"),
    "calendar_search" to calendarDisplayConfig("搜索", "日程"),
    "calendar_update" to calendarDisplayConfig("更新", "日程"),
    "tool_call_update_calendar" to calendarDisplayConfig("更新", "日程"),
    "date_lookup" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Calendar, "查询", "日期"),
    "email_request" to emailDisplayConfig("提交", "邮件发送任务"),
    "tool_call_send_email" to emailDisplayConfig("提交", "邮件发送任务"),
    "create_email_address" to emailDisplayConfig("创建", "邮箱地址"),
    "sessions_abort" to backgroundDisplayConfig("终止", "后台任务"),
    "sessions_history" to backgroundDisplayConfig("查看", "后台记录"),
    "sessions_list" to backgroundDisplayConfig("查看", "后台任务"),
    "sessions_send" to backgroundDisplayConfig("同步", "子任务信息"),
    "sessions_spawn" to backgroundDisplayConfig("启动", "后台任务"),
    "sessions_status" to backgroundDisplayConfig("查看", "后台状态"),
    "tool_call_background_task" to backgroundDisplayConfig("启动", "后台任务"),
    "codeact_run" to backgroundDisplayConfig("执行", "后台任务"),
    "task" to backgroundDisplayConfig("执行", "子 Agent 任务"),
    "mobile_task_manage" to backgroundDisplayConfig("执行", "后台任务"),
    "computer_use" to deviceDisplayConfig("电脑"),
    "mobile_use" to backgroundDisplayConfig("执行", "后台任务"),
    "apply_permission" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Permission, "申请", "权限"),
    "feishu_auth_and_create" to FormalDisplayToolConfig(
        ChatExecutionDisplayKind.Permission,
        "发起",
        "飞书应用授权"
    ),
    "coze_skill_dynamic_expand" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Skill, "查找", "技能"),
    "skill_draft_create" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Skill, "创建", "技能草稿"),
    "skill_draft_credential" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Skill, "配置", "技能凭证"),
    "skill_draft_delete" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Skill, "删除", "技能草稿"),
    "skill_draft_publish" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Skill, "发布", "技能"),
    "create_podcast" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Audio, "生成", "播客"),
    "generate_podcast" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Audio, "生成", "播客"),
    "generate_audio" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Audio, "生成", "音频"),
    "generate_music" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Audio, "生成", "音乐"),
    "list_agent_projects" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Project, "查询", "项目"),
    "list_message" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Project, "读取", "项目消息"),
    "list_project_members" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Project, "读取", "项目成员"),
    "search_project" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Project, "搜索", "项目"),
    "memory_search" to FormalDisplayToolConfig(ChatExecutionDisplayKind.Memory, "检索", "相关记忆")
)

/**
 * Builds the search card and the list of web references its referenceIds point to.
 */
private fun buildFormalSearchDetail(
    pair: ChatExecutionToolPair,
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    result: SimpleJsonValue.ObjectValue?
): ChatExecutionFormalToolDetail {
    // Search payloads may be nested under "result_web_search" or sit at the top level; both are
    // read the same way.
    val webSearch = result?.objectValue("result_web_search") ?: result
    // The rendered result text carries the query on a line prefixed with the keyword label.
    val renderedQuery = webSearch
        ?.stringValue("content")
        ?.lineSequence()
        ?.firstOrNull { line -> line.trim().startsWith("搜索关键词：") }
        ?.substringAfter("搜索关键词：")
        ?.trim()
        .orEmpty()
    // Used only when the rendered content has no keyword line. Non-blank string entries of
    // query_list are trimmed and joined with spaces, so ["a ", "", "b"] gives "a b". Without such
    // entries, the trimmed "query" string is used, and if that is missing the result is empty.
    val fallbackQuery = listOfNotNull(
        arguments?.arrayValue("query_list")
            ?.mapNotNull { value -> (value as? SimpleJsonValue.StringValue)?.value?.trim() }
            ?.filter { value -> value.isNotEmpty() }
            ?.takeIf { values -> values.isNotEmpty() }
            ?.joinToString(" ")
            ?: arguments?.stringValue("query")?.trim()
    ).firstOrNull().orEmpty()
    // A query line parsed from the rendered result wins over the requested query.
    val query = renderedQuery.ifBlank { fallbackQuery }
    // Items come from the first of "items", "web_items" and "results" found. Entries that are not
    // objects or have a blank title are dropped.
    val items = (webSearch?.arrayValue("items")
        ?: webSearch?.arrayValue("web_items")
        ?: webSearch?.arrayValue("results")
        ?: emptyList())
        .mapIndexed { index, item ->
            val obj = item as? SimpleJsonValue.ObjectValue ?: return@mapIndexed null
            val title = obj.stringValue("title")?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapIndexed null
            // URLs that fail chatMarkdownIsSafeHttpUrl become null, which leaves the reference
            // without a path and with an empty domain.
            val url = obj.stringValue("url")?.trim()?.takeIf(::chatMarkdownIsSafeHttpUrl)
            val id = obj.stringValue("id")?.trim()?.takeIf { it.isNotEmpty() }
                ?: "${pair.toolUseId}:search:$index"
            val sourceHost = url?.let(::formalHttpHost).orEmpty()
            ChatExecutionWebReferenceDescriptor(
                id = id,
                title = title,
                domain = sourceHost,
                path = url
            )
        }
        .filterNotNull()

    // referenceIds follows the order of webReferences, so each id resolves to the descriptor at
    // the same position.
    return ChatExecutionFormalToolDetail(
        presentation = ChatExecutionToolPresentation.Search(
            status = status,
            source = ChatExecutionToolPresentationSource.Formal,
            summary = formalToolSummary(
                status = status,
                running = "正在搜索网页",
                completed = "已搜索网页",
                failed = "网页搜索失败"
            ),
            query = query,
            referenceIds = items.map { item -> item.id }
        ),
        webReferences = items
    )
}

/**
 * Builds the web-read card with at most one reference, covering the first fetched URL.
 */
private fun buildFormalWebDetail(
    pair: ChatExecutionToolPair,
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    result: SimpleJsonValue.ObjectValue?
): ChatExecutionFormalToolDetail {
    // Only the first fetch item is used, whether it sits under "items" or "fetch_items".
    val fetchItem = (result?.arrayValue("items") ?: result?.arrayValue("fetch_items"))
        ?.firstOrNull() as? SimpleJsonValue.ObjectValue
    // Source order for the URL: the first non-blank string in arguments "urls", then the fetch
    // item's "url", then the arguments "url".
    val rawUrl = (arguments?.arrayValue("urls")?.firstOrNull() as? SimpleJsonValue.StringValue)
        ?.value
        ?.trim()
        ?.takeIf { value -> value.isNotEmpty() }
        ?: fetchItem?.stringValue("url")
        ?: arguments?.stringValue("url")
    // Without a URL that passes chatMarkdownIsSafeHttpUrl, no reference is made and referenceId
    // stays null.
    val url = rawUrl?.trim()?.takeIf(::chatMarkdownIsSafeHttpUrl)
    val title = fetchItem?.stringValue("title")?.trim().orEmpty()
    // The reference title falls back to the URL itself, while the card's title field keeps the
    // possibly empty fetched title.
    val reference = url?.let { safeUrl ->
        ChatExecutionWebReferenceDescriptor(
            id = "${pair.toolUseId}:web",
            title = title.ifBlank { safeUrl },
            domain = formalHttpHost(safeUrl),
            path = safeUrl
        )
    }

    return ChatExecutionFormalToolDetail(
        presentation = ChatExecutionToolPresentation.Web(
            status = status,
            source = ChatExecutionToolPresentationSource.Formal,
            summary = formalToolSummary(
                status = status,
                running = "正在读取网页",
                completed = "已读取网页",
                failed = "网页读取失败"
            ),
            title = title,
            referenceId = reference?.id
        ),
        webReferences = listOfNotNull(reference)
    )
}

/**
 * Wraps the command presentation; a command call carries no web references.
 */
private fun buildFormalBashDetail(
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    result: SimpleJsonValue.ObjectValue?,
    rawText: String
): ChatExecutionFormalToolDetail = ChatExecutionFormalToolDetail(
    presentation = buildFormalBashPresentation(status, arguments, result, rawText)
)

private fun buildFormalBashPresentation(
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    result: SimpleJsonValue.ObjectValue?,
    rawText: String
): ChatExecutionToolPresentation.Bash = ChatExecutionToolPresentation.Bash(
    status = status,
    source = ChatExecutionToolPresentationSource.Formal,
    summary = formalToolSummary(
        status = status,
        running = "正在执行命令",
        completed = "已执行命令",
        failed = "命令执行失败"
    ),
    input = arguments?.stringValue("command")?.trim().orEmpty(),
    // Plain (non-JSON) result text is shown as stdout, or as stderr when the call failed.
    output = (result?.stringValue("output")
        ?: result?.stringValue("stdout")
        ?: result?.stringValue("content")
        ?: rawText.takeIf { result == null && status != ChatExecutionToolCallStatus.Failed }.orEmpty())
        ?.trim()
        .orEmpty(),
    truncated = result?.booleanValue("truncated") == true,
    error = (result?.stringValue("error")
        ?: result?.stringValue("stderr")
        ?: rawText.takeIf { result == null && status == ChatExecutionToolCallStatus.Failed }
        ?: "")
        ?.trim()
        .orEmpty()
)

/**
 * Builds the file card. The operation, path, URI and name are each taken from whichever of result,
 * arguments and the pair supplies them first.
 */
private fun buildFormalFileDetail(
    pair: ChatExecutionToolPair,
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    result: SimpleJsonValue.ObjectValue?
): ChatExecutionFormalToolDetail {
    // This is the raw tool id, not the canonical one. For MCP calls it is "mcp", so the fallback
    // operation and the summary below use their default branches.
    val toolId = pair.use?.toolId.orEmpty()
    // An explicit "operation" string wins, from the result first and then the arguments. Otherwise
    // edit tools imply "modify" and write tools "create". Any other value, or none, becomes
    // Unknown.
    val operation = when (
        result?.stringValue("operation")
            ?: arguments?.stringValue("operation")
            ?: when (toolId) {
                "edit_file", "tool_call_edit_file" -> "modify"
                "write_file", "tool_call_write_file" -> "create"
                else -> null
            }
    ) {
        "create" -> ChatExecutionFileOperation.Create
        "modify" -> ChatExecutionFileOperation.Modify
        else -> ChatExecutionFileOperation.Unknown
    }
    // The workspace path prefers explicit "workspace_path" values, then the result URIs, then the
    // argument file paths.
    val workspacePath = result?.stringValue("workspace_path")
        ?: arguments?.stringValue("workspace_path")
        ?: result?.stringValue("file_uri")
        ?: result?.stringValue("uri")
        ?: arguments?.stringValue("file_path")
        ?: arguments?.stringValue("path")
    // A non-blank frontendFileUri on the result beats any URI inside the parsed result.
    val fileUri = pair.result?.frontendFileUri?.trim()?.takeIf { value -> value.isNotEmpty() }
        ?: result?.stringValue("file_uri")
        ?: result?.stringValue("uri")
    // The URI, when present, takes priority over the workspace path for deriving the name.
    val filePath = fileUri ?: workspacePath
    // Last path segment, ignoring query, fragment and trailing slashes.
    val fileName = filePath
        ?.substringBefore('?')
        ?.substringBefore('#')
        ?.trimEnd('/')
        ?.substringAfterLast('/')
        ?.takeIf { value -> value.isNotEmpty() }

    return ChatExecutionFormalToolDetail(
        presentation = ChatExecutionToolPresentation.File(
            status = status,
            source = ChatExecutionToolPresentationSource.Formal,
            summary = when (toolId) {
                "edit_file", "tool_call_edit_file" -> formalToolSummary(
                    status = status,
                    running = "正在修改文件",
                    completed = "已修改文件",
                    failed = "文件修改失败"
                )
                "write_file", "tool_call_write_file" -> formalToolSummary(
                    status = status,
                    running = "正在创建文件",
                    completed = "已创建文件",
                    failed = "文件创建失败"
                )
                else -> formalToolSummary(
                    status = status,
                    running = "正在读取文件",
                    completed = "已读取文件",
                    failed = "文件读取失败"
                )
            },
            operation = operation,
            resourceId = result?.stringValue("resource_id") ?: arguments?.stringValue("resource_id"),
            fileUri = fileUri,
            fileName = fileName,
            workspacePath = workspacePath
        )
    )
}

/**
 * The detail is the raw result text, trimmed and not parsed, so JSON results show as their source
 * text.
 */
private fun buildFormalSkillDetail(
    status: ChatExecutionToolCallStatus,
    arguments: SimpleJsonValue.ObjectValue?,
    rawText: String
): ChatExecutionFormalToolDetail = ChatExecutionFormalToolDetail(
    presentation = ChatExecutionToolPresentation.Skill(
        status = status,
        source = ChatExecutionToolPresentationSource.Formal,
        summary = formalToolSummary(
            status = status,
            running = "正在调用技能",
            completed = "已调用技能",
            failed = "技能调用失败"
        ),
        skillName = arguments?.stringValue("skill")?.trim().orEmpty(),
        detail = rawText.trim()
    )
)

/**
 * Picks the headline for a status. An interrupted call always reads "已中断", whatever tool it was.
 */
private fun formalToolSummary(
    status: ChatExecutionToolCallStatus,
    running: String,
    completed: String,
    failed: String
): String = when (status) {
    ChatExecutionToolCallStatus.Running -> running
    ChatExecutionToolCallStatus.Completed -> completed
    ChatExecutionToolCallStatus.Failed -> failed
    // Because the when is an expression over every status, adding a status means adding a branch
    // here.
    ChatExecutionToolCallStatus.Interrupted -> "已中断"
}

/**
 * Converts raw text into an object for the builders. Null or blank text gives an empty object, and
 * a parse result that is not an object gives null.
 */
private fun parseFormalJsonObject(raw: String?): SimpleJsonValue.ObjectValue? {
    // An empty object lets callers read missing fields as absent. It also counts as "parsed", so
    // the raw-text fallbacks in the command builder don't apply to blank results.
    if (raw.isNullOrBlank()) return SimpleJsonValue.ObjectValue(emptyMap())
    return parseChatSimpleJsonOrNull(raw) as? SimpleJsonValue.ObjectValue
}

private fun formalHttpHost(url: String): String = url
    .substringAfter("://", "")
    .substringBefore('/')
    .substringBefore('?')
    .substringBefore('#')
    .substringBefore(':')

/**
 * Each tool has a contract id and a tool_call_ id, and the dispatcher treats the two alike.
 */
private const val FormalGenerateImageContractId = "generate_image"
private const val FormalGenerateImageToolId = "tool_call_generate_image"
private const val FormalGenerateVideoContractId = "generate_video"
private const val FormalGenerateVideoToolId = "tool_call_generate_video"
private const val FormalReadFileContractId = "read_file"
private const val FormalReadFileToolId = "tool_call_read_file"
private const val FormalReadWebContractId = "read_web"
private const val FormalReadWebToolId = "tool_call_read_web"
private const val FormalSearchWebContractId = "search_web"
private const val FormalSearchWebToolId = "tool_call_search_web"
/**
 * The skill contract id is just "skill", while its tool id uses the longer call_skill form.
 */
private const val FormalCallSkillContractId = "skill"
private const val FormalCallSkillToolId = "tool_call_call_skill"
private const val FormalSkillLoadContractId = "skill_load"
private const val FormalExecuteCommandContractId = "execute_command"
private const val FormalExecuteCommandToolId = "tool_call_execute_command"
/**
 * The tool id that makes the dispatcher use the call's name instead of its id.
 */
private const val MCP_TOOL_ID = "mcp"
