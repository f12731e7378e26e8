/*
 * Returns a MutableInputAreaStore seeded with the given state or a default InputAreaState.
 */
package com.elroren.inputarea

fun createInputAreaStore(
    initialState: InputAreaState = InputAreaState(),
): InputAreaStore {
    return MutableInputAreaStore(initialState)
}
