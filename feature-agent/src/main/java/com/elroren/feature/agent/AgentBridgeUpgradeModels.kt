/*
 * Decides whether the agent upgrade header entry shows, builds display titles for the upgrade
 * flow, and defines a reporter that ignores diagnostics plus the feature flag name.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentBridgeUpgradeState
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.isThirdPartyAgentFramework

fun shouldShowAgentBridgeUpgradeHeaderEntry(
    remoteFlagEnabled: Boolean?,
    profile: AgentProfile?,
    upgradeState: AgentBridgeUpgradeState? = profile?.bridgeUpgradeState,
): Boolean {
    // Every condition must hold, so a null or false flag, a null profile or a null upgrade state
    // all give false; by default the upgrade state comes from the profile itself.
    return remoteFlagEnabled == true &&
        profile != null &&
        profile.deployType == AgentProfileDeployType.Local &&
        isThirdPartyAgentFramework(profile.framework) &&
        !profile.isDeleted &&
        upgradeState?.isVisible == true
}

fun agentBridgeUpgradeGuideTitle(agentName: String): String {
    // An empty agent name is replaced by a fixed default label.
    return "升级 ${agentName.ifEmpty { "本地agent" }}"
}

fun agentBridgeUpgradeSelfDisplayName(agentName: String): String =
    agentName.ifEmpty { "本地 Agent" }

internal val NoopAgentBridgeUpgradeDiagnosticReporter =
    AgentBridgeUpgradeDiagnosticReporter { }

const val AgentBridgeUpgradeSelfFeatureFlag = "coding.mobile.agent_upgrade_self"
