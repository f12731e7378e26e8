/*
 * Bundles three suspend calls, each keyed by bridge id, that load the upgrade guide, start an
 * upgrade and refresh its state, each returning a Result.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentBridgeUpgradeGuide
import com.elroren.domain.device.AgentBridgeUpgradeState

data class AgentBridgeUpgradeOperations(
    val loadGuide: suspend (bridgeId: String) -> Result<AgentBridgeUpgradeGuide>,
    val startUpgrade: suspend (bridgeId: String) -> Result<Unit>,
    val refreshState: suspend (bridgeId: String) -> Result<AgentBridgeUpgradeState>,
)
