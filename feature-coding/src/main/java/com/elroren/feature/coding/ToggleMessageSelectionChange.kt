/*
 * Checkbox change handler that sets one message's selection to the checked value the control
 * reports.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

private class ToggleMessageSelectionChange(
    private val message: CodingReportEvidenceMessage,
    private val selection: MutableState<CodingReportEvidenceSelectionState>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        selection.value = selection.value.toggle(message.id, checked)
    }
}
