/*
 * Immutable domain model of one agent skill: its identity, display text, enablement, bound agents,
 * origin and authorization state. Every field except id, name and enabled has a default of empty,
 * false or null, so callers can build one from only those three.
 */
package com.elroren.domain.skill

/**
 * All properties are val, so a changed skill is produced with copy().
 */
data class AgentSkill(
    val id: String,
    val alias: String = "",
    val isReal: Boolean = false,
    val productId: String = "",
    val name: String,
    val description: String = "",
    val iconUrl: String = "",
    val isDataset: Boolean = false,
    val enabled: Boolean,
    val version: String = "",
    val installedAgents: List<SkillAgentBinding> = emptyList(),
    val firstParty: Boolean = false,
    val linkedFromAgent: Boolean = false,
    val source: AgentSkillSource? = null,
    val desktopDeviceName: String = "",
    val hasDraft: Boolean = false,
    val needsUpgrade: Boolean = false,
    val createdBySkillCreator: Boolean = false,
    val listed: Boolean = false,
    val needAuth: Boolean = false,
    val authorization: SkillAuthorization? = null,
)
