/*
 * Memoizes agent group projections, keyed by the ordered stable keys of their messages. project
 * reuses a stored output only if the later-group flag, the messages and the catalog entries saved
 * with it all still match. Otherwise it projects again and stores fresh snapshots. Callers prune
 * entries with retain or drop them all with clear.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind

internal class ChatAgentGroupProjectionCache {
    /**
     * Entries leave only through retain or clear, so without them the map keeps one entry per
     * distinct message key list.
     */
    private val entries: MutableMap<ChatAgentGroupProjectionKey, CachedAgentGroupProjection> = LinkedHashMap()

    fun project(
        conversationKind: ConversationKind,
        messages: List<ChatMessage>,
        hasLaterAgentGroup: Boolean,
        resourceCatalog: Map<String, ChatExecutionToolResources>,
        statusCatalog: ChatExecutionStatusCatalog,
        presentationCatalog: Map<String, ChatExecutionToolPresentation>
    ): Pair<ChatAgentGroupProjectionKey, List<AggregatedProjectionItem>> {
        // Lists with the same stable keys but changed content share this key; the
        // renderEquivalentTo check below separates them.
        val key = ChatAgentGroupProjectionKey(messages.map { it.stableListKey() })
        val cached = entries[key]
        // Reuse the cached output only while messages and every catalog entry it depended on are unchanged.
        if (
            cached != null &&
            cached.hasLaterAgentGroup == hasLaterAgentGroup &&
            cached.messages.renderEquivalentTo(messages) &&
            resourceCatalog.matchesCachedEntries(cached.resourceKeys, cached.resourceEntries) &&
            statusCatalog.turns.matchesCachedEntries(cached.turnStatusKeys, cached.turnStatusEntries) &&
            statusCatalog.actions.matchesCachedEntries(cached.actionStatusKeys, cached.actionStatusEntries) &&
            presentationCatalog.matchesCachedEntries(cached.presentationKeys, cached.presentationEntries)
        ) {
            return key to cached.output
        }
        val projection = projectAgentGroup(
            conversationKind,
            messages,
            hasLaterAgentGroup,
            resourceCatalog,
            statusCatalog,
            presentationCatalog
        )
        // Only the entries for the recorded keys are snapshotted. Catalog changes outside those
        // keys therefore never invalidate this output, while changes to any used entry do.
        entries[key] = CachedAgentGroupProjection(
            messages.toList(),
            hasLaterAgentGroup,
            projection.resourceKeys,
            resourceCatalog.cachedEntries(projection.resourceKeys),
            projection.turnStatusKeys,
            statusCatalog.turns.cachedEntries(projection.turnStatusKeys),
            projection.actionStatusKeys,
            statusCatalog.actions.cachedEntries(projection.actionStatusKeys),
            projection.presentationKeys,
            presentationCatalog.cachedEntries(projection.presentationKeys),
            projection.output
        )
        // The returned key is the value callers pass back in retain's active set to keep this
        // entry.
        return key to projection.output
    }

    fun retain(activeKeys: Set<ChatAgentGroupProjectionKey>) {
        entries.keys.retainAll(activeKeys)
    }

    fun clear() {
        entries.clear()
    }
}
