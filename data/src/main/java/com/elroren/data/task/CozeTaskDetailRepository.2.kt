package com.elroren.data.task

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

/**
 * Coze Space 任务详情仓库。
 */
class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val newsServerGoApi: NewsServerGoApi,
    // 可选依赖，默认不注入。
    private val developerApi: DeveloperApiApi? = null,
    private val keyValueStore: CozeKeyValueStore? = null,
    private val realtimeGateway: RealtimeGateway = NoopRealtimeGateway,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val taskShareUrlFallbackReporter: TaskShareUrlFallbackReporter = TaskShareUrlFallbackReporter.None,
    private val taskMessageSendTechnicalReporter: TaskMessageSendTechnicalReporter = TaskMessageSendTechnicalReporter.None,
) : TaskDetailRepository, TaskHistoryRepository {
    override suspend fun sendMessage(taskId: String, question: String): Result<TaskChatMessage> = runCatching {
        requireTaskId(taskId)
        requireQuestion(question)

        sendMessageWithReconnect(taskId, question)
    }

    override suspend fun retryLastMessage(taskId: String, question: String, afterMessageId: String?): Result<List<TaskChatMessage>> = runCatching {
        requireTaskId(taskId)
        requireQuestion(question)

        retryLastMessageWithReconnect(taskId, question, afterMessageId)
    }

    /**
     * 观察任务变化，每次变化发出一个 `Unit`。
     */
    override fun observeTaskChanges(taskId: String): Flow<Unit> = callbackFlow {
        // trySend never suspends, and each emission is only a change signal with no data.
        val subscription = realtimeGateway.subscribeTask(taskId) { trySend(Unit) }
        // This runs when the collector stops, so the subscription lives only as long as the flow
        // is collected.
        awaitClose { subscription.close() }
    }

    override suspend fun fetchTaskMessages(taskId: String, afterMessageId: String?, afterMessageIndex: Long?): Result<TaskChatPage> = runCatching {
        requireTaskId(taskId)

        fetchTaskMessagesWithReconnect(taskId, afterMessageId, afterMessageIndex)
    }

    override suspend fun confirmPlanIfNeeded(taskId: String): Result<Unit> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        // 确认时间缓存 3 小时，期间不重复确认计划。
        val cacheKey = PlanConfirmationCachePrefix + taskId
        val now = nowMillis()
        val confirmedAt = keyValueStore?.getLong(cacheKey)
        // The check is inclusive: a confirmation exactly 10800000 ms (3 hours) old is still
        // skipped. With no store, or no stored time, the plan is confirmed on every call. A stored
        // time later than now gives a negative gap, which also counts as within the interval.
        if (confirmedAt != null && now - confirmedAt <= PlanConfirmationIntervalMillis) {
            return@runCatching
        }
        val response = cozeSpaceApi.confirmPlan(LttConfirmPlanRequest(taskId)).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // The time is stored only after the server reports success, so a failed confirmation is
        // tried again on the next call. The stored value is the time taken before the request.
        keyValueStore?.putLong(cacheKey, now)
    }

    override suspend fun prepareTaskShare(taskId: String): Result<TaskShareInfo> = runCatching {
        require(taskId.isNotBlank()) { "任务 ID 为空" }
        // 第一步：创建任务分享回放，拿到 shareId 和 secret。
        val createResponse = cozeSpaceApi.createTaskReplay(
            TaskCreateTaskReplayRequest(taskId = taskId),
        ).getOrThrow()
        ensureSuccess(createResponse.code, createResponse.msg)
        val createData = createResponse.data ?: error("任务分享信息为空")
        // A blank ID or secret is treated the same as a missing one.
        val shareId = createData.shareId?.takeIf { id -> id.isNotBlank() } ?: error("任务分享 ID 为空")
        val secret = createData.secret?.takeIf { value -> value.isNotBlank() } ?: error("任务分享密钥为空")
        // 第二步：查询回放状态，用于判断分享链接是否可打开。
        val replayResponse = cozeSpaceApi.getTaskReplay(
            TaskGetTaskReplayRequest(taskId = taskId),
        ).getOrNull()
        // A failed or non-zero status query does not fail the share; it leaves the status null, so
        // canOpen is false. The code may come back as "0" or "0.0", and both count as success.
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
            taskShareId = shareId,
            secret = secret,
        )
        // 第三步：尝试把分享链接转换成短链；失败时保留长链接。
        // 短链不是分享接口的必需条件，取消异常仍需要向上传播，方便协程停止。
        val webUrlResult = cozeSpaceApi.getWebUrl(
            ResourceGetWebUrlRequest(
                resourceUrl = shareUrl,
                openPage = true,
            ),
        )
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
        // When there is no short link, the long link is used instead.
        TaskShareInfo(
            shareUrl = shortUrl ?: shareUrl,
            shareId = shareId,
            secret = secret,
            canOpen = replayStatus == TaskTaskReplayStatus.Open,
        )
    }

    override suspend fun exportTaskLogs(taskId: String): Result<Unit> = runCatching {
        requireTaskId(taskId)
        // 使用 `coze_space_task_report` 反馈类型生成日志包。
        val response = developerApi?.developerFeedback(
            DeveloperFeedbackRequest(
                taskId = taskId,
                type = TaskReportFeedbackType,
            ),
        ) ?: error("日志导出功能未启用")
        ensureSuccess(response.code, response.msg)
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
         * Changing this prefix orphans the stored times, so every task is confirmed again.
         */
        const val PlanConfirmationCachePrefix = "legacy_task_plan_confirmed_at:"

        // 3 小时。
        const val PlanConfirmationIntervalMillis = 10800000L
        const val TaskReportFeedbackType = "coze_space_task_report"
    }
}
