/*
 * Holds three fixed test tags for a process agent avatar, all sharing one prefix.
 */
package com.elroren.feature.settings

internal object ProcessAgentAvatarTestTags {
    const val Root = "process-agent-avatar"
    const val Bot = "process-agent-avatar-bot"
    const val Image = "process-agent-avatar-image"
}
