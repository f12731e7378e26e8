/*
 * Holds the screen state for an agent bridge upgrade prompt, combining the server-reported state
 * with local flags for optimistic upgrading, guide loading, command copying and checking, and
 * derives visibility and button enablement from them.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentBridgeUpgradeGuide
import com.elroren.domain.device.AgentBridgeUpgradeState

public data class AgentBridgeUpgradeUiState(
    val agentId: String,
    val agentName: String = "",
    val serverState: AgentBridgeUpgradeState? = null,
    val optimisticUpgrading: Boolean = false,
    val panel: AgentBridgeUpgradePanel? = null,
    val guide: AgentBridgeUpgradeGuide? = null,
    val guideLoading: Boolean = false,
    val commandCopied: Boolean = false,
    val guideChecking: Boolean = false,
    val selfUpgradeStarting: Boolean = false,
    val notification: AgentBridgeUpgradeNotification? = null,
) {
    /**
     * The optimistic flag only overrides UpgradeSelf, so any other server state passes through
     * unchanged.
     */
    val effectiveState: AgentBridgeUpgradeState?
        get() = if (optimisticUpgrading && serverState == AgentBridgeUpgradeState.UpgradeSelf) {
            AgentBridgeUpgradeState.Upgrading
        } else {
            serverState
        }

    val visible: Boolean
        get() = effectiveState?.isVisible == true

    val canCopyCommand: Boolean
        get() = !guideLoading && !guide?.command.isNullOrEmpty()

    /**
     * Confirming requires a copyable command, a completed copy and no check in progress.
     */
    val canConfirmGuide: Boolean
        get() = canCopyCommand && commandCopied && !guideChecking
}
