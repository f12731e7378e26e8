/*
 * Marks an upgrade notification as either a success or an error.
 */
package com.elroren.feature.agent

enum class AgentBridgeUpgradeNotificationKind {
    Success,
    Error,
}
