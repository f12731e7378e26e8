/*
 * Keeps input area state in a StateFlow and also calls subscribed listeners synchronously with the
 * new state and the previous one after each change.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MutableInputAreaStore(initialState: InputAreaState = InputAreaState()) : InputAreaStore {
  private val mutableState = MutableStateFlow(initialState)
  /**
   * The linked set keeps notification order and stores a repeated listener only once.
   */
  private val listeners = linkedSetOf<(InputAreaState, InputAreaState) -> Unit>()

  override val stateFlow: StateFlow<InputAreaState> = mutableState.asStateFlow()

  override val state: InputAreaState get() = mutableState.value

  override fun setState(state: InputAreaState) {
    val previousState = mutableState.value
    // The identity check lets an equal but distinct instance through, so listeners fire even when
    // StateFlow conflates it by equality.
    if (state === previousState) {
      return
    }
    mutableState.value = state
    // Iterating over a copy lets a listener unsubscribe during notification.
    listeners.toList().forEach { listener -> listener(state, previousState) }
  }

  override fun setState(transform: (InputAreaState) -> InputAreaState) {
    setState(transform(mutableState.value))
  }

  override fun subscribe(listener: (InputAreaState, InputAreaState) -> Unit): () -> Unit {
    listeners += listener
    return { listeners -= listener }
  }
}
