/*
 * Contract for holding an InputAreaState. It can be read directly or as a flow, and replaced
 * wholesale or through a transform.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

interface InputAreaStore {
    val state: InputAreaState
    val stateFlow: StateFlow<InputAreaState>

    fun subscribe(listener: (InputAreaState, InputAreaState) -> Unit): () -> Unit

    fun setState(state: InputAreaState)

    fun setState(transform: (InputAreaState) -> InputAreaState)
}
