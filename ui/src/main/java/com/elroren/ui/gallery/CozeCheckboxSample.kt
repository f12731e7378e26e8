/*
 * Renders an unchecked round CozeCheckbox at default size, and since checked is the constant
 * false, this code holds no toggle state.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox

@Composable
private fun CozeCheckboxSample() {
    CozeCheckbox(
        checked = false,
        variant = CheckboxVariant.Round,
        size = CheckboxSize.Default,
    )
}
