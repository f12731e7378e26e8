/*
 * Adapts the claw and claw-execution APIs to ProcessRepository: lists background tasks in running
 * and completed pages, looks up one task's details, and sends terminate requests for several task
 * types. Two realtime flows are derived from one payload stream; one maps "task" events to
 * BackgroundProcessTask and the other feeds a per-collection message assembler. Every public call
 * wraps its work in a Result but rethrows cancellation. Inside those blocks, transport failures
 * (getOrThrow) and non-zero response codes (ensureSuccess) surface as exceptions, and those
 * exceptions become the failures. Task mapping, status labels and elapsed-time formatting live
 * here so the list, lookup and realtime paths produce identical tasks.
 */
package com.elroren.data.process

import com.elroren.api.BamValue
import com.elroren.api.claw.BrowserUseGetSandboxTokenRequest
import com.elroren.api.claw.BrowserUseListBrowserUseMessageRequest
import com.elroren.api.claw.BrowserUseOperateAction
import com.elroren.api.claw.BrowserUseOperateBrowserUseRequest
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonComputerBrowserUseMessage
import com.elroren.api.claw.CommonComputerBrowserUseStatus
import com.elroren.api.claw.CozeClawGatewayComputerOperateComputerTaskRequest
import com.elroren.api.claw.CozeClawGatewayMobileOperateMobileTaskRequest
import com.elroren.api.claw.ProcessTerminateProcessRequest
import com.elroren.api.claw_execution.BackgroundTaskGetTaskOutputRequest
import com.elroren.api.claw_execution.BackgroundTaskListTasksRequest
import com.elroren.api.claw_execution.BackgroundTaskStopTaskRequest
import com.elroren.api.claw_execution.BackgroundTaskTask
import com.elroren.api.claw_execution.BackgroundTaskTaskSourceType
import com.elroren.api.claw_execution.BackgroundTaskTaskStatus
import com.elroren.api.claw_execution.ClawExecutionApi
import com.elroren.data.common.json.stringValue
import com.elroren.data.conversation.ClawRealtimePayload
import com.elroren.data.conversation.booleanValue
import com.elroren.data.conversation.intValue
import com.elroren.domain.process.BackgroundProcessDetailKind
import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundProcessTermination
import com.elroren.domain.process.BackgroundTaskMessage
import com.elroren.domain.process.BackgroundTaskMessageUpdate
import com.elroren.domain.process.BrowserTaskDetail
import com.elroren.domain.process.BrowserTaskStatus
import com.elroren.domain.process.ProcessPageData
import com.elroren.domain.process.ProcessRepository
import com.elroren.domain.process.ProcessTaskPage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import com.elroren.data.conversation.CozeConversationRepository

/**
 * currentTimeMillisProvider is read only when computing the elapsed time of running or waiting
 * tasks that have no finish time. With the default of 0, such tasks get a cost of 0 and show the
 * plain status label instead of a duration.
 */
class CozeProcessRepository(
    private val clawApi: ClawApi,
    internal val clawExecutionApi: ClawExecutionApi,
    private val currentTimeMillisProvider: () -> Long = { 0L },
    private val backgroundTaskRealtimePayloads: Flow<ClawRealtimePayload> = emptyFlow(),
) : ProcessRepository {
    // Drops every payload that toBackgroundProcessTaskOrNull rejects, so collectors see only
    // background-task events that carry a valid session_id, task_id and a recognised status and
    // source pair.
    override val realtimeTaskUpdates: Flow<BackgroundProcessTask> =
        backgroundTaskRealtimePayloads.mapNotNull { payload ->
            payload.toBackgroundProcessTaskOrNull()
        }

    // The flow is cold, so each collector gets its own assembler and its own state; two collectors
    // never share partial message state.
    override val backgroundTaskMessageUpdates: Flow<BackgroundTaskMessageUpdate> = flow {
        val assembler = BackgroundTaskMessageStreamAssembler()
        backgroundTaskRealtimePayloads.collect { payload ->
            val update = assembler.apply(payload) ?: return@collect
            emit(update)
        }
    }

    // requestProcesses already asks only for pending and running statuses; the extra
    // isRunningOrWaiting filter also removes any task whose mapped status is something else.
    override suspend fun getRunningProcesses(sessionId: String): Result<List<BackgroundProcessTask>> =
        resultPreservingCancellation {
            requestProcesses(sessionId, filterRunning = true)
                .filter { it.isRunningOrWaiting() }
        }

    // Fetches the running list and the first completed page at the same time inside one
    // coroutineScope. If either getOrThrow fails, the scope cancels the other request, and the
    // outer wrapper returns that error as a failure.
    override suspend fun getProcesses(sessionId: String): Result<ProcessPageData> =
        resultPreservingCancellation {
            coroutineScope {
                val runningDeferred = async { getRunningProcesses(sessionId).getOrThrow() }
                val completedDeferred = async { getCompletedProcesses(sessionId, cursor = null).getOrThrow() }
                val runningTasks = runningDeferred.await()
                val completedPage = completedDeferred.await()
                val completedTasks = buildList {
                    addAll(completedPage.tasks)
                }
                ProcessPageData(
                    running = runningTasks,
                    completed = completedTasks,
                    completedHasMore = completedPage.hasMore,
                    completedCursor = completedPage.nextCursor,
                )
            }
        }

    // Passing cursor = null starts from the first page. The cursor returned in the page is fed
    // back in to load the next page.
    override suspend fun getCompletedProcesses(
        sessionId: String,
        cursor: String?,
    ): Result<ProcessTaskPage> =
        resultPreservingCancellation {
            // Running or waiting tasks are removed after the server has paged the results, while
            // nextCursor and hasMore are left unchanged. A page can therefore come back with fewer
            // than PAGE_SIZE tasks, or even none, and still report hasMore.
            requestProcessPage(sessionId, filterRunning = false, cursor = cursor).let { page ->
                page.copy(tasks = page.tasks.filterNot { it.isRunningOrWaiting() })
            }
        }

    override suspend fun getBackgroundTask(
        sessionId: String,
        taskId: String,
    ): Result<BackgroundProcessTask?> =
        resultPreservingCancellation {
            // The output endpoint is tried first, because when it succeeds its task is mapped
            // directly with sessionId as the fallback session.
            val response = clawExecutionApi.getBackgroundTaskOutput(
                BackgroundTaskGetTaskOutputRequest(
                    sessionId = sessionId,
                    taskId = taskId,
                ),
            ).getOrThrow()
            // A missing code counts as 0, which means success. In that case a missing data or task
            // gives null, and a task without an id also maps to null.
            if ((response.code ?: 0.0).toInt() == 0) {
                return@resultPreservingCancellation response.data?.task?.toBackgroundProcessTask(sessionId)
            }
            // Only a message equal to "task not found", ignoring case and surrounding spaces,
            // starts the fallback search through the list endpoints. Any other non-zero code goes
            // straight to ensureSuccess.
            val notFound = response.msg?.trim().equals(TASK_NOT_FOUND_MESSAGE, ignoreCase = true)
            if (notFound) {
                // The output endpoint may not know the task yet; look it up in the task lists instead.
                val snapshot = findBackgroundTaskSnapshot(
                    sessionId = sessionId,
                    taskId = taskId,
                )
                if (snapshot != null) {
                    return@resultPreservingCancellation snapshot
                }
            }
            // The code is non-zero here, so ensureSuccess throws using the server message or the
            // fallback text, and the caller receives a failure.
            ensureSuccess(response.code, response.msg, fallbackMessage = "获取后台任务详情失败")
            null
        }

    override suspend fun getBackgroundTaskMessages(
        sessionId: String,
        taskId: String,
    ): Result<List<BackgroundTaskMessage>> =
        resultPreservingCancellation {
            fetchBackgroundTaskMessages(
                sessionId = sessionId,
                taskId = taskId,
            )
        }

    // Ends a process by clawId and processId through the claw API. The terminateProcess(task)
    // overload also uses this as its Generic branch.
    override suspend fun terminateProcess(clawId: String, processId: String): Result<Unit> =
        resultPreservingCancellation {
            val response = clawApi.terminateProcess(
                ProcessTerminateProcessRequest(
                    clawId = clawId,
                    processId = processId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, fallbackMessage = "终止任务失败")
        }

    // Chooses the endpoint from the termination variant stored on the task. Each branch returns
    // its own Result, so this method needs no extra cancellation wrapper.
    override suspend fun terminateProcess(task: BackgroundProcessTask): Result<Unit> =
        when (val termination = task.termination) {
            is BackgroundProcessTermination.BackgroundTask ->
                terminateBackgroundTask(
                    sessionId = termination.sessionId,
                    taskId = termination.taskId,
                )
            is BackgroundProcessTermination.Mobile ->
                terminateMobileTask(
                    mobileTaskId = termination.mobileTaskId,
                )
            is BackgroundProcessTermination.Browser ->
                terminateBrowserTask(
                    sessionId = termination.sessionId,
                    clawId = termination.clawId,
                )
            is BackgroundProcessTermination.Computer ->
                terminateComputerTask(
                    runId = termination.runId,
                )
            is BackgroundProcessTermination.Generic ->
                terminateProcess(termination.clawId, termination.processId)
        }

    override suspend fun getBrowserTask(sessionId: String): Result<BrowserTaskDetail?> =
        resultPreservingCancellation {
            // Sends the default request and keeps the first message whose sessionId or sessionKey
            // equals the given id. Null is returned when no message matches.
            clawApi.listBrowserUseMessage(BrowserUseListBrowserUseMessageRequest()).getOrThrow().messages
                .orEmpty()
                .firstOrNull { message ->
                    message.sessionId == sessionId || message.sessionKey == sessionId
                }
                ?.toBrowserTaskDetail(sessionId)
        }

    override suspend fun getBrowserTaskPreviewUrl(task: BrowserTaskDetail): Result<String?> =
        try {
            // The preview URL is requested with all three identifiers taken from the task detail.
            val response = clawApi.getSandboxToken(
                BrowserUseGetSandboxTokenRequest(
                    sessionId = task.sessionId,
                    clawId = task.clawId,
                    sessionKey = task.sessionKey,
                ),
            ).getOrThrow()
            // A blank or missing URL becomes null, so callers only need to check for null.
            Result.success(response.url?.takeIf { it.isNotBlank() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun terminateBrowserTask(sessionId: String, clawId: String): Result<Unit> =
        resultPreservingCancellation {
            // Success here depends only on getOrThrow. The response body is discarded, so no code
            // or message from it is checked.
            clawApi.operateBrowserUse(
                BrowserUseOperateBrowserUseRequest(
                    sessionId = sessionId,
                    clawId = clawId,
                    action = BrowserUseOperateAction.Terminate,
                ),
            ).getOrThrow()
            Unit
        }

    // Mobile and computer tasks are cancelled by sending the literal action "cancel" to their
    // device-task endpoints, where the mobile task id or run id identifies the target.
    private suspend fun terminateMobileTask(mobileTaskId: String): Result<Unit> =
        resultPreservingCancellation {
            val response = clawApi.operateMobileTask(
                CozeClawGatewayMobileOperateMobileTaskRequest(
                    mobileTaskId = mobileTaskId,
                    action = DEVICE_TASK_CANCEL_ACTION,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, fallbackMessage = "终止任务失败")
        }

    private suspend fun terminateComputerTask(runId: String): Result<Unit> =
        resultPreservingCancellation {
            val response = clawApi.operateComputerTask(
                CozeClawGatewayComputerOperateComputerTaskRequest(
                    runId = runId,
                    action = DEVICE_TASK_CANCEL_ACTION,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, fallbackMessage = "终止任务失败")
        }

    // Background tasks are stopped through the execution API. That API is also where they are
    // listed.
    private suspend fun terminateBackgroundTask(sessionId: String, taskId: String): Result<Unit> =
        resultPreservingCancellation {
            val response = clawExecutionApi.stopBackgroundTask(
                BackgroundTaskStopTaskRequest(
                    sessionId = sessionId,
                    taskId = taskId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, fallbackMessage = "终止任务失败")
        }

    // Returns only the tasks of the first page; the cursor is dropped, so callers never see more
    // than PAGE_SIZE entries.
    internal suspend fun requestProcesses(
        sessionId: String,
        filterRunning: Boolean,
    ): List<BackgroundProcessTask> =
        requestProcessPage(
            sessionId = sessionId,
            filterRunning = filterRunning,
            cursor = null,
        ).tasks

    // Searches the list endpoints for a task that the output endpoint did not know. Only the first
    // running page is checked, then completed pages are read in order.
    private suspend fun findBackgroundTaskSnapshot(
        sessionId: String,
        taskId: String,
    ): BackgroundProcessTask? {
        val runningPage = requestProcessPage(
            sessionId = sessionId,
            filterRunning = true,
            cursor = null,
        )
        // Returning from inside let exits findBackgroundTaskSnapshot at once with the match.
        runningPage.tasks.firstOrNull { it.id == taskId }?.let { return it }

        // Page through completed tasks, stopping on a repeated cursor or the page limit.
        val visitedCursors = mutableSetOf<String>()
        // Each loop pass reads one completed page. Example: if every page has a next cursor and no
        // match, pageIndex reaches 10 and the loop stops. That makes at most 10 completed requests
        // plus the running one, which covers about 220 tasks.
        var cursor: String? = null
        var pageIndex = 0
        do {
            val completedPage = requestProcessPage(
                sessionId = sessionId,
                filterRunning = false,
                cursor = cursor,
            )
            completedPage.tasks.firstOrNull { it.id == taskId }?.let { return it }
            // A missing cursor means the last page was read without a match.
            val nextCursor = completedPage.nextCursor ?: return null
            // add returns false for a cursor already seen, so a server that repeats a cursor
            // cannot keep the loop cycling until the page limit.
            if (!visitedCursors.add(nextCursor)) return null
            cursor = nextCursor
            pageIndex += 1
        } while (pageIndex < MAX_BACKGROUND_TASK_LOOKUP_PAGES)
        return null
    }

    // Builds one page for either the running or the completed view. The same source types and
    // statuses are sent as server filters and then checked again on each returned task.
    internal suspend fun requestProcessPage(
        sessionId: String,
        filterRunning: Boolean,
        cursor: String?,
    ): ProcessTaskPage {
        // The running source list has no computer-use or browser-use types, so those tasks appear
        // only in completed pages. The desktop type is in neither list and is never listed.
        val sourceTypes = if (filterRunning) RunningSourceTypes else CompletedSourceTypes
        val statuses = if (filterRunning) RunningStatuses else CompletedStatuses
        val response = clawExecutionApi.listBackgroundTasks(
            BackgroundTaskListTasksRequest(
                sessionId = sessionId,
                sourceTypes = sourceTypes,
                statuses = statuses,
                cursor = cursor?.takeIf { it.isNotBlank() },
                limit = PAGE_SIZE,
            ),
        ).getOrThrow()
        // Throws on a non-zero code before data is read, so a failed page never shows up as an
        // empty one.
        ensureSuccess(response.code, response.msg, fallbackMessage = "获取后台任务失败")
        // A next cursor is kept only when hasMore is true and the cursor is non-blank, and hasMore
        // is then computed from it. A server reporting hasMore with a blank cursor therefore ends
        // the paging.
        val nextCursor = response.data
            ?.takeIf { it.hasMore == true }
            ?.nextCursor
            ?.takeIf { it.isNotBlank() }
        return ProcessTaskPage(
            tasks = response.data?.tasks
                .orEmpty()
                .filter { task ->
                    task.sourceType in sourceTypes && task.status in statuses
                }
                .mapNotNull { task -> task.toBackgroundProcessTask(sessionId) },
            nextCursor = nextCursor,
            hasMore = nextCursor != null,
        )
    }

    // Belongs to the public list paths; the private overload below applies the same test to a bare
    // status during elapsed-time calculation.
    internal fun BackgroundProcessTask.isRunningOrWaiting(): Boolean =
        status == BackgroundProcessStatus.Running || status == BackgroundProcessStatus.Waiting

    // A blank message sessionId falls back to the requested id. A missing title falls back to a
    // fixed label, and other missing strings become empty.
    private fun CommonComputerBrowserUseMessage.toBrowserTaskDetail(requestSessionId: String): BrowserTaskDetail {
        val resolvedSessionId = sessionId?.takeIf { it.isNotBlank() } ?: requestSessionId
        return BrowserTaskDetail(
            sessionId = resolvedSessionId,
            clawId = clawId.orEmpty(),
            sessionKey = sessionKey.orEmpty(),
            title = title?.takeIf { it.isNotBlank() } ?: "云电脑任务",
            description = description.orEmpty(),
            status = when (status) {
                CommonComputerBrowserUseStatus.Waiting -> BrowserTaskStatus.Waiting
                CommonComputerBrowserUseStatus.Running -> BrowserTaskStatus.Running
                // Finished, terminated and a missing status all map to Finished, so only Waiting
                // and Running count as active.
                CommonComputerBrowserUseStatus.Finish,
                CommonComputerBrowserUseStatus.Terminated,
                null -> BrowserTaskStatus.Finished
            },
        )
    }

    // Returns null only when taskId is missing or blank. Every other missing field gets a default,
    // which lets partial realtime payloads still map.
    private fun BackgroundTaskTask.toBackgroundProcessTask(fallbackSessionId: String): BackgroundProcessTask? {
        val taskId = taskId?.takeIf { it.isNotBlank() } ?: return null
        val status = status.toProcessStatus()
        val resolvedSessionId = sessionId?.takeIf { it.isNotBlank() } ?: fallbackSessionId
        // Elapsed time uses the mapped status, so pending tasks (mapped to Running) also take the
        // current time into account.
        val costTimeMillis = elapsedMillis(status)
        return BackgroundProcessTask(
            id = taskId,
            sessionId = resolvedSessionId,
            clawId = clawId.orEmpty(),
            title = title?.takeIf { it.isNotBlank() }
                ?: description?.takeIf { it.isNotBlank() }
                ?: "后台任务",
            avatarUrl = "",
            description = "",
            kind = sourceType.toProcessKind(),
            detailKind = BackgroundProcessDetailKind.BackgroundTask,
            detailId = taskId,
            status = status,
            statusText = statusText(status, costTimeMillis),
            costTimeMillis = costTimeMillis,
            canOperate = true,
            canTerminate = stopSupported == true,
            agentName = description.orEmpty(),
            createdAtMillis = createdAtMs?.toLongOrNull()?.coerceAtLeast(0L) ?: 0L,
            finishedAtMillis = finishedAtMs?.toLongOrNull()?.coerceAtLeast(0L) ?: 0L,
            hasOutput = hasOutput == true,
            termination = BackgroundProcessTermination.BackgroundTask(
                sessionId = resolvedSessionId,
                taskId = taskId,
            ),
        )
    }

    // Rebuilds a BackgroundTaskTask from the event's JSON fields so realtime events pass through
    // the same mapper as listed tasks.
    internal fun ClawRealtimePayload.toBackgroundProcessTaskOrNull(): BackgroundProcessTask? {
        if (event != FRONTIER_EVENT_BACKGROUND_TASK) return null
        // Events without a session_id are dropped, and the id found here also serves as the
        // fallback session for mapping.
        val sessionId = data.stringValue("session_id") ?: return null
        // Integer codes are wrapped as BamValue numbers so the generated enum fromJson can parse
        // them. A missing field gives null.
        val sourceType = data.intValue("source_type")?.let {
            BackgroundTaskTaskSourceType.fromJson(BamValue.NumberValue(it.toDouble()))
        }
        val status = data.intValue("status")?.let {
            BackgroundTaskTaskStatus.fromJson(BamValue.NumberValue(it.toDouble()))
        }
        // The status and source pair must match one whole list view. For example, a running
        // browser-use event fails both tests, because browser use is not a running source and
        // running is not a completed status, so it is dropped. A null status also fails both
        // tests.
        val isBackgroundTaskEvent =
            (status in RunningStatuses && sourceType in RunningSourceTypes) ||
                (status in CompletedStatuses && sourceType in CompletedSourceTypes)
        if (!isBackgroundTaskEvent) return null
        return BackgroundTaskTask(
            taskId = data.stringValue("task_id"),
            sessionId = sessionId,
            clawId = data.stringValue("claw_id"),
            sourceType = sourceType,
            title = data.stringValue("title"),
            description = data.stringValue("description"),
            status = status,
            stopSupported = data.booleanValue("stop_supported"),
            hasOutput = data.booleanValue("has_output"),
            createdAtMs = data.stringValue("created_at_ms"),
            finishedAtMs = data.stringValue("finished_at_ms"),
        ).toBackgroundProcessTask(sessionId)
    }

    // Example: created 1000, finished 4500 gives 3500 ms. A running task created at 1000 with no
    // finish time and a provider returning 61000 gives 60000 ms.
    private fun BackgroundTaskTask.elapsedMillis(status: BackgroundProcessStatus): Long {
        // A start time that is zero, negative or unparseable means no duration can be given, so
        // the result is 0.
        val start = createdAtMs?.toLongOrNull()?.takeIf { it > 0L } ?: return 0L
        // A finish time earlier than the start is ignored. The current time is used only for
        // running or waiting tasks and only if it is not before the start. Otherwise the result is
        // 0.
        val end = finishedAtMs?.toLongOrNull()?.takeIf { it >= start }
            ?: (if (status.isRunningOrWaiting()) currentTimeMillisProvider().takeIf { it >= start } else null)
            ?: return 0L
        return (end - start).coerceAtLeast(0L)
    }

    private fun BackgroundProcessStatus.isRunningOrWaiting(): Boolean =
        this == BackgroundProcessStatus.Running || this == BackgroundProcessStatus.Waiting

    // Types with no case here, such as podcast generation, map to Unknown, and so does a null
    // source.
    private fun BackgroundTaskTaskSourceType?.toProcessKind(): BackgroundProcessKind = when (this) {
        BackgroundTaskTaskSourceType.TASKSOURCETYPESUBAGENT,
        BackgroundTaskTaskSourceType.TASKSOURCETYPECODEACTSUBAGENT -> BackgroundProcessKind.Subagent
        BackgroundTaskTaskSourceType.TASKSOURCETYPECRON,
        BackgroundTaskTaskSourceType.TASKSOURCETYPECODEACTCRON -> BackgroundProcessKind.Cron
        BackgroundTaskTaskSourceType.TASKSOURCETYPEVIDEOGENERATION -> BackgroundProcessKind.Video
        BackgroundTaskTaskSourceType.TASKSOURCETYPEMOBILEUSE -> BackgroundProcessKind.Mobile
        BackgroundTaskTaskSourceType.TASKSOURCETYPECOMPUTERUSE -> BackgroundProcessKind.Computer
        BackgroundTaskTaskSourceType.TASKSOURCETYPEBROWSERUSE -> BackgroundProcessKind.Browser
        // Desktop CUA tasks are shown as Computer, just like computer-use tasks.
        BackgroundTaskTaskSourceType.TASKSOURCETYPEDESKTOPCUA -> BackgroundProcessKind.Computer
        else -> BackgroundProcessKind.Unknown
    }

    // Pending is folded into Running, so this mapping never yields Waiting.
    private fun BackgroundTaskTaskStatus?.toProcessStatus(): BackgroundProcessStatus = when (this) {
        BackgroundTaskTaskStatus.TASKSTATUSPENDING,
        BackgroundTaskTaskStatus.TASKSTATUSRUNNING -> BackgroundProcessStatus.Running
        BackgroundTaskTaskStatus.TASKSTATUSCOMPLETED -> BackgroundProcessStatus.Completed
        BackgroundTaskTaskStatus.TASKSTATUSFAILED -> BackgroundProcessStatus.Failed
        BackgroundTaskTaskStatus.TASKSTATUSCANCELED -> BackgroundProcessStatus.Canceled
        // An unspecified or missing status is shown as Terminated rather than being dropped.
        BackgroundTaskTaskStatus.TASKSTATUSUNSPECIFIED,
        null -> BackgroundProcessStatus.Terminated
    }

    // Running, Completed, Terminated and Failed show a formatted duration when the cost is
    // positive and a fixed label otherwise. Waiting and Canceled always show their label.
    private fun statusText(status: BackgroundProcessStatus, costTimeMillis: Long): String = when (status) {
        BackgroundProcessStatus.Waiting -> "待接管"
        BackgroundProcessStatus.Running -> formatBackgroundProcessDuration(costTimeMillis) ?: "进行中"
        BackgroundProcessStatus.Completed -> formatBackgroundProcessDuration(costTimeMillis) ?: "已完成"
        BackgroundProcessStatus.Terminated -> formatBackgroundProcessDuration(costTimeMillis) ?: "已终止"
        BackgroundProcessStatus.Failed -> formatBackgroundProcessDuration(costTimeMillis) ?: "异常结束"
        BackgroundProcessStatus.Canceled -> "已取消"
    }

    // A null code counts as success, and toInt truncates, so 0.5 also passes. On failure error()
    // throws IllegalStateException with the server message, or the fallback if that message is
    // null.
    internal fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
        if ((code ?: 0.0).toInt() == 0) return
        error(message ?: fallbackMessage)
    }

    private companion object {
        /**
         * Sent as the limit of every list request, so each page holds at most 20 tasks before
         * local filtering.
         */
        const val PAGE_SIZE = 20.0
        const val MaxBackgroundTaskMessagePages = 5
        const val MaxBackgroundTaskMessageCount = 500
        const val BackgroundTaskMessagePageSize = 100
        /**
         * Caps the number of completed pages read by findBackgroundTaskSnapshot.
         */
        const val MAX_BACKGROUND_TASK_LOOKUP_PAGES = 10
        /**
         * Compared with the trimmed server message, ignoring case, in getBackgroundTask.
         */
        const val TASK_NOT_FOUND_MESSAGE = "task not found"
        const val DEVICE_TASK_CANCEL_ACTION = "cancel"
        /**
         * The event name that realtime payloads must carry to be mapped as background tasks.
         */
        const val FRONTIER_EVENT_BACKGROUND_TASK = "task"
        /**
         * Server status filter for running pages. It is also the running half of the realtime
         * event check.
         */
        val RunningStatuses = listOf(
            BackgroundTaskTaskStatus.TASKSTATUSPENDING,
            BackgroundTaskTaskStatus.TASKSTATUSRUNNING,
        )
        val CompletedStatuses = listOf(
            BackgroundTaskTaskStatus.TASKSTATUSCOMPLETED,
            BackgroundTaskTaskStatus.TASKSTATUSFAILED,
            BackgroundTaskTaskStatus.TASKSTATUSCANCELED,
        )
        val RunningSourceTypes = listOf(
            BackgroundTaskTaskSourceType.TASKSOURCETYPESUBAGENT,
            BackgroundTaskTaskSourceType.TASKSOURCETYPECODEACTSUBAGENT,
            BackgroundTaskTaskSourceType.TASKSOURCETYPECRON,
            BackgroundTaskTaskSourceType.TASKSOURCETYPECODEACTCRON,
            BackgroundTaskTaskSourceType.TASKSOURCETYPEVIDEOGENERATION,
            BackgroundTaskTaskSourceType.TASKSOURCETYPEPODCASTGENERATION,
            BackgroundTaskTaskSourceType.TASKSOURCETYPEMOBILEUSE,
        )
        /**
         * Completed pages also accept computer-use and browser-use sources, which the running view
         * does not include.
         */
        val CompletedSourceTypes = RunningSourceTypes + listOf(
            BackgroundTaskTaskSourceType.TASKSOURCETYPECOMPUTERUSE,
            BackgroundTaskTaskSourceType.TASKSOURCETYPEBROWSERUSE,
        )
    }
}

/**
 * Both realtime flows of the repository are built from the conversation repository's
 * backgroundTaskRealtimePayloads stream.
 */
internal fun createCozeProcessRepository(
    clawApi: ClawApi,
    clawExecutionApi: ClawExecutionApi,
    conversationRepository: CozeConversationRepository,
    currentTimeMillisProvider: () -> Long,
): CozeProcessRepository =
    CozeProcessRepository(
        clawApi = clawApi,
        clawExecutionApi = clawExecutionApi,
        currentTimeMillisProvider = currentTimeMillisProvider,
        backgroundTaskRealtimePayloads = conversationRepository.backgroundTaskRealtimePayloads,
    )

/**
 * A null or non-numeric string gives null. Numbers are handled by the Long overload.
 */
internal fun formatBackgroundProcessDuration(costTimeMs: String?): String? =
    costTimeMs
        ?.toLongOrNull()
        ?.let(::formatBackgroundProcessDuration)

/**
 * Values of zero or below give null, so callers can fall back to a label.
 */
internal fun formatBackgroundProcessDuration(millis: Long): String? {
    if (millis <= 0L) {
        return null
    }
    // Integer division truncates at every step. Example: 3725000 ms is 3725 s, which is 62 min, so
    // hours 1, minutes 2, seconds 5, giving "1小时2分5秒". 500 ms gives "0秒".
    val totalSeconds = millis / 1000L
    val totalMinutes = totalSeconds / 60L
    val hours = totalMinutes / 60L
    val minutes = totalMinutes % 60L
    val seconds = totalSeconds % 60L
    return buildString {
        if (hours > 0L) {
            append(hours)
            append("小时")
        }
        // Once hours are shown, minutes are always printed, even when zero. Example: 3600000 ms
        // gives "1小时0分0秒".
        if (minutes > 0L || hours > 0L) {
            append(minutes)
            append("分")
        }
        append(seconds)
        append("秒")
    }
}

// Wraps the block's outcome in a Result, but rethrows cancellation so coroutine cancellation still propagates.
private suspend fun <T> resultPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        // Errors from getOrThrow and ensureSuccess inside the repository blocks end up here as the
        // failure value.
        Result.failure(throwable)
    }
