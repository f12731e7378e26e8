/*
 * Binds an input-area model to the host session's target, then clears any composer error and
 * records the model as the current composer.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal class BindComposerAction(
    private val host: CozeProductionPluginSessionHost,
    private val request: CozeProductionPluginOpenRequest,
    private val composerError: MutableState<String?>,
    private val composerModel: MutableState<InputAreaModel?>,
) {
    suspend fun run(model: InputAreaModel) {
        host.bindComposer(request.target, model)
        // These state updates come only after bindComposer returns, so a bind that throws leaves
        // the error and model state unchanged.
        composerError.value = null
        composerModel.value = model
    }
}
