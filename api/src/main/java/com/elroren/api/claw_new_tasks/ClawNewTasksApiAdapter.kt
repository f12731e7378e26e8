/*
 * Implements the interface by sending each request's JSON through the injected execute function to
 * a fixed endpoint taken from the contract list, then parsing the reply. Any throwable other than
 * cancellation, whether from transport or parsing, becomes a failed Result.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

public class ClawNewTasksApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawNewTasksApi {
    override suspend fun listNewTasks(req: NewTasksListNewTasksRequest): Result<NewTasksListNewTasksResponse> = try {
        // Index 0 must stay aligned with the listNewTasks entry in the contract's endpoint order;
        // reordering that list would send this call to another path.
        val responseJson = execute(ClawNewTasksApiContract.endpoints[0], req.toJson())
        // If fromJson returns null, a default-constructed response is returned as a success
        // instead of a failure.
        Result.success(NewTasksListNewTasksResponse.fromJson(responseJson) ?: NewTasksListNewTasksResponse())
    } catch (e: CancellationException) {
        // Cancellation propagates instead of becoming a failed Result
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun newTasksActionReport(req: NewTasksNewTasksActionReportRequest): Result<NewTasksNewTasksActionReportResponse> = try {
        val responseJson = execute(ClawNewTasksApiContract.endpoints[1], req.toJson())
        Result.success(NewTasksNewTasksActionReportResponse.fromJson(responseJson) ?: NewTasksNewTasksActionReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateClawSettings(req: NewTasksUpdateClawSettingsRequest): Result<NewTasksUpdateClawSettingsResponse> = try {
        val responseJson = execute(ClawNewTasksApiContract.endpoints[2], req.toJson())
        Result.success(NewTasksUpdateClawSettingsResponse.fromJson(responseJson) ?: NewTasksUpdateClawSettingsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
