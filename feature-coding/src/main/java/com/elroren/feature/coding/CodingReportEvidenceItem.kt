/*
 * Renders one row of a report evidence list: a checkbox, then the message view filling the
 * remaining width. Clicking the row or the checkbox toggles the message's id in a selection state
 * owned by the caller, so every row built on that state edits one shared selection.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens

/**
 * Holds the shared list and selection so that one instance can draw any row by its index.
 */
private class CodingReportEvidenceItem(
    private val items: List<CodingReportEvidenceMessage>,
    private val selection: MutableState<CodingReportEvidenceSelectionState>,
    private val projectId: String,
    private val codingChatRepository: CodingChatRepository,
    private val markdownRenderer: CozeMarkdownRenderer,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // Reading the shared state here makes the row recompose when the selection changes; the
        // row's click handler relies on this captured value to choose between removing and adding
        // the id.
        val checked = selection.value.selectedIds.contains(item.id)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    // Clicking the row toggles the message in the selection.
                    onClick = {
                        val current = selection.value
                        selection.value = current.copy(
                            selectedIds = if (checked) current.selectedIds - item.id else current.selectedIds + item.id,
                        )
                    },
                )
                .padding(vertical = CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Takes the new value from the checkbox itself rather than from checked; copy keeps
            // the selection's other fields and only adds or removes this item's id.
            CozeCheckbox(
                checked = checked,
                onCheckedChange = { isChecked ->
                    val current = selection.value
                    selection.value = current.copy(
                        selectedIds = if (isChecked) current.selectedIds + item.id else current.selectedIds - item.id,
                    )
                },
            )
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            // weight(1f) gives the message all the row width left after the checkbox and spacer.
            CodingBuilderReportEvidenceMessage(
                message = item.message,
                projectId = projectId,
                codingChatRepository = codingChatRepository,
                markdownRenderer = markdownRenderer,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
