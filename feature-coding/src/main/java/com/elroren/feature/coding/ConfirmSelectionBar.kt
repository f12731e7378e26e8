/*
 * Shows a full-width confirm button at the foot of the screen, which passes the selected evidence
 * ids from the shared selection state to onConfirm.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ConfirmSelectionBar(
    onConfirm: (List<String>) -> Unit,
    selection: MutableState<CodingReportEvidenceSelectionState>,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s4,
                ),
    ) {
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            enabled = selection.value.selectedIds.isNotEmpty(),
            onClick = { onConfirm(selection.value.selectedIds) },
        ) {
            Text(text = "确认")
        }
    }
}
