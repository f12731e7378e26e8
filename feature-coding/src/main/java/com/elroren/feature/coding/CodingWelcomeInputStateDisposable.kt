/*
 * On dispose, reports a null model to whichever callback the State holds at that moment, not the
 * one held at creation.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

private class CodingWelcomeInputStateDisposable(
    private val onInputModelChangeState: State<(String?) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        onInputModelChangeState.value(null)
    }
}
