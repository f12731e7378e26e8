/*
 * Names the two badge kinds an agent creation entry can show.
 */
package com.elroren.feature.agent

enum class NewAgentEntryBadge {
    Upgrade,
    LimitedFree,
}
