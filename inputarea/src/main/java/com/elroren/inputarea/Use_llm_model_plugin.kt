/*
 * Wraps a welcome action state flow and an open callback as an input-area plugin.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

fun useWelcomeLLMModelPlugin(
    state: StateFlow<WelcomeInputActionState>,
    onOpen: () -> Unit
): InputAreaPlugin {
    return WelcomeLlmModelPlugin(
        state = state,
        onOpen = onOpen
    )
}
