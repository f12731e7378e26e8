/*
 * Draws the quick-list row for each lazy-list index, reading its entry from items and passing the
 * shared active panel id and icons.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

internal class ChatAgentPanelQuickListItemRenderer(
    private val items: List<ChatHeaderPanelEntry>,
    private val activePanelId: String,
    private val icons: ChatHeaderIcons,
    private val initialFocusedEntryId: String,
    private val initialFocusRequester: FocusRequester,
    private val onEntryClick: (ChatHeaderPanelEntry) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val entry = items[index]
        ChatAgentPanelQuickListItem(
            entry = entry,
            index = index,
            activePanelId = activePanelId,
            icons = icons,
            focusRequester = initialFocusRequester.takeIf { entry.id == initialFocusedEntryId },
            onClick = remember(onEntryClick, entry) { { onEntryClick(entry) } },
        )
    }
}
