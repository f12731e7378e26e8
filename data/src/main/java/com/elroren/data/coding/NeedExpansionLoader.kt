package com.elroren.data.coding

import com.elroren.api.deploy_api.PublicDeployNeedExpansionRequest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any failure other than cancellation, non-success code or missing data reads as false.
 */
internal suspend fun CozeCodingDeployRepository.loadNeedExpansion(projectId: String): Boolean = runCatching {
    deployApi.publicNeedExpansion(
        PublicDeployNeedExpansionRequest(projectId = projectId),
    ).getOrThrow().also { response ->
        response.code.ensureSuccess(response.msg, "扩容状态加载失败")
    }.data?.needExpansion == true
}.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
