/*
 * Renders NotImplemented with a fixed message about the Switch API state.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
private fun NotImplementedSwitchSample() {
    NotImplemented("not a shared Switch API state")
}
