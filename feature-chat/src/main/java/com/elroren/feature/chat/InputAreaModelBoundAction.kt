/*
 * Suspend action that invokes the model-bound callback with null rather than a model.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputAreaModel

private class InputAreaModelBoundAction(
    private val onInputAreaModelBound: suspend (InputAreaModel?) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        onInputAreaModelBound(null)
    }
}
