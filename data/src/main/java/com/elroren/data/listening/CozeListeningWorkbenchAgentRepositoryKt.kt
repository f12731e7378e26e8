package com.elroren.data.listening

import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningWorkbenchAgent

/**
 * The generation is part of the key, so "a#1" and "a#2" never share a cache entry. A null identity
 * gives a null key.
 */
internal fun ListeningAccountIdentity?.cacheKey(): String? =
    this?.let { "${it.ownerAccountKey}#${it.generation}" }

/** Converts an agent detail record into a workbench agent; deleted records and records without an id yield null. */
fun CozeAgentAgentDetailInfo.toWorkbenchAgent(): ListeningWorkbenchAgent? {
    if (isDeleted == true) return null
    // Whitespace-only ids count as missing.
    val id = agentId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ListeningWorkbenchAgent(
        agent = ListeningAgent(
            clawId = id,
            name = agentName?.trim().orEmpty().ifBlank { "未命名 Agent" },
            avatarUrl = icon?.trim()?.takeIf { it.isNotEmpty() },
        ),
        isMain = isMain == true,
    )
}
