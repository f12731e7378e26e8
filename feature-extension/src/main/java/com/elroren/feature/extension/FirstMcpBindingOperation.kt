/*
 * Holds the values captured for one first MCP binding: token, identity, account generation,
 * catalog query and scope, agent, effect scope and mutation key.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope

internal data class FirstMcpBindingOperation(
    val token: Long,
    val identity: ExtensionBindingIdentity,
    val accountGeneration: Long,
    val catalogScope: ExtensionScope,
    val query: String,
    val currentAgentId: String?,
    val effectScope: ExtensionScope,
    val mutationKey: String,
)
