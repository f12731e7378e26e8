/*
 * Delegates to the repository's optional function property of the same name.
 */
package com.elroren.data.coding

/**
 * 读取最大部署 CPU 上限（毫核），未配置或失败时返回 null。
 */
internal suspend fun CozeCodingDeployRepository.loadMaxDeployCpuMilli(): Double? {
    val loader = loadMaxDeployCpuMilli ?: return null
    return runCatching { loader() }.getOrNull()
}
