/*
 * Opens CozePickerPanel by switching visible from false to true after the first composition. It
 * then checks what onSelectionChange reports: the preset 2025 should come back without any
 * scrolling.
 */
package com.elroren.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.ui.ComposeScreen
import com.elroren.ui.components.pickerpanel.CozePickerPanel
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CozePickerPanel as a page opens it with values already chosen. */
@RunWith(RobolectricTestRunner::class)
class PickerPanelTest {

    @Test
    fun panelOpensOnItsPresetValues() {
        // Starts hidden, so the test covers a panel opened later with values already chosen, not
        // one composed open.
        var visible by mutableStateOf(false)
        var reported: Map<String, String>? = null
        val screen = ComposeScreen {
            CozePickerPanel(
                visible = visible,
                onDismiss = { visible = false },
                columns = listOf(PickerColumn("year", listOf(PickerOption("2024年", "2024"), PickerOption("2025年", "2025")))),
                selectedValues = mapOf("year" to "2025"),
                onSelectionChange = { reported = it },
            )
        }
        visible = true
        // 500 ms of clock lets the opening run before reported is read.
        screen.idle(500)
        assertEquals(mapOf("year" to "2025"), reported)
    }
}
