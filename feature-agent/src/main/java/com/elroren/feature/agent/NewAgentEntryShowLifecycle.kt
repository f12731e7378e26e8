/*
 * Reports each upgrade entry once per instance: consume returns true only on its first call for an
 * equal entry.
 */
package com.elroren.feature.agent

class NewAgentEntryShowLifecycle {
    private val reportedEntries = mutableSetOf<AgentCreationUpgradeEntry>()

    fun consume(entry: AgentCreationUpgradeEntry): Boolean {
        return reportedEntries.add(entry)
    }
}
