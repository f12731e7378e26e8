/*
 * Keeps drag-and-drop state in a StateFlow and replaces it with a copied snapshot on every change,
 * so collectors see each update. Inputs are keyed by id, and targetInput picks where a drop lands
 * from the active id, falling back to the default entry.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DragDropStore {
    private val mutableState = MutableStateFlow(DragDropState())
    val state: StateFlow<DragDropState> = mutableState.asStateFlow()

    fun setIsDragging(isDragging: Boolean) {
        mutableState.value = mutableState.value.copy(isDragging = isDragging)
    }

    fun registerInput(input: RegisteredInput) {
        // Registering an id that is already present replaces the earlier entry.
        mutableState.value = mutableState.value.copy(
            registeredInputs = mutableState.value.registeredInputs + (input.inputId to input)
        )
    }

    /**
     * Clearing activeInputId here stops it from pointing at an input that is no longer in the map.
     */
    fun unregisterInput(inputId: String) {
        val current = mutableState.value
        mutableState.value = current.copy(
            registeredInputs = current.registeredInputs - inputId,
            activeInputId = if (current.activeInputId == inputId) null else current.activeInputId
        )
    }

    fun setActiveInput(inputId: String) {
        mutableState.value = mutableState.value.copy(activeInputId = inputId)
    }

    /**
     * If the active id is null or missing from the map, the DEFAULT_INPUT_ID entry is returned, or
     * null when that entry is also absent.
     */
    val targetInput: RegisteredInput?
        get() {
            val state = mutableState.value
            return state.activeInputId?.let { state.registeredInputs[it] }
                ?: state.registeredInputs[DEFAULT_INPUT_ID]
        }
}
