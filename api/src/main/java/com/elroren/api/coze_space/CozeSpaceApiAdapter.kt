package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each task and chat request through the injected execute function and wraps the
// reply in a Result; cancellation is rethrown instead of being wrapped.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    override suspend fun createTaskReplay(req: TaskCreateTaskReplayRequest): Result<TaskCreateTaskReplayResponse> = try {
        // The index ties this call to a position in CozeSpaceApiContract.endpoints, so reordering
        // that list silently sends every method here to a different endpoint.
        val __ep = CozeSpaceApiContract.endpoints[0]
        val __raw = execute(__ep, req.toJson())
        // A null from fromJson still counts as success and yields a default-built response, so the
        // Result alone cannot tell an unparsable reply from an empty one.
        Result.success(TaskCreateTaskReplayResponse.fromJson(__raw) ?: TaskCreateTaskReplayResponse())
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation propagating; without it the Throwable catch
        // below would turn cancellation into an ordinary failure.
        throw e
    } catch (e: Throwable) {
        // Errors from toJson, execute or fromJson all end up here, and none reach the caller as
        // exceptions.
        Result.failure(e)
    }

    override suspend fun getTaskReplay(req: TaskGetTaskReplayRequest): Result<TaskGetTaskReplayResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[1]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskGetTaskReplayResponse.fromJson(__raw) ?: TaskGetTaskReplayResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteCozeSpaceTask(req: TaskDeleteCozeSpaceTaskRequest): Result<TaskDeleteCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[2]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskDeleteCozeSpaceTaskResponse.fromJson(__raw) ?: TaskDeleteCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateCozeSpaceTask(req: TaskUpdateCozeSpaceTaskRequest): Result<TaskUpdateCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[3]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskUpdateCozeSpaceTaskResponse.fromJson(__raw) ?: TaskUpdateCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createCozeSpaceTask(req: TaskCreateCozeSpaceTaskRequest): Result<TaskCreateCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[4]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskCreateCozeSpaceTaskResponse.fromJson(__raw) ?: TaskCreateCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeSpaceChat(req: MessageCozeSpaceChatRequest): Result<MessageCozeSpaceChatResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[5]
        val __raw = execute(__ep, req.toJson())
        Result.success(MessageCozeSpaceChatResponse.fromJson(__raw) ?: MessageCozeSpaceChatResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
