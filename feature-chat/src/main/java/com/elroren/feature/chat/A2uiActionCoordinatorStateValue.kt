/*
 * Wraps a ChatUiState flow as a read-write property whose reads and writes go directly to the
 * flow.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow

private class A2uiActionCoordinatorStateValue(
    private val flow: MutableStateFlow<ChatUiState>,
) {
    var value: ChatUiState
        get() = flow.value
        set(value) {
            flow.value = value
        }
}
