/*
 * Renders one round CozeCheckbox at default size, passing true positionally and setting error
 * explicitly to false, so a fixed non-error look is shown.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox

internal object RoundCheckedCheckboxContent {
    @Composable
    operator fun invoke() {
        CozeCheckbox(true, error = false, variant = CheckboxVariant.Round, checkboxSize = CheckboxSize.Default)
    }
}
