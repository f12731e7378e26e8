/*
 * Suspends 250 milliseconds, then sets successAppStoreGuideOpen to true; cancelling the coroutine
 * during the wait leaves it unchanged.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun openSuccessAppStoreGuideAfterDelay(
    successAppStoreGuideOpen: MutableState<Boolean>,
) {
    delay(250)
    successAppStoreGuideOpen.value = true
}
