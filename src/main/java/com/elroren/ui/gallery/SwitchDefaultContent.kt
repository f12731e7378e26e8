/*
 * Renders one CozeSwitch with false passed positionally and loading explicitly set false.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.switchcomp.CozeSwitch

internal object SwitchDefaultContent {
    @Composable
    operator fun invoke() {
        CozeSwitch(false, loading = false)
    }
}
