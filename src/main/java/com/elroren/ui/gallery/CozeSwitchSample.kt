/*
 * Renders CozeSwitch fixed in the selected state with enabled set to false.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.switchcomp.CozeSwitch

@Composable
private fun CozeSwitchSample() {
    CozeSwitch(
        isSelected = true,
        enabled = false,
    )
}
