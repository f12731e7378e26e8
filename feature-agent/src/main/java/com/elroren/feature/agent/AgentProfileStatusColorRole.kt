/*
 * Abstract color roles used by status badges: offline, online, busy, starting and error.
 */
package com.elroren.feature.agent

internal enum class AgentProfileStatusColorRole {
    Offline,
    Online,
    Busy,
    Starting,
    Error,
}
