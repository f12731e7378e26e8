/*
 * Holds three independent boolean flags for a page: active, back gesture running and settled. Each
 * starts false and is exposed read-only as a StateFlow. Only the update methods write them, and
 * writing a value equal to the current one emits nothing.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Stable
class CozeProductionPageState {
    private val mutableIsActive = MutableStateFlow(false)
    private val mutableIsBackGestureRunning = MutableStateFlow(false)
    private val mutableIsSettled = MutableStateFlow(false)

    val isActive: StateFlow<Boolean> = mutableIsActive.asStateFlow()
    val isBackGestureRunning: StateFlow<Boolean> = mutableIsBackGestureRunning.asStateFlow()
    val isSettled: StateFlow<Boolean> = mutableIsSettled.asStateFlow()

    fun updateActive(active: Boolean) {
        mutableIsActive.value = active
    }

    fun updateBackGestureRunning(running: Boolean) {
        mutableIsBackGestureRunning.value = running
    }

    fun updateSettled(settled: Boolean) {
        mutableIsSettled.value = settled
    }
}
