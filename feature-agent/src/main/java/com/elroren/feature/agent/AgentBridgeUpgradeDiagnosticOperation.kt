/*
 * Names the upgrade operations a diagnostic can refer to, each carrying a fixed snake_case string
 * as its wire value.
 */
package com.elroren.feature.agent

enum class AgentBridgeUpgradeDiagnosticOperation(val wireValue: String) {
    InitialLoad("initial_load"),
    LoadGuide("load_guide"),
    StartSelfUpgrade("start_self_upgrade"),
    RefreshState("refresh_state"),
    CopyCommand("copy_command"),
    SelfPollingTimeout("self_polling_timeout"),
    GuidePollingTimeout("guide_polling_timeout"),
}
