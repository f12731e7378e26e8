/*
 * Lists the upgrade entry points for agent creation limits, each with its own entrance string.
 */
package com.elroren.feature.agent

enum class AgentCreationUpgradeEntry(
    val fromEntrance: String,
    val contentScene: String? = null
) {
    Template(
        fromEntrance = "role_based_agent_creation_limit",
        contentScene = "agent-profession-template"
    ),
    /**
     * Only Template sets contentScene; Cloud, Local and LocalQuotaBanner leave it null.
     */
    Cloud(fromEntrance = "cloud_agent_creation_limit"),
    Local(fromEntrance = "local_agent_creation_limit"),
    LocalQuotaBanner(fromEntrance = "local_agent_quota")
}
