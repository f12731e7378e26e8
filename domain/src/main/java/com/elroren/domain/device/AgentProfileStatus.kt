/*
 * Lists the five states an agent profile can report.
 */
package com.elroren.domain.device

enum class AgentProfileStatus {
    Offline,
    Online,
    Busy,
    Starting,
    Error
}
