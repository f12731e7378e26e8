/*
 * Loaded agent lists and project status, merged into the UI state by withLoadedSnapshot.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectStatus

data class ProjectAgentsSnapshot(
    val myAgents: List<ProjectAgent>,
    val projectAgents: List<ProjectAgent>,
    val projectStatus: ProjectStatus?
)
