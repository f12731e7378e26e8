/*
 * Exposes reward state as a StateFlow plus entrance-animation controls, and passes the session to
 * composables through a composition local.
 */
package com.elroren.feature.home

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.flow.StateFlow

interface HomeRewardSession {
    val rewardState: StateFlow<HomeRewardState>
    fun startEntranceAnimation(): Boolean
    fun completeEntranceAnimation()
}

// Null when no session has been provided.
val LocalHomeRewardSession: ProvidableCompositionLocal<HomeRewardSession?> =
    staticCompositionLocalOf { null }
