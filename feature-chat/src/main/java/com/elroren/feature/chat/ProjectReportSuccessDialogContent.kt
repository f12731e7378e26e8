/*
 * Renders the body of a report-success dialog: a centred round check badge with fixed confirmation
 * text, then an expandable result summary, then a full-width button that calls onDismiss. The only
 * local state is the expanded flag, which is owned here and changed through the summary's toggle
 * callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ProjectReportSuccessDialogContent(
    summary: ProjectReportResultSummary,
    onDismiss: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // remember keeps the flag across recompositions, and it starts collapsed each time this
    // content enters composition.
    var expanded by remember { mutableStateOf(false) }

    Column {
        // This block pads only the sides and top; the gap below it comes from the spacer after it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = spacing.s5, end = spacing.s5, top = spacing.s5),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 60dp box clipped with the maximum radius token gives a round badge behind the
            // check icon.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(CozeTokens.Radius.max))
                    .background(CozeTheme.colorScheme.alphaBlack95),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription makes accessibility services skip the icon, leaving
                // the text below to carry the meaning.
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(spacing.s6),
                    tint = projectReportPrimaryText,
                )
            }

            Spacer(Modifier.height(spacing.s4))

            Text(
                text = "已提交成功，举报核实中",
                color = projectReportPrimaryText,
                style = CozeTokens.Typography.base16Medium,
            )
        }

        Spacer(Modifier.height(spacing.s2))
        // The child only reads expanded and reports taps through onToggle, which flips the flag
        // held in this function.
        ProjectReportResultMessage(
            expanded = expanded,
            summary = summary,
            onToggle = { expanded = !expanded },
        )
        Spacer(Modifier.height(spacing.s5))

        // Padding follows fillMaxWidth, so the button spans the full width minus s4 on each side
        // and keeps s4 below it.
        CozeButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s4),
            size = ButtonSize.Large,
            onClick = onDismiss,
        ) {
            Text(
                text = "再试一个",
                color = projectReportPrimaryText,
                style = CozeTokens.Typography.base16,
            )
        }
    }
}
