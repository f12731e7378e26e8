/*
 * Click handler that flips one message's selection by passing the opposite of the checked value
 * captured when it was built.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

private class ToggleMessageSelection(
    private val message: CodingReportEvidenceMessage,
    private val checked: Boolean,
    private val selection: MutableState<CodingReportEvidenceSelectionState>,
) : () -> Unit {
    override fun invoke() {
        selection.value = selection.value.toggle(message.id, !checked)
    }
}
