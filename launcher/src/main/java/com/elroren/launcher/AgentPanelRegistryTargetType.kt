/*
 * Lists the kinds of target a panel-registry context can point at.
 */
package com.elroren.launcher

public enum class AgentPanelRegistryTargetType {
    Agent,
    Project,
    LocalProject,
}
