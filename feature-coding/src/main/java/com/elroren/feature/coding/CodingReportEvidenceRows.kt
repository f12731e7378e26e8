/*
 * Rows of the report evidence picker: a spinner row while an older page loads, a tap-to-retry
 * error row, and one selectable row per chat message. The message row keeps no selection of its
 * own. It reads selectedMessageIds from the caller, computes the next list through
 * CodingReportEvidenceSelectionState and hands it to onSelectedMessageIdsChange, so the check mark
 * changes only once the caller passes the new list back. CodingBuilderReportEvidenceMessage draws
 * the message body inside that row.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens

/** Leading row of the evidence picker while an older page loads. */
@Composable
internal fun CodingProjectReportLoadingOlder() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        contentAlignment = Alignment.Center,
    ) {
        // The fixed 20dp spinner sits centred in a full-width box, so the row height is the
        // spinner plus the vertical padding.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

/** Leading row of the evidence picker after an older page failed; a tap retries the load. */
@Composable
internal fun CodingProjectReportLoadMoreError(error: String, onLoadMore: () -> Unit) {
    // clickable comes before padding in the chain, so the padded area above and below the text
    // also takes the retry tap.
    Text(
        text = "$error，点击重试",
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onLoadMore)
            .padding(vertical = CozeTokens.Spacing.s2),
        color = SettingsSecondaryText,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * One selectable chat message in the evidence picker; a tap reports the selection with this
 * message's evidence id added or dropped (at most 20 ids, as the selection state rules).
 */
@Composable
internal fun CodingChatEvidenceMessageRow(
    message: CodingChatMessage,
    messages: List<CodingChatMessage>,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    selectedMessageIds: List<String>,
    onSelectedMessageIdsChange: (List<String>) -> Unit,
    modifier: Modifier = Modifier,
) {
    val id = message.reportEvidenceId
    val checked = id in selectedMessageIds
    // A fresh selection state is built from the current list on every call, so each result starts
    // from what the caller last passed in.
    val toggle = { selected: Boolean ->
        onSelectedMessageIdsChange(
            CodingReportEvidenceSelectionState(selectedMessageIds).toggle(id, selected).selectedIds,
        )
    }
    // A row tap asks for the opposite of checked, while the checkbox passes the value it requests.
    // Both go through toggle and give the same list for the same request.
    Row(
        modifier = modifier.clickable { toggle(!checked) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CozeCheckbox(checked = checked, onCheckedChange = { toggle(it) })
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        // weight(1f) gives the message the width left after the checkbox and spacer, so long text
        // wraps instead of pushing past the row.
        CodingBuilderReportEvidenceMessage(
            message = message,
            projectId = projectId,
            codingChatRepository = codingChatRepository,
            markdownRenderer = markdownRenderer,
            modifier = Modifier.weight(1f),
        )
    }
}

/** The text of one evidence message, user text as plain text and answers as markdown. */
@Composable
internal fun CodingBuilderReportEvidenceMessage(
    message: CodingChatMessage,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    modifier: Modifier = Modifier,
) {
    // Only the exact role "user" is shown as plain text. Every other role, including an unknown
    // one, goes through the markdown renderer.
    if (message.role == "user") {
        Text(text = message.content, modifier = modifier, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
    } else {
        markdownRenderer.Content(
            text = message.content,
            color = SettingsPrimaryText,
            isSelectable = false,
            modifier = modifier,
        )
    }
}
