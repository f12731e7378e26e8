/*
 * Draws StaticMenuTrigger held in its expanded state, as a composable lambda object.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityStaticMenuTriggerDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StaticMenuTrigger(expanded = true)
    }
}
