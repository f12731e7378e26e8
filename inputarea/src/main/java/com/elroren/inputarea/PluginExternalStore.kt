/*
 * Holds one state value in a MutableStateFlow and exposes it both as a read-only flow and as a
 * current snapshot.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

public class PluginExternalStore<TState>(
    initialState: TState,
) {
    private val mutableState = MutableStateFlow(initialState)
    public val state: StateFlow<TState> = mutableState.asStateFlow()
    public val snapshot: TState
        get() = mutableState.value

    public fun setState(state: TState) {
        mutableState.value = state
    }

    /**
     * Passes the current value to updater and publishes the result; an equal result emits nothing,
     * since StateFlow conflates equal values.
     */
    public fun updateState(updater: (TState) -> TState) {
        mutableState.value = updater(mutableState.value)
    }
}
