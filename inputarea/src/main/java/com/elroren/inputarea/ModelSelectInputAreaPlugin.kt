package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class ModelSelectInputAreaPlugin {
    private var skipNextFocusReload = false

    suspend fun focusInputEditor(model: InputAreaModel) {
        // Set before dispatching, so the focus event this dispatch triggers finds the flag already
        // raised.
        skipNextFocusReload = true
        try {
            model.dispatch(InputAreaAction.UiUpdate { state ->
                state.copy(focusFlag = true)
            })
        } finally {
            // Give the resulting focus change time to arrive before reloads are allowed again.
            delay(500L)
            skipNextFocusReload = false
        }
    }

    private fun handleFocusChange(
        scope: CoroutineScope,
        model: InputAreaModel,
        payload: Any?,
    ) {
        val event = payload as? FocusChangePayload ?: return
        // Reload only when focus moves from unfocused to focused.
        if (!event.focused || event.previousFocused) {
            return
        }
        // Clearing the flag here means only the first focus gain is skipped.
        if (skipNextFocusReload) {
            skipNextFocusReload = false
            return
        }
        scope.launch {
            loadAllConfigs(model)
        }
    }

    private suspend fun loadConfigsAfterYield(model: InputAreaModel) {
        // Yields once so other queued coroutines can run before the configs load.
        yield()
        loadAllConfigs(model)
    }
}
