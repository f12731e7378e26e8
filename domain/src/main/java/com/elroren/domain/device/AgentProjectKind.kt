/*
 * Enumerates the three kinds an agent project can have.
 */
package com.elroren.domain.device

enum class AgentProjectKind {
    Agent,
    Project,
    Video
}
