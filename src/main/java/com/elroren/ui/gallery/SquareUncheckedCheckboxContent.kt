/*
 * Renders one square CozeCheckbox at default size, passing false positionally where the round
 * samples pass true; error keeps its default.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox

internal object SquareUncheckedCheckboxContent {
    @Composable
    operator fun invoke() {
        CozeCheckbox(false, variant = CheckboxVariant.Square, checkboxSize = CheckboxSize.Default)
    }
}
