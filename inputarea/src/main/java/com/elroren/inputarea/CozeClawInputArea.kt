/*
 * Renders an InputAreaContainer whose factory builds a CozeClawInputAreaModel from the latest
 * options, reports the created model through onModelChange, and keys the container by agent,
 * project or default.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

@Composable
fun CozeClawInputArea(
    options: CozeClawInputAreaOptions = CozeClawInputAreaOptions(),
    modifier: Modifier = Modifier,
    enableImages: Boolean = true,
    enableVoice: Boolean = true,
    onModelChange: (CozeClawInputAreaModel) -> Unit = {},
) {
    // Updated state lets the remembered factory and its providers read new options without being
    // recreated.
    val currentOptionsState = rememberUpdatedState(options)
    val agentId = options.agentId()
    val projectId = options.projectId()
    // The providers read the latest options, so the remembered model never goes stale.
    val model = remember(currentOptionsState) {
        {
            // Each call builds a fresh model; fields other than the four providers are copied from
            // the options current at that call.
            CozeClawInputAreaModel(
                options = currentOptionsState.value.copy(
                    sessionId = { currentOptionsState.value.sessionId() },
                    agentId = { currentOptionsState.value.agentId() },
                    projectId = { currentOptionsState.value.projectId() },
                    getModelSelectDisabledReason = {
                        currentOptionsState.value.getModelSelectDisabledReason()
                    },
                ),
            )
        }
    }
    // The cast relies on the container passing back a model from this factory; any other
    // InputAreaModel throws ClassCastException.
    val stableOnModelChange = remember(onModelChange) {
        { nextModel: InputAreaModel ->
            onModelChange(nextModel as CozeClawInputAreaModel)
        }
    }
    InputAreaContainer(
        modelFactory = model,
        modifier = modifier,
        onInit = stableOnModelChange,
        key = when {
            // Agent id wins over project id: agentId "a1" with isLocalAgent true gives
            // "agent:a1:local"; a null or empty agent id with projectId "p9" gives "project:p9".
            !agentId.isNullOrEmpty() -> {
                "agent:$agentId:${if (options.isLocalAgent) "local" else "remote"}"
            }

            !projectId.isNullOrEmpty() -> "project:$projectId"
            else -> "default"
        },
    )
}
