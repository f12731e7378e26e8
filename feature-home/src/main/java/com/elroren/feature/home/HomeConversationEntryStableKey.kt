/*
 * Gives each conversation list entry its stableKey as the item key.
 */
package com.elroren.feature.home

private object HomeConversationEntryStableKey : (HomeConversationListEntry) -> String {
    override fun invoke(entry: HomeConversationListEntry): String {
        return entry.stableKey
    }
}
