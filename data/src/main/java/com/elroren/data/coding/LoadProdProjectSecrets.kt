/*
 * Fetches a project's secret data for the Prod environment by passing OpenapiSearchEnv.Prod to
 * loadProjectSecretData.
 */
package com.elroren.data.coding

import com.elroren.api.permission_api.OpenapiListProjectSecretResponseData
import com.elroren.api.permission_api.OpenapiSearchEnv

internal suspend fun CozeCodingDeployRepository.loadProdProjectSecrets(
    projectId: String,
): OpenapiListProjectSecretResponseData = loadProjectSecretData(projectId, OpenapiSearchEnv.Prod)
