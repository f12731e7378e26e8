/*
 * Loads a project's agents and maps a successful result into schedule agent targets, while a
 * failure passes through as it is.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleTarget

private suspend fun CozeProductionRepositories.loadProjectAgents(
    projectID: String,
): Result<List<ScheduleTarget.Agent>> =
    deviceRepository.getProjectAgents(projectId = projectID).map { agents ->
        agents.toScheduleExecutors()
    }
