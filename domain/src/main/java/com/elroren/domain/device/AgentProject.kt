/*
 * Describes one agent project by id, name, kind and multi-user flag.
 */
package com.elroren.domain.device

data class AgentProject(
    val id: String,
    val name: String,
    val kind: AgentProjectKind,
    val multiUser: Boolean
)
