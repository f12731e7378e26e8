/*
 * Possible actions for a channel row, chosen by agentChannelRowAction.
 */
package com.elroren.feature.agent

public enum class AgentChannelRowAction {
    Authorize,
    CancelAuthorization,
    Hidden,
}
