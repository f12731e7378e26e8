/*
 * Lists the reconnect paths the reducer picks from, including none.
 */
package com.elroren.feature.agent

enum class AgentSkillsReconnectMode {
    None,
    Cloud,
    LocalCommand,
}
