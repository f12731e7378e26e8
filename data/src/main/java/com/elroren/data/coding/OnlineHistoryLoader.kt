/*
 * Fetches the project's online deploy history list; transport failures and non-success codes
 * surface as a failed Result.
 */
package com.elroren.data.coding

import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployGetOnlineDeployHistoryRequest

internal suspend fun CozeCodingDeployRepository.loadOnlineDeployHistory(projectId: String): Result<List<PublicDeployGetDeployHistoryData>> = runCatching {
    val response = deployApi.publicGetOnlineDeployHistory(
        PublicDeployGetOnlineDeployHistoryRequest(projectId = projectId),
    ).getOrThrow()
    response.code.ensureSuccess(response.msg, "生产环境加载失败")
    // Absent data or an absent list both yield an empty list.
    response.data?.deployHistoryList ?: emptyList()
}
