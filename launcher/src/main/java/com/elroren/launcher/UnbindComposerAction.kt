package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal class UnbindComposerAction(
    private val host: CozeProductionPluginSessionHost,
    private val request: CozeProductionPluginOpenRequest,
    private val composerModel: MutableState<InputAreaModel?>,
) {
    suspend fun run(model: InputAreaModel) {
        // Only unbind if this model is still the one bound to the session.
        if (composerModel.value === model) {
            host.bindComposer(request.target, null)
            composerModel.value = null
        }
    }
}
