/*
 * Keeps a short, ordered list of recently used panel ids for each scope in a key-value store,
 * saved as one comma-joined string. Loading and saving both pass the ids through the same
 * normalizer, so stored text and returned lists follow the same rules: ids are trimmed, duplicates
 * are dropped, and there are at most ten. If a saved list normalizes to nothing, the key is
 * removed rather than written.
 */
package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore

private const val AgentPanelRecentLimit = 10
private const val AgentPanelRecentSeparator = ','

public class AgentPanelRecentStore(keyValueStore: CozeKeyValueStore) {

    private val keyValueStore: CozeKeyValueStore = keyValueStore

    internal suspend fun load(scope: AgentPanelRecentScope): List<String> = keyValueStore.getString(scope.key)
        ?.toAgentPanelRecentIds()
        .orEmpty()

    internal suspend fun save(
        scope: AgentPanelRecentScope,
        panelIds: List<String>,
    ) {
        val value = panelIds.toAgentPanelRecentIdsText()
        if (value.isBlank()) {
            keyValueStore.remove(scope.key)
        } else {
            keyValueStore.putString(
                key = scope.key,
                value = value,
            )
        }
    }


}

/**
 * A null agentId becomes an empty string before the isValid check. The result is null whenever
 * that check rejects the scope.
 */
internal fun agentPanelRecentScope(
    userId: String,
    organizationId: String?,
    agentId: String?,
): AgentPanelRecentScope? {
    return AgentPanelRecentScope(userId, organizationId, agentId.orEmpty())
        .takeIf(AgentPanelRecentScope::isValid)
}

private fun String.toAgentPanelRecentIds(): List<String> =
    split(AgentPanelRecentSeparator).toAgentPanelRecentIds()

internal fun List<String>.toAgentPanelRecentIdsText(): String =
    toAgentPanelRecentIds().joinToString(AgentPanelRecentSeparator.toString())

/**
 * Keeps the first occurrence of each trimmed, non-blank id and skips any id that contains the
 * separator, because it would split on load. For example, [" a ", "b,c", "a", ""] becomes ["a"].
 * The loop stops once ten ids are kept.
 */
private fun List<String>.toAgentPanelRecentIds(): List<String> {
    val ids = mutableListOf<String>()
    for (id in this) {
        val normalized = id.trim().takeIf(String::isNotBlank) ?: continue
        if (normalized.contains(AgentPanelRecentSeparator)) {
            continue
        }
        if (normalized in ids) {
            continue
        }
        ids += normalized
        if (ids.size >= AgentPanelRecentLimit) {
            break
        }
    }
    return ids
}
