/*
 * Compose-backed value that local update calls overwrite; a server value replaces it only when it
 * differs from the last server value seen.
 */
package com.elroren.feature.chat.a2ui.runtime

import androidx.compose.runtime.mutableStateOf

class ChatA2uiRetainedValue<T>(initialValue: T) {
    private var serverValue = initialValue
    private val valueState = mutableStateOf(initialValue)

    val value: T get() = valueState.value

    fun acceptServerValue(newValue: T) {
        if (newValue != serverValue) {
            serverValue = newValue
            valueState.value = newValue
        }
    }

    fun update(newValue: T) {
        valueState.value = newValue
    }
}
