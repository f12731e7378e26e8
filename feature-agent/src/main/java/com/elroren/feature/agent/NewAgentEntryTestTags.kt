/*
 * Holds fixed string tags for finding the limited-free badge and its text in tests.
 */
package com.elroren.feature.agent

object NewAgentEntryTestTags {
    const val LimitedFreeBadge = "new-agent-entry-limited-free-badge"
    const val LimitedFreeBadgeText = "new-agent-entry-limited-free-badge-text"
}
