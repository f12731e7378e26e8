/*
 * Collects the test tag strings for the skill filter UI: fixed tags are constants, and option tags
 * are built from a label or id.
 */
package com.elroren.feature.skill

object MineSkillFilterTestTags {
    const val Root = "mine-skill-filter-root"
    const val SourceButton = "mine-skill-filter-source-button"
    const val AgentButton = "mine-skill-filter-agent-button"
    const val Overlay = "mine-skill-filter-overlay"
    const val DismissScrim = "mine-skill-filter-dismiss"
    const val AgentList = "mine-skill-filter-agent-list"
    const val LoadMoreAgents = "mine-skill-filter-load-more-agents"
    /**
     * An id, not a tag: agentOption(AllAgentsId) gives "mine-skill-filter-agent-__all_agents__".
     */
    const val AllAgentsId = "__all_agents__"

    fun sourceOption(label: String): String = "mine-skill-filter-source-$label"

    fun agentOption(id: String): String = "mine-skill-filter-agent-$id"
}
