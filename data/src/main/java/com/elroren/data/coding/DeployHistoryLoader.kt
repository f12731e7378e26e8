/*
 * Fetches a project's deploy history, wrapping transport errors, non-success codes and thrown
 * exceptions in a failed Result.
 */
package com.elroren.data.coding

import com.elroren.api.deploy_api.PublicDeployListDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployListDeployHistoryRequest

internal suspend fun CozeCodingDeployRepository.loadDeployHistory(projectId: String): Result<PublicDeployListDeployHistoryData> = runCatching {
    val response = deployApi.publicListDeployHistory(
        PublicDeployListDeployHistoryRequest(
            projectId = projectId,
            pageSize = 20.0,
        ),
    ).getOrThrow()
    response.code.ensureSuccess(response.msg, "部署历史加载失败")
    // Missing data yields an empty default object, not a failure.
    response.data ?: PublicDeployListDeployHistoryData()
}
