package com.elroren.api.claw_collab_risk

/**
 * Implementations report call errors through the returned Result.
 */
interface ClawCollabRiskApi {
    suspend fun getProjectInfo_gIAlu_s(req: ProjectGetProjectInfoRequest): Result<ProjectGetProjectInfoResponse>
}
