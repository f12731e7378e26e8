/*
 * Declares what a data layer must provide for the process page: page data, browser task details
 * and preview URLs, running tasks, completed tasks fetched page by page, and termination. The
 * task-based terminate call passes the task's clawId and id to the two-argument overload. Realtime
 * flows, task messages and single-task lookup have defaults that emit nothing, an empty list or
 * null, so an implementation overrides them only where it supports them.
 */
package com.elroren.domain.process

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Overriding terminateProcess(clawId, processId) also changes the task-based overload unless that
 * one is overridden too; for completed tasks, start with a null cursor and then pass each page's
 * nextCursor.
 */
interface ProcessRepository {
    /** 获取进程页数据。 */
    suspend fun getProcesses(sessionId: String): Result<ProcessPageData>

    /** 按 [sessionId] 获取浏览器任务详情。 */
    suspend fun getBrowserTask(sessionId: String): Result<BrowserTaskDetail?>

    /** 获取浏览器任务的预览 URL。 */
    suspend fun getBrowserTaskPreviewUrl(task: BrowserTaskDetail): Result<String?>

    /** 获取某会话下正在运行的进程任务。 */
    suspend fun getRunningProcesses(sessionId: String): Result<List<BackgroundProcessTask>>

    /** 分页获取已结束的任务；cursor=null 为首页。 */
    suspend fun getCompletedProcesses(sessionId: String, cursor: String?): Result<ProcessTaskPage>

    /** 中断指定 Claw 下的指定进程。 */
    suspend fun terminateProcess(clawId: String, processId: String): Result<Unit>

    /** 中断指定进程，按任务自带的 clawId 与 id 寻址。 */
    suspend fun terminateProcess(task: BackgroundProcessTask): Result<Unit> = terminateProcess(task.clawId, task.id)

    /** 终结浏览器 Claw 任务。 */
    suspend fun terminateBrowserTask(sessionId: String, clawId: String): Result<Unit>

    /** 任务实时更新流；默认不发。 */
    val realtimeTaskUpdates: Flow<BackgroundProcessTask> get() = emptyFlow()

    /** 后台任务消息的实时更新流；默认不发。 */
    val backgroundTaskMessageUpdates: Flow<BackgroundTaskMessageUpdate> get() = emptyFlow()

    /** 获取后台任务的消息；默认返回空列表。 */
    suspend fun getBackgroundTaskMessages(
        sessionId: String,
        taskId: String,
    ): Result<List<BackgroundTaskMessage>> = Result.success(emptyList())

    /** 获取单个后台任务；默认返回 null。 */
    suspend fun getBackgroundTask(sessionId: String, taskId: String): Result<BackgroundProcessTask?> =
        Result.success(null)
}
