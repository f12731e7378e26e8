/*
 * Loads deploy versions through an optional loader; absence, null or any exception yields an empty
 * list.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingDeployVersion

internal suspend fun CozeCodingDeployRepository.loadDeployVersions(projectId: String): List<CodingDeployVersion> {
    val loader = loadDeployVersions ?: return emptyList()
    return runCatching { loader(projectId).orEmpty() }.getOrDefault(emptyList())
}
