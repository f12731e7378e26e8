/*
 * Names color roles for the agent projects screen; currently only pressed project rows.
 */
package com.elroren.feature.agent

internal enum class AgentProjectsColorRole {
    ProjectRowPressed,
}
