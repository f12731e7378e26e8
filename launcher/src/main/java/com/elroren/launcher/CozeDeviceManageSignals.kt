/*
 * Holds one global Compose counter that markChanged increments, so composables reading it
 * recompose after each change.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

@Stable
object CozeDeviceManageSignals {
    var refreshGeneration by mutableIntStateOf(0)
        private set

    fun markChanged() {
        refreshGeneration += 1
    }
}
