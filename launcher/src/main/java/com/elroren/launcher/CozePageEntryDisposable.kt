/*
 * When the effect is disposed, marks the entry's lifecycle inactive and clears its
 * back-gesture-running and settled flags.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

internal class CozePageEntryDisposable(
    private val entry: CozeProductionNavEntry
) : DisposableEffectResult {
    override fun dispose() {
        entry.lifecycle.onInactive()
        entry.pageState.updateBackGestureRunning(false)
        entry.pageState.updateSettled(false)
    }
}
