/*
 * Enumerates two upgrade panel values, Guide and Self.
 */
package com.elroren.feature.agent

enum class AgentBridgeUpgradePanel {
    Guide,
    Self,
}
