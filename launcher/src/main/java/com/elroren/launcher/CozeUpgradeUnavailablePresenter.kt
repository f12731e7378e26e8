/*
 * Holds at most one unavailable-upgrade notice in a single shared slot; present overwrites any
 * earlier notice and dismiss clears it.
 */
package com.elroren.launcher

import androidx.compose.runtime.mutableStateOf

internal object CozeUpgradeUnavailablePresenter {
    /**
     * Compose state, so composables that read current recompose on each change.
     */
    private val currentState = mutableStateOf<CozeUpgradeUnavailablePresentation?>(null)

    val current: CozeUpgradeUnavailablePresentation?
        get() = currentState.value

    fun present(value: CozeUpgradeUnavailablePresentation) {
        currentState.value = value
    }

    fun dismiss() {
        currentState.value = null
    }
}
