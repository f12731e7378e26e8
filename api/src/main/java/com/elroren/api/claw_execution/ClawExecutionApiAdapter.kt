/*
 * Implements the interface by routing each call through one injected execute function. The request
 * is turned into a BamValue object and sent with an endpoint picked by position from the contract
 * list. The returned object is then parsed into the typed response. A parse that yields null
 * becomes a default-constructed response, so a success Result never carries null.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * execute performs the actual request and returns the raw object; the adapter keeps no state of
 * its own beyond it.
 */
class ClawExecutionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : ClawExecutionApi {

    // Cancellation is rethrown; any other failure is wrapped in the Result.
    override suspend fun listMessage(req: MessageListMessageRequest): Result<MessageListMessageResponse> {
        return try {
            // Index 0 must match the listMessage entry in the contract list; reordering that list
            // would send requests to the wrong path.
            val endpoint = ClawExecutionApiContract.endpoints[0]
            val value = execute(endpoint, req.toJson())
            // A null from fromJson yields an empty MessageListMessageResponse, so callers cannot
            // tell a null parse from a response with all defaults.
            Result.success(MessageListMessageResponse.fromJson(value) ?: MessageListMessageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun stopBackgroundTask(req: BackgroundTaskStopTaskRequest): Result<BackgroundTaskStopTaskResponse> {
        return try {
            val endpoint = ClawExecutionApiContract.endpoints[1]
            val value = execute(endpoint, req.toJson())
            Result.success(BackgroundTaskStopTaskResponse.fromJson(value) ?: BackgroundTaskStopTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getBackgroundTaskOutput(req: BackgroundTaskGetTaskOutputRequest): Result<BackgroundTaskGetTaskOutputResponse> {
        return try {
            val endpoint = ClawExecutionApiContract.endpoints[2]
            val value = execute(endpoint, req.toJson())
            Result.success(BackgroundTaskGetTaskOutputResponse.fromJson(value) ?: BackgroundTaskGetTaskOutputResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listBackgroundTaskMessages(req: BackgroundTaskListTaskMessagesRequest): Result<BackgroundTaskListTaskMessagesResponse> {
        return try {
            val endpoint = ClawExecutionApiContract.endpoints[3]
            val value = execute(endpoint, req.toJson())
            Result.success(BackgroundTaskListTaskMessagesResponse.fromJson(value) ?: BackgroundTaskListTaskMessagesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listBackgroundTasks(req: BackgroundTaskListTasksRequest): Result<BackgroundTaskListTasksResponse> {
        return try {
            // Index 4 is the last entry of the contract list.
            val endpoint = ClawExecutionApiContract.endpoints[4]
            val value = execute(endpoint, req.toJson())
            Result.success(BackgroundTaskListTasksResponse.fromJson(value) ?: BackgroundTaskListTasksResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
