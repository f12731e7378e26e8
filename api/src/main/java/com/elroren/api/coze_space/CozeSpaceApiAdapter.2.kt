package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each request goes through the shared execute function. Cancellation is rethrown. Any other
// failure comes back as a failed Result. A reply that cannot be read becomes an empty response.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {
    override suspend fun pollStepList(req: MessagePollStepListRequest): Result<MessagePollStepListResponse> =
        try {
            // Each method is tied to a fixed index in CozeSpaceApiContract.endpoints: 6 here, then
            // 7 to 11 in order below. Reordering that list would silently send requests to other
            // endpoints.
            val value = execute(CozeSpaceApiContract.endpoints[6], req.toJson())
            // Callers get a success either way, so a reply that failed to parse looks the same as
            // a real response with default fields.
            Result.success(MessagePollStepListResponse.fromJson(value) ?: MessagePollStepListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun operateTask(req: TaskOperateTaskRequest): Result<TaskOperateTaskResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[7], req.toJson())
            Result.success(TaskOperateTaskResponse.fromJson(value) ?: TaskOperateTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getCozeSpaceTaskList(req: TaskGetCozeSpaceTaskListRequest): Result<TaskGetCozeSpaceTaskListResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[8], req.toJson())
            Result.success(TaskGetCozeSpaceTaskListResponse.fromJson(value) ?: TaskGetCozeSpaceTaskListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getMessageList(req: MessageGetMessageListRequest): Result<MessageGetMessageListResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[9], req.toJson())
            Result.success(MessageGetMessageListResponse.fromJson(value) ?: MessageGetMessageListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun updateTaskPlan(req: DeprecatedUpdateTaskPlanRequest): Result<DeprecatedUpdateTaskPlanResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[10], req.toJson())
            Result.success(DeprecatedUpdateTaskPlanResponse.fromJson(value) ?: DeprecatedUpdateTaskPlanResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getTaskReplayById(req: TaskGetTaskReplayByIdRequest): Result<TaskGetTaskReplayByIdResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[11], req.toJson())
            Result.success(TaskGetTaskReplayByIdResponse.fromJson(value) ?: TaskGetTaskReplayByIdResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
