/*
 * Renders the SwitchStates composable as a sample, passing no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
private fun SwitchStatesSample() {
    SwitchStates()
}
