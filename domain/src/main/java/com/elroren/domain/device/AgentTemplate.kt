/*
 * Describes an agent template together with its skill, plugin and MCP lists.
 */
package com.elroren.domain.device

/**
 * Plugins and mcps default to empty lists; installUserCount is a nullable string, not a number.
 */
data class AgentTemplate(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String,
    val coreFeatures: String,
    val installUserCount: String?,
    val skills: List<AgentTemplateSkill>,
    val plugins: List<AgentTemplateSkill> = emptyList(),
    val mcps: List<AgentTemplateSkill> = emptyList()
)
