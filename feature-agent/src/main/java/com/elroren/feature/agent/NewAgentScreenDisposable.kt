/*
 * Cleanup result for the new-agent screen. On disposal, it stops pair polling, but only while the
 * Connect view is showing.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class NewAgentScreenDisposable(
    private val store: NewAgentStore,
    private val viewDelegate: MutableState<NewAgentView>
) : DisposableEffectResult {
    override fun dispose() {
        // The view is read when dispose runs, so disposal from any other view leaves polling
        // alone.
        if (viewDelegate.value == NewAgentView.Connect) {
            store.dispatch(NewAgentStoreIntent.StopPairPolling)
        }
    }
}
