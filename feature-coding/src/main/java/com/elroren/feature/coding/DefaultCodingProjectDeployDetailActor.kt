/*
 * Serves deployment detail actions for a project through CodingDeployRepository. Loading and
 * notice sending go through shared helpers that produce CodingDeployDetailLoadState and
 * CodingDeployNoticeFeedback, while cancel and redeploy call the repository directly and rethrow
 * any failure via getOrThrow.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository

internal class DefaultCodingProjectDeployDetailActor(
    private val repository: CodingDeployRepository
) : CodingProjectDeployDetailActor {
    override suspend fun load(
        projectId: String,
        deployId: String
    ): CodingDeployDetailLoadState = loadCodingDeployDetail(
        repository = repository,
        projectId = projectId,
        deployId = deployId
    )

    override suspend fun cancel(
        projectId: String,
        deployId: String
    ) {
        repository.cancelDeploy(projectId, deployId).getOrThrow()
    }

    override suspend fun redeploy(
        projectId: String,
        record: CodingDeployRecord
    ): CodingDeployCreationResult = repository.redeploy(projectId, record).getOrThrow()

    /**
     * The repository's result is passed on without getOrThrow, so a failed notice is not rethrown
     * here.
     */
    override suspend fun sendDeployNotice(projectId: String): CodingDeployNoticeFeedback =
        collaborationDeployNoticeFeedback(repository.sendCollaborationDeployNotice(projectId))
}
