/*
 * Submits a new deploy for a project and then refreshes the deploy page, combining both results
 * into a CodingDeploySubmitOutcome. If creation fails, the call ends early with an error message
 * and no result. If only the refresh fails, the created result is still returned alongside the
 * error.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingProjectType

internal suspend fun submitCodingDeploy(
    projectId: String,
    state: CodingDeployCreationState,
    repository: CodingDeployRepository,
): CodingDeploySubmitOutcome {
    // A pending submit issue short-circuits the call: the state comes back unchanged and the
    // repository is never called.
    state.submitIssue?.let { issue ->
        return CodingDeploySubmitOutcome(
            state = state,
            result = null,
        )
    }

    // The page and resource config must both be loaded before submitting, or checkNotNull throws
    // IllegalStateException.
    val page: CodingDeployPage = checkNotNull(state.page)
    val resources = checkNotNull(state.resourceConfig)
    val inProgressState = state.copy(submitting = true)

    val createResult: Result<CodingDeployCreationResult> = repository.createDeploy(
        projectId = projectId,
        commitHash = state.selectedCommitHash,
        deployConfig = resources,
        connectorIds = if (page.projectType == CodingProjectType.MiniApp) {
            state.selectedConnectorIds.toList()
        } else {
            emptyList()
        },
        deployMethod = state.deployMethod,
        // Only cloud deploys target a specific computer
        computerId = state.selectedComputerId.takeIf { state.deployMethod == CodingDeployMethod.Cloud },
    )
    val result = createResult.getOrElse { error ->
        return CodingDeploySubmitOutcome(
            state = inProgressState.copy(
                submitting = false,
                errorMessage = error.message ?: "部署任务创建失败",
            ),
            result = null,
        )
    }

    val refreshResult = repository.getDeployPage(projectId)
    val nextState = refreshResult
        .map { inProgressState.loaded(it) }
        .getOrElse { error ->
            inProgressState.copy(
                submitting = false,
                errorMessage = error.message ?: "部署历史刷新失败",
            )
        }
    return CodingDeploySubmitOutcome(
        state = nextState,
        result = result,
    )
}

/**
 * Every resource value must be strictly positive, so cpu 0 with memoryMb 512 yields false.
 */
internal fun CodingDeployResourceConfig.hasValidResources(): Boolean =
    cpu > 0 && memoryMb > 0 && maxInstance > 0 && maxConcurrency > 0
