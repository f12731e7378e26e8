/*
 * Immutable snapshot holding the drag flag, the registered inputs keyed by id, and the active
 * input id.
 */
package com.elroren.inputarea

data class DragDropState(
    val isDragging: Boolean = false,
    val registeredInputs: Map<String, RegisteredInput> = emptyMap(),
    val activeInputId: String? = null
)
