/*
 * Declares the three suspend calls of the new-tasks service, each returning a Result that holds
 * either the parsed response or the failure.
 */
package com.elroren.api.claw_new_tasks

public interface ClawNewTasksApi {
    public suspend fun listNewTasks(req: NewTasksListNewTasksRequest): Result<NewTasksListNewTasksResponse>

    public suspend fun newTasksActionReport(req: NewTasksNewTasksActionReportRequest): Result<NewTasksNewTasksActionReportResponse>

    public suspend fun updateClawSettings(req: NewTasksUpdateClawSettingsRequest): Result<NewTasksUpdateClawSettingsResponse>
}
