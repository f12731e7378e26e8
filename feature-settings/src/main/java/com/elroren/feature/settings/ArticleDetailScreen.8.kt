package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTokens

/**
 * Report dialog. onSubmit gets the reason code and the trimmed description. While submitting is
 * true, the dialog is locked and cannot be dismissed.
 */
@Composable
private fun ArticleReportDialog(
    submitting: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (Double, String) -> Unit,
) {
    // The dialog's state lives only while it is composed, so each new showing starts with no
    // reason and empty text.
    var selectedReason by remember { mutableStateOf<ArticleReportReason?>(null) }
    var description by remember { mutableStateOf("") }
    // Submit needs a reason or some non-whitespace text. Whitespace-only input with no reason
    // keeps it disabled.
    val canSubmit = selectedReason != null || description.trim().isNotBlank()

    // Back presses and outside taps are ignored while a submission is in flight.
    CozeAlertDialog(
        onDismissRequest = { if (!submitting) onDismiss() },
        confirmButton = {
            TextButton(
                enabled = canSubmit && !submitting,
                // Without a picked reason the report is filed as "Others".
                onClick = { onSubmit((selectedReason ?: ArticleReportReason.Others).code, description.trim()) },
            ) { Text(text = if (submitting) "提交中" else "提交") }
        },
        dismissButton = {
            TextButton(enabled = !submitting, onClick = onDismiss) {
                Text(text = "取消")
            }
        },
        title = { Text(text = "举报", color = Color.Black) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // One card per enum entry, in declaration order. Tapping the chosen card again
                // keeps it selected; there is no way to clear the choice.
                ArticleReportReason.entries.forEach { reason ->
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable(
                                pressedBackgroundColor = settingsPressedBackground,
                                onClick = { selectedReason = reason },
                            ),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = if (selectedReason == reason) settingsSubtleBackground else settingsCardBackground,
                        border = BorderStroke(0.5.dp, if (selectedReason == reason) settingsPrimaryText else settingsBorderColor),
                    ) {
                        Text(
                            text = reason.label,
                            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s4),
                            color = Color.Black,
                        )
                    }
                }
                // Input is capped at 200 characters and 3 to 5 lines. Surrounding whitespace is
                // dropped only at submit time.
                CozeInput(
                    value = description,
                    onValueChange = { description = it },
                    placeholder = "请输入举报理由",
                    variant = InputVariant.Filled,
                    enabled = !submitting,
                    multiline = true,
                    maxLines = 5,
                    minLines = 3,
                    showCount = true,
                    maxLength = 200,
                    countFormatter = null,
                )
            }
        },
    )
}

private fun onSuggestRowBoundsChanged(rect: Rect) = Unit

/**
 * Bounds are in window coordinates, so they stay comparable across different parent layouts.
 */
private fun onSuggestCardPositioned(onPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onPositioned(coordinates.boundsInWindow())
}

private fun onSuggestRowPositioned(onPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onPositioned(coordinates.boundsInWindow())
}
