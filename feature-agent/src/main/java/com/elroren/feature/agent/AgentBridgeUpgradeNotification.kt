/*
 * Carries an upgrade notification: its id, whether it reports success or error, and its message.
 */
package com.elroren.feature.agent

data class AgentBridgeUpgradeNotification(
    val id: Long,
    val kind: AgentBridgeUpgradeNotificationKind,
    val message: String,
)
