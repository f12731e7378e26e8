/*
 * Turns responses from the remote task, message, share and workspace APIs into domain task models,
 * for both the task detail screen and the task history list. Each public call wraps its work in
 * runCatching and checks the response code with ensureSuccess or one of its feedback or delete
 * variants. A bad code, a transport failure or a failed precondition therefore becomes a failed
 * Result rather than a thrown exception. getTaskDetail first loads the task info and then the
 * messages, because message paging needs the read progress and status. Plan items, files, the plan
 * file and the latest images load concurrently alongside it, and the latest images fill in blank
 * fields of message attachments. Plan confirmations are cached per task in the optional key-value
 * store, and task changes reach collectors through the realtime gateway.
 */
package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.TaskCozeSpaceTask
import com.elroren.api.coze_space.TaskOperateType
import com.elroren.domain.task.TaskHistoryItem
import com.elroren.domain.task.TaskHistoryStatus
import com.elroren.domain.task.TaskOperation
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.LttConfirmPlanRequest
import com.elroren.api.coze_space.ResourceGetWebUrlRequest
import com.elroren.api.coze_space.TaskCreateTaskReplayRequest
import com.elroren.api.coze_space.TaskGetTaskReplayRequest
import com.elroren.api.coze_space.TaskTaskReplayStatus
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.news_server_go.NewsServerGoApi
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskShareInfo
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.datetime.Clock
import java.util.concurrent.CancellationException
import com.elroren.api.coze_space.ScheduledTaskCreateCozeScheduledTaskRequest
import com.elroren.api.coze_space.ScheduledTaskUpdateCozeScheduledTaskRequest
import com.elroren.api.coze_space.TaskOperateTaskReplayRequest
import com.elroren.api.coze_space.TaskTaskReplayOperateType
import com.elroren.api.developer_api.DeveloperApiSpaceListRequest
import com.elroren.domain.task.TaskScheduleDraft
import com.elroren.domain.task.TaskWorkspace
import com.elroren.api.coze_space.TaskGetCozeSpaceTaskListRequest
import com.elroren.api.coze_space.UserFeelGoodRequest
import com.elroren.api.coze_space.UserFeelType
import com.elroren.api.coze_space.UserSearchFeelGoodRequest
import com.elroren.domain.task.TaskHistoryPage
import com.elroren.domain.task.TaskMessageFeedback
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.MessageCozeSpaceChatRequest
import com.elroren.api.coze_space.MessageGetMessageListRequest
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.MessageReferenceTaskItem
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskHistoryFile
import com.elroren.domain.task.TaskHistoryMessagePage
import com.elroren.domain.task.TaskHistorySendResult
import com.elroren.domain.task.TaskMessageRole
import com.elroren.api.coze_space.MessageMessage
import com.elroren.api.coze_space.MessagePollStepListRequest
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskPlanMeta
import com.elroren.domain.task.TaskScheduledTask
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.elroren.api.coze_space.TaskOperateTaskRequest
import com.elroren.api.news_server_go.SystemFeedbackRequest
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskStatusSnapshot
import com.elroren.api.coze_space.MessageResumeData
import com.elroren.api.coze_space.MessageSkillBuilderResumeData
import com.elroren.api.coze_space.TaskBrowserResumeData
import com.elroren.api.coze_space.TaskOperatePausedTaskRequest
import com.elroren.domain.task.TaskResumeRequest
import com.elroren.domain.task.TaskResumeResult
import com.elroren.api.coze_space.LttDeleteTaskFileRequest
import com.elroren.api.coze_space.TaskDeleteCozeSpaceTaskRequest
import com.elroren.api.coze_space.TaskGetTaskInfoRequest
import com.elroren.api.coze_space.TaskUpdateCozeSpaceTaskRequest
import kotlinx.coroutines.awaitAll
import com.elroren.api.coze_space.ImageGetLatestImagesWithIDRequest
import com.elroren.api.coze_space.LttGetTaskItemListRequest
import com.elroren.api.coze_space.LttListTaskFileRequest
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.task.TaskPlanItem
import com.elroren.api.coze_space.CommonMcp
import com.elroren.api.coze_space.CommonTaskItem

/**
 * The eight event type strings are held in a set, so membership checks are cheap and duplicates
 * cannot appear.
 */
internal val LegacyTaskRealtimeEventTypes = setOf(
    "message",
    "task_name",
    "status",
    "read",
    "run_time",
    "suggests",
    "replay_suggests",
    "data_change",
)

// Percent-encodes every UTF-8 byte outside the unreserved set (letters, digits, '-', '_', '.', '~').
internal fun String.urlEncode(): String {
    // Encoding works on the UTF-8 bytes rather than on chars, so each byte of a non-ASCII
    // character becomes its own escape; for example "é" is two bytes and becomes "%C3%A9".
    val bytes = encodeToByteArray()
    return buildString {
        bytes.forEach { byteValue ->
            val value = byteValue.toInt() and 0xff
            // The char is used only for the unreserved-range test. Bytes 0x80 and above map to
            // chars outside every tested range, so they are always escaped.
            val ch = value.toChar()
            if (
                ch in 'A'..'Z' ||
                ch in 'a'..'z' ||
                ch in '0'..'9' ||
                ch == '-' ||
                ch == '_' ||
                ch == '.' ||
                ch == '~'
            ) {
                append(ch)
            } else {
                append('%')
                // Hex is uppercased and padded to two digits. A space (32) gives "20", so "%20"; a
                // newline (10) gives "a", which becomes "A" and then "0A".
                append(value.toString(16).uppercase().padStart(2, '0'))
            }
        }
    }
}

/**
 * Each of the three values is percent-encoded, so a '&', '/' or '=' inside an ID or the secret
 * cannot break the path or split the query. prepareTaskShare uses this only when the create
 * response has no non-blank share URL.
 */
internal fun buildTaskShareUrl(taskId: String, shareId: String, secret: String): String =
    "https://www.taskshare.example/share/${taskId.urlEncode()}?share_id=${shareId.urlEncode()}&secret=${secret.urlEncode()}&from=share_mobile"

/**
 * Returns null when the task ID is missing or blank, and getTaskHistory's mapNotNull then drops
 * that task. A missing or blank name falls back to a fixed placeholder title, and a missing type
 * becomes an empty string.
 */
private fun TaskCozeSpaceTask.toTaskHistoryItem(longTerm: Boolean): TaskHistoryItem? {
    val id = taskId?.takeIf { it.isNotBlank() } ?: return null
    return TaskHistoryItem(
        id = id,
        title = taskName?.takeIf { it.isNotBlank() } ?: "未命名任务",
        type = taskType.orEmpty(),
        status = when (taskStatus) {
            // Interrupt maps to Pending, while IllegalContent and AbnormalInterrupt both map to
            // Interrupted. Every other status, including a null status, maps to Finished.
            CommonCozeSpaceTaskStatus.Running -> TaskHistoryStatus.Running
            CommonCozeSpaceTaskStatus.Interrupt -> TaskHistoryStatus.Pending
            CommonCozeSpaceTaskStatus.IllegalContent,
            CommonCozeSpaceTaskStatus.AbnormalInterrupt -> TaskHistoryStatus.Interrupted

            else -> TaskHistoryStatus.Finished
        },
        createdAt = taskCreateTime.orEmpty(),
        isLongTerm = longTerm,
        isUnread = taskDisplayInfo?.isUnread == true,
    )
}

/**
 * Gives the status's numeric wire code, or null when the wire value is not a plain NumberValue; a
 * fractional number is truncated by toInt.
 */
private fun CommonCozeSpaceTaskStatus.wireCode(): Int? {
    val value = wireValue
    return (value as? BamValue.NumberValue)?.value?.toInt()
}

/**
 * The when is exhaustive with no else branch, so a new TaskOperation constant will not compile
 * until it is mapped here.
 */
private fun TaskOperation.toApiType(): TaskOperateType = when (this) {
    TaskOperation.Pause -> TaskOperateType.Pause
    TaskOperation.Resume -> TaskOperateType.Resume
    TaskOperation.Stop -> TaskOperateType.Stop
}

/**
 * Coze Space 任务详情仓库。
 */
class CozeTaskDetailRepository(
    internal val cozeSpaceApi: CozeSpaceApi,
    private val newsServerGoApi: NewsServerGoApi,
    // 可选依赖，默认不注入。
    private val developerApi: DeveloperApiApi? = null,
    private val keyValueStore: CozeKeyValueStore? = null,
    internal val realtimeGateway: RealtimeGateway = NoopRealtimeGateway,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val taskShareUrlFallbackReporter: TaskShareUrlFallbackReporter = TaskShareUrlFallbackReporter.None,
    private val taskMessageSendTechnicalReporter: TaskMessageSendTechnicalReporter = TaskMessageSendTechnicalReporter.None,
) : TaskDetailRepository, TaskHistoryRepository {
    // Sends a plain text query with no files, references or resume data. A blank task ID, or a
    // reply with no data or no non-blank queryId, is first reported to the technical reporter with
    // its stage and then thrown. An error code from ensureSuccess is thrown without a report. On
    // success the server's queryId becomes the ID of the returned user message.
    override suspend fun sendMessage(
        taskId: String,
        content: String
    ): Result<TaskDetailMessage> {
        return runCatching {
            if (taskId.isBlank()) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskDetail,
                    TaskMessageSendFailureStage.LocalValidation
                )
                throw IllegalArgumentException("任务无效")
            }
            // getOrThrow rethrows a transport failure inside runCatching, so it reaches the caller
            // as a failed Result and skips the technical reporter.
            val response = cozeSpaceApi.cozeSpaceChat(
                MessageCozeSpaceChatRequest(
                    taskId = taskId,
                    query = content,
                    )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val data = response.data
            val queryId = data?.queryId?.takeIf { it.isNotBlank() }
            if (data == null || queryId == null) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskDetail,
                    TaskMessageSendFailureStage.ResponseValidation
                )
                throw IllegalStateException("任务对话发送结果为空")
            }
            TaskDetailMessage(
                id = queryId,
                role = TaskMessageRole.User,
                content = content
            )
        }
    }

    /**
     * 观察任务变化，每次变化发出一个 `Unit`。
     */
    override fun observeTaskChanges(taskId: String): Flow<Unit> = callbackFlow {
        // Each gateway callback pushes Unit with trySend, which does not suspend. If the flow's
        // buffer is full the value is not delivered, but since these values carry no data, only
        // separate notifications merge.
        val subscription = realtimeGateway.subscribeTask(taskId) { trySend(Unit) }
        // awaitClose keeps the flow alive until the collector cancels, and then closes the
        // subscription so the gateway stops invoking the callback.
        awaitClose { subscription.close() }
    }

    // Confirms the task's plan unless a confirmation was recorded within the cache interval. With
    // no keyValueStore, nothing is read or written, so every call sends the confirm request.
    override suspend fun confirmPlanIfNeeded(taskId: String): Result<Unit> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        // 确认时间缓存 3 小时，期间不重复确认计划。
        val cacheKey = PlanConfirmationCachePrefix + taskId
        val now = nowMillis()
        val confirmedAt = keyValueStore?.getLong(cacheKey)
        // Example: confirmed at 1_000_000 and now is 11_800_000; the difference equals the
        // interval of 10_800_000, so the call is skipped. One millisecond later the plan is
        // confirmed again. A stored time later than now gives a negative difference and is also
        // skipped.
        if (confirmedAt != null && now - confirmedAt <= PlanConfirmationIntervalMillis) {
            return@runCatching
        }
        val response = cozeSpaceApi.confirmPlan(LttConfirmPlanRequest(taskId)).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // The timestamp is written only after a successful response, so a failed confirmation is
        // retried on the next call. The value stored is the time read before the request was sent.
        keyValueStore?.putLong(cacheKey, now)
    }

    // Creating the replay is required, and a missing share ID or secret fails the whole call.
    // Looking up the replay status and converting to a short link are both best-effort. isPublic
    // is true only when the replay list holds an entry with the same shareId whose status is Open.
    override suspend fun prepareTaskShare(taskId: String): Result<TaskShareInfo> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        // 第一步：创建任务分享回放，拿到 shareId 和 secret。
        val createResponse = cozeSpaceApi.createTaskReplay(
            TaskCreateTaskReplayRequest(taskId = taskId),
        ).getOrThrow()
        ensureSuccess(createResponse.code, createResponse.msg)
        val createData = createResponse.data ?: error("任务分享信息为空")
        val shareId = createData.shareId?.takeIf { id -> id.isNotBlank() } ?: error("任务分享 ID 为空")
        val secret = createData.secret?.takeIf { value -> value.isNotBlank() } ?: error("任务分享密钥为空")
        // 第二步：查询回放状态，用于判断分享链接是否可打开。
        val replayResponse = cozeSpaceApi.getTaskReplay(
            TaskGetTaskReplayRequest(taskId = taskId),
        ).getOrNull()
        // A transport failure here is discarded by getOrNull. Only a code of "0" or "0.0" is
        // accepted; unlike ensureSuccess, a null code is rejected. Any of these cases leaves
        // replayStatus null, and the share is then reported as not public.
        val replayStatus = replayResponse
            ?.takeIf { response -> response.code == "0" || response.code == "0.0" }
            ?.data
            ?.replayTaskList
            .orEmpty()
            .firstOrNull { replay -> replay.taskShareId == shareId }
            ?.taskReplayStatus
        // 服务端返回完整分享链接时优先沿用；缺失时按任务、分享 ID 和密钥拼装。
        val shareUrl = createData.taskShareUrl?.takeIf { url -> url.isNotBlank() } ?: buildTaskShareUrl(
            taskId = taskId,
            shareId = shareId,
            secret = secret,
        )
        // 第三步：尝试把分享链接转换成短链；失败时保留长链接。
        // 短链不是分享接口的必需条件，取消异常仍需要向上传播，方便协程停止。
        val webUrlResult = cozeSpaceApi.getWebUrl(
            ResourceGetWebUrlRequest(
                originalUrl = shareUrl,
                exchangeForShortUrl = true,
            ),
        )
        // A failure held in webUrlResult or an error code is reported and falls back to the long
        // URL. A successful reply with no short URL, or a blank one, also falls back to the long
        // URL, but without a report.
        val shortUrl = try {
            val webUrlResponse = webUrlResult.getOrThrow()
            ensureSuccess(webUrlResponse.code, webUrlResponse.msg)
            webUrlResponse.data?.shortUrl?.takeIf { url -> url.isNotBlank() }
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // 短链转换失败属于可降级问题，不能因此阻断分享。
            taskShareUrlFallbackReporter.reportSafely(throwable)
            null
        }
        // The short URL is preferred when there is one; otherwise the server's full share URL or
        // the locally built one is used.
        TaskShareInfo(
            url = shortUrl ?: shareUrl,
            shareId = shareId,
            secret = secret,
            isPublic = replayStatus == TaskTaskReplayStatus.Open,
        )
    }

    private companion object {
        const val ChatTypeResume = "resume"
        const val InitialMessagePageSize = "5"
        const val MessagePageSize = "20"
        const val PauseReasonFillSkillVariable = "FILL_SKILL_VARIABLE"
        const val PauseReasonSelectSpace = "SELECT_SPACE"
        const val PauseReasonTakeOverBrowser = "TAKE_OVER_BROWSER"
        const val PauseReasonVideoPlanning = "VIDEO_PLANNING"
        /**
         * The task ID is appended to this prefix, so each task gets its own stored confirmation
         * timestamp.
         */
        const val PlanConfirmationCachePrefix = "legacy_task_plan_confirmed_at:"

        // 3 小时。
        const val PlanConfirmationIntervalMillis = 10800000L
        const val TaskReportFeedbackType = "coze_space_task_report"
    }

    // Repository backed by the coze task APIs: share visibility, scheduled tasks and workspaces.

    override suspend fun setTaskSharePublic(taskId: String, shareId: String, isPublic: Boolean): Result<Unit> = runCatching {
        // Both IDs must be non-blank before any request is sent.
        require(taskId.isNotBlank() && shareId.isNotBlank()) { "任务分享信息为空" }
        // The request is built from positional arguments, so they must stay in the order task ID,
        // share ID, operate type. true sends Open and false sends Close.
        val response = cozeSpaceApi.operateTaskReplay(
            TaskOperateTaskReplayRequest(
                taskId,
                shareId,
                if (isPublic) TaskTaskReplayOperateType.Open else TaskTaskReplayOperateType.Close,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
    }

    // Loads the task info first to choose between creating and updating. With no existing source
    // scheduled task, a new one is created from this task; otherwise that scheduled task is
    // updated. A task that cannot be found fails the call inside loadTaskInfo.
    override suspend fun saveScheduledTask(taskId: String, draft: TaskScheduleDraft): Result<Unit> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        require(draft.trigger.isNotBlank()) { "请选择执行时间" }
        require(draft.query.isNotBlank()) { "请输入任务内容" }
        val task = loadTaskInfo(taskId)
        val sourceTask = task.scheduledTask?.sourceScheduledTask
        if (sourceTask == null) {
            val response = cozeSpaceApi.createScheduledTask(
                ScheduledTaskCreateCozeScheduledTaskRequest(
                    sourceTaskId = taskId,
                    trigger = draft.trigger,
                    description = draft.query,
                    isNeedTryRun = draft.tryRun,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        } else {
            // The update names the existing scheduled task by its ID and passes the task's current
            // type. The description and try-run flag are always sent.
            val response = cozeSpaceApi.updateScheduledTask(
                ScheduledTaskUpdateCozeScheduledTaskRequest(
                    scheduledTaskId = sourceTask.scheduledTaskId,
                    taskId = taskId,
                    taskType = task.taskType,
                    description = draft.query,
                    // Only send the trigger when it changed
                    trigger = draft.trigger.takeIf { it != sourceTask.trigger },
                    isNeedTryRun = draft.tryRun,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    // With no developerApi injected, the result is a successful empty list, not a failure. Spaces
    // with a missing or blank ID are dropped, and a missing name or icon becomes an empty string.
    override suspend fun getWorkspaces(): Result<List<TaskWorkspace>> = runCatching {
        val response = developerApi?.spaceList(DeveloperApiSpaceListRequest())?.getOrThrow()
            ?: return@runCatching emptyList()
        ensureSuccess(response.code, response.msg)
        response.botSpaceList.orEmpty().mapNotNull { space ->
            val id = space.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            TaskWorkspace(id = id, name = space.name.orEmpty(), iconUrl = space.iconUrl.orEmpty())
        }
    }

    override suspend fun getMessageFeedback(
        taskId: String,
        messageId: String
    ): Result<TaskMessageFeedback?> {
        return runCatching {
            val response = cozeSpaceApi.searchFeelGood(
                req = UserSearchFeelGoodRequest(
                    taskId = taskId,
                    answerId = messageId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            // A missing data object, feel data or feel gives a successful null, meaning no
            // feedback is recorded. The when covers null, Good and Bad with no else branch.
            when (response.data?.feelGoodData?.feel) {
                null -> null
                UserFeelType.Good -> TaskMessageFeedback.Good
                UserFeelType.Bad -> TaskMessageFeedback.Bad
            }
        }
    }

    override suspend fun setMessageFeedback(
        taskId: String,
        messageId: String,
        feedback: TaskMessageFeedback?
    ): Result<Unit> {
        return runCatching {
            // A null feedback becomes a request whose feel is null; Good and Bad map one to one.
            val feelType = when (feedback) {
                null -> null
                TaskMessageFeedback.Good -> UserFeelType.Good
                TaskMessageFeedback.Bad -> UserFeelType.Bad
            }
            val response = cozeSpaceApi.feelGood(
                req = UserFeelGoodRequest(
                    taskId = taskId,
                    answerId = messageId,
                    feel = feelType
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            Unit
        }
    }

    // The page size is sent as a string. Tasks with Delete status are filtered out and tasks
    // without an ID are dropped, so a page can hold fewer than size items while hasMore is still
    // true. hasMore is true only when the server says so explicitly.
    override suspend fun getTaskHistory(
        cursor: String?,
        size: Int,
        longTerm: Boolean
    ): Result<TaskHistoryPage> {
        return runCatching {
            val response = cozeSpaceApi.getCozeSpaceTaskList(
                req = TaskGetCozeSpaceTaskListRequest(
                    cursor = cursor,
                    size = size.toString(),
                    longTerm = longTerm
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val data = response.data
            TaskHistoryPage(
                items = data?.taskList.orEmpty()
                    .filterNot { it.taskStatus == CommonCozeSpaceTaskStatus.Delete }
                    .mapNotNull { task -> task.toTaskHistoryItem(longTerm = longTerm) },
                // A blank cursor means there is no next page cursor.
                nextCursor = data?.nextCursor?.takeIf { it.isNotBlank() },
                hasMore = data?.hasMore == true
            )
        }
    }

    // Builds one chat request from the text, the files, the reference data and the resume and
    // team-mode flags. On success it returns local messages to show at once: the user's message,
    // plus an empty assistant message when the reply has an answer ID. Validation failures are
    // reported under the TaskSubmit surface, just as sendMessage reports under TaskDetail.
    override suspend fun sendTaskMessage(
        taskId: String,
        content: String,
        files: List<TaskHistoryFile>,
        referenceContent: String?,
        referenceItemIds: List<String>,
        resume: Boolean,
        pauseReason: String?,
        disableTeamMode: Boolean?,
        allAuthorizedMcp: Boolean,
    ): Result<TaskHistorySendResult> {
        return runCatching {
            if (taskId.isBlank()) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskSubmit,
                    TaskMessageSendFailureStage.LocalValidation,
                )
                throw IllegalArgumentException("任务无效")
            }
            // With team mode disabled, empty lists are sent so that no team members are attached.
            val teamModeOverride = if (disableTeamMode == true) emptyList<String>() else null
            val request = MessageCozeSpaceChatRequest(
                taskId,
                content,
                files.map { file -> CommonFile(file.name, file.uri, file.url) },
                pauseReason = pauseReason,
                disableTeamMode = disableTeamMode,
                allAuthorizedMcp = allAuthorizedMcp,
                agentIds = teamModeOverride,
                referenceContent = referenceContent,
                referenceItems = referenceItemIds.distinct()
                    .map { itemId -> MessageReferenceTaskItem(itemId) }
                    .takeIf { it.isNotEmpty() },
            )
            val response = cozeSpaceApi.cozeSpaceChat(request).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val payload = response.data
            val queryId = payload?.queryId?.takeIf { it.isNotBlank() }
            if (payload == null || queryId == null) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskSubmit,
                    TaskMessageSendFailureStage.ResponseValidation,
                )
                error("任务对话发送结果为空")
            }

            // Both local messages are stamped with the system clock minus one second, in epoch
            // milliseconds as a string. The injected nowMillis is not used here, so replacing it
            // does not change this value.
            val sentAt = (Clock.System.now().toEpochMilliseconds() - 1_000L).toString()
            val messages = buildList {
                add(
                    TaskDetailMessage(
                        id = queryId,
                        role = TaskMessageRole.User,
                        content = content,
                        createTime = sentAt,
                        files = files.mapIndexed { index, file ->
                            TaskFile(
                                id = file.uri.ifBlank { "local-$index" },
                                name = file.name,
                                url = file.url ?: "",
                                uri = file.uri,
                            )
                        },
                        referenceContent = referenceContent.orEmpty(),
                        referenceItemIds = referenceItemIds.distinct(),
                    )
                )
                // The assistant message is added only for a non-blank answer ID. It starts with
                // empty content and shares the same creation time as the user message.
                payload.answerId?.takeIf { it.isNotBlank() }?.let { answerId ->
                    add(
                        TaskDetailMessage(
                            id = answerId,
                            role = TaskMessageRole.Assistant,
                            content = "",
                            createTime = sentAt,
                        )
                    )
                }
            }
            TaskHistorySendResult(messages = messages)
        }
    }

    // Merges the non-blank data of the matching latest file into the given file.
    private fun enriched(file: TaskFile, latestImages: List<TaskFile>): TaskFile {
        val latest = latestImages.firstOrNull { latest ->
            (file.uri.isNotBlank() && latest.uri == file.uri) ||
                (file.name.isNotBlank() && latest.name == file.name)
        } ?: return file
        return file.copy(
            url = latest.url.ifBlank { file.url },
            uri = latest.uri.ifBlank { file.uri },
            thumbnailUrl = latest.thumbnailUrl.ifBlank { file.thumbnailUrl },
            type = latest.type.ifBlank { file.type },
            additionalType = latest.additionalType.ifBlank { file.additionalType },
            additionalInfo = latest.additionalInfo.takeIf { candidate ->
                candidate.fields.isNotEmpty()
            } ?: file.additionalInfo,
            livePhotoImageUrl = latest.livePhotoImageUrl.ifBlank { file.livePhotoImageUrl },
            livePhotoVideoUrl = latest.livePhotoVideoUrl.ifBlank { file.livePhotoVideoUrl },
        )
    }

    // Reverses the server's page before mapping. Each message receives the resume data of the
    // message after it only when that next message is a Query. Attachments are then resolved
    // across the page, and templates are fetched and attached. A blank returned cursor becomes a
    // null previousCursor.
    override suspend fun getTaskMessages(
        taskId: String,
        cursor: String?,
        size: Int,
    ): Result<TaskHistoryMessagePage> {
        return runCatching {
            if (taskId.isBlank()) {
                throw IllegalArgumentException("任务无效")
            }
            val response = cozeSpaceApi.getMessageList(
                MessageGetMessageListRequest(
                    taskId = taskId,
                    cursor = cursor,
                    size = size.toString(),
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val payload = response.data
            val data = payload?.messages.orEmpty().asReversed()
            // Example: the reversed list is [A answer, Q query, B answer]. A gets Q's resume data;
            // Q gets none because B is not a query; B gets none because it is last.
            val detailMessages = data.mapIndexed { index, message ->
                val resumeData = data.getOrNull(index + 1)
                    ?.takeIf { candidate -> candidate.type == MessageMessageType.Query }
                    ?.resumeData
                LegacyTaskMessageMapper.map(
                    message = message,
                    index = index,
                    followupResumeData = resumeData,
                )
            }
            // Attachment resolution only rewrites data held in memory, while withTemplateInfo
            // makes network calls, one per distinct template ID.
            val withResolvedReplyAttachments = resolveReplyAttachmentFiles(detailMessages)
            TaskHistoryMessagePage(
                items = withResolvedReplyAttachments.withTemplateInfo(this@CozeTaskDetailRepository),
                previousCursor = payload?.cursor?.takeIf { it.isNotBlank() },
            )
        }
    }

    // Gathers every action-step file on the page that has a URI and, for each URI, picks the most
    // complete file. It then fills blank fields of each action file from that pick. Files attached
    // directly to messages are left unchanged here.
    private fun resolveReplyAttachmentFiles(messages: List<TaskDetailMessage>): List<TaskDetailMessage> {
        // Number of non-blank descriptive fields; the most complete file wins per uri.
        fun fileScore(file: TaskFile): Int {
            return listOf(file.url, file.thumbnailUrl, file.name, file.type)
                .count { it.isNotBlank() }
        }
        val fileByUri = messages
            .asSequence()
            .flatMap { message -> message.actionSteps.asSequence() }
            .flatMap { step -> step.actions.asSequence() }
            .flatMap { action -> action.files.asSequence() }
            .filter { file -> file.uri.isNotBlank() }
            .groupBy { file -> file.uri }
            .mapValues { (_, files) ->
                var winner = files.first()
                // The comparison is strict, so a tie keeps the earlier file. For scores 2, 3, 3,
                // the second file wins.
                if (files.size > 1) {
                    var maxScore = fileScore(winner)
                    val iterator = files.iterator()
                    // The first file has already been scored as the starting winner, so only the
                    // rest are compared with it.
                    iterator.next() // skip first

                    while (iterator.hasNext()) {
                        val file = iterator.next()
                        val score = fileScore(file)
                        if (maxScore < score) {
                            winner = file
                            maxScore = score
                        }
                    }
                }
                winner
            }
        // When no action file has a non-blank URI, the original list is returned without copying.
        if (fileByUri.isEmpty()) return messages
        return messages.map { message ->
            message.copy(
                actionSteps = message.actionSteps.map { step ->
                    step.copy(
                        actions = step.actions.map { action ->
                            action.copy(
                                files = action.files.map { file ->
                                    resolveReplyAttachmentFiles(listOf(file), fileByUri).single()
                                },
                            )
                        },
                    )
                },
            )
        }
    }

    // Loads messages in three phases: a first page of five, more pages of twenty while the cursor
    // stays above the read progress, and, for a running task, one poll that adds new steps to the
    // last answer. The result carries the nextKey from the first page and the last cursor seen.
    private suspend fun loadMessages(
        taskId: String,
        readProgress: String?,
        taskStatus: CommonCozeSpaceTaskStatus?
    ): TaskMessagesPage {
        var response = cozeSpaceApi.getMessageList(
            req = MessageGetMessageListRequest(
                taskId = taskId,
                cursor = null,
                size = "5",
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        val mergedMessages = ArrayList<MessageMessage>()

        // 1. 初始加载逻辑
        mergedMessages.addAll(0, response.data?.messages?.asReversed().orEmpty())
        var cursor: String? = response.data?.cursor
        // nextKey is taken only from the first response; the pages fetched in the loop do not
        // change it.
        val nextKey = response.data?.nextKey
            .orEmpty()
        // A missing or non-numeric read progress becomes 0, and that skips the paging loop
        // entirely.
        val currentReadProgress = readProgress?.toLongOrNull() ?: 0L

        // 2. 增量加载
        while (currentReadProgress > 0 && (cursor?.toLongOrNull()
                ?.let { it > currentReadProgress } == true)) {
            response = cozeSpaceApi.getMessageList(
                req = MessageGetMessageListRequest(
                    taskId = taskId,
                    cursor = cursor,
                    size = "20",
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val moreMessages = response.data?.messages?.asReversed().orEmpty()

            // 添加新的消息并更新状态
            mergedMessages.addAll(0, moreMessages)
            cursor = response.data?.cursor
        }

        // 3. 轮询逻辑
        if (taskStatus == CommonCozeSpaceTaskStatus.Running && nextKey.isNotBlank()) {
            val lastAIIndex = mergedMessages.indexOfLast { msg ->
                msg.type == MessageMessageType.Answer
            }
            val lastAI = mergedMessages.getOrNull(lastAIIndex)

            val pollMessageId = lastAI?.messageId.orEmpty()
            // lastAIIndex >= 0 guarantees that lastAI is not null, which is what makes the !!
            // below hold.
            if (lastAIIndex >= 0 && pollMessageId.isNotBlank()) {
                val pollResponse = cozeSpaceApi.pollStepList(
                    MessagePollStepListRequest(
                        taskId = taskId,
                        answerId = pollMessageId,
                        nextKey = nextKey
                    )
                ).getOrThrow()
                ensureSuccess(pollResponse.code, pollResponse.msg)

                // 轮询成功后，我们只更新 mergedMessages 中特定的一个消息对象
                val newSteps = pollResponse.data?.steps.orEmpty()
                if (newSteps.isNotEmpty()) {
                    val originalSteps = lastAI!!.steps.orEmpty()
                    // 合并并去重
                    val finalSteps = (originalSteps + newSteps).distinctBy { step ->
                        if (!step.stepId.isNullOrBlank()) {
                            step.stepId
                        } else {
                            step.actionList
                                .orEmpty()
                                .joinToString(separator = "|") { action ->
                                    "${action.actionType}:${action.content.orEmpty()}"
                                }
                        }
                    }

                    // 更新 mergedMessages 中的那个对象，而不是清空整个列表
                    mergedMessages[lastAIIndex] = lastAI.copy(steps = finalSteps)
                }
            }
        }
        // Resume data is paired with messages in the same way as in getTaskMessages: a message
        // gets the resume data of the next message only when that next message is a Query.
        val messages = mergedMessages.mapIndexed { index, message ->
            val resumeData =
                if (mergedMessages.getOrNull(index + 1)?.type == MessageMessageType.Query) {
                    mergedMessages.getOrNull(index + 1)?.resumeData
                } else {
                    null
                }
            LegacyTaskMessageMapper.map(message, index, resumeData)
        }
        return TaskMessagesPage(
            resolveReplyAttachmentFiles(messages).withTemplateInfo(this@CozeTaskDetailRepository),
            nextKey,
            cursor?.takeIf { it.isNotBlank() },
        )
    }


    // With a blank task ID, no request is sent. A placeholder detail in Running state is returned,
    // holding the query as a single user message, or no messages when the query is blank.
    override suspend fun getTaskDetail(taskId: String, query: String, taskType: String): Result<TaskDetail> = runCatching {
        if (taskId.isBlank()) {
            // No task yet: build a placeholder detail from the query.
            TaskDetail(
                taskId = "",
                title = "未命名任务",
                type = taskType,
                status = "Running",
                statusCode = CommonCozeSpaceTaskStatus.Running.wireCode(),
                articleId = "",
                readProgress = "",
                nextKey = "",
                messages = if (query.isBlank()) {
                    emptyList()
                } else {
                    listOf(
                        TaskDetailMessage(
                            "mock_query_id",
                            TaskMessageRole.User,
                            query,
                        ),
                    )
                },
                planItems = emptyList(),
                files = emptyList(),
            )
        } else {
            // Inside coroutineScope, an exception from task info or message loading cancels the
            // four sibling loads and propagates to runCatching. Those four loads catch their own
            // failures and return empty or null instead, so they never fail the detail.
            coroutineScope {
                val planItemsDeferred = async { loadPlanItems(taskId) }
                val filesDeferred = async { loadFiles(taskId) }
                val planFileDeferred = async { loadPlanFile(taskId) }
                val latestImagesDeferred = async { loadLatestImages(taskId) }

                // Task info must be loaded before messages, because message paging and polling
                // depend on its read progress and status.
                val taskInfo = loadTaskInfo(taskId)
                val history = loadMessages(taskId, taskInfo.readProgress, taskInfo.taskStatus)
                // The latest images are awaited before the detail is built, because the loaded
                // messages are enriched with them.
                val latestImages = latestImagesDeferred.await()

                TaskDetail(
                    taskId = taskInfo.taskId?.takeIf { it.isNotBlank() } ?: taskId,
                    title = taskInfo.taskName?.takeIf { it.isNotBlank() } ?: query.ifBlank { "任务详情" },
                    type = taskInfo.taskType?.takeIf { it.isNotBlank() } ?: taskType,
                    status = taskInfo.taskStatus?.name.orEmpty(),
                    statusCode = taskInfo.taskStatus?.wireCode(),
                    articleId = taskInfo.expertAgentConfig?.articleConfig?.articleId.orEmpty(),
                    onboarding = taskInfo.expertAgentConfig?.stockConfig?.onboarding.orEmpty(),
                    readProgress = taskInfo.readProgress.orEmpty(),
                    nextKey = history.nextKey,
                    previousCursor = history.previousCursor,
                    messages = history.messages.enrichWithLatestImages(
                        latestImages = latestImages,
                    ),
                    planItems = planItemsDeferred.await(),
                    files = filesDeferred.await(),
                    planFile = planFileDeferred.await(),
                    scheduledTask = taskInfo.scheduledTask?.sourceScheduledTask?.let { sourceScheduledTask ->
                        TaskScheduledTask(
                            id = sourceScheduledTask.scheduledTaskId.orEmpty(),
                            trigger = sourceScheduledTask.trigger.orEmpty(),
                            plan = sourceScheduledTask.taskPlanV2?.takeIf(String::isNotBlank)
                                ?: sourceScheduledTask.taskPlan.orEmpty(),
                        )
                    },
                    planMeta = taskInfo.planMeta?.let { planMeta ->
                        TaskPlanMeta(
                            status = planMeta.status?.name.orEmpty(),
                            needConfirm = planMeta.needConfirm == true,
                            terminateType = planMeta.terminateType?.name.orEmpty(),
                        )
                    },
                    mcpIds = taskInfo.mcpToolList.orEmpty().mapNotNull { mcp ->
                        mcp.id?.takeIf(String::isNotBlank)
                    },
                )
            }
        }
    }

    // A success response without task info yields a Delete snapshot. A transport failure or error
    // code still fails the Result, so "cannot load" differs from "not found".
    override suspend fun getTaskStatusSnapshot(taskId: String): Result<TaskStatusSnapshot> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            val task = loadTaskInfoOrNull(taskId)
            if (task == null) {
                // A task that can no longer be loaded is reported as deleted
                TaskStatusSnapshot(
                    taskId = taskId,
                    status = "Delete",
                    statusCode = CommonCozeSpaceTaskStatus.Delete.wireCode()
                )
            } else {
                // The server's task ID is preferred, and a blank one falls back to the requested
                // ID.
                val resolvedId = task.taskId.orEmpty().ifBlank { taskId }
                val status = task.taskStatus
                TaskStatusSnapshot(
                    taskId = resolvedId,
                    status = status?.name.orEmpty(),
                    statusCode = status?.wireCode()
                )
            }
        }
    }

    // The description is trimmed and must be non-blank after trimming. The report is plain text
    // with one "key: value" line per task field, followed by a description header and the
    // description itself, and it is sent through the feedback endpoint.
    override suspend fun reportTask(
        task: TaskDetail,
        description: String
    ): Result<Unit> {
        return runCatching {
            val normalizedDescription = description.trim()
            require(task.taskId.isNotBlank()) { "任务 ID 为空" }
            require(normalizedDescription.isNotBlank()) { "请输入举报理由" }

            val content = buildString {
                appendLine("task_id: ${task.taskId}")
                appendLine("task_title: ${task.title}")
                appendLine("task_type: ${task.type}")
                appendLine("task_status: ${task.status}")
                appendLine("description:")
                append(normalizedDescription)
            }
            val response = newsServerGoApi.feedback(
                SystemFeedbackRequest(
                    feedbackContent = content,
                    feedbackType = "coze_space_task_report"
                )
            ).getOrThrow()
            // The feedback response carries a numeric code, so the Double check is used: null and
            // 0.0 count as success.
            ensureFeedbackSuccess(response.code, response.message)
        }
    }

    override suspend fun operateTask(
        taskId: String,
        operation: TaskOperation
    ): Result<Unit> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            val response = cozeSpaceApi.operateTask(
                TaskOperateTaskRequest(
                    taskId = taskId,
                    operateType = operation.toApiType()
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    // Converts each field recursively through toBamValue, which in turn calls back here for nested
    // objects.
    private fun TaskActionValue.ObjectValue.toBamObject(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            fields = fields.mapValues { (_, value) ->
                value.toBamValue()
            }
        )
    }

    override suspend fun operatePausedTask(
        taskId: String,
        pauseReason: String,
    ): Result<Unit> {
        return runCatching {
            // Both the task ID and the pause reason must be non-blank before any request is sent.
            require(taskId.isNotBlank() && pauseReason.isNotBlank()) { "暂停任务参数为空" }
            val response = cozeSpaceApi.operatePausedTask(
                TaskOperatePausedTaskRequest(taskId = taskId, pauseReason = pauseReason),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            Unit
        }
    }

    // Discards the TaskResumeResult and keeps only success or failure.
    override suspend fun resumeTask(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<Unit> = resumeTaskWithResult(taskId, request).map { Unit }

    // BrowserSkip resumes through operateTask with the browser pause reason and returns the
    // response's message ID, or an empty string. Every other case sends a chat message with a
    // fixed or given query and pause reason, and returns an empty TaskResumeResult. A failure in
    // the chosen path fails the whole Result.
    override suspend fun resumeTaskWithResult(
        taskId: String,
        request: TaskResumeRequest,
    ): Result<TaskResumeResult> {
        return runCatching {
            require(taskId.isNotBlank()) { "任务 ID 为空" }
            when (request) {
                is TaskResumeRequest.BrowserSkip -> {
                    val response = cozeSpaceApi.operateTask(
                        TaskOperateTaskRequest(
                            taskId = taskId,
                            operateType = TaskOperateType.Resume,
                            pauseReason = "TAKE_OVER_BROWSER",
                        ),
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg)
                    val answerId = response.data?.answerId
                    // A missing or blank answerId fails the resume, even though the answer ID
                    // itself is not returned.
                    check(!answerId.isNullOrBlank()) { "浏览器任务恢复结果为空" }
                    TaskResumeResult(queryId = response.data?.messageId ?: "")
                }

                is TaskResumeRequest.Card -> {
                    // When the request has no resume data, or the conversion returns null, an
                    // empty MessageResumeData is sent instead.
                    val resumeData =
                        request.resumeData?.toMessageResumeData() ?: MessageResumeData()
                    sendResumeMessage(
                        taskId = taskId,
                        query = request.query,
                        pauseReason = request.pauseReason,
                        resumeData = resumeData,
                        files = if (request.useCurrentTaskFiles) loadFiles(taskId) else emptyList(),
                        mcpList = if (request.useCurrentTaskMcp) {
                            loadTaskInfo(taskId).mcpToolList
                        } else {
                            null
                        },
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.VideoPlanning -> {
                    val resumeData =
                        request.resumeData?.toMessageResumeData() ?: MessageResumeData()
                    // The current task's MCP list is always attached, so a task that cannot be
                    // loaded fails this resume before anything is sent.
                    sendResumeMessage(
                        taskId = taskId,
                        query = "确认",
                        pauseReason = "VIDEO_PLANNING",
                        resumeData = resumeData,
                        mcpList = loadTaskInfo(taskId).mcpToolList,
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.Workspace -> {
                    // The chosen space's ID and name travel as skill-builder resume data, and the
                    // name is also included in the query text.
                    sendResumeMessage(
                        taskId = taskId,
                        query = "确认技能所属空间：${request.spaceName}",
                        pauseReason = "SELECT_SPACE",
                        resumeData = MessageResumeData(
                            skillBuilderResumeData = MessageSkillBuilderResumeData(
                                spaceId = request.spaceId,
                                spaceName = request.spaceName,
                            ),
                        ),
                    )
                    TaskResumeResult()
                }

                is TaskResumeRequest.SkillSecrets -> {
                    // The entered values are passed through unchanged as the skill-secrets resume
                    // data.
                    sendResumeMessage(
                        taskId = taskId,
                        query = "环境变量填写完成",
                        pauseReason = "FILL_SKILL_VARIABLE",
                        resumeData = MessageResumeData(skillSecretsResumeData = request.values),
                    )
                    TaskResumeResult()
                }
            }
        }
    }

    override suspend fun deleteTask(taskId: String): Result<Unit> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            val response = cozeSpaceApi.deleteCozeSpaceTask(TaskDeleteCozeSpaceTaskRequest(taskId = taskId)).getOrThrow()
            // Unlike ensureSuccess, the delete check treats a null code as a failure.
            ensureDeleteSuccess(response.code, response.msg)
        }
    }

    override suspend fun deleteTaskFile(fileId: String): Result<Unit> {
        return runCatching {
            require(fileId.isNotBlank()) { "文件 ID 为空" }
            val response = cozeSpaceApi.deleteTaskFile(LttDeleteTaskFileRequest(id = fileId)).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    override suspend fun updateTaskName(taskId: String, taskName: String): Result<Unit> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            val trimmedName = taskName.trim()
            // The name is trimmed first and then counted in UTF-16 chars. "  abc  " becomes "abc"
            // with length 3 and passes; a name of only spaces trims to length 0 and fails.
            require(trimmedName.length in 1..64) { "任务名称长度应为 1-64 个字符" }
            val response = cozeSpaceApi.updateCozeSpaceTask(
                TaskUpdateCozeSpaceTaskRequest(taskId = taskId, taskName = trimmedName)
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    override suspend fun reportTaskRead(taskId: String, readProgress: String?): Result<Unit> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            // Reads are reported through operateTask with the Read type. A blank read progress is
            // sent as null.
            val response = cozeSpaceApi.operateTask(
                TaskOperateTaskRequest(
                    taskId = taskId,
                    operateType = TaskOperateType.Read,
                    readProgress = readProgress?.takeIf { it.isNotBlank() }
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
        }
    }

    private suspend fun loadTaskInfo(taskId: String): TaskCozeSpaceTask {
        // Turns a success response with no task info into an IllegalStateException. Transport and
        // code failures are already thrown by loadTaskInfoOrNull.
        return loadTaskInfoOrNull(taskId) ?: throw IllegalStateException("任务不存在")
    }

    private suspend fun loadTaskInfoOrNull(taskId: String): TaskCozeSpaceTask? {
        // Transport failures and error codes throw here; null is returned only when a successful
        // response has no task info.
        val response = cozeSpaceApi.getTaskInfo(TaskGetTaskInfoRequest(taskId = taskId)).getOrThrow()
        ensureSuccess(response.code, response.msg)
        return response.data?.taskInfo
    }

    internal suspend fun loadPlanItems(taskId: String): List<TaskPlanItem> =
        runCatching {
            // Any failure becomes an empty list. Items get their position as index, which the
            // plan-item mapper uses for fallback IDs such as "plan-item-0".
            val response = cozeSpaceApi.getTaskItemList(LttGetTaskItemListRequest(taskId)).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data
                ?.taskItems
                .orEmpty()
                .mapIndexed { index, item -> item.toTaskPlanItem(index) }
        }.getOrDefault(emptyList())

    internal suspend fun loadFiles(taskId: String): List<TaskFile> =
        runCatching {
            val response =
                cozeSpaceApi.listTaskFile(
                    LttListTaskFileRequest(taskId, 100_000.0, planFile = false),
                ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            // Null entries are skipped, but mapIndexedNotNull keeps the original indices, so
            // fallback positions still match the server's list.
            response.data
                ?.files
                .orEmpty()
                .mapIndexedNotNull { index, file -> file?.toTaskFile(index) }
        }.getOrDefault(emptyList())

    internal suspend fun loadPlanFile(taskId: String): TaskFile? =
        runCatching {
            val response =
                cozeSpaceApi.listTaskFile(
                    LttListTaskFileRequest(taskId, 1.0, planFile = true),
                ).getOrThrow()
            // Asks for plan files with a size of one and keeps the first, or null when there is
            // none or any step fails.
            ensureSuccess(response.code, response.msg)
            response.data?.files.orEmpty().firstOrNull()?.toTaskFile(0)
        }.getOrNull()

    internal suspend fun loadLatestImages(taskId: String): List<TaskFile> =
        runCatching {
            val response =
                cozeSpaceApi.getLatestImagesWithID(
                    ImageGetLatestImagesWithIDRequest(taskId),
                ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data
                ?.imageList
                .orEmpty()
                .mapIndexed { index, image ->
                    val additionalInfo =
                        image.additionalInfo?.let { rawValue ->
                            parseDataJsonObjectOrNull(rawValue)
                        }
                    // For Html images, the URL and URI are replaced by the thumbnail values from
                    // the additional info, but only when those values are non-blank.
                    val isHtml = image.imageType?.name.equals("Html", ignoreCase = true)
                    val uri = image.imageUri.orEmpty()
                    val url = image.imageUrl.orEmpty()
                    val thumbnailUri =
                        additionalInfo?.stringValue("thumbnail_uri").orEmpty()
                    // The thumbnail_url entry from the additional info wins whenever stringValue
                    // returns non-null; otherwise the image's own thumbUrl is used.
                    val thumbnailUrl =
                        additionalInfo?.stringValue("thumbnail_url") ?: image.thumbUrl.orEmpty()
                    // The live-photo URLs are kept only for the Livephoto type. Even so, a present
                    // img_url replaces thumbnailUrl for any image type.
                    val isLivePhoto = image.imageType?.name.equals("Livephoto", ignoreCase = true)
                    val livePhotoImageUrl =
                        additionalInfo?.stringValue("img_url").orEmpty()
                    val livePhotoVideoUrl =
                        additionalInfo?.stringValue("video_url").orEmpty()
                    // The ID falls back from the image URI, to the image path, to a positional
                    // "latest-image-N". The uri field itself stays blank when the image has no
                    // URI.
                    val fileUri = uri.ifBlank { image.imagePath.orEmpty().ifBlank { "latest-image-$index" } }
                    TaskFile(
                        id = fileUri,
                        name = additionalInfo?.stringValue("file_name") ?: image.imagePath.orEmpty().ifBlank { "image-$index" },
                        url = if (isHtml && thumbnailUrl.isNotBlank()) thumbnailUrl else url,
                        uri = if (isHtml && thumbnailUri.isNotBlank()) thumbnailUri else uri,
                        thumbnailUrl = livePhotoImageUrl.ifBlank { thumbnailUrl },
                        type = image.imageType?.name.orEmpty(),
                        additionalType = image.additionalType?.name.orEmpty(),
                        additionalInfo = additionalInfo.toTaskActionObject(),
                        livePhotoImageUrl = livePhotoImageUrl.takeIf { isLivePhoto }.orEmpty(),
                        livePhotoVideoUrl = livePhotoVideoUrl.takeIf { isLivePhoto }.orEmpty(),
                    )
                }
        }.getOrDefault(emptyList())

    // Here the attachment's own non-blank values win, and the latest file only fills the blanks. A
    // file whose name is the generic placeholder takes the latest file's name.
    private fun resolveReplyAttachmentFiles(
        files: List<TaskFile>,
        latestFilesByUri: Map<String, TaskFile>,
    ): List<TaskFile> {
        // Fills blank fields of an attachment from the latest file with the same URI.
        fun resolved(file: TaskFile): TaskFile {
            // The blank-URI check runs after the lookup. Images stored under an empty URI key
            // therefore never match an attachment with a blank URI.
            val latestFile = latestFilesByUri[file.uri]?.takeIf { file.uri.isNotBlank() } ?: return file
            return file.copy(
                id = file.id.ifBlank { latestFile.id },
                // The generic placeholder name counts as blank.
                name = file.name.takeUnless { it == "文件" }.orEmpty().ifBlank { latestFile.name },
                url = file.url.ifBlank { latestFile.url },
                thumbnailUrl = file.thumbnailUrl.ifBlank { latestFile.thumbnailUrl },
                type = file.type.ifBlank { latestFile.type },
                additionalType = file.additionalType.ifBlank { latestFile.additionalType },
                additionalInfo = file.additionalInfo.takeIf { it.fields.isNotEmpty() } ?: latestFile.additionalInfo,
                livePhotoImageUrl = file.livePhotoImageUrl.ifBlank { latestFile.livePhotoImageUrl },
                livePhotoVideoUrl = file.livePhotoVideoUrl.ifBlank { latestFile.livePhotoVideoUrl },
            )
        }
        return files.map { file -> resolved(file) }
    }

    private fun List<TaskDetailMessage>.enrichWithLatestImages(
        latestImages: List<TaskFile>,
    ): List<TaskDetailMessage> {
        // With no latest images, the list is returned as is. Otherwise both direct message files
        // and action-step files are filled in.
        if (latestImages.isEmpty()) {
            return this
        }
        return map { message ->
            message.copy(
                files = message.files.map { resolveReplyAttachmentFiles(listOf(it), latestImages.associateBy { image -> image.uri }).single() },
                actionSteps = message.actionSteps.map { step ->
                    step.copy(
                        actions = step.actions.map { action ->
                            action.copy(files = action.files.map { resolveReplyAttachmentFiles(listOf(it), latestImages.associateBy { image -> image.uri }).single() })
                        },
                    )
                },
            )
        }
    }

    // Converts the card's object to a BamValue object and parses it, and may return null, which
    // the resume cases replace with empty resume data.
    private fun TaskActionValue.ObjectValue.toMessageResumeData(): MessageResumeData? =
        MessageResumeData.fromJson(this.toBamObject())

    private fun TaskActionValue.toBamValue(): BamValue = when (this) {
        is TaskActionValue.ObjectValue -> this.toBamObject()
        is TaskActionValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
        is TaskActionValue.StringValue -> BamValue.StringValue(value)
        is TaskActionValue.NumberValue -> {
            val raw = value
            // Integer strings are passed on as-is so no precision is lost
            if (raw.matches(Regex("-?\\d+"))) {
                BamValue.Int64NumberValue(raw)
            } else {
                // Non-integer numbers are parsed as Double, and an unparseable string becomes 0.0.
                // "1.5" gives 1.5 and "abc" gives 0.0, while "-12" took the Int64 path above.
                BamValue.NumberValue(raw.toDoubleOrNull() ?: 0.0)
            }
        }
        is TaskActionValue.BooleanValue -> BamValue.BooleanValue(value)
        TaskActionValue.NullValue -> BamValue.NullValue
    }

    private suspend fun sendResumeMessage(
        taskId: String,
        query: String,
        pauseReason: String,
        resumeData: MessageResumeData,
        files: List<TaskFile> = emptyList(),
        mcpList: List<CommonMcp>? = null,
    ) {
        // An empty file list is sent as null, and so is an absent MCP list. The chat reply must
        // carry a non-blank queryId, or the resume counts as failed even after a success code.
        val response = cozeSpaceApi.cozeSpaceChat(
            MessageCozeSpaceChatRequest(
                taskId = taskId,
                query = query,
                files = files
                    .map {
                        CommonFile(
                            fileName = it.name,
                            fileUri = it.uri,
                            fileUrl = it.url,
                        )
                    }
                    .takeIf { it.isNotEmpty() },
                mcpList = mcpList,
                pauseReason = pauseReason,
                resumeData = resumeData,
            ),
        ).getOrThrow()

        ensureSuccess(response.code, response.msg)
        val resultTaskId = response.data?.queryId
        if (resultTaskId.isNullOrBlank()) {
            throw IllegalStateException("任务恢复结果为空")
        }
    }

    // The ID falls back to "plan-item-N" by position. The title comes from the title, then the
    // description, then a fixed default. Product files are indexed within their own item.
    private fun CommonTaskItem.toTaskPlanItem(index: Int): TaskPlanItem = TaskPlanItem(
        id = id?.takeIf { it.isNotBlank() } ?: "plan-item-$index",
        title = title?.takeIf { it.isNotBlank() }
            ?: description?.takeIf { it.isNotBlank() }
            ?: "计划事项",
        status = status?.name.orEmpty(),
        messageIds = messageIds.orEmpty(),
        startTime = startTime.orEmpty(),
        description = description.orEmpty(),
        executedAt = executedAt.orEmpty(),
        deletedAt = deletedAt.orEmpty(),
        timeCritical = timeCritical == true,
        productFiles = productFiles.orEmpty().mapIndexed { fileIndex, file -> file.toTaskFile(fileIndex) },
    )

    internal fun ensureSuccess(code: String?, message: String?) {
        // A null code, "0" or "0.0" all count as success. Any other code throws, with the server's
        // message when it is non-blank and a generic message otherwise.
        if (code == null || code == "0" || code == "0.0") {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "任务请求失败")
    }

    private fun ensureFeedbackSuccess(code: Double?, message: String?) {
        // Same rule as ensureSuccess, but for a numeric code: null or 0.0 passes, and anything
        // else throws the server's message or the report-failure default.
        if (code == null || code == 0.0) {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "举报提交失败")
    }

    private fun ensureDeleteSuccess(code: String?, message: String?) {
        // Only "0" or "0.0" passes; a null code is treated as a failed delete.
        if (code == "0" || code == "0.0") {
            return
        }
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "任务删除失败")
    }
}
