/*
 * Declares a suspending project-info call that reports failures through Result.
 */
package com.elroren.api.claw_collab_risk

interface ClawCollabRiskApi {
    suspend fun getProjectInfo(req: ProjectGetProjectInfoRequest): Result<ProjectGetProjectInfoResponse>
}
