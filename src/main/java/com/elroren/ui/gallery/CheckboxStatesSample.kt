/*
 * Renders the CheckboxStates composable as a sample, passing no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
private fun CheckboxStatesSample() {
    CheckboxStates()
}
