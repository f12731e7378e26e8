/*
 * Hosts the image detail input area by giving InputAreaContainer a factory that builds an
 * ImageDetailInputAreaModel and an onInit callback that hands the model to the caller, with
 * autofocus off.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

@Composable
fun ImageDetailInputArea(
    options: ImageDetailInputAreaOptions = ImageDetailInputAreaOptions(),
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onModelChange: (ImageDetailInputAreaModel) -> Unit = {}
) {
    val latestOptions = rememberUpdatedState(options)
    // The key is the state holder itself, so this factory is built once; on each call it copies
    // the newest options, and its id lambdas read latestOptions on every call.
    val createModel = remember(latestOptions) {
        {
            ImageDetailInputAreaModel(
                latestOptions.value.copy(
                    sessionId = { latestOptions.value.sessionId() },
                    agentId = { latestOptions.value.agentId() }
                )
            )
        }
    }
    val updateModel = remember(onModelChange) {
        { model: InputAreaModel -> onModelChange(model as ImageDetailInputAreaModel) }
    }
    InputAreaContainer(
        modelFactory = createModel,
        modifier = modifier,
        onInit = updateModel,
        enabled = enabled,
        autoFocus = false
    )
}
