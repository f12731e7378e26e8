/*
 * Describes one local agent to create: framework, name, optional description.
 */
package com.elroren.domain.device

data class LocalAgentCreateItem(
    val framework: NewAgentFramework,
    val name: String,
    val description: String?,
)
