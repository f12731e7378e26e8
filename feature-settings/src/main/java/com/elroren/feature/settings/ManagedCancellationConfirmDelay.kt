/*
 * Suspends the calling coroutine for 250 ms, then sets the shared confirm-open state so the
 * confirmation appears.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ManagedCancellationConfirmDelay(
    private val managedCancellationConfirmOpen: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(250L)
        managedCancellationConfirmOpen.value = true
    }
}
