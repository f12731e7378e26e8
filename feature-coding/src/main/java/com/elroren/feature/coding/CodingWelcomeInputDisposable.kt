/*
 * Ends the welcome input's submit, draft and focus subscriptions together when the effect is
 * disposed.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult

private class CodingWelcomeInputDisposable(
    private val unsubscribeSubmit: () -> Unit,
    private val unsubscribeDraft: () -> Unit,
    private val unsubscribeFocus: () -> Unit,
) : DisposableEffectResult {
    /**
     * The callbacks run in a fixed order: submit, then draft, then focus.
     */
    override fun dispose() {
        unsubscribeSubmit()
        unsubscribeDraft()
        unsubscribeFocus()
    }
}
