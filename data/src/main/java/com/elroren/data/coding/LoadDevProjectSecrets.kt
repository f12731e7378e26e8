/*
 * Fetches a project's secret data for the Dev environment by passing OpenapiSearchEnv.Dev to
 * loadProjectSecretData.
 */
package com.elroren.data.coding

import com.elroren.api.permission_api.OpenapiListProjectSecretResponseData
import com.elroren.api.permission_api.OpenapiSearchEnv

internal suspend fun CozeCodingDeployRepository.loadDevProjectSecrets(
    projectId: String,
): OpenapiListProjectSecretResponseData = loadProjectSecretData(projectId, OpenapiSearchEnv.Dev)
