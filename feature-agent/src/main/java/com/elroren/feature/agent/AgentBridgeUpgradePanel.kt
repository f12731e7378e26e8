package com.elroren.feature.agent

internal enum class AgentBridgeUpgradePanel {
    Guide,
    Self,
}
