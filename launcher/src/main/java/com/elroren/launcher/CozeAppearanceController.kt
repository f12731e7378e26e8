/*
 * Holds one CozeAppearance in Compose snapshot state, so composables that read appearance
 * recompose when update changes it; the setter is private, so update is the only outside write.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.runtime.settings.CozeAppearance

/**
 * Holds the configured app appearance as observable Compose state.
 */
@Stable
class CozeAppearanceController(initialAppearance: CozeAppearance = CozeAppearance.System) {
    var appearance: CozeAppearance by mutableStateOf(initialAppearance)
        private set

    fun update(appearance: CozeAppearance) {
        if (this.appearance != appearance) {
            this.appearance = appearance
        }
    }
}
