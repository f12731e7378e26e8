package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployStatus

/**
 * Refresh period for the detail screen: 2_000 ms is 2 seconds.
 */
internal const val DeployDetailRefreshIntervalMillis = 2_000L

internal suspend fun loadCodingDeployDetail(
    repository: CodingDeployRepository,
    projectId: String,
    deployId: String
): CodingDeployDetailLoadState {
    // Access is checked first; a failed check or a collaborator returns early, so getDeployDetail
    // is not called.
    val accessResult = repository.getDeployAccess(projectId)
    accessResult.exceptionOrNull()?.let { error ->
        return CodingDeployDetailLoadState.Failed(error.message ?: "项目权限校验失败")
    }
    // Cannot throw here, since a failure already returned above.
    val access = accessResult.getOrThrow()
    if (access is CodingDeployAccess.Collaborator) {
        return CodingDeployDetailLoadState.CollaboratorBlocked(access)
    }

    val detailResult = repository.getDeployDetail(projectId, deployId)
    return detailResult.fold(
        onSuccess = { CodingDeployDetailLoadState.Loaded(it) },
        onFailure = {
            CodingDeployDetailLoadState.Failed(it.message ?: "部署详情加载失败")
        }
    )
}

internal fun shouldMutateCodingDeployDetail(
    state: CodingDeployDetailLoadState,
    actionRunning: Boolean
): Boolean {
    // Blocks a second mutation while one runs, and any mutation before data has loaded.
    return state is CodingDeployDetailLoadState.Loaded && !actionRunning
}

internal fun CodingDeployRecord.isDeployInProgress(): Boolean {
    // True if the record or any channel is Pending or Running; with no channels only the record
    // status counts.
    return status == CodingDeployStatus.Pending ||
        status == CodingDeployStatus.Running ||
        channels.any { channel ->
            channel.status == CodingDeployStatus.Pending ||
                channel.status == CodingDeployStatus.Running
        }
}
