/*
 * Declares the suspending operations behind the deploy detail screen: loading a deploy's state,
 * cancelling a deploy, sending a deploy notice for a project and redeploying from an existing
 * record.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployRecord

interface CodingProjectDeployDetailActor {
    suspend fun load(
        projectId: String,
        deployId: String,
    ): CodingDeployDetailLoadState

    suspend fun cancel(
        projectId: String,
        deployId: String,
    )

    suspend fun sendDeployNotice(projectId: String): CodingDeployNoticeFeedback

    suspend fun redeploy(
        projectId: String,
        record: CodingDeployRecord,
    ): CodingDeployCreationResult
}
