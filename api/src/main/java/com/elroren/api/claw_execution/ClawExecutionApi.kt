/*
 * Declares the suspending calls for listing messages and for stopping, reading output from,
 * listing messages of and listing background tasks; each call returns a Result instead of
 * throwing.
 */
package com.elroren.api.claw_execution

interface ClawExecutionApi {
    suspend fun listMessage(req: MessageListMessageRequest): Result<MessageListMessageResponse>
    suspend fun stopBackgroundTask(req: BackgroundTaskStopTaskRequest): Result<BackgroundTaskStopTaskResponse>
    /**
     * Two of the calls default to an empty request object, so callers may pass no argument.
     */
    suspend fun getBackgroundTaskOutput(req: BackgroundTaskGetTaskOutputRequest = BackgroundTaskGetTaskOutputRequest()): Result<BackgroundTaskGetTaskOutputResponse>
    suspend fun listBackgroundTaskMessages(req: BackgroundTaskListTaskMessagesRequest = BackgroundTaskListTaskMessagesRequest()): Result<BackgroundTaskListTaskMessagesResponse>
    suspend fun listBackgroundTasks(req: BackgroundTaskListTasksRequest): Result<BackgroundTaskListTasksResponse>
}
