/*
 * One agent offered for deployment, with its plugin status and optional framework.
 */
package com.elroren.domain.deployment

data class DeploymentAgent(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val pluginStatus: DeploymentAgentPluginStatus,
    val framework: String? = null
)
