/*
 * Shows the NotImplemented placeholder with a fixed reason string, not a form component.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityNotImplementedDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NotImplemented(reason = "deterministic static page uses Menu content only")
    }
}
