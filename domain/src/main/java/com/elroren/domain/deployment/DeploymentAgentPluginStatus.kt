/*
 * Plugin states an agent can have, as held by DeploymentAgent.pluginStatus.
 */
package com.elroren.domain.deployment

enum class DeploymentAgentPluginStatus {
    Loading,
    Installed,
    Missing,
    Error
}
