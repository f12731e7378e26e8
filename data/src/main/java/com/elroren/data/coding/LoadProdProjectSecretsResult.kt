/*
 * Runs loadProdProjectSecrets inside resultPreservingCancellation, so callers get the Prod secret
 * data wrapped in a Result.
 */
package com.elroren.data.coding

import com.elroren.api.permission_api.OpenapiListProjectSecretResponseData

internal suspend fun CozeCodingDeployRepository.loadProdProjectSecretsResult(
    projectId: String,
): Result<OpenapiListProjectSecretResponseData> = resultPreservingCancellation {
    loadProdProjectSecrets(projectId)
}
