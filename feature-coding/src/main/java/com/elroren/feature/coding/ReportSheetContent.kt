/*
 * Builds the body of a bottom sheet for one chat message: a padded column with a single report
 * action row and trailing space. Tapping the row hands the message over to the report flow through
 * two shared states.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal class ReportSheetContent(
    private val reportMessageId: MutableState<String?>,
    private val message: CodingChatMessage,
    private val reportActionMessage: MutableState<CodingChatMessage?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        val spacing = CozeTokens.Spacing
        Column(modifier = Modifier.padding(horizontal = spacing.s4, vertical = spacing.s3)) {
            // The report id is set before the action message is cleared. The id comes from
            // codingReportEvidenceMessageId(message), which need not equal the message's own id.
            SheetActionRow(
                text = "举报",
                icon = CozeIcons.circleAlert,
                onClick = {
                    reportMessageId.value = codingReportEvidenceMessageId(message)
                    reportActionMessage.value = null
                }
            )
            Spacer(Modifier.height(spacing.s4))
        }
    }
}
