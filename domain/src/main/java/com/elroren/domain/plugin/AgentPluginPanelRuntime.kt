/*
 * Two values naming how a plugin panel runs: natively or in a sandbox.
 */
package com.elroren.domain.plugin

enum class AgentPluginPanelRuntime {
    Native,
    Sandbox,
}
