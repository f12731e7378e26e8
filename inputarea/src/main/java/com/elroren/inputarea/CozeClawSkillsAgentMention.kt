/*
 * Holds an agent mention with a required id and name and an optional avatar.
 */
package com.elroren.inputarea

data class CozeClawSkillsAgentMention(
    val id: String,
    val name: String,
    val avatar: String? = null,
)
