/*
 * Decides whether the chat model selector is enabled. A composable keeps the answer as state and
 * reruns a suspend capability check whenever the agent or provider changes, while the helpers pick
 * which agent id to check.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun rememberChatModelSelectEnabled(
    agentId: String?,
    provider: (suspend (String) -> Boolean)?
): Boolean {
    val currentProvider = rememberUpdatedState(provider)
    // The selector starts enabled when there is no provider and disabled while a provider's check
    // is pending. The effect overwrites this once the check returns.
    val enabled = remember(agentId, provider) { mutableStateOf(provider == null) }
    LaunchedEffect(agentId, provider) {
        val capabilityProvider = currentProvider.value
        enabled.value = capabilityProvider == null
        enabled.value = resolveChatModelSelectEnabled(agentId, capabilityProvider)
    }
    return enabled.value
}

internal suspend fun resolveChatModelSelectEnabled(
    agentId: String?,
    provider: (suspend (String) -> Boolean)?
): Boolean {
    val capabilityProvider = provider ?: return true
    // A null or blank agent id disables the selector without calling the provider.
    val resolvedAgentId = agentId?.takeIf { it.isNotBlank() } ?: return false
    return capabilityProvider(resolvedAgentId)
}

internal fun resolveChatModelSelectAgentId(
    isProjectSession: Boolean,
    conversationAgentId: String?,
    memberCount: Int,
    agentCount: Int,
    collaborationAgentIds: List<String>
): String? {
    if (!isProjectSession) return conversationAgentId?.trim()?.takeIf { it.isNotEmpty() }
    val resolvedCollaborationAgentId = collaborationAgentIds.singleOrNull()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    // A project session yields an agent only with exactly one member, one agent and one non-blank
    // collaboration id; for example, two ids give null.
    return resolvedCollaborationAgentId
        ?.takeIf { memberCount == 1 && agentCount == 1 }
}
