/*
 * Waits 250 ms, then enables guide tracking before opening the guide, so both states change
 * together after the pause.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class AppStoreGuideDelay(
    private val appStoreGuideTrackingEnabled: MutableState<Boolean>,
    private val appStoreGuideOpen: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(250L)
        appStoreGuideTrackingEnabled.value = true
        appStoreGuideOpen.value = true
    }
}
