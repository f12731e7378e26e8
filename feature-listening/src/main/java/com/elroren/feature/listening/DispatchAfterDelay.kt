/*
 * Suspends for 800 ms, then clears the startDispatching flag; cancellation skips the reset.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun dispatchAfterDelay(
    startDispatching: MutableState<Boolean>,
) {
    delay(800L)
    startDispatching.value = false
}
