/*
 * Normalizes, filters and orders the header panel entries, then turns them into menu items and
 * routes a picked entry. chatAgentPanelCanonicalEntries trims each entry and drops it if its id or
 * title is blank. It also drops entries whose required permission or client capability keys are
 * not all in the list state. It then merges duplicates by id and sorts what remains. The result
 * feeds chatHeaderPanelMenuItems and the A2UI lookup, and dispatchChatHeaderPanelEntry sends
 * builtin entries to one callback and panel entries to another.
 */
package com.elroren.feature.chat

/**
 * Entries with a server order sort first, ascending, with ties broken by id; entries without one
 * follow in their first-seen input order. For example, orders [null at 0, 5 at 1, 2 at 2] come out
 * as 2, then 5, then the null one.
 */
internal fun chatAgentPanelCanonicalEntries(
    entries: List<ChatHeaderPanelEntry>,
    state: ChatAgentPanelListState = ChatAgentPanelListState(),
): List<ChatHeaderPanelEntry> =
    entries
        .mapIndexed { index: Int, entry: ChatHeaderPanelEntry -> IndexedValue(index, entry) }
        .mapNotNull { indexedEntry ->
            val entry = chatAgentPanelCanonicalEntry(indexedEntry.value) ?: return@mapNotNull null
            if (!chatAgentPanelEntryAvailableInContext(entry, state)) return@mapNotNull null
            // The input position is kept so that the sort can fall back to input order.
            IndexedPanelEntry(index = indexedEntry.index, entry = entry)
        }
        // One entry per id: the first position is kept, enabled entries and ones with a server order win.
        .fold(linkedMapOf<String, IndexedPanelEntry>()) { deduped, indexedEntry ->
            val entry = indexedEntry.entry
            val previous = deduped[entry.id]
            deduped[entry.id] = when {
                previous == null -> indexedEntry
                // A later enabled duplicate replaces a disabled one but keeps its earlier
                // position. If the new entry has no server order, it inherits the old one's. For
                // example, disabled with order 3, then enabled with none, gives the enabled entry
                // with order 3.
                !previous.entry.enabled && entry.enabled -> {
                    previous.copy(entry = entry.withStableOrderFrom(previous.entry))
                }
                // Between duplicates that are equally enabled, a later one with a server order
                // replaces one without; in all other cases the first entry stays.
                previous.entry.enabled == entry.enabled &&
                    previous.entry.serverStableOrder == null &&
                    entry.serverStableOrder != null -> previous.copy(entry = entry)
                else -> previous
            }
            deduped
        }
        .values
        .sortedWith(
            compareBy<IndexedPanelEntry> { it.entry.serverStableOrder ?: Int.MAX_VALUE }
                .thenBy { if (it.entry.serverStableOrder != null) it.entry.id else "" }
                .thenBy { it.index }
                .thenBy { it.entry.id },
        )
        .map { it.entry }

private fun ChatHeaderPanelEntry.withStableOrderFrom(
    fallback: ChatHeaderPanelEntry,
): ChatHeaderPanelEntry =
    if (serverStableOrder != null || fallback.serverStableOrder == null) {
        this
    } else {
        copy(serverStableOrder = fallback.serverStableOrder)
    }

private fun chatAgentPanelCanonicalEntry(
    entry: ChatHeaderPanelEntry,
): ChatHeaderPanelEntry? {
    val id = entry.id.trim()
    val title = entry.title.trim()
    // Optional strings that trim to blank become null, so lookups compare against null rather than
    // empty text.
    if (id.isBlank() || title.isBlank()) return null
    return entry.copy(
        id = id,
        title = title,
        iconKey = entry.iconKey.trim(),
        pluginId = entry.pluginId?.trim()?.takeIf(String::isNotBlank),
        pluginTitle = entry.pluginTitle?.trim()?.takeIf(String::isNotBlank),
        pluginManifestName = entry.pluginManifestName?.trim()?.takeIf(String::isNotBlank),
        pluginOriginType = entry.pluginOriginType?.trim()?.takeIf(String::isNotBlank),
        panelId = entry.panelId?.trim()?.takeIf(String::isNotBlank),
        requiredPermissionKeys = chatAgentPanelCanonicalKeySet(entry.requiredPermissionKeys),
        requiredClientCapabilityKeys = chatAgentPanelCanonicalKeySet(
            entry.requiredClientCapabilityKeys,
        ),
    )
}

internal fun chatHeaderPanelMenuItems(
    entries: List<ChatHeaderPanelEntry>,
): List<ChatHeaderPanelMenuItem> =
    entries.map(ChatHeaderPanelMenuItem::Panel)

/**
 * Only enabled, non-builtin entries match, by plugin and panel id; the first match in list order
 * wins.
 */
internal fun List<ChatHeaderPanelEntry>.chatAgentPanelEntryForA2ui(
    action: ChatA2uiOpenPluginPanelAction,
): ChatHeaderPanelEntry? =
    firstOrNull { entry ->
        entry.enabled &&
            entry.builtinAction == null &&
            entry.pluginId == action.pluginId &&
            entry.panelId == action.panelId
    }

internal fun dispatchChatHeaderPanelEntry(
    entry: ChatHeaderPanelEntry,
    onBuiltinAction: (ChatHeaderMenuAction) -> Unit,
    onPanelEntry: (ChatHeaderPanelEntry) -> Unit,
) {
    val builtinAction = entry.builtinAction
    if (builtinAction != null) {
        onBuiltinAction(builtinAction)
    } else {
        onPanelEntry(entry)
    }
}

private fun chatAgentPanelEntryAvailableInContext(
    entry: ChatHeaderPanelEntry,
    state: ChatAgentPanelListState,
): Boolean {
    // Granted keys are trimmed the same way as required keys, so stray whitespace does not block a
    // match. An entry with no required keys always passes.
    val permissions = chatAgentPanelCanonicalKeySet(state.grantedPermissionKeys)
    val capabilities = chatAgentPanelCanonicalKeySet(state.clientCapabilityKeys)
    return permissions.containsAll(entry.requiredPermissionKeys) &&
        capabilities.containsAll(entry.requiredClientCapabilityKeys)
}

/**
 * Keys that trim to the same text collapse into one, and blank keys are dropped.
 */
private fun chatAgentPanelCanonicalKeySet(keys: Set<String>): Set<String> =
    keys
        .mapNotNullTo(linkedSetOf(), String::trim)
        .filterNot(String::isBlank)
        .toSet()
