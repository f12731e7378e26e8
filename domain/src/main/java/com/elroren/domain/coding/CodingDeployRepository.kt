/*
 * Declares the suspend operations for a project's deploys: reading access, pages, details and
 * history, and creating, redeploying, cancelling, rolling back, stopping, pausing and resuming.
 * Each call returns a Result that callers must check for success or failure.
 */
package com.elroren.domain.coding

interface CodingDeployRepository {
    suspend fun getDeployAccess(projectId: String): Result<CodingDeployAccess>

    suspend fun getDeployPage(projectId: String): Result<CodingDeployPage>

    suspend fun getDeployDetail(
        projectId: String,
        deployId: String,
    ): Result<CodingDeployRecord>

    suspend fun getDeployHistoryPage(
        projectId: String,
        pageToken: String,
    ): Result<CodingDeployHistoryPage>

    /**
     * commitHash may be null, and a call that passes only the first three arguments sends no
     * connectors, the Lite method and no computerId.
     */
    suspend fun createDeploy(
        projectId: String,
        commitHash: String?,
        deployConfig: CodingDeployResourceConfig,
        connectorIds: List<String> = emptyList(),
        deployMethod: CodingDeployMethod = CodingDeployMethod.Lite,
        computerId: String? = null,
    ): Result<CodingDeployCreationResult>

    /**
     * Takes a whole record rather than only its deploy id.
     */
    suspend fun redeploy(
        projectId: String,
        record: CodingDeployRecord,
    ): Result<CodingDeployCreationResult>

    suspend fun cancelDeploy(
        projectId: String,
        deployId: String,
    ): Result<Unit>

    /**
     * Unlike cancel, stop, pause and resume, which return Unit, rollback yields a String on
     * success.
     */
    suspend fun rollbackDeploy(
        projectId: String,
        deployId: String,
    ): Result<String>

    suspend fun stopService(
        projectId: String,
        deployId: String,
    ): Result<Unit>

    suspend fun pauseService(
        projectId: String,
        deployId: String,
    ): Result<Unit>

    suspend fun resumeService(
        projectId: String,
        deployId: String,
    ): Result<Unit>

    suspend fun sendCollaborationDeployNotice(projectId: String): Result<Unit>
}
