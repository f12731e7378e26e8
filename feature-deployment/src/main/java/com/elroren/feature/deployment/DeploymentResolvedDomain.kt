package com.elroren.feature.deployment

/**
 * Resolved deployment domain item.
 *
 * 解析后的部署域名项。
 */
data class DeploymentResolvedDomain(
    val url: String,
    val displayUrl: String,
)
